/*
 * Turns a stream of raw location fixes into deliveries to one ILocationChangeListener, on a
 * Handler bound to the given looper or else the main looper. onLocationGot sorts each fix: good
 * fixes update the per-provider and best slots, errors are stored and sent as message 2, and a
 * good fix that has moved at least distance metres also sends message 1. Message 0 is a
 * self-rearming timer that delivers every interval milliseconds once a usable location exists.
 * start and stop flip the stopped flag that every message checks, and stop also removes pending
 * messages and saves the offline start location. With offline mode on, delivery can fall back to
 * an offline locator.
 */
package com.meituan.mars.android.libmain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.meituan.android.common.sniffer.SnifferProxy;
import com.meituan.mars.android.libmain.defination.ILocationChangeListener;
import com.meituan.mars.android.libmain.offline.OfflineLocator;
import com.meituan.mars.android.libmain.provider.CellInfoProvider;
import com.meituan.mars.android.libmain.provider.LocationRecorder;
import com.meituan.mars.android.libmain.provider.WifiInfoProvider;
import com.meituan.mars.android.libmain.updater.OfflineConfig;
import com.meituan.mars.android.libmain.utils.LocationUtils;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationListener {
    /**
     * PatchProxy consults this hook at the top of each outer-class method that has the guard,
     * including the static isBetterLocation.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Delivery period in milliseconds, never below 1000 after the constructor.
     */
    private long interval;
    /**
     * Threshold in metres for distance-triggered delivery; 0 turns that path off.
     */
    private int distance;
    /**
     * After the constructor this is never null or empty, so the switch in getProviderLocation
     * never sees null.
     */
    private String locationProvider;
    private MtLocation gearsLocation;
    private MtLocation networkLocation;
    private MtLocation marsLocation;
    /**
     * Winner of isBetterLocation across all providers, and what a provider of both delivers.
     */
    private MtLocation bestLocation;
    /**
     * Last fix with a non-zero status code, read when message 2 is handled, not when it is sent.
     */
    private MtLocation errorLocation;
    private Context context;
    private ILocationChangeListener listener;
    /**
     * Starts true and is set again by stop; handleMessage drops every message while it is set.
     */
    private boolean stopped;
    private LocationHandler handler;
    private boolean useOffline;

    private CellInfoProvider cellInfoProvider;
    private WifiInfoProvider wifiInfoProvider;
    /**
     * Loaded in start when offline mode is on and saved back in stop; it anchors the locateNear
     * fallback.
     */
    private MtLocation offlineStartLocation;

    public LocationListener(Context context, String provider, long interval, int distance, ILocationChangeListener listener, Looper looper) {
        Object[] args = {context, provider, new Long(interval), new Integer(distance), listener, looper};
        ChangeQuickRedirect redirect = quickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3dfaddeeac1012b509616e865c281349", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3dfaddeeac1012b509616e865c281349");
            return;
        }

        locationProvider = "both";
        stopped = true;
        if (!TextUtils.isEmpty(provider)) {
            locationProvider = provider;
        }
        this.context = context;
        // Clamps the inputs: an interval of 200 becomes 1000, and a distance of -5 becomes 0.
        // useOffline is read only here, so a later preference change does not reach this listener.
        this.interval = interval < 1000L ? 1000L : interval;
        this.distance = distance < 0 ? 0 : distance;
        this.listener = listener;
        this.useOffline = OfflineConfig.getPreferences(context).getBoolean("useOffline", false);
        this.wifiInfoProvider = WifiInfoProvider.getInstance(context);
        this.cellInfoProvider = CellInfoProvider.getInstance(context);
        // A null looper means deliveries run on the main thread.
        handler = new LocationHandler(looper == null ? context.getMainLooper() : looper);

    }


    /**
     * Carries the three delivery kinds on the chosen looper: 0 for the interval timer, 1 for
     * distance, 2 for errors.
     */
    private class LocationHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        public LocationHandler(Looper looper) {
            super(looper);
            Object[] args = {LocationListener.this, looper};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "26403376312f0217b30703373f02cfb1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "26403376312f0217b30703373f02cfb1");
                return;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            Object[] args = {msg};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "90fb086fd2f188783d24338ae2e8ad22", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "90fb086fd2f188783d24338ae2e8ad22");
                return;
            }
            if (stopped) {
                LogUtils.d("LocationListener has stopped");
                return;
            }
            switch (msg.what) {
                case 0:
                    LogUtils.d("LocationListener MSG_INTERVAL_DELIVER");
                    // The location is resolved when the message is handled, so it reflects every
                    // fix stored since the message was sent.
                    MtLocation location = LocationListener.getDeliverLocation(LocationListener.this);
                    if (location != null) {
                        LocationListener.getListener(LocationListener.this).onLocationChanged(location);
                        LocationRecorder.record(location);
                    }

                    // The hasMessages check keeps at most one interval message pending, so a start
                    // while a tick is queued does not double the rate.
                    if (!LocationListener.getHandler(LocationListener.this).hasMessages(0)) {
                        LocationListener.getHandler(LocationListener.this).sendEmptyMessageDelayed(0, LocationListener.getInterval(LocationListener.this));
                    }
                    break;
                case 1:
                    LogUtils.d("LocationListener MSG_DISTANCE_DELIVER");
                    try {
                        // Any throw from the listener or the recorder is logged and swallowed, so
                        // the handler keeps processing later messages.
                        LocationListener.getListener(LocationListener.this).onLocationChanged(LocationListener.getDeliverLocation(LocationListener.this));
                        LocationRecorder.record(LocationListener.getDeliverLocation(LocationListener.this));
                    } catch (Throwable t) {
                        LogUtils.log(t);
                    }
                    break;
                case 2:
                    LogUtils.d("LocationListener MSG_ERROR_DELIVER");
                    try {
                        // Because errorLocation is read now, several errors that arrive before
                        // this runs each deliver the latest one.
                        LocationListener.getListener(LocationListener.this).onError(LocationListener.getErrorLocation(LocationListener.this));
                    } catch (Throwable t) {
                        LogUtils.log(t);
                    }
                    try {
                        // A report is sent only when the recorder allows it; the recorder is then
                        // marked reported and cleared.
                        if (LocationRecorder.shouldReport()) {
                            SnifferProxy.getSniffer().smell("new_locate_sdk", "locate_deliver", "fail",
                                    "MtLocation statusCode: " + LocationListener.getErrorLocation(LocationListener.this).getStatusCode(), LocationUtils.getKeyInfoFingerprint(LocationListener.getContext(LocationListener.this)) + LocationRecorder.getRecordInfo());
                            LocationRecorder.markReported();
                            LocationRecorder.clear();
                        }
                    } catch (Throwable t) {
                        LogUtils.log(t);
                    }
                    break;

            }
        }
    }

    public void start() {
        Object[] args = new Object[]{};
        ChangeQuickRedirect redirect = quickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ec2d1d08d729284de822998a9c0cae9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ec2d1d08d729284de822998a9c0cae9a");
            return;
        }
        // If a usable location is already cached, for example after a stop, delivery resumes at
        // once with message 0; otherwise the first good fix in handleLocation starts the timer.
        LogUtils.d("LocationListener start");
        if (handler == null) {
            handler = new LocationHandler(context.getMainLooper());
        }
        if (useOffline) {
            // The offline anchor is loaded before stopped is cleared, so the first delivery can
            // already use it.
            offlineStartLocation = OfflineLocator.loadStartLocation();
        }
        stopped = false;
        if (getProviderLocation() != null && !handler.hasMessages(0)) {
            handler.sendEmptyMessage(0);
        }
    }

    public void stop() {
        Object[] args = new Object[]{};
        ChangeQuickRedirect redirect = quickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0ddba1a0411bebfff8fab972fb962671", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0ddba1a0411bebfff8fab972fb962671");
            return;
        }
        LogUtils.d("LocationListener stop");
        // The cached locations are kept, so a later start can deliver immediately.
        stopped = true;

        if (handler != null) {
            // The start location is saved whenever a handler exists, even if it is null because
            // offline mode is off.
            OfflineLocator.saveStartLocation(offlineStartLocation);
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
            }
            if (handler.hasMessages(1)) {
                handler.removeMessages(1);
            }
            if (handler.hasMessages(2)) {
                handler.removeMessages(2);
            }
        }

    }

    /**
     * Entry point for each raw fix; a null fix is logged and ignored.
     */
    public void onLocationGot(MtLocation location) {
        Object[] args = new Object[]{location};
        ChangeQuickRedirect redirect = quickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5cec377c1d0ac4a0411d3d745ee24b94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "5cec377c1d0ac4a0411d3d745ee24b94");
            return;
        }
        LogUtils.d("LocationListener onLocationGot");
        if (location == null) {
            LogUtils.d("LocationListener location is null");
            return;
        }

        // The distance path needs a non-zero distance, a good fix, and a fix from the configured
        // provider or a provider of both. Example: with distance 50 and the last deliverable point
        // 72 m away, 50 <= 72, so the fix is stored and message 1 sent; at 30 m the fix is only
        // stored and waits for the next interval tick.
        if (distance != 0 && location.getStatusCode() == 0 && locationProvider != null && (locationProvider.equals(location.getProvider()) || "both".equals(locationProvider))) {
            // The comparison uses the location deliverable before this fix is stored, which may be
            // an offline result.
            MtLocation deliver = resolveDeliverLocation();
            if (deliver != null) {
                // If the fix is not close enough or nothing is deliverable, control falls through
                // to the plain store below.
                double meter = LocationUtils.meterDistanceBetweenPoints(deliver.getLatitude(), deliver.getLongitude(), location.getLatitude(), location.getLongitude());
                if (distance <= meter) {
                    handleLocation(location);
                    handler.sendEmptyMessage(1);
                    return;
                }
            }
        }
        handleLocation(location);
    }

    private void handleLocation(MtLocation location) {
        Object[] args = new Object[]{location};
        ChangeQuickRedirect redirect = quickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "78dfda65bb3109ed3ccb81ea4f5526b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "78dfda65bb3109ed3ccb81ea4f5526b9");
            return;
        }
        int code = location.getStatusCode();

        if (code == 0) {
            // isUesLocationNullBefore is true when the configured provider already had a location
            // before this fix.
            boolean isUesLocationNullBefore = getProviderLocation() != null;
            if (isBetterLocation(location, bestLocation)) {
                bestLocation = location;
                LogUtils.d("LocationListener better location is updated");
            }
            // A provider other than these three fills no per-provider slot but can still become
            // bestLocation.
            switch (location.getProvider()) {
                case "mars":
                    LogUtils.d("LocationListener mars location got");
                    marsLocation = location;
                    break;
                case "network":
                    LogUtils.d("LocationListener network location got");
                    networkLocation = location;
                    break;
                case "gears":
                    LogUtils.d("LocationListener gears location got");
                    gearsLocation = location;
                    break;
            }

            boolean isUsedLocationNullAfter = getProviderLocation() != null;

            // Interval delivery starts once the first usable location is available.
            if (!isUesLocationNullBefore && isUsedLocationNullAfter) {
                // Only the none-to-some transition sends this; afterwards message 0 re-arms
                // itself, so later fixes add no extra ticks.
                handler.sendEmptyMessage(0);
            }
        } else {
            // Errors never touch bestLocation or the provider slots, so the timer keeps delivering
            // the last good location.
            errorLocation = location;
            LogUtils.d("LocationListener error got");
            handler.sendEmptyMessage(2);
        }
    }

    private MtLocation getProviderLocation() {
        Object[] args = new Object[]{};
        ChangeQuickRedirect redirect = quickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "20c84ba5afead6a8414b2c077cba61ed", 4611686018427387904L)) {
            return (MtLocation) PatchProxy.accessDispatch(args, this, redirect, false, "20c84ba5afead6a8414b2c077cba61ed");
        }
        // A provider of both, and any unrecognised name, fall back to bestLocation.
        switch (locationProvider) {
            case "mars":
                return marsLocation;
            case "network":
                return networkLocation;
            case "gears":
                return gearsLocation;
            case "both":
                return bestLocation;
        }
        return bestLocation;
    }

    private MtLocation resolveDeliverLocation() {
        Object[] args = new Object[]{};
        ChangeQuickRedirect redirect = quickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fd4dc8211a8c9ffad8ac80273eb5004d", 4611686018427387904L)) {
            return (MtLocation) PatchProxy.accessDispatch(args, this, redirect, false, "fd4dc8211a8c9ffad8ac80273eb5004d");
        }
        // The configured provider's location is returned when it is valid.
        MtLocation location = getProviderLocation();

        if (location == null || !LocationUtils.isValidLocation(location)) {
            LogUtils.d("LocationListener getDeliverLocaiton is null or invalid");
            // The offline fallback applies only with offline mode on and a provider of both or
            // gears. It tries a plain offline locate from the current cell and wifi info, then a
            // locateNear anchored at offlineStartLocation. Either success is passed through
            // LocationUtils.addRegeo2Location.
            if (useOffline && ("both".equals(locationProvider) || "gears".equals(locationProvider))) {
                MtLocation offLineLocation = OfflineLocator.getInstance(context).locate(cellInfoProvider.getCellInfo(), wifiInfoProvider.getWifiInfo());
                if (LocationUtils.isValidLocation(offLineLocation)) {
                    LocationUtils.addRegeo2Location(offLineLocation);
                    return offLineLocation;
                } else if (offlineStartLocation != null && LocationUtils.isValidLocation(offlineStartLocation)) {
                    LogUtils.d("LocationListener offlineStartLocation valid");
                    offLineLocation = OfflineLocator.getInstance(context).locateNear(cellInfoProvider.getCellInfo(), wifiInfoProvider.getWifiInfo(), offlineStartLocation.getLatitude(), offlineStartLocation.getLongitude());
                    if (LocationUtils.isValidLocation(offLineLocation)) {
                        LocationUtils.addRegeo2Location(offLineLocation);
                        return offLineLocation;
                    }
                }
            }
        }
        // If no fallback yields a valid result, the original value is returned even when it is
        // null or invalid.
        return location;
    }

    /**
     * The rules are checked in order and the first match wins: no current best, an error fix, a
     * mars fix, gears replacing gears, anything replacing network, or a fix more than 3000 ms
     * newer. Example: with the best from gears at t=10000, a network fix at t=12000 matches none
     * of the earlier rules, and 2000 is not over 3000, so it is rejected; at t=14000 it wins.
     */
    private static boolean isBetterLocation(MtLocation locationInfo, MtLocation currentBestLocation) {
        Object[] args = new Object[]{locationInfo, currentBestLocation};
        ChangeQuickRedirect redirect = quickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "977dcaa60845b3340cfaa7ee41ecb29f", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "977dcaa60845b3340cfaa7ee41ecb29f");
        }
        if (currentBestLocation == null) {
            return true;
        }
        LogUtils.d("currentLocation is not null");

        // A null candidate never replaces an existing best.
        if (locationInfo == null) {
            LogUtils.d("locationInfo is null");
            return false;
        }
        if (locationInfo.getStatusCode() != 0) {
            LogUtils.d("LocationListener error happend");
            return true;
        }
        if (TextUtils.equals("mars", locationInfo.getProvider())) {
            LogUtils.d("LocationListener locationInfo is from Gps");
            return true;
        }
        if (TextUtils.equals("gears", currentBestLocation.getProvider()) &&
                TextUtils.equals("gears", locationInfo.getProvider())) {
            LogUtils.d("LocationListener both locationInfo is from Gears");
            return true;
        }
        if (TextUtils.equals("network", currentBestLocation.getProvider())) {
            LogUtils.d("LocationListener last locationInfo is from Network");
            return true;
        }
        if (locationInfo.getTime() - currentBestLocation.getTime() > 3000L) {
            LogUtils.d("LocationListener locationInfo is over 3s than currentBestLocation");
            return true;
        }
        LogUtils.d("LocationListener location is not better");
        return false;
    }

    /**
     * These static accessors let LocationHandler read private state through an explicit instance
     * argument.
     */
    public static boolean isStopped(LocationListener locationListener) {
        return locationListener.stopped;
    }

    /**
     * Each call runs the full resolve, including any offline lookup, so two calls can return
     * different objects.
     */
    public static MtLocation getDeliverLocation(LocationListener locationListener) {
        return locationListener.resolveDeliverLocation();
    }

    public static ILocationChangeListener getListener(LocationListener locationListener) {
        return locationListener.listener;
    }

    public static LocationHandler getHandler(LocationListener locationListener) {
        return locationListener.handler;
    }

    public static long getInterval(LocationListener locationListener) {
        return locationListener.interval;
    }

    public static MtLocation getErrorLocation(LocationListener locationListener) {
        return locationListener.errorLocation;
    }

    public static MtLocation getBestLocation(LocationListener locationListener) {
        return locationListener.bestLocation;
    }

    public static Context getContext(LocationListener locationListener) {
        return locationListener.context;
    }

    /**
     * Returns the name after the constructor's default of both, so it is never empty.
     */
    public String getProvider() {
        return locationProvider;
    }
}
