/*
 * Wraps an AppContainer in a Runnable whose run forwards it to the static AppContainer.step,
 * letting that step be posted and run later. Instances are built through create. Like the other
 * runnables here, create and run both check PatchProxy first and dispatch to a registered patch
 * instead of the shown body.
 */
package com.meituan.msc.modules.container;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ContainerStepRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Strong reference kept until run, so the container stays reachable while the runnable is
     * pending.
     */
    private final AppContainer delegate;

    public ContainerStepRunnable(AppContainer appContainer) {
        this.delegate = appContainer;
    }

    public static Runnable create(AppContainer appContainer) {
        Object[] objArr = {appContainer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "04ee02f496d0a3e9787744ebeee75853", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "04ee02f496d0a3e9787744ebeee75853");
        }
        return new ContainerStepRunnable(appContainer);
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "08e89f6a22c90d99bdfa19c14a3e1d55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "08e89f6a22c90d99bdfa19c14a3e1d55");
        } else {
            AppContainer.step(this.delegate);
        }
    }
}
