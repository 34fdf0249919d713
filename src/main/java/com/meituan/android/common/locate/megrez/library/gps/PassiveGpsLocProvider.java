/*
 * Watches the passive location provider for GPS fixes and the GPS satellite status to decide
 * whether a usable GPS signal is present, and relays the result to registered GpsStatusListener
 * objects. Each GPS fix becomes the latest location, its arrival time feeds an interval estimator
 * and its accuracy a small cache, and listeners get onNewLocationGot. On each satellite status
 * event, satellite counts, accuracy and fix timeliness are combined into one usable-or-not
 * verdict, and onGpsGot or onGpsLost fires only when that verdict flips. The two system listeners
 * share the last fix, its receive time, the estimator and the cache. getInstance returns null
 * until init has run.
 */
package com.meituan.android.common.locate.megrez.library.gps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.meituan.android.common.locate.megrez.library.model.InertialLocation;
import com.meituan.android.common.locate.megrez.library.utils.MegrezLogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class PassiveGpsLocProvider {

    /**
     * Set by init and replaced on every later call; null until the first init.
     */
    private static PassiveGpsLocProvider sInstance;

    private static final String TAG = "PassiveGpsLocProvider ";
    private Looper looper ;

    public static PassiveGpsLocProvider getInstance() {
        return sInstance;
    }

    /**
     * Each call builds a new provider, whose constructor registers both system listeners at once.
     */
    public static void init(Context context, Looper looper) {
        sInstance = new PassiveGpsLocProvider(context,looper);
    }


    private LocationManager mLocationManager;
    /**
     * Elapsed-realtime milliseconds when the last GPS fix arrived; 0 means none since start or the
     * last reset, which the status check treats as on time.
     */
    private long mLastReceiveGpsLocationTime = 0;
    private TimeIntervalEstimater mPassiveGPSGapTimeEstimater = new TimeIntervalEstimater();
    private GpsLocCache mGpsLocCache = new GpsLocCache();

    public PassiveGpsLocProvider(Context context, Looper looper) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mGpsListeners = new ArrayList<>();
        this.looper =  looper;
        // Runs last so that mGpsListeners and looper are set before any callback can reach the
        // notify methods or the requested looper.
        registerGPS();
    }

    /**
     * Keeps recent GPS fix arrival times, oldest first, and estimates the usual gap between fixes
     * from them.
     */
    private static class TimeIntervalEstimater {
        private static final int NUMBER_VALID_TO_ESTIMATE = 3;
        private static final long DEFAULT_GPS_TIME_INTERVAL = 1500;
        private static final int MAX_VALUE = 5;
        public LinkedList<Long> mTimeQueue = new LinkedList<>();

        /**
         * Averages the gaps between neighbouring times with integer division and floors the result
         * at 1000 ms; for example, times 0, 1000 and 3000 give gaps 1000 and 2000, so 3000 / 2 =
         * 1500, while 0, 500 and 900 give 450, which is raised to 1000.
         */
        public long getAvgTimeInterval() {
            if (mTimeQueue.size() < NUMBER_VALID_TO_ESTIMATE) {
                return DEFAULT_GPS_TIME_INTERVAL;
            }

            long totalAvg = 0;
            for (int i = 1; i < mTimeQueue.size(); i++) {
                totalAvg += (mTimeQueue.get(i) - mTimeQueue.get(i - 1));
            }
            totalAvg /= (mTimeQueue.size() - 1);
            MegrezLogUtils.d(TAG + "totalAvg:" + totalAvg + " size:" + mTimeQueue.size());
            totalAvg = Math.max(totalAvg, 1000);
            return totalAvg;
        }

        public boolean isValid() {
            return mTimeQueue.size() >= NUMBER_VALID_TO_ESTIMATE;
        }

        /**
         * Removal happens only when the queue already holds more than five, so it settles at six
         * entries: at six, one is dropped and one added.
         */
        public void putTime(long time) {
            if (mTimeQueue.size() > MAX_VALUE) {
                mTimeQueue.removeFirst();
            }
            mTimeQueue.addLast(time);
        }

        public void reset() {
            mTimeQueue.clear();
        }
    }

    /**
     * Holds the accuracies of recent GPS fixes, capped at six entries in the same way as the time
     * queue; fixes without accuracy are not stored.
     */
    private static class GpsLocCache {
        private static final int MAX_VALUE = 5;
        public LinkedList<Float> mQueue = new LinkedList<>();

        /**
         * True when the given accuracy is at least every cached value, and true on an empty cache;
         * with cache [10, 12, 40], 40 gives true and 39 gives false.
         */
        public boolean isMaxAccuracyNum(float accuracy) {
            for (float curAccuracy : mQueue) {
                if (accuracy < curAccuracy) {
                    return false;
                }
            }
            return true;
        }

        public void putLoc(Location location) {
            if (location == null || !location.hasAccuracy()) {
                return;
            }
            if (mQueue.size() > MAX_VALUE) {
                mQueue.removeFirst();
            }
            mQueue.addLast(location.getAccuracy());
        }

        public void reset() {
            mQueue.clear();
        }
    }

    private LocationListener mPassiveGPSListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            // The passive provider also delivers fixes from other providers, so only GPS fixes
            // pass; anything else leaves all state unchanged.
            if (location == null || !LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
                return;
            }

            mLastGpsLocation = location;
            mLastReceiveGpsLocationTime = SystemClock.elapsedRealtime();
            // A fix that fails the check leaves the previous start location in place, so
            // mLastStartLocation holds the latest valid one.
            if (PassiveGpsLocProvider.isValidStartLocation(location)) {
                MegrezLogUtils.d(TAG + "record valid start location");
                mLastStartLocation = location;
            } else {
                MegrezLogUtils.d(TAG + "not a valid location,not record");
            }

            // Arrival times use elapsed realtime, so wall-clock changes do not distort the
            // estimated gaps.
            mPassiveGPSGapTimeEstimater.putTime(SystemClock.elapsedRealtime());
            // The current fix's accuracy is cached before any status check, so isMaxAccuracyNum
            // later compares it with itself as well, which an equal value passes.
            mGpsLocCache.putLoc(location);
            notifyNewGPSLocationGot(location);
            if (MegrezLogUtils.isLogEnable()) {
                MegrezLogUtils.d(TAG + "onLocationChanged got passiveGPS");
                StringBuilder sb = new StringBuilder();
                sb.append("lat:" + location.getLatitude()).
                        append("lng:" + location.getLongitude()).
                        append("bearing:" + (location.hasBearing() ? location.getBearing() : 0)).
                        append("accuracy:" + (location.hasAccuracy() ? location.getAccuracy() : 0));
                MegrezLogUtils.d(TAG + "onLocationChanged " + sb.toString());
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * A start location needs a non-null fix with neither coordinate exactly 0 and a bearing; any
     * Throwable from the bearing check yields false.
     */
    public static boolean isValidStartLocation(Location loc) {
        boolean v = true;
        if (loc == null) {
            return false;
        }
        if (loc.getLatitude() == 0 || loc.getLongitude() == 0) {
            v = false;
        }
        try {
            if (v) {
                if (!loc.hasBearing()) {
                    return false;
                }
            }
        } catch (Throwable ex) {
            return false;
        }

        return v;
    }

    /**
     * Turns satellite status events into a usable-GPS verdict and reports only transitions of that
     * verdict.
     */
    private GpsStatus.Listener mGpsStatusListener = new GpsStatus.Listener() {

        private boolean isNowUseGPS = false;
        private boolean isLastTimeUseGPS = false;
        // Starts false, so onGpsGot can only fire after a loss has been reported first.
        private boolean isGpsInLosingStatus;
        private int mGpsGoodSNRCount = 0;
        private int mGpsFixedCount = 0;
        private int mGpsViewedCount = 0;

        @SuppressLint("MissingPermission")
        private void updateSatelliteInfo() {
            GpsStatus status = null;
            int usedInFixCount = 0;
            int satelliteInViewCount = 0;
            int snrOver25Count = 0;
            try {
                status = mLocationManager.getGpsStatus(null);
                if (status == null) {
                    return;
                }
                Iterable<GpsSatellite> satellited = status.getSatellites();
                Iterator<GpsSatellite> iter = satellited.iterator();
                if (iter == null) {
                    return;
                }
                try {
                    while (iter.hasNext()) {
                        GpsSatellite gpsSatellite = iter.next();

                        // A null satellite returns before the fields are updated, so the previous
                        // counts stay.
                        if (gpsSatellite == null) {
                            return;
                        }

                        if (gpsSatellite.usedInFix()) {
                            usedInFixCount++;
                        }
                        satelliteInViewCount++;
                        if (gpsSatellite.getSnr() > 25) {
                            snrOver25Count++;
                        }
                    }

                } catch (Throwable e) {

                }

                // If the inner loop threw, the counts gathered up to that point are still stored.
                mGpsViewedCount = satelliteInViewCount;
                mGpsGoodSNRCount = snrOver25Count;
                mGpsFixedCount = usedInFixCount;

            } catch (Throwable e) {
                MegrezLogUtils.log(e);
            }
        }

        private static final int MAX_LOST_GPS_ACCURACY_LIMIT = 35;

        @Override
        public void onGpsStatusChanged(int event) {
            try {
                switch (event) {
                    case GpsStatus.GPS_EVENT_STARTED:
                        MegrezLogUtils.d(TAG + " gps event started");
                        break;
                    case GpsStatus.GPS_EVENT_STOPPED:
                        MegrezLogUtils.d(TAG + " gps event stopped");
                        // Stays false when the check throws, so a failing check is handled like a
                        // switched-off GPS.
                        boolean enabled = false;
                        try {
                            enabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        } catch (Exception e) {

                        }
                        if (!enabled) {
                            resetGpsInfo();
                            isLastTimeUseGPS = false;
                            mGpsFixedCount = 0;
                            mGpsGoodSNRCount = 0;
                            mGpsViewedCount = 0;
                            MegrezLogUtils.d(TAG + " gps switch closed");
                        }
                        break;
                    case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                        updateSatelliteInfo();

                        // Usable GPS needs at least four satellites in the fix and at least four
                        // with SNR above 25.
                        boolean noEnoughSatellite = mGpsFixedCount < 4;
                        boolean weakSNR = mGpsGoodSNRCount < 4;
                        boolean pretendLocation = false;

                        if (mLastGpsLocation != null && mLastGpsLocation.hasAccuracy()) {
                            // A fix is treated as suspect when its accuracy exceeds 35 m and is
                            // the worst in the cache; with cache [10, 12, 40] and a last accuracy
                            // of 40, pretendLocation is true.
                            pretendLocation = mLastGpsLocation.getAccuracy() > MAX_LOST_GPS_ACCURACY_LIMIT && mGpsLocCache.isMaxAccuracyNum(mLastGpsLocation.getAccuracy());
                        }

                        boolean onTimeComming = false;
                        if (mLastReceiveGpsLocationTime != 0) {
                            // 1000 ms is used until the estimator holds three times, so
                            // getAvgTimeInterval's 1500 default is never reached from here.
                            long interval = 1000;
                            if (mPassiveGPSGapTimeEstimater.isValid()) {
                                interval = mPassiveGPSGapTimeEstimater.getAvgTimeInterval();
                            }
                            // The last fix must be younger than twice the expected gap; with a
                            // 1500 ms average, a fix 2900 ms old is on time and one 3000 ms old is
                            // not.
                            onTimeComming = SystemClock.elapsedRealtime() - mLastReceiveGpsLocationTime < interval * 2;
                        } else {
                            onTimeComming = true;
                        }

                        isNowUseGPS = (!noEnoughSatellite && !weakSNR && !pretendLocation && onTimeComming);

                        // Got fires only on a false-to-true flip after a reported loss, and lost
                        // only on a true-to-false flip; both clear the start location.
                        if (isGpsInLosingStatus && !isLastTimeUseGPS && isNowUseGPS) {
                            notifyGpsSignalGot();
                            isGpsInLosingStatus = false;
                            mLastStartLocation = null;
                        } else if (!isGpsInLosingStatus && isLastTimeUseGPS && !isNowUseGPS) {
                            notifyGpsSignalLost(mLastStartLocation);
                            isGpsInLosingStatus = true;
                            mLastStartLocation = null;
                        }

                        isLastTimeUseGPS = isNowUseGPS;
                        MegrezLogUtils.d(TAG + "after sync,isNowUseGPS:" + isNowUseGPS + " isLastTime:" + isLastTimeUseGPS);
                        break;
                }

            } catch (Throwable e) {
                MegrezLogUtils.log(e);
            }
        }

        // Clears the fix, its time, the estimator and the cache, so the next evaluation treats
        // timing as on time and accuracy as unchecked.
        public void resetGpsInfo() {
            mLastStartLocation = null;
            mLastReceiveGpsLocationTime = 0;
            mLastGpsLocation = null;
            mPassiveGPSGapTimeEstimater.reset();
            mGpsLocCache.reset();
        }
    };


    private ArrayList<GpsStatusListener> mGpsListeners;
    private Location mLastGpsLocation;
    private Location mLastStartLocation;

    /**
     * Callbacks run while the list lock is held, so adding or removing listeners from other
     * threads waits until notification ends.
     */
    private void notifyNewGPSLocationGot(Location l) {
        MegrezLogUtils.d(TAG + "notifyNewGPSLocationGot");
        synchronized (mGpsListeners) {
            Iterator<GpsStatusListener> iter = mGpsListeners.iterator();
            while (iter.hasNext()) {
                GpsStatusListener listener = iter.next();
                listener.onNewLocationGot(l);
            }
        }
    }


    @SuppressLint("MissingPermission")
    private void registerGPS() {
        try {
            // Zero minimum time and distance ask for every passive fix, delivered on the given
            // looper; a failure such as a missing permission is only logged and leaves no updates
            // registered.
            mLocationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, mPassiveGPSListener, looper);
            mLocationManager.addGpsStatusListener(mGpsStatusListener);
        } catch (Throwable e) {
            MegrezLogUtils.d(e.getMessage());
        }
    }

    /**
     * Removes both listeners registered in registerGPS; failures are only logged.
     */
    private void unreigsterGps() {
        try {
            mLocationManager.removeUpdates(mPassiveGPSListener);
            mLocationManager.removeGpsStatusListener(mGpsStatusListener);
        } catch (Throwable e) {
            MegrezLogUtils.d(e.getMessage());
        }
    }


    public void addGpsStatusListener(GpsStatusListener listener) {
        MegrezLogUtils.d(TAG + "addGpsStatusListener");
        synchronized (mGpsListeners) {
            mGpsListeners.add(listener);
        }
    }

    /**
     * Returns null unless the last GPS fix is at most 10 seconds old; heading and motion type are
     * set only when the fix has bearing or speed.
     */
    public InertialLocation getInertLocationByGps() {
        // Location time is wall-clock UTC milliseconds, so it is compared with
        // System.currentTimeMillis rather than elapsed realtime.
        if (mLastGpsLocation != null && System.currentTimeMillis() - mLastGpsLocation.getTime() <= 10 * 1000) {
            InertialLocation location = new InertialLocation();
            if (mLastGpsLocation.hasBearing()) {
                float heading = mLastGpsLocation.getBearing();
                location.setInertHeadingFromGpsBearing(heading);
            }
            if (mLastGpsLocation.hasSpeed()) {
                float movingSpeed = mLastGpsLocation.getSpeed();
                // motion type: 1 below 8 m/s, 2 otherwise
                if (movingSpeed < 8.0f) {
                    location.setMotionType(1);
                } else {
                    location.setMotionType(2);
                }
            }
            return location;
        }
        return null;
    }

    public void notifyGpsSignalGot() {
        synchronized (mGpsListeners) {
            Iterator<GpsStatusListener> iter = mGpsListeners.iterator();
            while (iter.hasNext()) {
                GpsStatusListener listener = iter.next();
                listener.onGpsGot();
            }
        }
    }

    /**
     * Calls onGpsLost on each registered listener under the list lock.
     */
    public void notifyGpsSignalLost(Location l) {
        MegrezLogUtils.d(TAG + "notifyGpsLost");
        synchronized (mGpsListeners) {
            Iterator<GpsStatusListener> iter = mGpsListeners.iterator();
            while (iter.hasNext()) {
                GpsStatusListener listener = iter.next();
                listener.onGpsLost();
            }
        }
    }

    public void removeGpsStatusListener(GpsStatusListener listener) {
        MegrezLogUtils.d(TAG + "removeGpsStatusListener");
        synchronized (mGpsListeners) {
            mGpsListeners.remove(listener);
        }
    }

}
