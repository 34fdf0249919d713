/*
 * Runnable that, when run, passes its stored loading view to
 * BaseLoadingAndErrorView.showLoadingViewIfNeeded, so that check happens whenever the runnable is
 * executed rather than at creation.
 */
package com.meituan.msc.modules.page.widget;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ViewUpdateTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by the constructor; the task keeps this view referenced for as long as the task
     * itself is held.
     */
    private final BaseLoadingAndErrorView view;

    public ViewUpdateTask(BaseLoadingAndErrorView view) {
        this.view = view;
    }

    /**
     * Factory that returns the task typed as a plain Runnable, built the same way as the
     * constructor.
     */
    public static Runnable create(BaseLoadingAndErrorView view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "1f9f226b29a1f884ee899a7257cc93df", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "1f9f226b29a1f884ee899a7257cc93df");
        }
        return new ViewUpdateTask(view);
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "89a0d134237a533d1c6469724233f429", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "89a0d134237a533d1c6469724233f429");
            return;
        }
        BaseLoadingAndErrorView.showLoadingViewIfNeeded(view);
    }
}
