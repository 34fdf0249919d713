/*
 * Forwards each frame of one shake-segment animator to SafePasswordView, tagged with that
 * segment's index, so the view can work out the row's sideways offset for that step.
 * SafePasswordView makes one of these per segment on each layout pass.
 */
package com.sankuai.mhotel.egg.component.paycommon;

import android.animation.ValueAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DotUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SafePasswordView passwordView;
    /**
     * Segment index from 0 to 6. It picks the amplitude and base ratio used in
     * updateDotTranslation.
     */
    private final int index;

    public DotUpdateListener(SafePasswordView passwordView, int index) {
        this.passwordView = passwordView;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (PatchProxy.isSupport(new Object[]{valueAnimator}, this, changeQuickRedirect, false, "8559c6cec1508746d377d2d8cbde8082", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{valueAnimator}, this, changeQuickRedirect, false, "8559c6cec1508746d377d2d8cbde8082");
            return;
        }
        passwordView.updateDotTranslation(index, valueAnimator);
    }
}
