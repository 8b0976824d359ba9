/*
 * Empties the filter box's hint while it has focus, and restores the hint from the string resource
 * when focus leaves.
 */
package com.sec.toolsoft.apkextractor;

import android.view.View;

class FilterFocusListener implements View.OnFocusChangeListener {
    final MainActivity activity;

    FilterFocusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus) {
            this.activity.filterEdit.setHint("");
        } else {
            this.activity.filterEdit.setHint(this.activity.getString(R.string.some_hint));
        }
    }
}
