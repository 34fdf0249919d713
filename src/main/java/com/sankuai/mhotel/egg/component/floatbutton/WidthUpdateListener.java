/*
 * Forwards each frame of a width animation to the panel, which copies the animated integer into
 * the message area's layout width.
 */
package com.sankuai.mhotel.egg.component.floatbutton;

import android.animation.ValueAnimator;

public final class WidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final FloatMessagePanel panel;

    public WidthUpdateListener(FloatMessagePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        panel.applyWidth(animation);
    }
}
