/*
 * Delivers one event string to one HomeListener as a Runnable, letting
 * HomeEventDispatcher.postEvent hand the call to MainThreadPostUtils.post instead of calling
 * onEvent itself.
 */
package com.sankuai.mhotel.biz.home.common;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.listener.HomeListener;

public final class DispatchEventTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String event;
    /**
     * Held strongly, unlike the dispatcher's weak entries, so the listener stays reachable as long
     * as this task is.
     */
    private final HomeListener listener;

    public DispatchEventTask(HomeListener homeListener, String str) {
        this.listener = homeListener;
        this.event = str;
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3902789ed4b3fc90a4277ded9e8ba46d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3902789ed4b3fc90a4277ded9e8ba46d");
        } else {
            // Forwards both fields to the static deliverEvent, which calls onEvent.
            HomeEventDispatcher.deliverEvent(this.listener, this.event);
        }
    }
}
