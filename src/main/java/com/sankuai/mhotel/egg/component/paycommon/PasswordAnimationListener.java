/*
 * Forwards each frame of a ValueAnimator to SafePasswordView.updateDotTranslation together with an
 * index fixed at construction. Several animators can therefore drive the same view, each through
 * its own listener and index.
 */
package com.sankuai.mhotel.egg.component.paycommon;

import android.animation.ValueAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PasswordAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor; a different index needs a separate listener instance.
     */
    private final int index;
    private final SafePasswordView passwordView;

    public PasswordAnimationListener(SafePasswordView passwordView, int index) {
        this.passwordView = passwordView;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "8559c6cec1508746d377d2d8cbde8082", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "8559c6cec1508746d377d2d8cbde8082");
            return;
        }
        passwordView.updateDotTranslation(index, animation);
    }
}
