package com.meituan.android.yoda.widget.view;

import android.animation.Animator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Installed on the LoadingHelper. End and cancel both report Boolean.FALSE to the view's
 * back-press listener.
 */
public class LoadingView$1 implements Animator.AnimatorListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final LoadingView loadingView;

    public LoadingView$1(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, "66c029421d8b3ea3914e39e6ae939778", 4611686018427387904L, new Class[]{Animator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, "66c029421d8b3ea3914e39e6ae939778", new Class[]{Animator.class}, Void.TYPE);
        } else {
            // Posted so the listener runs on the UI thread after the animator's own dispatch
            // returns, not inside it.
            this.loadingView.post(() -> notifyAfterEnd(this));
        }
    }

    /**
     * The listener is looked up when the posted task runs, so one cleared by detach in the
     * meantime is skipped.
     */
    public static void notifyAfterEnd(LoadingView$1 listener) {
        if (PatchProxy.isSupport(new Object[0], listener, changeQuickRedirect, false, "e2d7895ff5559eb4cbf90b5944017530", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], listener, changeQuickRedirect, false, "e2d7895ff5559eb4cbf90b5944017530", new Class[0], Void.TYPE);
        } else if (LoadingView.getBackPressListener(listener.loadingView) != null) {
            LoadingView.getBackPressListener(listener.loadingView).onResult(Boolean.FALSE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, "4b3872712f9d7cd4b5781096bbfd30fe", 4611686018427387904L, new Class[]{Animator.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, "4b3872712f9d7cd4b5781096bbfd30fe", new Class[]{Animator.class}, Void.TYPE);
        } else {
            // A canceled Animator also calls onAnimationEnd afterwards, so a cancel can deliver
            // FALSE twice.
            this.loadingView.post(() -> notifyAfterCancel(this));
        }
    }

    public static void notifyAfterCancel(LoadingView$1 listener) {
        if (PatchProxy.isSupport(new Object[0], listener, changeQuickRedirect, false, "f3e0f0c98d8003bbf5a8dca605efd1fc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], listener, changeQuickRedirect, false, "f3e0f0c98d8003bbf5a8dca605efd1fc", new Class[0], Void.TYPE);
        } else if (LoadingView.getBackPressListener(listener.loadingView) != null) {
            LoadingView.getBackPressListener(listener.loadingView).onResult(Boolean.FALSE);
        }
    }

    /**
     * Start and repeat need no reaction.
     */
    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
