/*
 * Takes focus from the app filter box and hides the soft keyboard once the navigation drawer
 * starts sliding; the other three drawer callbacks do nothing.
 */
package com.sec.toolsoft.apkextractor;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class DrawerStateListener implements DrawerLayout.DrawerListener {
    final MainActivity activity;

    DrawerStateListener(MainActivity activity) {
        this.activity = activity;
    }

    // drawer slides: drop the filter's focus and hide the keyboard
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // This is looked up by id on every slide callback. Because of the focus check, the
        // clearing and hiding run only on the first callback of a slide, since focus is already
        // gone after that.
        EditText editText = (EditText) this.activity.findViewById(R.id.myFilter);
        if (editText.isFocused()) {
            editText.clearFocus();
            InputMethodManager imm = (InputMethodManager) drawerView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(drawerView.getWindowToken(), 0);
        }
    }

    /**
     * Left empty because only sliding needs handling here.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
