/*
 * Records one delivery interval per listener key in a concurrent map and answers with the smallest
 * recorded value, or 30000 when none can be read. The single instance is built lazily through the
 * nested holder class, which getInstance returns. Each method first asks PatchProxy.isSupport
 * whether a redirect is registered under its key string. If one is, the call goes to
 * PatchProxy.accessDispatch and the local body is skipped. Map failures in add, remove and read
 * are caught and logged at level 3 instead of reaching the caller.
 */
package com.meituan.android.common.locate.strategy;

import android.support.v4.content.Loader.OnLoadCompleteListener;

import com.meituan.android.common.locate.platform.logs.LocationLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one delivery interval per OnLoadCompleteListener key and reports the smallest. All state is in a
 * ConcurrentHashMap, so the add, remove and read methods take no lock.
 */
public class DeliverIntervalStrategy {
    /**
     * Handed to PatchProxy by every method here; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keys compare by the listener's equals and hashCode. ConcurrentHashMap rejects a null key, so
     * a null listener ends up in the catch blocks below.
     */
    private Map<OnLoadCompleteListener, Long> deliverIntervals;

    /**
     * The instance field is initialised when getInstance first touches this holder class, and the
     * JVM runs that initialisation only once even when the first calls happen at the same time.
     */
    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final DeliverIntervalStrategy instance = new DeliverIntervalStrategy();

        public static DeliverIntervalStrategy getInstance() {
            return instance;
        }
    }

    /**
     * The map is created only in the else branch, so when construction is redirected the field is
     * left null.
     */
    private DeliverIntervalStrategy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DeliverIntervalStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "19c1ecb17041928b613a301f075868b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "19c1ecb17041928b613a301f075868b7");
        } else {
            this.deliverIntervals = new ConcurrentHashMap();
        }
    }

    public static DeliverIntervalStrategy getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DeliverIntervalStrategy.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e90240435ef70c30e1aeb3a12d331ed2", 4611686018427387904L) ? (DeliverIntervalStrategy) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e90240435ef70c30e1aeb3a12d331ed2") : SingletonHolder.getInstance();
    }

    /**
     * Removing a listener that has no entry changes nothing. A null listener makes the map throw
     * NullPointerException, which is logged rather than propagated.
     */
    public void removeInterval(OnLoadCompleteListener locationListener) {
        Object[] objArr = {locationListener};
        ChangeQuickRedirect changeQuickRedirect = DeliverIntervalStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1164e1640ce49ef5ab628e51e3d3ade4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1164e1640ce49ef5ab628e51e3d3ade4");
            return;
        }
        try {
            this.deliverIntervals.remove(locationListener);
        } catch (Exception exc) {
            LocationLogger.log("DeliverIntervalInfoStrategy ::removeDeliverInterval:: Exception: " + exc.toString(), 3);
        }
    }

    /**
     * A second call for the same listener overwrites its earlier value. The value is not
     * range-checked, so zero or a negative number is stored as given and becomes what
     * getMinInterval returns.
     */
    public void addInterval(OnLoadCompleteListener locationListener, long j) {
        Object[] objArr = {locationListener, new Long(j)};
        ChangeQuickRedirect changeQuickRedirect = DeliverIntervalStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "842c69676a0431eb5800e2f2a07ab862", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "842c69676a0431eb5800e2f2a07ab862");
            return;
        }
        try {
            this.deliverIntervals.put(locationListener, Long.valueOf(j));
        } catch (Exception exc) {
            LocationLogger.log("DeliverIntervalInfoStrategy ::addDeliverIntervalInfo:: Exception: " + exc.toString(), 3);
        }
    }

    /**
     * Example: with intervals 5000 and 2000 stored, the loop lowers j from Long.MAX_VALUE to 2000
     * in either iteration order and returns 2000, logging it at level 1.
     */
    public long getMinInterval() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DeliverIntervalStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1ceaad19b4b7345a989927f579cb66f4", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1ceaad19b4b7345a989927f579cb66f4")).longValue();
        }
        if (this.deliverIntervals.isEmpty()) {
            return 30000L;
        }
        // If iteration throws, the minimum reached so far is returned, or the 30000 default
        // when no entry was read.
        long j = Long.MAX_VALUE;
        boolean found = false;
        try {
            for (Map.Entry<OnLoadCompleteListener, Long> entry : this.deliverIntervals.entrySet()) {
                j = Math.min(j, entry.getValue().longValue());
                found = true;
            }
        } catch (Exception exc) {
            LocationLogger.log("DeliverIntervalInfoStrategy ::getMinDeliverInterval:: Exception: " + exc.toString(), 3);
        }
        // Besides the throw case, found stays false when another thread empties the map after the
        // isEmpty check, because the weakly consistent iterator then yields no entries.
        if (!found) {
            return 30000L;
        }
        LocationLogger.log("DeliverIntervalInfoStrategy ::getMinDeliverInterval:: " + j, 1);
        return j;
    }
}
