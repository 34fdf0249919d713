/*
 * Keeps one shared list of weakly held HomeListener objects and fans event strings out to them.
 * addListener prunes cleared entries and any earlier listener of the same concrete class before
 * appending, so at most one live listener per class stays registered. postEvent wraps each live
 * listener in a DispatchEventTask for MainThreadPostUtils.post; the task calls deliverEvent, which
 * invokes onEvent.
 */
package com.sankuai.mhotel.biz.home.common;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.listener.HomeListener;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;
import com.sankuai.model.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class HomeEventDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static HomeEventDispatcher instance;
    /**
     * Weak references let listeners be collected without unregistering; cleared entries stay until
     * the next addListener and are skipped by postEvent.
     */
    private List<WeakReference<HomeListener>> listeners;

    public HomeEventDispatcher() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9b1319486c4a02534bf5866dd9d36a36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9b1319486c4a02534bf5866dd9d36a36");
        } else {
            this.listeners = new ArrayList();
        }
    }

    public static HomeEventDispatcher getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a302a00c357589ceba654b47db97311d", 4611686018427387904L)) {
            return (HomeEventDispatcher) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a302a00c357589ceba654b47db97311d");
        }
        // The outer check skips the lock once the instance exists; the inner one stops two threads
        // that both saw null from each creating one.
        if (instance == null) {
            synchronized (HomeEventDispatcher.class) {
                if (instance == null) {
                    instance = new HomeEventDispatcher();
                }
            }
        }
        return instance;
    }

    public void addListener(HomeListener homeListener) {
        Object[] objArr = {homeListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8dadf898d10012c740df46592b3190d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8dadf898d10012c740df46592b3190d0");
            return;
        }
        // Pruning first makes a newer listener of the same class replace the older: adding a1 then
        // a2, both of class A, leaves only a2.
        removeDeadListeners(homeListener);
        this.listeners.add(new WeakReference<>(homeListener));
    }

    // Drops null entries, cleared references and listeners of the same class as the given one.
    private void removeDeadListeners(HomeListener homeListener) {
        Object[] objArr = {homeListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "337e31acf607b13c5cf0f3443b12d963", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "337e31acf607b13c5cf0f3443b12d963");
            return;
        }
        // Removals are gathered and applied after the loop, because removing from the list during
        // the for-each would throw ConcurrentModificationException; the seeded null makes
        // removeAll also drop null entries.
        ArrayList arrayList = new ArrayList();
        arrayList.add(null);
        for (WeakReference<HomeListener> weakReference : this.listeners) {
            if (weakReference != null) {
                HomeListener homeListener2 = weakReference.get();
                // getClass is compared exactly, so a subclass listener does not displace its
                // parent's; the given listener must be non-null whenever a live entry exists.
                if (homeListener2 == null || homeListener2.getClass() == homeListener.getClass()) {
                    arrayList.add(weakReference);
                }
            }
        }
        if (!CollectionUtils.isEmpty(arrayList)) {
            this.listeners.removeAll(arrayList);
        }
    }

    public void postEvent(String str) {
        HomeListener homeListener;
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aa278b98ff21ce7217bf2983ad0f1e92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aa278b98ff21ce7217bf2983ad0f1e92");
            return;
        }
        for (WeakReference<HomeListener> weakReference : this.listeners) {
            // Each task keeps its listener strongly until it runs, and every task receives the
            // same event string.
            if (weakReference != null && (homeListener = weakReference.get()) != null) {
                MainThreadPostUtils.post(new DispatchEventTask(homeListener, str));
            }
        }
    }

    public static final void deliverEvent(HomeListener homeListener, String str) {
        Object[] objArr = {homeListener, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9c0d85c11911f66c17ef643e3066befe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9c0d85c11911f66c17ef643e3066befe");
        } else {
            // Listeners reaching here from postEvent were already checked non-null.
            homeListener.onEvent(str);
        }
    }
}
