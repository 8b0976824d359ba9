/*
 * Drives the slider's expand animation: each frame sets the slider height to the animated value,
 * requests layout and shows the swipe-up hint.
 */
package com.sec.toolsoft.apkextractor;

import android.animation.ValueAnimator;

class ExpandHintListener implements ValueAnimator.AnimatorUpdateListener {
    final ExtractorActivity activity;

    ExpandHintListener(ExtractorActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // This cast needs an animator built from int values, such as ValueAnimator.ofInt; float
        // values would throw ClassCastException.
        Integer value = (Integer) valueAnimator.getAnimatedValue();
        //change the height
        this.activity.slider.getLayoutParams().height = value;
        //Request Layout to reflect changes
        this.activity.slider.requestLayout();
        this.activity.swipeHint.setText("Swipe up for more infomation");

    }
}
