/*
 * Starts a search from the floating button. MainActivityTest checks three results: the filter is
 * focused, its hint is empty and the keyboard is shown.
 */
package com.sec.toolsoft.apkextractor;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Gives the filter field the focus and shows the keyboard, to search at once.
 */
class FabClickListener implements View.OnClickListener {
    final MainActivity activity;

    FabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Focus comes first because the input method shows a keyboard for the focused view.
        this.activity.filterEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.activity.filterEdit, InputMethodManager.SHOW_IMPLICIT);
    }
}
