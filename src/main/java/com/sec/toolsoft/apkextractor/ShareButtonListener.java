/*
 * Sends ExtractorActivity's source path, which is the installed APK, to any app that accepts that
 * MIME type, and lets the user pick one in a titled chooser. The path is read at click time, so
 * source must be set before the button is clicked.
 */
package com.sec.toolsoft.apkextractor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * Shares the selected app's APK file through a chooser.
 */
class ShareButtonListener implements View.OnClickListener {
    final ExtractorActivity activity;

    ShareButtonListener(ExtractorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The standard MIME type for an Android package, so only apps that declare they take APKs
        // are offered.
        shareIntent.setType("application/vnd.android.package-archive");
        // A file:// URI may be shared while the target SDK is under 24.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.activity.source)));
        this.activity.startActivity(Intent.createChooser(shareIntent, "Share apk"));
    }
}
