/*
 * Adapts a Consumer into a ValueAnimator update listener. Each animation frame hands the animator
 * to ViewUtils2.dispatchAnimation, which calls the consumer's accept with it.
 * ViewUtils2.animateThen builds its listener through createListener. Both createListener and
 * onAnimationUpdate first let PatchProxy take the call, and they skip their own body when it does.
 */
package com.meituan.msc.utils;

import android.animation.ValueAnimator;

import com.meituan.msc.common.support.java.util.function.Consumer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ConsumerAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held for the listener's whole life and passed unchanged to dispatchAnimation on every frame;
     * nothing here checks it for null.
     */
    private final Consumer consumer;

    public static ValueAnimator.AnimatorUpdateListener createListener(Consumer consumer) {
        Object[] args = {consumer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect2, true, "ff015506f1cc26720492238d807adf1f", 4611686018427387904L)) {
            return (ValueAnimator.AnimatorUpdateListener) PatchProxy.accessDispatch(args, null, changeQuickRedirect2, true, "ff015506f1cc26720492238d807adf1f");
        }
        return new ConsumerAnimatorUpdateListener(consumer);
    }

    public ConsumerAnimatorUpdateListener(Consumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Object[] args = {valueAnimator};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "51527eeab681ed014609465c70f0f447", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "51527eeab681ed014609465c70f0f447");
            return;
        }
        ViewUtils2.dispatchAnimation(this.consumer, valueAnimator);
    }
}
