/*
 * Runnable that carries one listener and one event name from HomeListenerRegistry.notifyListeners
 * until it is run, and then delivers the event through HomeListenerRegistry.dispatchEvent.
 */
package com.sankuai.mhotel.biz.home.common;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.listener.HomeEventListener;

public final class ListenerEventTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String eventName;
    private final HomeEventListener listener;

    public ListenerEventTask(HomeEventListener listener, String eventName) {
        // The listener is held strongly, so a listener posted for delivery cannot be collected
        // before this task runs, even if its weak reference in the registry is cleared.
        this.listener = listener;
        this.eventName = eventName;
    }

    @Override
    public void run() {
        ChangeQuickRedirect changeQuickRedirect = ListenerEventTask.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3902789ed4b3fc90a4277ded9e8ba46d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3902789ed4b3fc90a4277ded9e8ba46d");
            return;
        }
        HomeListenerRegistry.dispatchEvent(this.listener, this.eventName);
    }
}
