/*
 * Listens to the system network location provider and turns each fix into an MtLocation. Each fix
 * gets converted coordinates, the raw coordinates in extras, a reverse-geocode lookup and a
 * first-fix marker. One lazily built instance holds a privacy-wrapped location manager and its own
 * handler thread. onStart checks preferences, permission and provider state through isNlpEnabled,
 * then registers for updates. When the first-point-only setting is on, each fix posts a stop()
 * back onto FakeMainThread. Every fix is cached in lastLocation for getCachedLocation and pushed
 * as an NLP point to LocateController on TaskExecutor.
 */
package com.meituan.android.common.locate.locator;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.cache.LocationFetcher;
import com.meituan.android.common.locate.controller.LocateController;
import com.meituan.android.common.locate.geo.GeoRequester;
import com.meituan.android.common.locate.model.LocatePoint;
import com.meituan.android.common.locate.platform.logs.LocationLogger;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.reporter.LocatePreferences;
import com.meituan.android.common.locate.reporter.LocatorConfig;
import com.meituan.android.common.locate.reporter.OverseaConfig;
import com.meituan.android.common.locate.reporter.ReporterConfig;
import com.meituan.android.common.locate.util.CoordinateConverter;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.PermissionUtil;
import com.meituan.android.common.locate.util.TaskExecutor;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyLocationManager;
import com.sankuai.meituan.location.core.collect.CollectorManager;
import com.sankuai.meituan.mapfoundation.threadcenter.LocateHandlerThread;

/**
 * Updates arrive on handler's looper, or on FakeMainThread's looper when useFakeMainThread says
 * the handler thread cannot be used.
 */
public class NLPLocator extends AbstractLocator implements LocationListener {

    private static volatile NLPLocator instance;

    private Context context;
    private PrivacyLocationManager locationManager;
    private boolean firstPointOnly;

    private LocateController locateController;

    private LocateHandlerThread handlerThread;
    private Handler handler;
    private long startTime;
    /**
     * True until the first network fix after an onStart has been tagged with isfirstnlp.
     */
    private boolean firstNlpPending;
    /**
     * Latest converted fix, or the system-cache seed from the constructor. It is read by
     * getCachedLocation.
     */
    private MtLocation lastLocation;
    private Location defaultLocation;


