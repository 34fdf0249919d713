/*
 * Records one timeout per listener key and answers with the smallest or largest recorded value,
 * using 60000 when none can be read. getInstance creates the shared instance lazily with
 * double-checked locking on the class. Each method defers to PatchProxy.accessDispatch when
 * PatchProxy.isSupport reports a redirect for its key. Otherwise map errors are caught and logged
 * at level 3, and each result reached by iterating the map is logged at level 1.
 */
package com.meituan.android.common.locate.strategy;

import android.support.v4.content.Loader.OnLoadCompleteListener;

import com.meituan.android.common.locate.platform.logs.LocationLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one timeout per OnLoadCompleteListener key and reports the smallest and largest. State lives in a
 * ConcurrentHashMap, so no method here takes a lock.
 */
public class LocationTimeoutStrategy {
    /**
     * volatile so the unlocked first check in getInstance sees a fully constructed instance.
     */
    private static volatile LocationTimeoutStrategy instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keys compare by the listener's equals and hashCode. A null key makes ConcurrentHashMap
     * throw, which the add and remove methods catch and log.
     */
    private Map<OnLoadCompleteListener, Long> timeouts;

    public LocationTimeoutStrategy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LocationTimeoutStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5d46a5b8cfaa48a255fa360856c3f784", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5d46a5b8cfaa48a255fa360856c3f784");
        } else {
            // Created only in the else branch, so when construction is redirected this field stays
            // null.
            this.timeouts = new ConcurrentHashMap();
        }
    }

    public static LocationTimeoutStrategy getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LocationTimeoutStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "dd5b6d63c06465ff6445f02bfc62f4c0", 4611686018427387904L)) {
            return (LocationTimeoutStrategy) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "dd5b6d63c06465ff6445f02bfc62f4c0");
        }
        if (instance == null) {
            synchronized (LocationTimeoutStrategy.class) {
                if (instance == null) {
                    instance = new LocationTimeoutStrategy();
                }
            }
        }
        return instance;
    }

    /**
     * Removing a listener that has no entry is a no-op.
     */
    public void removeTimeout(OnLoadCompleteListener locationListener) {
        Object[] objArr = {locationListener};
        ChangeQuickRedirect changeQuickRedirect = LocationTimeoutStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "55556b1e43f1cbf31ea1ddf43f89c9a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "55556b1e43f1cbf31ea1ddf43f89c9a7");
            return;
        }
        try {
            this.timeouts.remove(locationListener);
        } catch (Exception exc) {
            LocationLogger.log("LocationTimeoutInfoStrategy ::removeTimeoutInfo:: Exception: " + exc.toString(), 3);
        }
    }

    /**
     * A repeated call for the same listener replaces its timeout. Values are stored unchecked, so
     * a zero or negative timeout becomes the minimum.
     */
    public void addTimeout(OnLoadCompleteListener locationListener, long j) {
        Object[] objArr = {locationListener, new Long(j)};
        ChangeQuickRedirect changeQuickRedirect = LocationTimeoutStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c6d55800ac7c67ec3fdb4f2b37f3d361", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c6d55800ac7c67ec3fdb4f2b37f3d361");
            return;
        }
        try {
            this.timeouts.put(locationListener, Long.valueOf(j));
        } catch (Exception exc) {
            LocationLogger.log("SystemLocatorV3::addTimeoutInfo:: Exception: " + exc.toString(), 3);
        }
    }

    /**
     * Example: timeouts 10000 and 45000 give 10000, whatever the iteration order. An empty map
     * returns 60000 without logging.
     */
    public long getMinTimeout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LocationTimeoutStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b5546a36f55eef81f0c67fb11be5a938", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b5546a36f55eef81f0c67fb11be5a938")).longValue();
        }
        if (this.timeouts.isEmpty()) {
            return 60000L;
        }
        // If iteration throws, the minimum reached so far is returned, or 60000 when no entry
        // was read.
        long j = Long.MAX_VALUE;
        boolean found = false;
        try {
            for (Map.Entry<OnLoadCompleteListener, Long> entry : this.timeouts.entrySet()) {
                j = Math.min(j, entry.getValue().longValue());
                found = true;
            }
        } catch (Exception exc) {
            LocationLogger.log("LocationTimeoutInfoStrategy ::getMinTimeoutValue:: Exception: " + exc.toString(), 3);
        }
        // Besides the throw case, found stays false when another thread empties the map after the
        // isEmpty check, because the weakly consistent iterator then yields nothing. Unlike the
        // empty-map return above, this fallback is still logged.
        if (!found) {
            j = 60000L;
        }
        LocationLogger.log("LocationTimeoutInfoStrategy ::getMinTimeoutValue:: " + j, 1);
        return j;
    }

    /**
     * Mirrors getMinTimeout but starts from Long.MIN_VALUE, so timeouts 10000 and 45000 give
     * 45000. Each call reads the map at its own moment, so a min and a max taken in separate calls
     * may reflect different contents.
     */
    public long getMaxTimeout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LocationTimeoutStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1a06e7e0ad9d629c74c2991e31f97bf7", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1a06e7e0ad9d629c74c2991e31f97bf7")).longValue();
        }
        if (this.timeouts.isEmpty()) {
            return 60000L;
        }
        // If iteration throws, the maximum reached so far is returned, or 60000 when no entry
        // was read.
        long j = Long.MIN_VALUE;
        boolean found = false;
        try {
            for (Map.Entry<OnLoadCompleteListener, Long> entry : this.timeouts.entrySet()) {
                j = Math.max(j, entry.getValue().longValue());
                found = true;
            }
        } catch (Exception exc) {
            LocationLogger.log("LocationTimeoutInfoStrategy ::getMaxTimeoutValue:: Exception: " + exc.toString(), 3);
        }
        if (!found) {
            j = 60000L;
        }
        LocationLogger.log("LocationTimeoutInfoStrategy ::getMaxTimeoutValue:: " + j, 1);
        return j;
    }
}
