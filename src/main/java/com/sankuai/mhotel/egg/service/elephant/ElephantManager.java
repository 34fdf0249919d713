/*
 * Keeps one shared, lazily created manager that holds two registries keyed by string id, one of
 * StateListener and one of SessionListener, and fans IM events out to them.
 * ConnectionStateListener drives the four state notices and SessionRefreshListener drives the
 * session notice, while other code registers and unregisters with the put and remove methods.
 * Every map read and write runs inside synchronized(this), so registration and notification are
 * serialized on the instance and listener callbacks run with that lock held. Each method with a
 * body first lets PatchProxy redirect the call and skips the rest when it does.
 */
package com.sankuai.mhotel.egg.service.elephant;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ElephantManager {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Being volatile lets the double-checked locking in getInstance publish a fully built instance
     * to threads that read it without taking the lock.
     */
    private static volatile ElephantManager instance = null;
    /**
     * A HashMap keyed by id holds at most one listener per id, and the order in which listeners
     * are notified is not defined.
     */
    private Map<String, StateListener> stateListeners;
    private Map<String, SessionListener> sessionListeners;

    public ElephantManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c1a1fd9c0eb14d5ccc7f31361563f202", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c1a1fd9c0eb14d5ccc7f31361563f202");
            return;
        }
        this.sessionListeners = new HashMap();
        this.stateListeners = new HashMap();
    }

    public static ElephantManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "29909ef8890cb65538cec330a8753d07", 4611686018427387904L)) {
            return (ElephantManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "29909ef8890cb65538cec330a8753d07");
        }
        // The first check avoids locking once the instance exists. The second check, made under
        // the class lock, stops two threads that both saw null from each building a manager.
        if (instance == null) {
            synchronized (ElephantManager.class) {
                if (instance == null) {
                    instance = new ElephantManager();
                }
            }
        }
        return instance;
    }

    /**
     * Takes a context but does nothing with it; the maps are ready once the constructor has run.
     */
    public void init(Context ctx) {
    }

    public void putStateListener(String id, StateListener listener) {
        if (PatchProxy.isSupport(new Object[]{id, listener}, this, changeQuickRedirect, false, "1f8418a2e29491f7a8c250a8dca29712", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id, listener}, this, changeQuickRedirect, false, "1f8418a2e29491f7a8c250a8dca29712");
            return;
        }
        synchronized (this) {
            // Replaces any listener already stored under this id, so registering twice with the
            // same id keeps only the newer listener.
            if (stateListeners.containsKey(id)) {
                stateListeners.remove(id);
            }
            stateListeners.put(id, listener);
        }
    }

    public StateListener removeStateListener(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, "9cd2788920f9f01e8b6d8fd70acdcad5", 4611686018427387904L)) {
            return (StateListener) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, "9cd2788920f9f01e8b6d8fd70acdcad5");
        }
        synchronized (this) {
            // Returns the listener that was removed, or null if none was registered under the id.
            return stateListeners.remove(id);
        }
    }

    public void notifySync() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3afbcca259adccc3f20beff48ab3de5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3afbcca259adccc3f20beff48ab3de5c");
            return;
        }
        synchronized (this) {
            // Callbacks run under the lock, so another thread calling put or remove waits until
            // every listener has returned. A callback that registers or unregisters on this same
            // thread re-enters the lock and changes the map in the middle of the loop, which makes
            // HashMap's iterator throw ConcurrentModificationException, so callbacks must not do
            // that.
            for (String id : this.stateListeners.keySet()) {
                this.stateListeners.get(id).onSync();
            }
        }
    }

    public void notifyKickoff() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "22298e2be4c2d8cd634392722b25b97f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "22298e2be4c2d8cd634392722b25b97f");
            return;
        }
        synchronized (this) {
            for (String id : this.stateListeners.keySet()) {
                this.stateListeners.get(id).onKickoff();
            }
        }
    }

    public void notifyDisconnect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c5633f808620ee1258d2e633112c11ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c5633f808620ee1258d2e633112c11ea");
            return;
        }
        synchronized (this) {
            for (String id : this.stateListeners.keySet()) {
                this.stateListeners.get(id).onDisconnect();
            }
        }
    }

    public void notifyNetworkChange() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5d8696f2729b2ebe92136c82405d6829", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5d8696f2729b2ebe92136c82405d6829");
            return;
        }
        synchronized (this) {
            for (String id : this.stateListeners.keySet()) {
                this.stateListeners.get(id).onNetworkChange();
            }
        }
    }

    public void putSessionListener(String id, SessionListener listener) {
        if (PatchProxy.isSupport(new Object[]{id, listener}, this, changeQuickRedirect, false, "88265385e8716c0e953f9366fce982f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id, listener}, this, changeQuickRedirect, false, "88265385e8716c0e953f9366fce982f9");
            return;
        }
        synchronized (this) {
            if (this.sessionListeners.containsKey(id)) {
                this.sessionListeners.remove(id);
            }
            this.sessionListeners.put(id, listener);
        }
    }

    public SessionListener removeSessionListener(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, "6d9c4f0088eeeae1269ac450aeaf1b91", 4611686018427387904L)) {
            return (SessionListener) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, "6d9c4f0088eeeae1269ac450aeaf1b91");
        }
        synchronized (this) {
            return sessionListeners.remove(id);
        }
    }

    /**
     * The check runs under the same lock as put and remove, but its answer can change as soon as
     * the lock is released.
     */
    public boolean hasSessionListener(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, "be7b9afef762a52186941c63e38ecc28", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, "be7b9afef762a52186941c63e38ecc28")).booleanValue();
        }
        synchronized (this) {
            return sessionListeners.containsKey(id);
        }
    }

    /**
     * The session list is not handed to listeners; onSessionsChanged only tells them that
     * something changed.
     */
    public void notifySessionsChanged(List<com.sankuai.xm.im.session.entry.a> sessions) {
        if (PatchProxy.isSupport(new Object[]{sessions}, this, changeQuickRedirect, false, "805be88a7c9e8b0bdd82dea3593bb979", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sessions}, this, changeQuickRedirect, false, "805be88a7c9e8b0bdd82dea3593bb979");
            return;
        }
        synchronized (this) {
            for (String sessionId : this.sessionListeners.keySet()) {
                this.sessionListeners.get(sessionId).onSessionsChanged();
            }
        }
    }
}
