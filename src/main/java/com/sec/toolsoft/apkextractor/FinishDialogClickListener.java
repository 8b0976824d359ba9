/*
 * Finishes the main activity whenever any dialog button wired to this listener is pressed; the
 * button id is ignored.
 */
package com.sec.toolsoft.apkextractor;

import android.content.DialogInterface;

class FinishDialogClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    FinishDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        this.activity.finish();
    }
}
