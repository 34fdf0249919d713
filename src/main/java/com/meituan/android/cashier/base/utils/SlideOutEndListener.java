/*
 * Listener that, when the animation it is attached to ends, runs the expand sequence on the
 * AnimationPlayer it was created for; toggleSecond attaches it to the loading animation. create
 * builds a new instance per call unless PatchProxy takes over, and onEnd runs the expand sequence
 * only when PatchProxy does not dispatch it.
 */
package com.meituan.android.cashier.base.utils;

import com.meituan.android.paycommon.lib.utils.animUtils.PathAnimator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SlideOutEndListener implements PathAnimator.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The player whose expand sequence starts in onEnd.
     */
    private final AnimationPlayer owner;

    public SlideOutEndListener(AnimationPlayer owner) {
        this.owner = owner;
    }

    public static PathAnimator.AnimationListener create(AnimationPlayer owner) {
        if (PatchProxy.isSupport(new Object[]{owner}, null, changeQuickRedirect, true, "73dfcb33c2b0fbb9a556e504125ed47c", 4611686018427387904L)) {
            return (PathAnimator.AnimationListener) PatchProxy.accessDispatch(new Object[]{owner}, null, changeQuickRedirect, true, "73dfcb33c2b0fbb9a556e504125ed47c");
        }
        return new SlideOutEndListener(owner);
    }

    @Override
    public void onEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "701f3a7f6b2a508dad923a44c824ce85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "701f3a7f6b2a508dad923a44c824ce85");
        } else {
            AnimationPlayer.playExpandSequence(this.owner);
        }
    }
}