    public NLPLocator(Context context) {
        this.firstPointOnly = true;
        this.startTime = 0L;
        this.firstNlpPending = true;
        this.defaultLocation = this.createDefaultLocation();
        this.context = context;
        this.locationManager = Privacy.createLocationManager(AppContextProvider.getAppContext(), "pt-c140c5921e4d3392");
        this.locateController = LocateController.getInstance();
        // handler is only created when the thread is started here. If the thread were already
        // alive, handler would stay null and useFakeMainThread would fall back.
        if (this.handlerThread == null) {
            this.handlerThread = new LocateHandlerThread("on_nlp_location_changed");
        }

        if (!this.handlerThread.isAlive()) {
            this.handlerThread.start();
            if (this.handler == null) {
                this.handler = new Handler(this.handlerThread.getHandlerLooper());
            }
        }

        // Under this permission and platform condition, the cached system network location is
        // loaded right away. It is marked as system_cache and its raw coordinates are kept as
        // gpslat and gpslng before conversion. Any exception here leaves lastLocation unset.
        if (PermissionUtil.hasCoarseButFinePermission(context) && PermissionUtil.isAndroid12OrAbove(context)) {
            try {
                MtLocation mtLocation = LocationFetcher.getInstance(context).getLocation("network");
                if (mtLocation != null) {
                    mtLocation.setFrom("system_cache");
                    if (mtLocation.getExtras() == null) {
                        mtLocation.setExtras(new Bundle());
                    }
                    Bundle bundle = mtLocation.getExtras();

                    bundle.putString("from", "system_cache");
                    bundle.putDouble("gpslat", mtLocation.getLatitude());
                    bundle.putDouble("gpslng", mtLocation.getLongitude());
                    CoordinateConverter.convertCoordinates(mtLocation, mtLocation.getLatitude(), mtLocation.getLongitude());
                    GeoRequester.getInstance().checkAndGetReGeoLocation(mtLocation, bundle, context, false);
                    this.lastLocation = mtLocation;
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Double-checked lazy creation on the volatile instance. The context of the first call is the
     * one kept.
     */
    public static NLPLocator getInstance(Context context) {
        if (instance == null) {
            synchronized (SystemLocator.class) {
                if (instance == null) {
                    instance = new NLPLocator(context);
                }
            }
        }

        return instance;
    }

    @Override
    public int onStart() {
        // Updates are requested only when the preference, permission and provider checks all pass.
        // The method returns 6 in every case.
        boolean nlpEnabled = this.isNlpEnabled();
        LocationLogger.log("NLPLocator start ENABLE_NLP_DEFAULT_STRATEGY isNlpEnabled: " + nlpEnabled);
        if (nlpEnabled) {
            this.startTime = System.currentTimeMillis();
            // Re-arming the flag lets the first fix of each start carry isfirstnlp again.
            this.firstNlpPending = true;
            this.startRequest();
        }

        return 6;
    }

    /**
     * Latitude, longitude, time and accuracy come from the raw system Location. The detail id and
     * POI text come from the converted, geocoded mtLocation. Nothing is added when
     * locateController is null.
     */
    private void pushLocatePoint(Location location, MtLocation mtLocation) {
        if (this.locateController != null) {
            MtLocation pointLocation = new MtLocation(location);
            String detailId = mtLocation.getMtAddress() == null ? null : mtLocation.getMtAddress().getFormattedDetailId();
            LocatePoint.NlpPoint point = new LocatePoint.NlpPoint(pointLocation.getTime(), pointLocation.getLatitude(), pointLocation.getLongitude(), pointLocation.getAccuracy(), detailId);
            if (ReporterConfig.getInstance().altitudeEnabled) {
                // This rounds to one decimal, so altitude 123.46 m gives round(1234.6) = 1235, then
                // 1235 / 10.0 = 123.5.
                point.setAltitude(Math.round(pointLocation.getAltitude() * 10.0D) / 10.0D);
            }

            String poiInfo = this.getPoiInfo(mtLocation.getExtras());
            if (!TextUtils.isEmpty(poiInfo)) {
                point.poi = poiInfo;
            }

            this.locateController.addPoint(point);
        }

    }

    @Override
    public void onStop() {
        try {
            LogUtils.log("NLPLocator 清空 handlerThread  Looper");
            // Only the listener registration is removed here, and the handler thread keeps
            // running. Failures are logged at level 3 and not rethrown.
            this.locationManager.removeUpdates(this);
        } catch (Exception e) {
            String message = "NLPLocator  stop exception = " + e.getMessage();
            LocationLogger.log(message, 3);
        }

    }

    /**
     * Returns a copy of lastLocation only if its coordinates are valid, NLP is enabled and the fix
     * is fresh. A fix 90000 ms old passes the 120000 ms limit, and one 150000 ms old fails it.
     */
    public MtLocation getCachedLocation() {
        if (this.lastLocation == null) {
            return null;
        } else {
            MtLocation location = new MtLocation(this.lastLocation);
            boolean validLatLon = LocationUtils.isValidLatLon(location);
            boolean inTime = System.currentTimeMillis() - location.getTime() < 120000L;
            // Under the same condition as the constructor's system-cache seed, age is not checked,
            // so that seed can be returned however old it is.
            if (PermissionUtil.hasCoarseButFinePermission(this.context) && PermissionUtil.isAndroid12OrAbove(this.context)) {
                inTime = true;
            }

            boolean nlpEnabled = this.isNlpEnabled();
            if (validLatLon && inTime && nlpEnabled) {
                LocationLogger.log("NLPLocator NLPLocator getCachedLocation: " + location.toString());
                return location;
            } else {
                String message = "NLPLocator getCachedLocation isValidLocation: " + validLatLon + " isInTime: " + inTime + " isNlpEnabled: " + nlpEnabled;
                LocationLogger.log(message);
                return null;
            }
        }
    }

    public boolean isNlpEnabled() {
        SharedPreferences preferences = LocatePreferences.getPreferences();
        // A missing key counts as enabled, but missing preferences count as disabled.
        // firstPointOnly below defaults the other way for missing preferences.
        boolean hornOpen = preferences != null && preferences.getBoolean("enable_nlp_default_strategy", true);
        boolean permissionGranted = PermissionUtil.hasCoarseOrFinePermission(this.context);
        boolean providerEnabled = this.locationManager != null && this.locationManager.isProviderEnabled("network");
        // Also refreshes whether updates stop after the first point
        this.firstPointOnly = preferences == null || preferences.getBoolean("enable_nlp_only_first_point_strategy", true);
        String message = "NLPLocator isHornOpen: " + hornOpen + " isProviderEnabled: " + providerEnabled + " isHornOnlyFirstPointOpen: " + this.firstPointOnly;
        LocationLogger.log(message, 1);
        return hornOpen && permissionGranted && providerEnabled;
    }

    private void startRequest() {
        // Defaults to a 30000 ms minimum interval and 0 m minimum distance when nothing is stored.
        long minTime = LocatePreferences.getPreferences().getLong("nlpMinTime", 30000L);
        float minDistance = LocatePreferences.getPreferences().getFloat("nlpMinDistance", 0.0F);
        String message = "NLPLocator  start request nlpMinTime: " + minTime + " nlpMinDistance: " + minDistance;
        LocationLogger.log(message);
        // Nothing is registered if the network provider is off at this moment. A registration
        // failure is logged and swallowed.
        if (this.locationManager.isProviderEnabled("network")) {
            LocationLogger.log("NLPLocator  start request NETWORK_PROVIDER", 3);

            try {
                this.locationManager.requestLocationUpdates("network", minTime, minDistance, this, this.useFakeMainThread() ? FakeMainThread.getInstance().getLooper() : this.handler.getLooper());
            } catch (Exception e) {
                StringBuilder builder = new StringBuilder();
                builder.append("NLPLocator  start request NETWORK_PROVIDER exception = ");
                builder.append(e.getMessage());
                message = builder.toString();
                LocationLogger.log(message, 3);
            }
        }

    }

    /**
     * Static entry used by the TaskExecutor runnable in onLocationChanged to reach the private
     * pushLocatePoint.
     */
    public static void dispatchLocation(NLPLocator locator, Location location, MtLocation mtLocation) {
        locator.pushLocatePoint(location, mtLocation);
    }

    private boolean useFakeMainThread() {
        // The fake main thread is used when the dedicated handler is missing or dead, or when
        // locatorEnabled is off in LocatorConfig.
        boolean useFake = this.handlerThread == null || this.handler == null || !this.handlerThread.isAlive() || !LocatorConfig.getInstance().locatorEnabled;
        LocationLogger.log("NLPLocator useFakeMainThread: " + useFake, 2);
        return useFake;
    }

    /**
     * Fallback location sent from onLocationChanged's error path. Its extras carry the same step
     * and type values that real network fixes get.
     */
    private Location createDefaultLocation() {
        Location location = new Location("nlpdefault");
        Bundle bundle = new Bundle();
        bundle.putInt("step", 1);
        bundle.putInt("type", 6);
        location.setExtras(bundle);
        return location;
    }

    @Override
    public void onLocationChanged(Location location) {

        // The stop is posted rather than run inline, so the fix being handled still completes
        // normally.
        if (this.firstPointOnly) {
            FakeMainThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    NLPLocator.this.stop();
                }
            });
        }

        try {

            // The collector receives the system Location tagged as nlp. This happens before the
            // provider check, so non-network fixes also reach it.
            if (location != null && OverseaConfig.getInstance(this.context).getNlpLocatorTriggerCollector()) {
                Bundle bundle;
                if (location.getExtras() == null) {
                    bundle = new Bundle();
                } else {
                    bundle = location.getExtras();
                }

                bundle.putString("locationType", "nlp");
                location.setExtras(bundle);
                CollectorManager.getInstance().onLocationChanged(location);
            }

            MtLocation mtLocation = new MtLocation(location);
            boolean validLatLon = LocationUtils.isValidLatLon(mtLocation);
            LocationLogger.log("NLPLocator receive new Location " + validLatLon, 2);
            if (!"network".equals(mtLocation.getProvider())) {
                LogUtils.log("NLPLocator location got provider is " + mtLocation.getProvider());
                return;
            }
            // Converts the coordinates on mtLocation only. The gpslat and gpslng extras below are
            // read from the unconverted system Location.
            CoordinateConverter.convertCoordinates(mtLocation, mtLocation.getLatitude(), mtLocation.getLongitude());
            mtLocation.setProvider(mtLocation.getProvider());
            mtLocation.setStatusCode(0);
            // The time is overwritten with the receive time, so getCachedLocation measures age
            // from when the fix arrived, not from when the system made it.
            mtLocation.setTime(System.currentTimeMillis());
            if (mtLocation.getExtras() == null) {
                mtLocation.setExtras(new Bundle());
            }

            mtLocation.setFrom("network");
            Bundle extras = mtLocation.getExtras();
            extras.putString("locationType", "network");
            extras.putString("from", "network");
            extras.putDouble("gpslat", location.getLatitude());
            extras.putDouble("gpslng", location.getLongitude());
            LogUtils.log("NLPLocator System nlp coordinates: " + extras.getDouble("gpslat") + " " + extras.getDouble("gpslng"));
            extras.putInt("step", 1);
            extras.putInt("type", 6);
            extras.putLong("time_got_location", System.currentTimeMillis());
            if (this.firstNlpPending) {
                this.firstNlpPending = false;
                extras.putInt("isfirstnlp", 1);
            }

            // This holds the wall-clock time of the last onStart, or 0 if onStart never enabled
            // updates.
            extras.putLong("nlpstarttime", this.startTime);
            GeoRequester.getInstance().checkAndGetReGeoLocation(mtLocation, extras, AppContextProvider.getAppContext(), false);
            LocationLogger.logLocation(mtLocation, "NLPLocator ", (String) null, 3);

            // Listeners are notified only when the oversea config enables the selector trigger,
            // but the fix is still cached and pushed either way.
            if (OverseaConfig.getInstance(this.context).getNlpLocatorTriggerSelector()) {
                this.notifyLocatorMsg(mtLocation);
            }

            this.lastLocation = mtLocation;
            // Pushing the point runs on TaskExecutor, off the listener's looper.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    NLPLocator.dispatchLocation(NLPLocator.this, location, mtLocation);
                }
            });
        } catch (Exception e) {
            String message = "NLPLocator onLocationChanged:: Exception = " + e.getMessage();
            LocationLogger.log(message, 3);
            // On any failure, listeners get the default location built with 7 instead of the fix.
            this.notifyLocatorMsg(new MtLocation(this.defaultLocation, 7));
        }

    }

    @Override
    public void forceRequest() {
    }

    /**
     * Provider and status changes are ignored. Availability is checked only when isNlpEnabled and
     * startRequest run.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
