/*
 * Routes lifecycle events to observers loaded through ServiceLoader, using one shared instance per
 * process. Events can arrive directly through dispatchLifecycle or from another process through
 * the listener registered in the constructor. Either way, an event goes to the first observer
 * whose app id matches, and only if that observer lists the lifecycle among those it wants. The
 * observer list is read once at construction and not changed afterwards. Every delivered call is
 * timed and reported under one metric.
 */
package com.meituan.msc.modules.api.appLifecycle;

import com.android.meituan.multiprocess.event.IPCEventListener;
import com.android.meituan.multiprocess.event.IPCEventReceiver;
import com.meituan.msc.modules.reporter.MSCReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.List;

public class MSCAppLifecycleManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built manager
     * to other threads.
     */
    private static volatile MSCAppLifecycleManager instance;
    /**
     * Filled once from ServiceLoader. List order decides which observer wins when two report the
     * same app id.
     */
    private List<MSCAppLifecycleObserver> observers;
    private IPCEventReceiver<MSCAppLifecycleParcel> receiver;
    /**
     * Receives MSCAppLifecycleParcel events sent from other processes and feeds them into local
     * dispatch.
     */
    private IPCEventListener<MSCAppLifecycleParcel> listener;
    private MSCReporter reporter;

    public static MSCAppLifecycleManager getInstance() {
        // When PatchProxy reports a patch for this method, the patched code supplies the result
        // and the body is skipped. The same guard opens every method here.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true,
                "df96726f9d1e9accefae67889c5ce57e", 4611686018427387904L)) {
            return (MSCAppLifecycleManager) PatchProxy.accessDispatch(new Object[0], null,
                    changeQuickRedirect, true, "df96726f9d1e9accefae67889c5ce57e");
        }
        // The second null check inside the lock stops two threads that both passed the first check
        // from each building a manager.
        if (instance == null) {
            synchronized (MSCAppLifecycleManager.class) {
                if (instance == null) {
                    instance = new MSCAppLifecycleManager();
                }
            }
        }
        return instance;
    }

    public MSCAppLifecycleManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "4c3246ef0ac4214d47c90c7c53ac9454", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "4c3246ef0ac4214d47c90c7c53ac9454");
            return;
        }
        // If no services are found the list is empty, and every dispatch returns without
        // delivering anything.
        observers = new ArrayList<>(ServiceLoader.loadServices(MSCAppLifecycleObserver.class, null));
        this.receiver = new IPCEventReceiver<>(MSCAppLifecycleIpcEvent.class);
        this.listener = new IPCEventListener<MSCAppLifecycleParcel>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onEvent(String s, MSCAppLifecycleParcel data) {
                if (PatchProxy.isSupport(new Object[]{s, data}, this, changeQuickRedirect, false,
                        "7ff2c1164420ba58e0f7a1f478b2c01d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, data}, this, changeQuickRedirect,
                            false, "7ff2c1164420ba58e0f7a1f478b2c01d");
                    return;
                }
                // Events from another process re-enter normal local dispatch, so the same app id
                // and lifecycle filtering applies to them.
                MSCAppLifecycleManager.this.dispatchLifecycle(data.appId, data.lifecycle, data.params);
            }
        };

        this.reporter = new MSCReporter();
        // Registration happens inside the constructor, so the first getInstance call is what
        // starts listening for cross-process events.
        register();
    }

    public void register() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "bccbe7c3374340d765a799d2cec56e00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "bccbe7c3374340d765a799d2cec56e00");
            return;
        }
        receiver.addListener(listener);
    }

    /**
     * Scans linearly and returns the first observer whose getAppId equals appId, or null when none
     * matches. TextUtils.equals treats two nulls as equal, so a null appId matches an observer
     * reporting null.
     */
    private MSCAppLifecycleObserver findObserver(String appId) {
        if (PatchProxy.isSupport(new Object[]{appId}, this, changeQuickRedirect, false,
                "29b9b4043aa6df991ce80aa270457d64", 4611686018427387904L)) {
            return (MSCAppLifecycleObserver) PatchProxy.accessDispatch(new Object[]{appId}, this,
                    changeQuickRedirect, false, "29b9b4043aa6df991ce80aa270457d64");
        }
        for (MSCAppLifecycleObserver observer : observers) {
            if (android.text.TextUtils.equals(observer.getAppId(), appId)) {
                return observer;
            }
        }
        return null;
    }

    public void dispatchLifecycle(String appId, MSCAppLifecycle lifecycle,
                                  MSCAppLifecycleParams params) {
        if (PatchProxy.isSupport(new Object[]{appId, lifecycle, params}, this,
                changeQuickRedirect, false, "7fc3c236d3f2b8e1b1e5385c72b20178", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{appId, lifecycle, params}, this,
                    changeQuickRedirect, false, "7fc3c236d3f2b8e1b1e5385c72b20178");
            return;
        }
        MSCAppLifecycleObserver observer = findObserver(appId);
        // An unknown app id, or a lifecycle the observer did not ask for, drops the event
        // silently.
        if (observer == null || !hasLifecycle(appId, lifecycle)) {
            return;
        }
        // The cost is reported in finally, so a throwing observer is still measured before its
        // exception propagates. The duration runs from startTs to the moment of reporting.
        long startTs = System.currentTimeMillis();
        try {
            observer.onLifecycle(lifecycle, params);
        } finally {
            reporter.record("msc.observer.lifecycle.cost.time")
                    .tag("event", lifecycle)
                    .tag("appId", appId)
                    .durationFrom(startTs)
                    .report();
        }
    }

    /**
     * Applies the same first-match rule as findObserver and returns that observer's wanted
     * lifecycles, or null when no observer matches.
     */
    public List<MSCAppLifecycle> getLifecycles(String appId) {
        if (PatchProxy.isSupport(new Object[]{appId}, this, changeQuickRedirect, false,
                "58c59bd1923cdcece3a452b22a37dc60", 4611686018427387904L)) {
            return (List<MSCAppLifecycle>) PatchProxy.accessDispatch(new Object[]{appId}, this,
                    changeQuickRedirect, false, "58c59bd1923cdcece3a452b22a37dc60");
        }

        for (MSCAppLifecycleObserver observer : observers) {
            if (android.text.TextUtils.equals(observer.getAppId(), appId)) {
                return observer.getLifecycles();
            }
        }
        return null;
    }

    /**
     * Only reached after findObserver succeeded, so getLifecycles resolves to that same observer.
     * Entries are compared with ==, so a match needs the identical constant instance.
     */
    private boolean hasLifecycle(String appId, MSCAppLifecycle lifecycle) {
        if (PatchProxy.isSupport(new Object[]{appId, lifecycle}, this, changeQuickRedirect, false,
                "5ca5436a4c6af18a3772e7965d1b4046", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{appId, lifecycle}, this,
                    changeQuickRedirect, false, "5ca5436a4c6af18a3772e7965d1b4046");
        }
        List<MSCAppLifecycle> lifecycles = getLifecycles(appId);
        for (MSCAppLifecycle life : lifecycles) {
            if (life == lifecycle) {
                return true;
            }
        }
        return false;
    }
}
