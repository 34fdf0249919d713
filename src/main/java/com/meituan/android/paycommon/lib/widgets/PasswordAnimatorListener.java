/*
 * Adapts ValueAnimator frame updates to SafePasswordView.animatePosition, fixing at creation both
 * the view and the position index that each frame applies to.
 */
package com.meituan.android.paycommon.lib.widgets;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PasswordAnimatorListener implements AnimatorUpdateListener {

    /**
     * When PatchProxy.isSupport returns true for a method, the call is handed to accessDispatch
     * and the method's body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SafePasswordView view;
    /**
     * Fixed per listener, so one listener serves exactly one position of one view.
     */
    private final int position;

    public PasswordAnimatorListener(SafePasswordView view, int position) {
        this.view = view;
        this.position = position;
    }

    /**
     * Static factory that returns the listener typed as AnimatorUpdateListener, so callers can
     * pass it straight to ValueAnimator.addUpdateListener.
     */
    public static AnimatorUpdateListener create(SafePasswordView view, int position) {
        if(PatchProxy.isSupport(new Object[]{view, new Integer(position)}, null, changeQuickRedirect, true, "35039d8d0d260a8b2a77d8963c4b2658", 4611686018427387904L)) {
            return (AnimatorUpdateListener)PatchProxy.accessDispatch(new Object[]{view, new Integer(position)}, null, changeQuickRedirect, true, "35039d8d0d260a8b2a77d8963c4b2658");
        }
        return new PasswordAnimatorListener(view, position);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if(PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "6ce4b545ebd48660a653ba94d83aee88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "6ce4b545ebd48660a653ba94d83aee88");
            return;
        }
        SafePasswordView.animatePosition(this.view, this.position, animation);
    }
}
