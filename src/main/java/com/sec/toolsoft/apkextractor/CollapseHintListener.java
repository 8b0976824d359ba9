/*
 * Drives the slider's collapse animation: on each frame the animator's integer value becomes the
 * slider height, a relayout is requested, and the hint switches to the extract prompt.
 */
package com.sec.toolsoft.apkextractor;

import android.animation.ValueAnimator;

class CollapseHintListener implements ValueAnimator.AnimatorUpdateListener {
    final ExtractorActivity activity;

    CollapseHintListener(ExtractorActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        //Update Height
        Integer value = (Integer) valueAnimator.getAnimatedValue();
        //change the height
        this.activity.slider.getLayoutParams().height = value;
        //Request Layout to reflect changes
        this.activity.slider.requestLayout();
        this.activity.swipeHint.setText("Swipe down to extract and share apk");
    }
}
