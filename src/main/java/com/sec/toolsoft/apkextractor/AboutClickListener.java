/*
 * Switches MainActivity's main area to the About text when its drawer entry is clicked, closing
 * the start drawer first. It reads the activity's views through package-visible fields at click
 * time, so those fields must be set before the first click.
 */
package com.sec.toolsoft.apkextractor;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

/**
 * Shows the About text and hides the list and filter; the adapter's items are left as they were.
 */
class AboutClickListener implements View.OnClickListener {
    final DrawerLayout drawerLayout;
    final MainActivity mainActivity;

    AboutClickListener(MainActivity activity, DrawerLayout layout) {
        this.mainActivity = activity;
        this.drawerLayout = layout;
    }

    @Override
    public void onClick(View view) {
        this.drawerLayout.closeDrawer(Gravity.START);
        this.mainActivity.aboutText.setVisibility(View.VISIBLE);
        this.mainActivity.listView.setVisibility(View.GONE);
        this.mainActivity.filterEdit.setVisibility(View.GONE);
    }
}
