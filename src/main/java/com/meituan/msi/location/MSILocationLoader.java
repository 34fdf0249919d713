/*
 * Turns a location request into results for one caller, choosing in init between a scene-scoped
 * LocationSession and a platform Loader<MtLocation> built from the LocationParam. The choice
 * depends on MsiConfigManager.isLocationEnabled, and start and stop ask the same question again
 * with the stored sceneId to pick which object to drive. init must run before start, and start
 * stores the callback that every result reaches. Session results go through notifyCallback. Loader
 * results go through deliverResult, which fills in a missing error message from the status code
 * and converts MtLocation into MsiLocation. createLoader is the factory entry point and builds a
 * fresh instance each time.
 */
package com.meituan.msi.location;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.privacy.locate.MtLocationLoaderWrapper;
import com.meituan.android.privacy.locate.PrivacyLocationManager;
import com.meituan.android.privacy.locate.lifecycle.LocateLifecycle;
import com.meituan.android.privacy.locate.lifecycle.LocateLifecycleOwner;
import com.meituan.android.singleton.LocateSingleton;
import com.meituan.msi.MsiApp;
import com.meituan.msi.api.location.MsiLocation;
import com.meituan.msi.api.location.MsiLocationLoaderCreator;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.provider.LocationParam;
import com.meituan.msi.util.MsiConfigManager;
import com.meituan.msi.util.PermissionUtil;
import com.sankuai.meituan.dev.customLocation.CustomLocationMode;

import java.util.List;

public class MSILocationLoader implements MsiLocationLoaderCreator, LocationLoader {

    /**
     * Set only when location is enabled for the scene at init; otherwise stays null and the Loader
     * path is used.
     */
    private LocationSession scopeLoader;

    /**
     * The Loader path's data source; stays null if createLocationLoader fails, and stop sets it
     * back to null.
     */
    private Loader<MtLocation> locationLoader;

    /**
     * Saved by start on the Loader path and read by convertLocation when coordinates come from
     * location_api.
     */
    private String pagePath;

    /**
     * Created only for instant_background mode, so that loader is bound to this holder instead of
     * the Activity; stop releases the lifecycle it receives.
     */
    private LifecycleHolder backgroundHolder;

    private String sceneId;

    /**
     * start and stop write this under the instance lock, but notifyCallback and deliverResult read
     * it without the lock, so volatile makes the latest value visible to them.
     */
    private volatile LocationCallback callback = null;

    public MSILocationLoader() {
        locationLoader = null;
    }

