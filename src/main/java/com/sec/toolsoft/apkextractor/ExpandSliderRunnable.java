/*
 * Wraps ExtractorActivity.expandSlider in a Runnable so it can be posted and run later on the
 * activity it holds.
 */
package com.sec.toolsoft.apkextractor;

/**
 * Calls expandSlider on the activity whenever this runnable is run.
 */
class ExpandSliderRunnable implements Runnable {
    final ExtractorActivity activity;

    ExpandSliderRunnable(ExtractorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.expandSlider();
    }
}
