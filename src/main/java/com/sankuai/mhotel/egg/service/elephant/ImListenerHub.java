/*
 * Keeps two keyed registries of listeners, one for connection events and one for session changes,
 * and sends each event to every listener in the matching registry. A single lazily created
 * instance is shared. The IM callback classes call its notify methods, and callers register and
 * remove listeners by string key. Each read and write of the maps, including the notification
 * loops, happens while holding the lock on the instance, so registration from one thread and
 * notification from another never interleave.
 */
package com.sankuai.mhotel.egg.service.elephant;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.session.entry.SessionEntry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ImListenerHub {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Declared volatile so that the double-checked creation in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile ImListenerHub instance;
    /**
     * Keyed by a string the caller chooses, with one listener per key. Because it is a HashMap,
     * listeners are not notified in the order they were registered.
     */
    private Map<String, ConnectionListener> connectionListeners;
    private Map<String, SessionListener> sessionListeners;

    /**
     * The constructor is public, so other instances can be built, but the IM callback classes
     * notify only the one returned by getInstance.
     */
    public ImListenerHub() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c1a1fd9c0eb14d5ccc7f31361563f202", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c1a1fd9c0eb14d5ccc7f31361563f202");
            return;
        }
        this.sessionListeners = new HashMap();
        this.connectionListeners = new HashMap();
    }

    public static ImListenerHub getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Each method here first asks PatchProxy for a replacement and, if there is one, skips the
        // rest of its body. In this method the replacement's return value becomes the result.
        boolean z = PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "29909ef8890cb65538cec330a8753d07", 4611686018427387904L);
        if (z) {
            return (ImListenerHub) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "29909ef8890cb65538cec330a8753d07");
        } else if (instance == null) {
            synchronized (ImListenerHub.class) {
                if (instance == null) {
                    instance = new ImListenerHub();
                }
            }
        }
        return instance;
    }

    /**
     * The context is not used, and the hub needs no setup beyond its constructor.
     */
    public void init(Context context) {
    }

    public void putConnectionListener(String key, ConnectionListener listener) {
        Object[] objArr = {key, listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1f8418a2e29491f7a8c250a8dca29712", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1f8418a2e29491f7a8c250a8dca29712");
            return;
        }
        synchronized (this) {
            // A second put with the same key replaces the earlier listener. For example, putting
            // "A" with L1 and then "A" with L2 leaves only L2 to be notified.
            if (this.connectionListeners.containsKey(key)) {
                this.connectionListeners.remove(key);
            }
            this.connectionListeners.put(key, listener);
        }
    }

    public ConnectionListener removeConnectionListener(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9cd2788920f9f01e8b6d8fd70acdcad5", 4611686018427387904L)) {
            return (ConnectionListener) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9cd2788920f9f01e8b6d8fd70acdcad5");
        }
        ConnectionListener result;
        synchronized (this) {
            // Returns the removed listener, or null when the key was not registered.
            result = this.connectionListeners.remove(key);
        }
        return result;
    }

    public void notifyConnected() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3afbcca259adccc3f20beff48ab3de5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3afbcca259adccc3f20beff48ab3de5c");
            return;
        }
        // Listeners run on the calling thread while the lock is held. A slow listener therefore
        // holds up puts, removes and other notifications from other threads until it returns.
        synchronized (this) {
            for (String key : this.connectionListeners.keySet()) {
                this.connectionListeners.get(key).onConnected();
            }
        }
    }

    public void notifyKickedOff() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "22298e2be4c2d8cd634392722b25b97f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "22298e2be4c2d8cd634392722b25b97f");
            return;
        }
        synchronized (this) {
            // The connection callback calls this method and notifyDisconnected once for each
            // status change to KICKOFF or DISCONNECTED.
            for (String key : this.connectionListeners.keySet()) {
                this.connectionListeners.get(key).onKickedOff();
            }
        }
    }

    public void notifyDisconnected() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c5633f808620ee1258d2e633112c11ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c5633f808620ee1258d2e633112c11ea");
            return;
        }
        synchronized (this) {
            for (String key : this.connectionListeners.keySet()) {
                this.connectionListeners.get(key).onDisconnected();
            }
        }
    }

    public void notifyError() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5d8696f2729b2ebe92136c82405d6829", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5d8696f2729b2ebe92136c82405d6829");
            return;
        }
        synchronized (this) {
            // No error detail is passed, so listeners learn only that an error happened.
            for (String key : this.connectionListeners.keySet()) {
                this.connectionListeners.get(key).onError();
            }
        }
    }

    public void putSessionListener(String key, SessionListener listener) {
        Object[] objArr = {key, listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "88265385e8716c0e953f9366fce982f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "88265385e8716c0e953f9366fce982f9");
            return;
        }
        synchronized (this) {
            // As with connection listeners, each key holds one listener and the latest put wins.
            if (this.sessionListeners.containsKey(key)) {
                this.sessionListeners.remove(key);
            }
            this.sessionListeners.put(key, listener);
        }
    }

    public SessionListener removeSessionListener(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6d9c4f0088eeeae1269ac450aeaf1b91", 4611686018427387904L)) {
            return (SessionListener) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6d9c4f0088eeeae1269ac450aeaf1b91");
        }
        SessionListener result;
        synchronized (this) {
            result = this.sessionListeners.remove(key);
        }
        return result;
    }

    public boolean hasSessionListener(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "be7b9afef762a52186941c63e38ecc28", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "be7b9afef762a52186941c63e38ecc28")).booleanValue();
        }
        boolean z;
        synchronized (this) {
            // The lock makes this a consistent read, but the answer can change as soon as the lock
            // is released.
            z = this.sessionListeners.containsKey(key);
        }
        return z;
    }

    /**
     * The sessions list is not passed on, so each listener gets a bare onSessionsChanged call.
     */
    public void notifySessionsChanged(List<SessionEntry> sessions) {
        Object[] objArr = {sessions};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "805be88a7c9e8b0bdd82dea3593bb979", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "805be88a7c9e8b0bdd82dea3593bb979");
            return;
        }
        synchronized (this) {
            for (String key : this.sessionListeners.keySet()) {
                this.sessionListeners.get(key).onSessionsChanged();
            }
        }
    }
}
