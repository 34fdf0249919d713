/*
 * Wraps an AppContainer, a long delay and an int attempt count as an ExecutorTask, so
 * AppContainer.runDelayedTask can be queued on an executor and run later with those exact values.
 * Both create and run check PatchProxy against the static changeQuickRedirect first. A redirect
 * replaces the body; otherwise create builds a new task and run forwards the three stored fields.
 */
package com.meituan.msc.modules.container;

import com.meituan.msc.common.executor.ExecutorTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ContainerDelayedTask implements ExecutorTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AppContainer container;
    private final long delayMillis;
    private final int attempt;

    public ContainerDelayedTask(AppContainer appContainer, long j, int i) {
        container = appContainer;
        delayMillis = j;
        attempt = i;
    }

    public static ExecutorTask create(AppContainer appContainer, long j, int i) {
        // The long and the int are boxed into Long and Integer so they fit the Object array that
        // PatchProxy inspects.
        Object[] objArr = {appContainer, new Long(j), new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ef4777dae6a5e06c5c1699970b580474", 4611686018427387904L)) {
            return (ExecutorTask) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ef4777dae6a5e06c5c1699970b580474");
        }
        return new ContainerDelayedTask(appContainer, j, i);
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The static redirect is copied to a local first, so isSupport and accessDispatch both see
        // the same value.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8af9b6630fea523d7b3728337e502a7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8af9b6630fea523d7b3728337e502a7d");
        } else {
            AppContainer.runDelayedTask(container, delayMillis, attempt);
        }
    }
}
