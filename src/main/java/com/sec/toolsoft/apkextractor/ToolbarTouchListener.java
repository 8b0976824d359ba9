/*
 * Shared by the toolbar and, through ListTouchListener, the list to end a search on any touch. It
 * acts only when the filter has focus, and it hides the keyboard through the touched view's window
 * token.
 */
package com.sec.toolsoft.apkextractor;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A touch takes the focus from the filter field, so its hint comes back, and hides the keyboard.
 */
class ToolbarTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    ToolbarTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.activity.filterEdit.isFocused()) {
            this.activity.filterEdit.clearFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags 0 hides the keyboard even if it was shown explicitly, not only when it was
            // shown implicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Not consumed, so the view still scrolls and clicks.
        return false;
    }
}
