/*
 * Holds an AppContainer, a long timeout and an int retry count, so AppContainer.runTimedTask can
 * be run later from a Runnable with exactly these values. As in the sibling task classes, create
 * and run each check PatchProxy with the static changeQuickRedirect before doing their own work. A
 * redirect's dispatch takes the place of building the task or of the forwarded call.
 */
package com.meituan.msc.modules.container;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ContainerTimedTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AppContainer container;
    private final long timeoutMillis;
    private final int retryCount;

    public ContainerTimedTask(AppContainer appContainer, long j, int i) {
        container = appContainer;
        timeoutMillis = j;
        retryCount = i;
    }

    public static Runnable create(AppContainer appContainer, long j, int i) {
        Object[] objArr = {appContainer, new Long(j), new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f1d3d90a374e5751da52784005beebc9", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f1d3d90a374e5751da52784005beebc9");
        }
        return new ContainerTimedTask(appContainer, j, i);
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cfec08f5d10e5d560ba792be253e7365", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cfec08f5d10e5d560ba792be253e7365");
        } else {
            // The fields are final and set once in the constructor, so running the same task again
            // repeats the call with identical arguments.
            AppContainer.runTimedTask(container, timeoutMillis, retryCount);
        }
    }
}
