/*
 * Serves as the positive button of the storage-permission dialog. It opens the app's details page
 * in system settings through a package: URI, such as package:com.sec.toolsoft.apkextractor, then
 * finishes MainActivity.
 */
package com.sec.toolsoft.apkextractor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens this app's page in the system settings, to allow the permission there, and closes
 * MainActivity.
 */
class PermissionSettingsListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    PermissionSettingsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", this.activity.getPackageName(), null));
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
