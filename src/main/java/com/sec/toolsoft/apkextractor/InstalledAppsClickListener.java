/*
 * Switches MainActivity to userApps when its drawer entry is clicked. It closes the start drawer
 * and shows the list and filter in place of the About text. MainActivityTest expects this list to
 * drop the system app but keep apps without a launcher activity. The cast requires the activity's
 * adapter to be an AppListAdapter.
 */
package com.sec.toolsoft.apkextractor;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

/**
 * Shows the list and filter with userApps as the adapter's items, and hides the About text.
 */
class InstalledAppsClickListener implements View.OnClickListener {
    final DrawerLayout drawerLayout;
    final MainActivity mainActivity;

    InstalledAppsClickListener(MainActivity mainActivity, DrawerLayout drawerLayout) {
        this.mainActivity = mainActivity;
        this.drawerLayout = drawerLayout;
    }

    @Override
    public void onClick(View view) {
        this.drawerLayout.closeDrawer(Gravity.START);
        this.mainActivity.aboutText.setVisibility(View.GONE);
        this.mainActivity.listView.setVisibility(View.VISIBLE);
        this.mainActivity.filterEdit.setVisibility(View.VISIBLE);
        ((AppListAdapter)this.mainActivity.adapter).updateItems(this.mainActivity.userApps);
    }
}
