/*
 * Works like the other slider animation listeners, setting the slider height on every frame, but
 * also requests layout of the icon area so it follows the changing height.
 */
package com.sec.toolsoft.apkextractor;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

class ExpandIconHeightListener implements ValueAnimator.AnimatorUpdateListener {
    final ExtractorActivity activity;

    ExpandIconHeightListener(ExtractorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Integer value = (Integer) valueAnimator.getAnimatedValue();
        //change the height
        this.activity.slider.getLayoutParams().height = value;
        // This is found by id again on every animation frame.
        LinearLayout iconLayout = (LinearLayout) this.activity.findViewById(R.id.iconView);
        //Request Layout to reflect changes
        iconLayout.requestLayout();
        this.activity.slider.requestLayout();
        this.activity.swipeHint.setText("Swipe up for more infomation");
    }
}
