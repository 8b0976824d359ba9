/*
 * Switches MainActivity back to the list of every loaded app when its drawer entry is clicked. It
 * closes the start drawer, hides the About text, shows the list and filter, then hands allApps to
 * the adapter.
 */
package com.sec.toolsoft.apkextractor;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

/**
 * Shows the list and filter with allApps as the adapter's items, and hides the About text.
 */
class AllAppsClickListener implements View.OnClickListener {
    final DrawerLayout drawerLayout;
    final MainActivity mainActivity;

    AllAppsClickListener(MainActivity mainActivity, DrawerLayout drawerLayout) {
        this.mainActivity = mainActivity;
        this.drawerLayout = drawerLayout;
    }

    @Override
    public void onClick(View view) {
        this.drawerLayout.closeDrawer(Gravity.START);
        this.mainActivity.aboutText.setVisibility(View.GONE);
        this.mainActivity.listView.setVisibility(View.VISIBLE);
        // The adapter field is cast to AppListAdapter on the next line, so the activity's adapter
        // must be of that type or the click throws ClassCastException.
        this.mainActivity.filterEdit.setVisibility(View.VISIBLE);
        ((AppListAdapter)this.mainActivity.adapter).updateItems(this.mainActivity.allApps);
        // Redraws the list after its items are replaced.
        this.mainActivity.listView.invalidate();
    }
}