    /**
     * Sets up exactly one of the two paths; neither starts locating until start is called.
     */
    public void init(@NonNull final Activity activity, @NonNull final LocationParam param) {
        if (MsiConfigManager.isLocationEnabled(param.sceneId)) {
            this.sceneId = param.sceneId;
            // The session's listener forwards to notifyCallback, so its results only reach a
            // caller after start has set callback.
            this.scopeLoader = new LocationSession(param, new LocationListener() {
                @Override
                public void onResult(int errCode, @Nullable MsiLocation location, @Nullable String errMsg) {
                    notifyCallback(errCode, location, errMsg);
                }
            });
            return;
        }
        // Every option is passed as a string; integers go through Integer.toString and booleans as
        // "TRUE" or "FALSE".
        LoadConfigImpl loadConfig = new LoadConfigImpl();
        loadConfig.set("locationTimeout", Integer.toString(param.getLocationTimeout()));
        loadConfig.set("isGearsResultNeedBearingForce", "TRUE");
        loadConfig.set("IsGearsResultNeedBearingWhenGpsLost", "TRUE");
        loadConfig.set("deliverInterval", Integer.toString(param.getDeliverInterval()));
        loadConfig.set("cacheValidTime", Integer.toString(param.getCacheValidTime()));
        loadConfig.set("gpsMinDataTakeEffect", param.isGpsMinDataTakeEffect() ? "TRUE" : "FALSE");
        loadConfig.set("gpsMinTime", Integer.toString(param.getGpsMinTime()));
        loadConfig.set("gpsMinDistance", Integer.toString(param.getGpsMinDistance()));
        // A null business id is sent as an empty string rather than null.
        loadConfig.set("business_id", param.businessId == null ? "" : param.businessId);
        loadConfig.set("location_mode", param.getLocationMode());
        loadConfig.set("gpsFixFirstWait", Integer.toString(param.getGpsFixFirstWait()));

        locationLoader = createLocationLoader(activity, param, loadConfig);

        // Returning here leaves locationLoader null, so a later start reports error 5 with
        // "locationLoader is null".
        if (locationLoader == null) {
            // 加载器创建失败，则回调逻辑由外界设置
            MsiLog.log("MTLocationLoader locationLoader is null, token:" + param.token);
            return;
        }
        // The listener is registered under the current process id.
        locationLoader.registerListener(Process.myPid(), new Loader.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(Loader loader, Object result) {
                handleLocation(loader, (MtLocation) result);
            }

            public void handleLocation(Loader<MtLocation> loader, MtLocation mtLocation) {
                // A null result counts as a failure and is reported as code 5 with its own
                // message, so the code-to-name table is skipped.
                if (mtLocation == null) {
                    // 定位失败
                    deliverResult(5, null, "location info not found", param);
                    return;
                }

                // Status 0 means success. When custom locations are enabled and mock mode is on,
                // the loader's fix is replaced by the privacy manager's location for this token.
                if (mtLocation.getStatusCode() == 0) {
                    if (MsiConfigManager.getConfig().customLocationEnabled && CustomLocationMode.isMockMode()) {

                        MtLocation mockLocation = new MtLocation(PrivacyLocationManager.getInstance().getLocation(param.token));
                        deliverResult(0, mockLocation, null, param);
                    } else {
                        deliverResult(0, mtLocation, null, param);
                    }

                    return;
                }

                // On a non-zero status, the message becomes "auth denied" only when permission is
                // missing. Otherwise it stays empty so deliverResult derives it; for example,
                // status 3 with permission granted yields "STATUS_NETWORK_ERROR".
                String errMsg = "";
                if (!PermissionUtil.hasPermission(MsiApp.getContext(), param.token)) {
                    errMsg = "auth denied";
                }
                deliverResult(mtLocation.getStatusCode(), null, errMsg, param);
            }
        });
    }

    @Nullable
    private Loader<MtLocation> createLocationLoader(Activity activity, LocationParam locationParam,
                                                    LoadConfigImpl loadConfig) {
        // normal mode uses the normal load strategy, and the other three modes use timer. The
        // activity-based modes return null when no wrapper is created. An unknown mode throws out
        // of init.
        switch (locationParam.mode) {
            case normal:
                MtLocationLoaderWrapper normalLoaderWrapper = MtLocationLoaderWrapper.createForActivity(
                        activity,
                        locationParam.token,
                        LocateSingleton.getInstance());
                Loader<MtLocation> normalLoader = null;
                if (null != normalLoaderWrapper) {
                    normalLoader = normalLoaderWrapper.getLocationLoader(activity,
                            LocationLoaderFactory.LoadStrategy.normal, loadConfig);
                } else {
                    MsiLog.log("MTLocationLoader normal MtLocationLoaderWrapper is null");
                }
                MsiLog.log("Create LocationLoader Type：normal");
                return normalLoader;

            case instant_forground:
                MtLocationLoaderWrapper instantForgroundLoaderWrapper = MtLocationLoaderWrapper.createForActivity(
                        activity,
                        locationParam.token,
                        LocateSingleton.getInstance());
                Loader<MtLocation> instantForgroundLoader = null;
                if (null != instantForgroundLoaderWrapper) {
                    instantForgroundLoader = instantForgroundLoaderWrapper.getLocationLoader(activity,
                            LocationLoaderFactory.LoadStrategy.timer, loadConfig);
                } else {
                    MsiLog.log("MTLocationLoader instant_forground MtLocationLoaderWrapper is null");
                }

                return instantForgroundLoader;

            case instant_background:
                this.backgroundHolder = new LifecycleHolder();
                return MtLocationLoaderWrapper.createForLifecycle(backgroundHolder, locationParam.token, LocateSingleton.getInstance()).
                        getLocationLoader(activity, LocationLoaderFactory.LoadStrategy.timer, loadConfig);

            case timer:
                MtLocationLoaderWrapper timerLoaderWrapper = MtLocationLoaderWrapper.createForActivity(
                        activity,
                        locationParam.token,
                        LocateSingleton.getInstance());
                Loader<MtLocation> timerLoader = null;
                if (null != timerLoaderWrapper) {
                    timerLoader = timerLoaderWrapper.getLocationLoader(activity,
                            LocationLoaderFactory.LoadStrategy.timer, loadConfig);
                }
                MsiLog.log("Create LocationLoader Type: timer");
                return timerLoader;

            default:
                throw new IllegalStateException("Unexpected value: " + locationParam.mode);
        }
    }

    /**
     * Used only by the session path; it passes the session's MsiLocation through unchanged, with
     * no message filling or conversion.
     */
    private void notifyCallback(int errCode, MsiLocation iLocation, String errMsg) {
        if (callback != null) {
            callback.onResult(errCode, iLocation, errMsg);
        } else {
            MsiLog.log("location callback is null");
        }
    }

    /**
     * A message is filled in only when the caller gave none. Codes 1 to 10 map to status names,
     * and 0 or any other code keeps the empty or null message. For example, (6, null, "") becomes
     * "STATUS_AUTH_FAILED", while (6, null, "auth denied") keeps "auth denied".
     */
    public void deliverResult(int errCode, @Nullable MtLocation mtlocation, String errMsg, LocationParam param) {

        if (TextUtils.isEmpty(errMsg)) {
            switch (errCode) {
                case 2:
                    errMsg = "STATUS_INVALID_PARAMETERS";
                    break;
                case 3:
                    errMsg = "STATUS_NETWORK_ERROR";
                    break;
                case 4:
                    errMsg = "STATUS_JSON_ERROR";
                    break;
                case 5:
                    errMsg = "STATUS_SERVER_ERROR";
                    break;
                case 6:
                    errMsg = "STATUS_AUTH_FAILED";
                    break;
                case 7:
                    errMsg = "STATUS_CLIENT_EXCEPTION";
                    break;
                case 8:
                    errMsg = "STATUS_INIT_FAILED";
                    break;
                case 9:
                    errMsg = "STATUS_PERMISSONS_ERROR";
                    break;
                case 10:
                    errMsg = "STATUS_HTTP_HIJACK_RESPONSE";
                    break;
                case 1:
                    errMsg = "STATUS_SINGLE_WIFI_WITHOUT_CELL";
                    break;
                default:
                    break;
            }
        }

        // callback is read once into a local, so a concurrent stop that clears the field cannot
        // make the null check and the call see different values.
        LocationCallback currentCallback = callback;
        if (currentCallback != null) {
            if (null != mtlocation) {
                currentCallback.onResult(errCode, convertLocation(mtlocation, param), errMsg);
            } else {
                currentCallback.onResult(errCode, null, errMsg);
            }
        } else {
            MsiLog.log("MTLocationLoader iLocation is null");
        }
    }

    @NonNull
    private MsiLocation convertLocation(@NonNull MtLocation mtLocation, LocationParam param) {
        LocationParam.CoordinateSource source = param.coordinateSource;

        MsiLocation location = new MsiLocation();

        // For location_api, the converter takes the page path saved by start; the returned array
        // holds longitude at index 0 and latitude at index 1.
        if (source == LocationParam.CoordinateSource.location_api) {
            double[] latlon = LocationConverter.convertCoordinate(pagePath, mtLocation);
            location.latitude = latlon[1];
            location.longitude = latlon[0];
        } else {
            location.latitude = mtLocation.getLatitude();
            location.longitude = mtLocation.getLongitude();
        }

        // Coordinate type 1 is labelled gcj02, and every other value is labelled wgs84.
        if (mtLocation.getCoordinateType() == 1) {
            location.type = "gcj02";
        } else {
            location.type = "wgs84";
        }

        location.direction = mtLocation.getBearing();
        location.speed = mtLocation.getSpeed();
        location.accuracy = mtLocation.getAccuracy();
        location.altitude = mtLocation.getAltitude();
        // getVerticalAccuracyMeters is only called on API 26 and above; older devices report 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            location.verticalAccuracy = mtLocation.getVerticalAccuracyMeters();
        } else {
            location.verticalAccuracy = 0.0f;
        }
        location.horizontalAccuracy = 0;
        location.provider = LocationConverter.getProvider(mtLocation);
        // 当前定位获取时间戳
        location.mtGotTimestamp = LocationConverter.getGotTimestamp(mtLocation);
        location.mtTimestamp = LocationConverter.getTimestamp(mtLocation);
        location.adcode = LocationConverter.getAdcode(mtLocation);
        location.floor = LocationConverter.getFloor(mtLocation);
        location.businessId = param.businessId;
        // Status 0 is reported as 200, and any other status passes through unchanged; for example,
        // 9 stays 9.
        location.statusCode = mtLocation.getStatusCode() == 0 ? 200 : mtLocation.getStatusCode();
        location.sceneToken = param.token;

        // POI and AOI data are filled together when either one is requested.
        if (param.needPoiInfo() || param.needAoiInfo()) {
            fillPoiInfo(location, mtLocation);
        }
        if (param.needExtras()) {
            fillExtras(location, mtLocation);
        }
        return location;
    }

    /**
     * Copies extras-bundle fields, using "unknown" when a source key is absent.
     */
    private void fillExtras(MsiLocation location, MtLocation mtLocation) {
        if (mtLocation == null || mtLocation.getExtras() == null) {
            MsiLog.log("geo info is null");
            return;
        }

        Bundle bundle = mtLocation.getExtras();
        if (bundle == null) {
            return;
        }
        location.locationUseTime = mtLocation.getTime();
        location.fromWhere = bundle.getString("fromWhere", "unknown");
        location.originFrom = bundle.getString("from", "unknown");
        location.indoorScore = bundle.getDouble("indoorscore");

        location.wifiInfo = bundle.getParcelableArrayList("wifiInfo");

        // A missing indoortype reads as -1, which maps to "unknown". Values other than -1, 0 and 1
        // leave indoorType unset.
        switch (bundle.getInt("indoortype", -1)) {
            case 1:
                location.indoorType = "indoor";
                break;
            case 0:
                location.indoorType = "outdoor";
                break;
            case -1:
                location.indoorType = "unknown";
                break;
            default:
                break;
        }
    }

    /**
     * Fills the shared location fields first, then the POI and AOI lists; the indoors list is
     * derived from the same POI list that is stored.
     */
    private void fillPoiInfo(MsiLocation location, MtLocation mtLocation) {
        if (mtLocation == null) {
            MsiLog.log("geo info is null");
            return;
        }

        LocationConverter.fillLocationInfo(mtLocation, location);
        location.detailTypeName = LocationConverter.getDetailTypeName(mtLocation);
        location.aois = LocationConverter.getAois(mtLocation);
        List<MsiLocation.PoiInfo> pois = LocationConverter.getPois(mtLocation);
        location.indoors = LocationConverter.getIndoors(pois);
        location.pois = pois;
        location.openCity = LocationConverter.getOpenCity(mtLocation);
        location.mall = LocationConverter.getMall(mtLocation);
    }

    @Override
    public synchronized void start(LocationCallback locationCallback, String pagePath) {
        this.callback = locationCallback;
        if (MsiConfigManager.isLocationEnabled(sceneId)) {
            if (scopeLoader != null) {
                scopeLoader.start(pagePath);
            }
        } else {
            this.pagePath = pagePath;

            if (null == locationLoader) {
                MsiLog.log("locationLoader is null");

                if (null != locationCallback) {
                    locationCallback.onResult(5, null, "locationLoader is null");
                }
                return;
            }

            if (!locationLoader.isStarted()) {
                locationLoader.startLoading();
            }
        }
    }

    @Override
    public synchronized void stop() {
        if (MsiConfigManager.isLocationEnabled(sceneId)) {
            if (scopeLoader != null) {
                scopeLoader.stop();
            }
        } else {
            callback = null;
            if (locationLoader != null) {
                locationLoader.stopLoading();
                locationLoader = null;
            }
            if (backgroundHolder != null && backgroundHolder.lifecycle != null) {
                backgroundHolder.lifecycle.release();
            }
        }
    }

    @NonNull
    @Override
    public LocationLoader createLoader(@NonNull Activity activity, @NonNull LocationParam locationParam) {
        MSILocationLoader msiLocationLoader = new MSILocationLoader();
        msiLocationLoader.init(activity, locationParam);
        return msiLocationLoader;
    }

    /**
     * The wrapper hands its lifecycle to this owner through setLifecycle, and stop calls release
     * on it if one was set.
     */
    public static class LifecycleHolder implements LocateLifecycleOwner {
        public LocateLifecycle lifecycle;

        @Override
        public void setLifecycle(@NonNull LocateLifecycle lifecycle) {
            this.lifecycle = lifecycle;
        }
    }
}
