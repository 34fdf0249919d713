/*
 * Supplies location values for data-prefetch key lookups. supportsKey accepts the fourteen names
 * in locationKeys and the same names prefixed with "integer_". getValue and getCacheFirstValue
 * route each key to a private getter. Live-fix getters block in requestLocation, which stores its
 * result in actualLocation and stops asking once a request has finished waiting. Last-location
 * getters read a stored location through loadLastLocation into lastLocation. Cache-first getters
 * use a stored location while its age is inside a configured window and otherwise fall back to the
 * live fix, and integer keys return the base value scaled by one million.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.msc.common.utils.LocationUtils2;
import com.meituan.msc.common.utils.TimestampLog;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchURLConfig;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchValueProvider;
import com.meituan.msc.modules.api.map.LocationResultListener;
import com.meituan.msc.modules.api.map.MapLocationCallback;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msi.api.location.MsiLocation;
import com.meituan.msi.provider.LocationParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.api.MTLocation;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LocationPrefetch extends PrefetchValueProvider {
    /**
     * Static hook read at the top of every method here. When PatchProxy.isSupport accepts it, the
     * call goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Base key names this provider answers; supportsKey also accepts each of them with an
     * "integer_" prefix. The three cache_first_location names are served by getCacheFirstValue and
     * fall through to null in getValue.
     */
    private static String[] locationKeys = {
            "location.longitude", "location.latitude", "location.accuracy",
            "actual_location.longitude", "actual_location.latitude", "actual_location.accuracy",
            "last_location.longitude", "last_location.latitude", "last_location.accuracy",
            "cache_first_location.longitude", "cache_first_location.latitude", "cache_first_location.accuracy",
            "selected_city.longitude", "selected_city.latitude"
    };
    /**
     * Stored location filled by loadLastLocation; it stays null if that read returned nothing.
     */
    private MsiLocation lastLocation;
    /**
     * Never null after construction, because a default LocationConfig replaces a null argument.
     * Its sceneToken and type are passed to every LocationUtils2 and loader call below.
     */
    private DataPrefetchConfig.LocationConfig config;
    /**
     * Set after the first loadLastLocation run, so later calls skip the read even when it found
     * nothing.
     */
    private volatile boolean lastLocationLoaded;
    /**
     * Set only after requestLocation has finished waiting or timed out. The early returns for
     * denied permission, a null engine or a null loader leave it false, so those paths run again
     * on the next getter call.
     */
    private volatile boolean locationRequested;
    private AppEngine engine;
    /**
     * Written from the location callback thread; it stays null if no fix arrived within the wait.
     */
    private MsiLocation actualLocation;

    /**
     * The default config is built first so that config is non-null even for a null argument;
     * engine is stored as given.
     */
    public LocationPrefetch(DataPrefetchConfig.LocationConfig config, AppEngine engine) {
        Object[] objArr = {config, engine};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8b4321bc2e568d1a0707a3e8c8324ea2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8b4321bc2e568d1a0707a3e8c8324ea2");
            return;
        }
        this.config = new DataPrefetchConfig.LocationConfig();
        lastLocationLoaded = false;
        locationRequested = false;
        if (config != null) {
            this.config = config;
        }

        this.engine = engine;
    }

    /**
     * Linear scan over locationKeys. For example, "integer_location.latitude" matches on the
     * second comparison against the "location.latitude" entry. A null key matches nothing, because
     * TextUtils.equals is false when exactly one side is null.
     */
    @Override
    public boolean supportsKey(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "700f233c4a80b28178e0d9bb7662ca0f", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "700f233c4a80b28178e0d9bb7662ca0f");
        }
        for (String str : locationKeys) {
            if (TextUtils.equals(str, key) || TextUtils.equals("integer_" + str, key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the matching getter's boxed result, or null for a key that is not listed below.
     */
    @Override
    public Object getValue(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3fe6869beb8f761f1842192f8757d0f9", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3fe6869beb8f761f1842192f8757d0f9");
        }
        // Checked before the plain names so that a prefixed key is converted rather than falling
        // through to null.
        if (key != null && key.startsWith("integer_")) {
            return getIntegerValue(key);
        }
        if (TextUtils.equals(key, "location.longitude")) {
            return getLongitude();
        }
        if (TextUtils.equals(key, "location.latitude")) {
            return getLatitude();
        }
        if (TextUtils.equals(key, "location.accuracy")) {
            return getAccuracy();
        }

        if (TextUtils.equals(key, "actual_location.longitude")) {
            return getActualLongitude();
        }
        if (TextUtils.equals(key, "actual_location.latitude")) {
            return getActualLatitude();
        }
        if (TextUtils.equals(key, "actual_location.accuracy")) {
            return getActualAccuracy();
        }

        if (TextUtils.equals(key, "last_location.longitude")) {
            return getLastLongitude();
        }
        if (TextUtils.equals(key, "last_location.latitude")) {
            return getLastLatitude();
        }
        if (TextUtils.equals(key, "last_location.accuracy")) {
            return getLastAccuracy();
        }
        if (TextUtils.equals(key, "selected_city.longitude")) {
            return getSelectedCityLongitude();
        }
        if (TextUtils.equals(key, "selected_city.latitude")) {
            return getSelectedCityLatitude();
        }
        return null;
    }

    /**
     * Looks the base key up through getValue and scales it by 1,000,000, truncating toward zero.
     * For example, latitude 31.5 becomes 31500000 and -0.0000015 becomes -1. A base key with no
     * value gives null. replace removes every "integer_" in the key, not just the leading one.
     */
    @Nullable
    private Long getIntegerValue(@NonNull String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f2b940b9b5dbb528f1f9f333002e5687", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f2b940b9b5dbb528f1f9f333002e5687");
        }
        // The cast to Number holds for each base key reached here, since the getters return
        // Double, Float or null.
        Number doubleValue = (Number) getValue(key.replace("integer_", ""));
        if (doubleValue == null) {
            return null;
        }
        return (long) (doubleValue.doubleValue() * 1000_000);
    }

    /**
     * Only the three cache_first_location keys give a value. prefetchURLConfig supplies the
     * per-URL validity window used by the cached getters.
     */
    @Override
    public Object getCacheFirstValue(String key, @NonNull PrefetchURLConfig prefetchURLConfig) {
        Object[] objArr = {key, prefetchURLConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "abadf1d2fcb55da97efa194dab0a8e5e", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "abadf1d2fcb55da97efa194dab0a8e5e");
        }
        if (TextUtils.equals(key, "cache_first_location.longitude")) {
            return getCachedLongitude(prefetchURLConfig);
        }
        if (TextUtils.equals(key, "cache_first_location.latitude")) {
            return getCachedLatitude(prefetchURLConfig);
        }
        if (TextUtils.equals(key, "cache_first_location.accuracy")) {
            return getCachedAccuracy(prefetchURLConfig);
        }
        return null;
    }

    /**
     * Prefers the live fix: requestLocation runs first and may block the caller until its timeout.
     * Only when no fix was obtained does it fall back to the stored last location, and it returns
     * null when neither exists.
     */
    @Nullable
    private Double getLongitude() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "31f8216796f2ed139aa99f404f58372d", 4611686018427387904L)) {
            return (Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "31f8216796f2ed139aa99f404f58372d");
        }
        requestLocation();
        if (actualLocation == null) {
            loadLastLocation();
            if (lastLocation != null) {
                return lastLocation.longitude;
            }
            return null;
        }
        return actualLocation.longitude;
    }

    /**
     * Same fallback order as getLongitude, applied to latitude.
     */
    @Nullable
    private Double getLatitude() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e4ef2b2dcf49a00778df77f5aecfdffc", 4611686018427387904L)) {
            return (Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e4ef2b2dcf49a00778df77f5aecfdffc");
        }
        requestLocation();
        if (actualLocation == null) {
            loadLastLocation();
            if (lastLocation != null) {
                return lastLocation.latitude;
            }
            return null;
        }
        return actualLocation.latitude;
    }

    /**
     * Same fallback order as getLongitude, applied to accuracy.
     */
    @Nullable
    private Float getAccuracy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bb8e176cedc5e8947d030c07bb642498", 4611686018427387904L)) {
            return (Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bb8e176cedc5e8947d030c07bb642498");
        }
        requestLocation();
        if (actualLocation == null) {
            loadLastLocation();
            if (lastLocation != null) {
                return lastLocation.accuracy;
            }
            return null;
        }
        return actualLocation.accuracy;
    }

    /**
     * The window comes from the per-URL cacheLocationValidTime, then the config value, then -1,
     * which means the stored location never expires. With a window of 60000 ms, a location stamped
     * 90000 ms ago is stale (90000 >= 60000), so the live fix is used instead. One stamped 30000
     * ms ago is returned directly. A window of 0 makes almost every stored location stale.
     */
    @Nullable
    private Double getCachedLatitude(@NonNull PrefetchURLConfig prefetchURLConfig) {
        Object[] objArr = {prefetchURLConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c3b7906f1541a6be5787cc50ce241487", 4611686018427387904L)) {
            return (Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c3b7906f1541a6be5787cc50ce241487");
        }
        // With no stored location at all, it goes straight to the live request, which can block.
        MsiLocation location = LocationUtils2.getLocation(config.sceneToken, config.type);
        if (location == null) {
            return getActualLatitude();
        }
        Long cacheLocationValidTime = prefetchURLConfig.cacheLocationValidTime;
        if (cacheLocationValidTime == null) {
            cacheLocationValidTime = config.cacheLocationValidTime;
        }
        if (cacheLocationValidTime == null) {
            cacheLocationValidTime = -1L;
        }
        // mtTimestamp is subtracted from System.currentTimeMillis, so it is treated as epoch
        // milliseconds.
        if (System.currentTimeMillis() - location.mtTimestamp >= cacheLocationValidTime && cacheLocationValidTime != -1) {
            return getActualLatitude();
        }
        return location.latitude;
    }

    /**
     * Same window rules as getCachedLatitude, applied to longitude.
     */
    @Nullable
    private Double getCachedLongitude(@NonNull PrefetchURLConfig prefetchURLConfig) {
        Object[] objArr = {prefetchURLConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ff886f104965802bb70d358ecb0353b5", 4611686018427387904L)) {
            return (Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ff886f104965802bb70d358ecb0353b5");
        }
        MsiLocation location = LocationUtils2.getLocation(config.sceneToken, config.type);
        if (location == null) {
            return getActualLongitude();
        }

        Long cacheLocationValidTime = prefetchURLConfig.cacheLocationValidTime;
        if (cacheLocationValidTime == null) {
            cacheLocationValidTime = config.cacheLocationValidTime;
        }
        if (cacheLocationValidTime == null) {
            cacheLocationValidTime = -1L;
        }
        if (System.currentTimeMillis() - location.mtTimestamp >= cacheLocationValidTime && cacheLocationValidTime != -1) {
            return getActualLongitude();
        }

        return location.longitude;
    }

    /**
     * Same window rules as getCachedLatitude, applied to accuracy.
     */
    @Nullable
    private Float getCachedAccuracy(@NonNull PrefetchURLConfig prefetchURLConfig) {
        Object[] objArr = {prefetchURLConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7d2eecc120d21413ccca94c01c558547", 4611686018427387904L)) {
            return (Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7d2eecc120d21413ccca94c01c558547");
        }
        MsiLocation location = LocationUtils2.getLocation(config.sceneToken, config.type);
        if (location == null) {
            return getActualAccuracy();
        }
        Long cacheLocationValidTime = prefetchURLConfig.cacheLocationValidTime;
        if (cacheLocationValidTime == null) {
            cacheLocationValidTime = config.cacheLocationValidTime;
        }
        if (cacheLocationValidTime == null) {
            cacheLocationValidTime = -1L;
        }
        if (System.currentTimeMillis() - location.mtTimestamp >= cacheLocationValidTime && cacheLocationValidTime != -1) {
            return getActualAccuracy();
        }
        return location.accuracy;
    }

    /**
     * Uses only the stored location and never starts a live request, so it does not block on one.
     */
    @Nullable
    private Double getLastLongitude() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "75b71a4757b6b9d05571f0c18402e2c2", 4611686018427387904L)) {
            return (Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "75b71a4757b6b9d05571f0c18402e2c2");
        }
        loadLastLocation();
        if (lastLocation != null) {
            return lastLocation.longitude;
        }
        return null;
    }

    /**
     * Stored-location counterpart of getLastLongitude for latitude.
     */
    @Nullable
    private Double getLastLatitude() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "890c5f367891120e6cbef6fa8042f934", 4611686018427387904L)) {
            return (Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "890c5f367891120e6cbef6fa8042f934");
        }
        loadLastLocation();
        if (lastLocation != null) {
            return lastLocation.latitude;
        }
        return null;
    }

    /**
     * Stored-location counterpart of getLastLongitude for accuracy.
     */
    @Nullable
    private Float getLastAccuracy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "280287a33684b9c7c38467a1ddce6a8e", 4611686018427387904L)) {
            return (Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "280287a33684b9c7c38467a1ddce6a8e");
        }
        loadLastLocation();
        if (lastLocation != null) {
            return lastLocation.accuracy;
        }
        return null;
    }

    /**
     * Uses only the live fix, with no fallback to the stored location. It returns null when the
     * request was skipped, failed or timed out.
     */
    @Nullable
    private Double getActualLongitude() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0c9e15d4058f949225ea9f72e3badae5", 4611686018427387904L)) {
            return (Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0c9e15d4058f949225ea9f72e3badae5");
        }
        requestLocation();
        if (actualLocation != null) {
            return actualLocation.longitude;
        }
        return null;
    }

    /**
     * Live-fix-only counterpart of getActualLongitude for latitude.
     */
    @Nullable
    private Double getActualLatitude() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "832270e410c94a339232bef80f7719b6", 4611686018427387904L)) {
            return (Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "832270e410c94a339232bef80f7719b6");
        }
        requestLocation();
        if (actualLocation != null) {
            return actualLocation.latitude;
        }
        return null;
    }

    /**
     * Live-fix-only counterpart of getActualLongitude for accuracy.
     */
    @Nullable
    private Float getActualAccuracy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a8e57bebf1b579a61b411429d5303e10", 4611686018427387904L)) {
            return (Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a8e57bebf1b579a61b411429d5303e10");
        }
        requestLocation();
        if (actualLocation != null) {
            return actualLocation.accuracy;
        }
        return null;
    }

    /**
     * Read from the city controller on every call, independent of both stored and live locations.
     */
    private Double getSelectedCityLongitude() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "81bbec28d48e445a6f1aed8ae960cabf", 4611686018427387904L)) {
            return (Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "81bbec28d48e445a6f1aed8ae960cabf");
        }
        return MSCEnvHelper.getCityController().getCityLongitude();
    }

    /**
     * Read from the city controller on every call, like getSelectedCityLongitude.
     */
    private Double getSelectedCityLatitude() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5c951bfffb910f6139fbcf4b380d4808", 4611686018427387904L)) {
            return (Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5c951bfffb910f6139fbcf4b380d4808");
        }
        return MSCEnvHelper.getCityController().getCityLatitude();
    }

    /**
     * Blocks the calling thread until a fix arrives, a status callback fires or the wait times
     * out. The wait is 15 s on the LocationUtils2 path and 30 s on the loader path. Callback
     * threads publish the result through actualLocation.
     */
    private void requestLocation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cb0070f3fc89bd667a087a92a95b0976", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cb0070f3fc89bd667a087a92a95b0976");
            return;
        }
        if (locationRequested) {
            return;
        }
        String type = config.type;
        // An empty type becomes "wgs84" for the live request only; loadLastLocation and the cached
        // getters still pass config.type unchanged.
        if (TextUtils.isEmpty(type)) {
            type = "wgs84";
        }
        // Permission is checked before any request. On denial the method returns without setting
        // locationRequested, so the next getter call checks again.
        if (!LocationUtils2.hasLocatePermission(MSCEnvHelper.getContext(), config.sceneToken)) {
            ErrorReporter.d("MSCDynamicDataPrefetch", "auth denied before request location");
            return;
        }
        // engine.requestLocationByUtils chooses the LocationUtils2 path. Otherwise a
        // LocationLoader built from the engine's activity is used.
        if (engine.requestLocationByUtils) {
            final CountDownLatch latch = new CountDownLatch(1);
            // The callback stores the fix and releases the latch. onLocationStatus also releases
            // it, so a status report ends the wait without a fix.
            LocationUtils2.requestLocation(config.sceneToken, type, new WeakReference<MapLocationCallback>(new MapLocationCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;


                @Override
                public void onLocation(MsiLocation loc) {
                    Object[] objArr = {loc};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e58385105acd407ff656df4c0c4aaf3d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e58385105acd407ff656df4c0c4aaf3d");
                        return;
                    }
                    // Assigned before countDown, so the waiting thread sees the fix once await
                    // returns.
                    actualLocation = loc;
                    latch.countDown();
                }

                @Override
                public void onLocationStatus(MTLocation.LocationStatus locationStatus) {
                    Object[] objArr = {locationStatus};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "95dedcbc2da1bffdfe7a7952057d4a65", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "95dedcbc2da1bffdfe7a7952057d4a65");
                        return;
                    }
                    latch.countDown();
                }
            }));
            // 等待15s
            try {
                // The boolean result of await is ignored, so after a timeout the method carries on
                // with actualLocation possibly still null. An interrupt is logged as a timeout and
                // also ends the wait.
                latch.await(15, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                ErrorReporter.d("MSCDynamicDataPrefetch", "getLocation timeout");
                TimestampLog.logWarn("DataPrefetchGetActualLocation");
            }
            // Marked only after the wait, so later getters reuse actualLocation instead of
            // requesting again.
            locationRequested = true;
            return;
        }
        // The loader path requests normal mode with the config's scene token.
        LocationParam locationParam = new LocationParam();
        locationParam.sceneToken = config.sceneToken;
        locationParam.mode = LocationParam.Mode.normal;
        AppEngine engine = this.engine;
            // Without an engine there is no activity to build the loader from. No request is made,
            // and locationRequested stays false.
            if (engine == null) {
                return;
            }
            Activity activity = engine.getActivityProvider().getActivity();

        // The loader comes from the environment's provider. A null result ends the request without
        // waiting.
        final com.meituan.msc.modules.api.map.LocationLoader locationLoader = MSCEnvHelper.getILocationLoaderProvider().createLocationLoader(activity, locationParam);

        if (locationLoader == null) {
            ErrorReporter.d("MSCDynamicDataPrefetch", "location failed, locationLoader is null");
            return;
        }

        TimestampLog.logInfo("DataPrefetchGetActualLocation");
        final CountDownLatch done = new CountDownLatch(1);
        ErrorReporter.d("MSCDynamicDataPrefetch", "startLocation type: " + type + " sceneToken: " + locationParam.sceneToken);
                locationLoader.startLocation(new LocationResultListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;


                    @Override
                    public void onLocationResult(int retCode, MsiLocation loc, String errMsg) {
                        Object[] objArr = {new Integer(retCode), loc, errMsg};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e2bca6ddaf2374729be2a99ded97af69", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e2bca6ddaf2374729be2a99ded97af69");
                            return;
                        }

                        // The loader is stopped on the first result, whatever its code.
                        TimestampLog.logWarn("DataPrefetchGetActualLocation");
                        locationLoader.stopLocation();
                        // A retCode of 0 with a null location returns before countDown, so the
                        // caller keeps waiting until the 30 s timeout.
                        if (retCode == 0) {
                            if (loc == null) {
                                return;
                            }
                            actualLocation = loc;
                        } else {
                            // On failure the permission is checked again, so a denial during the
                            // request is logged in place of the loader's errMsg.
                            ErrorReporter.d("MSCDynamicDataPrefetch", !LocationUtils2.hasLocatePermission(MSCEnvHelper.getContext(), LocationPrefetch.this.config.sceneToken) ? "auth denied after request location" : errMsg);
                        }
                        done.countDown();
                    }
                }, type);
        try {
            // As on the other path, the await result is ignored, and a timeout leaves
            // actualLocation as it was.
            done.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            ErrorReporter.d("MSCDynamicDataPrefetch", "getLocation timeout");
            TimestampLog.logWarn("DataPrefetchGetActualLocation");
        }
        locationRequested = true;
    }

    /**
     * Reads the stored location through LocationUtils2.getLocation without a live request. A null
     * result leaves any earlier lastLocation in place and still sets the loaded flag, so the read
     * is not retried.
     */
    private void loadLastLocation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0b7afbfc57135a28b3b188078b7f7a17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0b7afbfc57135a28b3b188078b7f7a17");
            return;
        }
        if (lastLocationLoaded) {
            return;
        }
        TimestampLog.logInfo("DataPrefetchGetLastLocation");
        MsiLocation loc = LocationUtils2.getLocation(config.sceneToken, this.config.type);
        if (loc != null) {
            this.lastLocation = loc;
        }
        lastLocationLoaded = true;
        TimestampLog.logWarn("DataPrefetchGetLastLocation");
    }
}
