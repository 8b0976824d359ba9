/*
 * Opens the extractor screen for a tapped app row. The row's entry comes from the adapter, and its
 * label, source path, dates, size and package name travel as intent extras.
 */
package com.sec.toolsoft.apkextractor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AppItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    AppItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppEntry item = (AppEntry) parent.getAdapter().getItem(position);
        Intent appIntent = new Intent(this.activity.context, ExtractorActivity.class);
        // The icon is not put in the intent; it goes through this static field, so it must be set
        // before startActivity.
        MainActivity.appIcon = item.getIcon();
        appIntent.putExtra("appname", item.getLabel());
        appIntent.putExtra("source", item.getSourceDir());
        appIntent.putExtra("installDate", item.getInstallDate());
        appIntent.putExtra("updateDate", item.getUpdateDate());
        appIntent.putExtra("size", item.getSize());
        appIntent.putExtra("package", item.getPackageName());
        this.activity.startActivity(appIntent);
    }
}
