/*
 * Reuses the toolbar's focus-clearing touch handling for the app list, under its own type.
 */
package com.sec.toolsoft.apkextractor;

/**
 * A touch on the list does what a touch on the toolbar does.
 */
class ListTouchListener extends ToolbarTouchListener {

    ListTouchListener(MainActivity activity) {
        super(activity);
    }
}
