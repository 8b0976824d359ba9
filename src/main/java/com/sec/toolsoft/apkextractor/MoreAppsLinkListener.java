/*
 * Builds a store search link from the app's own package name at click time, so the query follows
 * whatever package name the installed app has.
 */
package com.sec.toolsoft.apkextractor;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

/**
 * Closes the drawer and opens the app store's search for apps under this app's package prefix.
 */
class MoreAppsLinkListener implements View.OnClickListener {
    final DrawerLayout drawerLayout;
    final MainActivity mainActivity;

    MoreAppsLinkListener(MainActivity mainActivity, DrawerLayout drawerLayout) {
        this.mainActivity = mainActivity;
        this.drawerLayout = drawerLayout;
    }

    @Override
    public void onClick(View view) {
        this.drawerLayout.closeDrawer(Gravity.START);
        // The name must contain a dot: with none, lastIndexOf gives -1 and substring(0, -1) throws
        // StringIndexOutOfBoundsException. Android package names have at least one dot.
        String packageName = this.mainActivity.getPackageName();
        // com.sec.toolsoft.apkextractor searches for com.sec.toolsoft.
        String prefix = packageName.substring(0, packageName.lastIndexOf('.'));
        // The market: scheme opens whichever installed app handles store links, with the prefix as
        // the search query.
        this.mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + prefix)));
    }
}
