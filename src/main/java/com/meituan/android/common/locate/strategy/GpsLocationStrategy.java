/*
 * Collects a time and distance request from each listener and chooses the one with the shortest
 * time, using the smaller distance on ties. The chosen pair is kept in time and distance.
 * putRequest and removeRequest update the map, and only when the chosen pair changes do they
 * restart the system locator, if GPS is running. getTimeInterval and getDistance read the chosen
 * pair and fall back to the limits loadConfig reads from LocatePreferences. The mutating methods
 * are synchronized on the instance, so the map, the chosen pair and the restarting flag change
 * together.
 */
package com.meituan.android.common.locate.strategy;

import android.support.v4.content.Loader.OnLoadCompleteListener;

import com.meituan.android.common.locate.locator.SystemLocator;
import com.meituan.android.common.locate.reporter.LocatePreferences;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks a time and distance request per OnLoadCompleteListener key and keeps the best one in time and distance. A
 * running system locator is restarted when that choice changes.
 */
public class GpsLocationStrategy {
    private static volatile GpsLocationStrategy instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Chosen distance, or -1 when no request is chosen; getDistance turns a negative value into
     * minDistance.
     */
    private float distance;
    private Map<OnLoadCompleteListener, Request2> requests;
    /**
     * Set around the stop and start in restartGps so that clear leaves the requests alone during a
     * restart.
     */
    private boolean restarting;
    /**
     * Chosen time, or -1 when no request is chosen; getTimeInterval maps values of 0 or less to
     * minTime.
     */
    private long time;
    /**
     * Fallback limits used when the chosen values don't apply. The constructor sets 1000 ms and 0,
     * and loadConfig may replace them.
     */
    private float minDistance;
    private long minTime;

    /**
     * One per listener, updated in place by putRequest, so findBestRequest reads the latest values
     * from the same objects.
     */
    public static class Request2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        public float distance;
        public long time;

