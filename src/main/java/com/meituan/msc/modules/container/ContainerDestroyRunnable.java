/*
 * Wraps an AppContainer in a Runnable whose run calls the static AppContainer.destroy with it, so
 * teardown can be posted and executed later on whatever thread runs the runnable. The create
 * factory builds instances. Both create and run check PatchProxy first and hand the call to a
 * registered patch in place of the shown body.
 */
package com.meituan.msc.modules.container;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ContainerDestroyRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Strong reference, so the container cannot be collected while this runnable waits in a queue.
     */
    private final AppContainer delegate;

    public ContainerDestroyRunnable(AppContainer appContainer) {
        this.delegate = appContainer;
    }

    public static Runnable create(AppContainer appContainer) {
        Object[] objArr = {appContainer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6b25d418275d58f2e5698b9b39cac2fd", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6b25d418275d58f2e5698b9b39cac2fd");
        }
        return new ContainerDestroyRunnable(appContainer);
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8e418395fa05404b5cbbd52df5a32019", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8e418395fa05404b5cbbd52df5a32019");
        } else {
            AppContainer.destroy(this.delegate);
        }
    }
}
