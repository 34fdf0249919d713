/*
 * Listener that, when the animation it is attached to ends, runs the fade sequence on the
 * AnimationPlayer it was created for; toggleFirst attaches it to the loading animation. create
 * returns a new instance on each call unless PatchProxy takes over the call, and onEnd likewise
 * skips the fade sequence when PatchProxy dispatches it.
 */
package com.meituan.android.cashier.base.utils;

import com.meituan.android.paycommon.lib.utils.animUtils.PathAnimator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * {@link AnimationPlayer#toggleFirst()} lambda implementation
 */
public final class SlideInEndListener implements PathAnimator.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The player whose fade sequence starts in onEnd; held for as long as the listener lives.
     */
    private final AnimationPlayer owner;

    public SlideInEndListener(AnimationPlayer owner) {
        this.owner = owner;
    }

    public static PathAnimator.AnimationListener create(AnimationPlayer owner) {
        if (PatchProxy.isSupport(new Object[]{owner}, null, changeQuickRedirect, true, "06410bfda886cfe29fbbdc61419de2f4", 4611686018427387904L)) {
            return (PathAnimator.AnimationListener) PatchProxy.accessDispatch(new Object[]{owner}, null, changeQuickRedirect, true, "06410bfda886cfe29fbbdc61419de2f4");
        }
        return new SlideInEndListener(owner);
    }

    @Override
    public void onEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5cea4ab735b0edd4387a66b045e7fb5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5cea4ab735b0edd4387a66b045e7fb5a");
        } else {
            AnimationPlayer.playFadeSequence(this.owner);
        }
    }
}