        private Request2() {
        }
    }

    public GpsLocationStrategy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GpsLocationStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "edbce460b173a237dcb6980db4d7ce07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "edbce460b173a237dcb6980db4d7ce07");
            return;
        }
        this.distance = -1.0f;
        this.time = -1L;
        this.requests = new ConcurrentHashMap();
        this.minTime = 1000L;
        this.minDistance = 0.0f;
    }

    public static GpsLocationStrategy getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GpsLocationStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "4f11fc948a60cdddc678c8b484566b0d", 4611686018427387904L)) {
            return (GpsLocationStrategy) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "4f11fc948a60cdddc678c8b484566b0d");
        }
        if (instance == null) {
            synchronized (GpsLocationStrategy.class) {
                if (instance == null) {
                    instance = new GpsLocationStrategy();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing when there is no locator or GPS is not running, so a change made while GPS is
     * off only updates the fields. Callers store the new time and distance before calling this, so
     * the start that follows the stop runs with them in place.
     */
    private void restartGps() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GpsLocationStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "28ecffd59ac68b0fdd8bdd2e4be422c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "28ecffd59ac68b0fdd8bdd2e4be422c3");
            return;
        }
        SystemLocator systemLocator = SystemLocator.getInstance();
        if (systemLocator == null) {
            return;
        }
        if (!systemLocator.isGpsRunning()) {
            return;
        }
        this.restarting = true;
        systemLocator.stop();
        systemLocator.start();
        this.restarting = false;
    }

    // Picks the request with the shortest time; on equal times the smaller distance wins.
    private Request2 findBestRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GpsLocationStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f063d2ecd85cc08b1d2520a37eff828e", 4611686018427387904L)) {
            return (Request2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f063d2ecd85cc08b1d2520a37eff828e");
        }
        // Returns null on an empty map. Example: A(2000, 10), B(1000, 50) and C(1000, 5) give C in
        // any order: B or C lowers j to 1000, the other ties, and C wins on its smaller distance.
        // When two requests are equal in both fields, the one seen first is kept.
        Set<Map.Entry<OnLoadCompleteListener, Request2>> entrySet = this.requests.entrySet();
        long j = Long.MAX_VALUE;
        Request2 request2 = null;
        for (Map.Entry<OnLoadCompleteListener, Request2> entry : entrySet) {
            Request2 value = entry.getValue();
            if (j > value.time) {
                j = value.time;
            } else if (j != value.time || request2 == null || !(request2.distance > value.distance)) {
                continue;
            }
            request2 = value;
        }
        return request2;
    }

    /**
     * Removing an unknown listener returns at once. When the last request goes, the chosen pair
     * resets to -1 without a restart; otherwise the locator restarts only if the new best differs
     * from the stored pair.
     */
    public synchronized void removeRequest(OnLoadCompleteListener locationListener) {
        Object[] objArr = {locationListener};
        ChangeQuickRedirect changeQuickRedirect = GpsLocationStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1832e0f054ee067a7a8c41b1bb4a912f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1832e0f054ee067a7a8c41b1bb4a912f");
            return;
        }
        if (this.requests.remove(locationListener) == null) {
            return;
        }
        Request2 findBestRequest = findBestRequest();
        if (findBestRequest == null) {
            this.time = -1L;
            this.distance = -1.0f;
        } else if (this.time != findBestRequest.time || this.distance != findBestRequest.distance) {
            this.time = findBestRequest.time;
            this.distance = findBestRequest.distance;
            restartGps();
        }
    }

    /**
     * A null listener, or a request whose time and distance are both negative, is ignored; if only
     * one of them is negative, it is stored as given. Example: with the chosen pair at (1000, 0),
     * a new listener sending (500, 20) becomes the best, (500, 20) is stored and a running locator
     * restarts.
     */
    public synchronized void putRequest(OnLoadCompleteListener locationListener, long j, float f) {
        Object[] objArr = {locationListener, new Long(j), new Float(f)};
        ChangeQuickRedirect changeQuickRedirect = GpsLocationStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7a2172aeb0a454226f8b26252338d9e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7a2172aeb0a454226f8b26252338d9e2");
            return;
        }
        if (locationListener == null) {
            return;
        }
        if (f < 0.0f && j < 0) {
            return;
        }
        Request2 request2 = this.requests.get(locationListener);
        if (request2 == null) {
            request2 = new Request2();
            this.requests.put(locationListener, request2);
            request2.distance = f;
            request2.time = j;
        } else {
            if (request2.distance != f) {
                request2.distance = f;
            }
            if (request2.time != j) {
                request2.time = j;
            }
        }
        // Re-selection is skipped only when the sent pair matches the chosen pair in both fields,
        // because the best pair's values would then come out the same.
        if (f != this.distance || j != this.time) {
            Request2 findBestRequest = findBestRequest();
            if (findBestRequest == null) {
                this.time = -1L;
                this.distance = -1.0f;
            } else if (this.time != findBestRequest.time || this.distance != findBestRequest.distance) {
                this.time = findBestRequest.time;
                this.distance = findBestRequest.distance;
                restartGps();
            }
        }
    }

    /**
     * Examples with the default minTime of 1000: time -1 gives max(1000, 1000) = 1000, time 500
     * gives 1000, and time 3000 gives 3000. The 1000 ms floor still holds when loadConfig sets a
     * smaller minTime.
     */
    public long getTimeInterval() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GpsLocationStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d5a0bf3a8d3df27bb1d126fec2606e2f", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d5a0bf3a8d3df27bb1d126fec2606e2f")).longValue();
        }
        long j = this.time;
        return Math.max(j <= 0 ? this.minTime : j, 1000L);
    }

    /**
     * Unlike the other methods, this one has no PatchProxy check. A chosen distance of 0 is
     * returned as 0; only negative values fall back to minDistance.
     */
    public float getDistance() {
        float f = this.distance;
        return f >= 0.0f ? f : this.minDistance;
    }

    /**
     * The defaults match the constructor's values, so missing preferences give the same limits as
     * a fresh instance.
     */
    public void loadConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GpsLocationStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "28f210b267dd3656fd85a7392b406415", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "28f210b267dd3656fd85a7392b406415");
        } else {
            this.minTime = LocatePreferences.getInstance().getLong("gpsMinTime", 1000L);
            this.minDistance = LocatePreferences.getInstance().getFloat("gpsMinDistance", 0.0f);
        }
    }

    /**
     * Empties the request map but keeps the chosen time and distance, so getTimeInterval and
     * getDistance still report the last choice. Because restartGps runs only inside synchronized
     * methods, restarting can be true here only when clear is reached on the same thread from
     * within the locator's stop or start.
     */
    public synchronized void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GpsLocationStrategy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "83cd0a892dbcce4576b2cb32181d3fe4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "83cd0a892dbcce4576b2cb32181d3fe4");
        } else if (this.requests.size() > 0 && !this.restarting) {
            this.requests.clear();
        }
    }
}
