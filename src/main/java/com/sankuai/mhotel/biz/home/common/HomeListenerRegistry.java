/*
 * Keeps a process-wide list of home-event listeners, held through weak references, and fans a
 * named event out to them. Callers get the shared registry from getInstance, register with
 * addListener and trigger delivery with notifyListeners. Each live listener gets its own
 * ListenerEventTask, which later calls back into dispatchEvent to invoke onResult. Registration
 * also prunes the list, so collected listeners and older listeners of the same concrete class do
 * not pile up. In every method, when a patch redirect is installed the call is handed to
 * PatchProxy and the regular body is skipped.
 */
package com.sankuai.mhotel.biz.home.common;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.listener.HomeEventListener;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;
import com.sankuai.model.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class HomeListenerRegistry {
    private static HomeListenerRegistry instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak references let a registered listener be garbage collected without unregistering;
     * cleared entries stay in the list until the next addListener prunes them.
     */
    private List<WeakReference<HomeEventListener>> listeners;

    public HomeListenerRegistry() {
        ChangeQuickRedirect changeQuickRedirect = HomeListenerRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9b1319486c4a02534bf5866dd9d36a36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9b1319486c4a02534bf5866dd9d36a36");
            return;
        }
        listeners = new ArrayList<>();
    }

    public static HomeListenerRegistry getInstance() {
        ChangeQuickRedirect changeQuickRedirect = HomeListenerRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a302a00c357589ceba654b47db97311d", 4611686018427387904L)) {
            return (HomeListenerRegistry) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a302a00c357589ceba654b47db97311d");
        }
        // Created lazily on first call; the second null check inside the class lock keeps two
        // racing threads from both constructing a registry.
        if (instance == null) {
            synchronized (HomeListenerRegistry.class) {
                if (instance == null) {
                    instance = new HomeListenerRegistry();
                }
            }
        }
        return instance;
    }

    public void addListener(HomeEventListener listener) {
        ChangeQuickRedirect changeQuickRedirect = HomeListenerRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "8dadf898d10012c740df46592b3190d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "8dadf898d10012c740df46592b3190d0");
            return;
        }
        // Pruning first leaves at most one listener per concrete class: registering a second
        // instance of class X drops the first, and re-adding the same instance removes it and
        // appends it again instead of duplicating it.
        removeStaleListeners(listener);
        this.listeners.add(new WeakReference<>(listener));
    }

    // 移除已被回收的引用以及与新监听器同类的旧监听器
    private void removeStaleListeners(HomeEventListener listener) {
        ChangeQuickRedirect changeQuickRedirect = HomeListenerRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "337e31acf607b13c5cf0f3443b12d963", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "337e31acf607b13c5cf0f3443b12d963");
            return;
        }
        ArrayList<WeakReference<HomeEventListener>> removeList = new ArrayList<>();
        // removeAll drops every element of listeners that removeList contains, so this null
        // element also clears any null references stored in the list.
        removeList.add(null);
        for (WeakReference<HomeEventListener> weakReference : this.listeners) {
            if (weakReference != null) {
                HomeEventListener homeEventListener = weakReference.get();
                // listener must be non-null because its class is compared with each live entry's
                // class; the match is on exact class, so a subclass instance does not replace an
                // instance of its parent class.
                if (homeEventListener == null || homeEventListener.getClass() == listener.getClass()) {
                    removeList.add(weakReference);
                }
            }
        }
        if (!CollectionUtils.isEmpty(removeList)) {
            this.listeners.removeAll(removeList);
        }
    }

    public void notifyListeners(final String eventName) {
        ChangeQuickRedirect changeQuickRedirect = HomeListenerRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{eventName}, this, changeQuickRedirect, false, "aa278b98ff21ce7217bf2983ad0f1e92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{eventName}, this, changeQuickRedirect, false, "aa278b98ff21ce7217bf2983ad0f1e92");
            return;
        }
        for (WeakReference<HomeEventListener> weakReference : this.listeners) {
            if (weakReference != null) {
                final HomeEventListener listener = weakReference.get();
                if (listener != null) {
                    // onResult is not called inside this loop: each live listener is wrapped with
                    // the event name in its own task and handed to MainThreadPostUtils.post4, and
                    // the listener hears the event when that task calls dispatchEvent.
                    MainThreadPostUtils.post4(new ListenerEventTask(listener, eventName));
                }
            }
        }
    }

    public static final void dispatchEvent(HomeEventListener listener, String eventName) {
        ChangeQuickRedirect changeQuickRedirect = HomeListenerRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{listener, eventName}, null, changeQuickRedirect, true, "9c0d85c11911f66c17ef643e3066befe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener, eventName}, null, changeQuickRedirect, true, "9c0d85c11911f66c17ef643e3066befe");
        } else {
            // There is no null check here; ListenerEventTask passes the listener that
            // notifyListeners already found non-null.
            listener.onResult(eventName);
        }
    }
}
