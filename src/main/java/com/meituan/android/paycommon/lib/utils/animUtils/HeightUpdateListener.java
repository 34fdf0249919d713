/*
 * Connects a view and its full measured height to a ValueAnimator, forwarding each animation frame
 * to PathAnimUtils.updateHeight. That method sets the view's layout height to the full height
 * scaled by the current animated value. PathAnimUtils.animateHeight measures the view and attaches
 * one of these through create().
 */
package com.meituan.android.paycommon.lib.utils.animUtils;

import android.animation.ValueAnimator;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both fields are fixed at construction, so one listener serves a single view against a single
     * reference height.
     */
    private final View view;
    private final int height;

    public HeightUpdateListener(final View view, final int height) {
        this.view = view;
        this.height = height;
    }

    /**
     * Factory that animateHeight calls; it builds a new listener on each call unless a PatchProxy
     * replacement supplies one.
     */
    public static ValueAnimator.AnimatorUpdateListener create(final View view, final int height) {
        Object[] objArr = {view, new Integer(height)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d6ee4eac25c8cb061804100d9a0ce1bf",
                4611686018427387904L)) {
            return (ValueAnimator.AnimatorUpdateListener) PatchProxy.accessDispatch(objArr, null,
                    changeQuickRedirect2, true, "d6ee4eac25c8cb061804100d9a0ce1bf");
        }
        return new HeightUpdateListener(view, height);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Object[] objArr = {animation};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "04c89068bd16e3e934999223d1c71497",
                4611686018427387904L)) {
            // The animator must produce Float values, because updateHeight casts getAnimatedValue
            // to Float.
            PathAnimUtils.updateHeight(view, height, animation);
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "04c89068bd16e3e934999223d1c71497");
        }
    }
}
