/*
 * Defers a call to AppContainer.onContainerRelease for one container by capturing it in a Runnable
 * that can be posted and run later. create and run first ask PatchProxy, using the static
 * changeQuickRedirect, whether a redirect applies. If one does, its dispatch is used; otherwise
 * create returns a new task and run passes the stored container on.
 */
package com.meituan.msc.modules.container;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ContainerReleaseTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AppContainer container;

    public ContainerReleaseTask(AppContainer appContainer) {
        container = appContainer;
    }

    public static Runnable create(AppContainer appContainer) {
        Object[] objArr = {appContainer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "df069f09c69f2e5a353c15bea6838ef1", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "df069f09c69f2e5a353c15bea6838ef1");
        }
        return new ContainerReleaseTask(appContainer);
    }

    @Override // java.lang.Runnable
    public void run() {
        // run takes no arguments, so an empty array is what PatchProxy receives.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d15437a9161273c93f31a0dd9dd8e02c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d15437a9161273c93f31a0dd9dd8e02c");
        } else {
            AppContainer.onContainerRelease(container);
        }
    }
}
