/*
 * Process-wide entry point for measuring how fast units arrive under a string name. track
 * registers a name, or counts a repeat registration, and keeps the calculator thread ticking.
 * addCount adds units to a registered name, and stopTracking removes the name. Every 100 ms the
 * calculator turns each name's units into a per-second speed. The trackers map is shared with
 * SpeedCalculatorThread, and lock guards map changes and each count read-and-reset on both sides.
 */
package com.dianping.videoview.utils.speedtracker;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SpeedTracker {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public so that SpeedCalculatorThread uses the same monitor; code that touches a counter's
     * count holds it.
     */
    public static final Object lock;
    private static volatile SpeedTracker instance;
    private SpeedCalculatorThread calculator;
    private Map<String, SpeedCounter> trackers;

    static {
        lock = new Object();
    }

    public static SpeedTracker getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "eef883e4f57e9064a1741c231ff90d74", 4611686018427387904L)) {
            return (SpeedTracker) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "eef883e4f57e9064a1741c231ff90d74");
        }
        // Double-checked lazy creation; the volatile field lets a thread that skips the lock see a
        // fully built tracker.
        if (instance == null) {
            synchronized (SpeedTracker.class) {
                if (instance == null) {
                    instance = new SpeedTracker();
                }
            }
        }
        return instance;
    }

    public SpeedTracker() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "af070705f6bdee733d1aab44c591799d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "af070705f6bdee733d1aab44c591799d");
            return;
        }
        this.trackers = new ConcurrentHashMap<>();
        // The calculator receives this same map, so it sees additions and removals without a copy.
        // The cast holds because the map was just created as a ConcurrentHashMap.
        this.calculator = new SpeedCalculatorThread((ConcurrentHashMap) this.trackers);
    }

    public void track(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "405b74a021bc840170751838febe588c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "405b74a021bc840170751838febe588c");
            return;
        }
        synchronized (lock) {
            // A repeat track only raises the hit count; the existing count and speed are kept.
            if (this.trackers.containsKey(str)) {
                this.trackers.get(str).recordHit();
            } else {
                this.trackers.put(str, new SpeedCounter(str));
            }
        }
        // Runs on every track. startCalculating starts the thread once and posts a tick only when
        // none is pending.
        this.calculator.startCalculating();
    }

    public void stopTracking(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cde8752cf2c18f961204d51bdeeb10bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cde8752cf2c18f961204d51bdeeb10bc");
        } else if (this.trackers.containsKey(str)) {
            this.calculator.removeSpeedTracking(str);
        }
    }

    public void addCount(String str, int i) {
        Object[] objArr = {str, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ddcf56da0a6823b7f17a40cfbaf72d98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ddcf56da0a6823b7f17a40cfbaf72d98");
            return;
        }
        synchronized (lock) {
            // Units for a name that is not tracked, or no longer tracked, are dropped. Example:
            // track("a") followed by addCount("a", 20) twice within one tick gives count 40 and a
            // speed of 400.
            if (this.trackers.containsKey(str)) {
                this.trackers.get(str).addCount(i);
            }
        }
    }
}
