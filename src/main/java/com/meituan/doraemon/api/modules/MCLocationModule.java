/*
 * Exposes device location to mini-app scripts: invoke maps each method key to a handler, and every
 * handler except stopLocationUpdate and offLocationChange runs only after requestAPIPermissons
 * grants the "Locate.continuous" or "Locate.once" scope. Continuous reporting needs a start call
 * to set isStart; onLocationChange then registers a listener with MCLocationManagerV2 under the
 * mini-app id and emits each location as the "MCLBSModule.onLocationChange" event. getLocation and
 * getCityInfo are one-shot lookups that answer through the callback. The volatile flags are shared
 * between the start and stop calls, the location listeners and a container lifecycle listener that
 * tracks whether the page is in the foreground.
 */
package com.meituan.doraemon.api.modules;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.locate.AddressResult;
import com.meituan.android.common.locate.GeoCoder;
import com.meituan.android.common.locate.GeoCoderImplRetrofit;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.basic.IContainerLifecycleEventListener;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.basic.ModuleArgumentType;
import com.meituan.doraemon.api.location.ILocationListener;
import com.meituan.doraemon.api.location.MCLocationManagerV2;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.modules.inject.IInjectGetLocation;
import com.meituan.doraemon.api.permission.IPermissionCallback;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.doraemon.api.utils.DataFormatChecker;
import com.meituan.doraemon.sdk.MCEnviroment;

public class MCLocationModule extends MCBaseModule {
    /**
     * Set to true only by startLocationUpdate. When it is true, location events are withheld while
     * the page is not in the foreground.
     */
    private volatile boolean isForegroundEnable = false;
    /**
     * Written only by the lifecycle listener. It starts false, so a foreground-only listener
     * reports a context error until onHostResume has been delivered.
     */
    private volatile boolean pageForeground = false;
    /**
     * Gate checked by onLocationChange. Only the two start methods set it, and only
     * stopLocationUpdate clears it.
     */
    private volatile boolean isStart = false;
    /**
     * Created once on first use in addPageChange and then reused, so the same instance can be
     * added again after onHostDestroy removes it.
     */
    private IContainerLifecycleEventListener lifecycleEventListener;

    public MCLocationModule(MCContext context) {
        super(context);
        // Registering at construction lets pageForeground follow the page before any start call is
        // made.
        addPageChange();
    }

    @NonNull
    @Override
    public String getModuleName() {
        return "MCLBSModule";
    }

    @Override
    public int getScheduleMode() {
        return 1;
    }

    @Override
    public void invoke(@NonNull String methodKey, IModuleMethodArgumentMap args, final IModuleResultCallback callback) {
        // Read once and passed both to the permission request and to the location manager calls.
        final String sceneToken = DataFormatChecker.getSceneToken(args);
        switch (methodKey) {
        case "startLocationUpdate": {
            // Both start variants ask for the same continuous scope. They differ only in the
            // isForegroundEnable value they set.
            getMCContext().requestAPIPermissons(methodKey, new String[] {"Locate.continuous"}, sceneToken, new IPermissionCallback() {
                @Override
                public void onGranted(String permissionCheckModule) {
                    MCLocationModule.this.startLocationUpdate(callback);
                }

                @Override
                public void onDenied(int errorCode, String permissionCheckModule) {
                    ErrorCodeMsg.errorPermissionCallback(errorCode, callback, permissionCheckModule);
                }
            });
            break;
        }
        case "startLocationUpdateBackground": {
            getMCContext().requestAPIPermissons(methodKey, new String[] {"Locate.continuous"}, sceneToken, new IPermissionCallback() {
                @Override
                public void onGranted(String permissionCheckModule) {
                    MCLocationModule.this.startLocationUpdateBackground(callback);
                }

                @Override
                public void onDenied(int errorCode, String permissionCheckModule) {
                    ErrorCodeMsg.errorPermissionCallback(errorCode, callback, permissionCheckModule);
                }
            });
            break;
        }
        case "stopLocationUpdate": {
            // Stopping and unsubscribing only remove state, so they run without a permission
            // request.
            stopLocationUpdate(callback);
            break;
        }
        case "onLocationChange": {
            getMCContext().requestAPIPermissons(methodKey, new String[] {"Locate.continuous"}, sceneToken, new IPermissionCallback() {
                @Override
                public void onGranted(String permissionCheckModule) {
                    // args is captured here, and the "type" argument is re-read on each location
                    // delivery instead of once at registration.
                    MCLocationModule.this.onLocationChange(args, sceneToken, callback);
                }

                @Override
                public void onDenied(int errorCode, String permissionCheckModule) {
                    ErrorCodeMsg.errorPermissionCallback(errorCode, callback, permissionCheckModule);
                }
            });
            break;
        }
        case "offLocationChange": {
            offLocationChange(callback);
            break;
        }
        case "getLocation": {
            // One-shot lookups ask for the "Locate.once" scope instead of the continuous one.
            getMCContext().requestAPIPermissons(methodKey, new String[] {"Locate.once"}, sceneToken, new IPermissionCallback() {
                @Override
                public void onGranted(String permissionCheckModule) {
                    MCLocationModule.this.getLocation(args, sceneToken, callback);
                }

                @Override
                public void onDenied(int errorCode, String permissionCheckModule) {
                    ErrorCodeMsg.errorPermissionCallback(errorCode, callback, permissionCheckModule);
                }
            });
            break;
        }
        case "getCityInfo": {
            getMCContext().requestAPIPermissons(methodKey, new String[] {"Locate.once"}, sceneToken, new IPermissionCallback() {
                @Override
                public void onGranted(String permissionCheckModule) {
                    MCLocationModule.this.getCityInfo(args, sceneToken, callback);
                }

                @Override
                public void onDenied(int errorCode, String permissionCheckModule) {
                    ErrorCodeMsg.errorPermissionCallback(errorCode, callback, permissionCheckModule);
                }
            });
            break;
        }
        default:
            // An unknown method key fails through the callback and is also written to the code log
            // under this module's name.
            ErrorCodeMsg.notExistFunctionCallBack(methodKey, callback);
            MCLog.codeLog(getModuleName(), "MethodKey:" + methodKey);
        }
    }

    /**
     * The start and stop methods synchronize on this module, so isForegroundEnable and isStart
     * change as a pair. addPageChange is called again because onHostDestroy removes the lifecycle
     * listener.
     */
    private synchronized void startLocationUpdate(IModuleResultCallback callback) {
        isForegroundEnable = true;
        isStart = true;
        addPageChange();
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    /**
     * Same as startLocationUpdate, except that events keep flowing while the page is paused.
     */
    private synchronized void startLocationUpdateBackground(IModuleResultCallback callback) {
        isForegroundEnable = false;
        isStart = true;
        addPageChange();
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    private synchronized void stopLocationUpdate(IModuleResultCallback callback) {
        isForegroundEnable = false;
        isStart = false;
        // Removes whatever listener onLocationChange registered for this mini-app id.
        MCLocationManagerV2.getInstance().unRegisterListener(getMiniAppEvn().getMiniAppId());
        // onHostDestroy passes a null callback, so the success report is skipped in that case.
        if (callback != null) {
            ErrorCodeMsg.defSuccessCallBack(callback);
        }
    }

    private void onLocationChange(final IModuleMethodArgumentMap args, String sceneToken, final IModuleResultCallback callback) {
        if (callback == null) {
            return;
        }
        // onLocationChange without a prior start fails with code 3300 and registers nothing.
        if (!isStart) {
            callback.fail(3300, "请先调用startLocationUpdate/startLocationUpdateBackground");
            return;
        }
        // The listener is keyed by mini-app id. The same callback is reused for every delivery, so
        // success or an error is reported again on each location change.
        MCLocationManagerV2.getInstance().registerListener(getCurrentActivity(), sceneToken, getMiniAppEvn().getMiniAppId(), new ILocationListener() {
            @Override
            public void onChange(MtLocation location) {
                // Only a foreground-only session (started by startLocationUpdate) is filtered
                // here. A background session emits regardless of the page state.
                if (isForegroundEnable && !pageForeground) {
                    ErrorCodeMsg.contextErrorCallBack(callback);
                    return;
                }
                String type = "gcj02";
                if (args != null && args.hasKey("type")) {
                    ModuleArgumentType argumentType = args.getType("type");
                    // A Null type is accepted. getString then presumably yields null or empty, and
                    // the isEmpty check below restores "gcj02"; for example {type: null} ends up
                    // as gcj02.
                    if (argumentType != ModuleArgumentType.String && argumentType != ModuleArgumentType.Null) {
                        ErrorCodeMsg.paramsErrorCallBack(callback);
                        return;
                    }
                    type = args.getString("type");
                }
                if (TextUtils.isEmpty(type)) {
                    type = "gcj02";
                }
                // getResult builds the payload. Any type other than exact "gcj02" or "GCJ02" reads
                // the coordinates from the "gpslat" and "gpslng" extras instead.
                getMCContext().emitEventMessageToJS("MCLBSModule.onLocationChange", getResult(type, location));
                ErrorCodeMsg.defSuccessCallBack(callback);
            }
        });
    }

    private void offLocationChange(IModuleResultCallback callback) {
        // isStart is left set here, so a later onLocationChange can re-register without another
        // start call.
        MCLocationManagerV2.getInstance().unRegisterListener(getMiniAppEvn().getMiniAppId());
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    private void getLocation(IModuleMethodArgumentMap args, String sceneToken, final IModuleResultCallback callback) {
        String type = "gcj02";
        // -1 marks "no timeout given" and is passed on unchanged. Any other value is scaled by
        // 1000, so 5 becomes 5000.
        int timeout = -1;
        boolean cache = false;
        if (args != null) {
            if (args.hasKey("timeout")) {
                // Each argument is type-checked before it is read, and the first mismatch ends the
                // call with a params error.
                if (args.getType("timeout") != ModuleArgumentType.Number) {
                    MCLog.codeLog("MCCodeLogUsage", "timeout 参数不是数值");
                    ErrorCodeMsg.paramsErrorCallBack(callback);
                    return;
                }
                timeout = args.getInt("timeout");
                if (timeout != -1) {
                    timeout = timeout * 1000;
                }
            }
            if (args.hasKey("cache")) {
                if (args.getType("cache") != ModuleArgumentType.Boolean) {
                    MCLog.codeLog("MCCodeLogUsage", "cache 参数不是 boolean");
                    ErrorCodeMsg.paramsErrorCallBack(callback);
                    return;
                }
                cache = args.getBoolean("cache");
            }
            if (args.hasKey("type")) {
                ModuleArgumentType argumentType = args.getType("type");
                if (argumentType != ModuleArgumentType.String && argumentType != ModuleArgumentType.Null) {
                    MCLog.codeLog("MCCodeLogUsage", "type 参数不是 String");
                    ErrorCodeMsg.paramsErrorCallBack(callback);
                    return;
                }
                type = args.getString("type");
            }
        }
        if (TextUtils.isEmpty(type)) {
            type = "gcj02";
        }
        final String finalType = type;

        // Used by both the injected provider and the manager path. A null location is reported as
        // a run error instead of a payload.
        ILocationListener injectLocationCallback = new ILocationListener() {
            @Override
            public void onChange(MtLocation location) {
                if (location == null) {
                    ErrorCodeMsg.runErrorCallBack(callback);
                } else {
                    callback.success(getResult(finalType, location));
                }
            }
        };

        // An injected provider, when registered, takes precedence over MCLocationManagerV2. It
        // receives type after the empty-string default has been applied.
        if (MCEnviroment.getInjectGetLocation() != null) {
            IInjectGetLocation.GetLocationParams getLocationParams = new IInjectGetLocation.GetLocationParams(type, timeout, cache);
            MCEnviroment.getInjectGetLocation().getLocation(getLocationParams, injectLocationCallback);
        } else {
            //单次获取
            MCLocationManagerV2.getInstance().startLocation(getCurrentActivity(), sceneToken, cache, timeout, injectLocationCallback);
        }

    }

    private void getCityInfo(IModuleMethodArgumentMap args, String sceneToken, final IModuleResultCallback callback) {
        // Defaults to "mt". Any other non-empty value, such as "dp", selects the "cityid_dp" extra
        // in dealLocationToCityInfo.
        String cityType = "mt";
        int timeout = -1;
        boolean cache = false;
        if (args != null) {
            if (args.hasKey("timeout")) {
                if (args.getType("timeout") != ModuleArgumentType.Number) {
                    ErrorCodeMsg.paramsErrorCallBack(callback);
                    return;
                }
                // Same scaling rule as getLocation: -1 stays as is, otherwise the value is
                // multiplied by 1000.
                timeout = args.getInt("timeout");
                if (timeout != -1) {
                    timeout = timeout * 1000;
                }
            }
            if (args.hasKey("cache")) {
                if (args.getType("cache") != ModuleArgumentType.Boolean) {
                    ErrorCodeMsg.paramsErrorCallBack(callback);
                    return;
                }
                cache = args.getBoolean("cache");
            }
            if (args.hasKey("cityIdType")) {
                ModuleArgumentType argumentType = args.getType("cityIdType");
                if (argumentType != ModuleArgumentType.String && argumentType != ModuleArgumentType.Null) {
                    ErrorCodeMsg.paramsErrorCallBack(callback);
                    return;
                }
                cityType = args.getString("cityIdType");
            }
        }
        if (TextUtils.isEmpty(cityType)) {
            cityType = "mt";
        }
        final String finalCityType = cityType;
        //单次获取
        MCLocationManagerV2.getInstance().startLocation(getCurrentActivity(), sceneToken, cityType, cache, timeout, new ILocationListener() {
            @Override
            public void onChange(MtLocation location) {
                dealLocationToCityInfo(location, callback, finalCityType);
            }
        });
    }

    /**
     * Gets the city id from the location's extras. If the id is missing, it reverse-geocodes on a
     * worker thread. A null location or null extras ends with a run error.
     */
    private void dealLocationToCityInfo(final MtLocation l, final IModuleResultCallback callback, final String finalCityType) {
        if (l == null) {
            ErrorCodeMsg.runErrorCallBack(callback);
            return;
        }

        final Bundle args = l.getExtras();


        if (args == null) {
            ErrorCodeMsg.runErrorCallBack(callback);
            return;
        }

        // -1 is the sentinel for a missing id. getLong falls back to it when the key is absent.
        long cityId = -1;
        if ("mt".equals(finalCityType)) {
            cityId = args.getLong("cityid_mt", -1);
        } else {
            cityId = args.getLong("cityid_dp", -1);
        }
        if (cityId == -1) {
            // The geocoder call runs through MCThreadUtil.execute, off the thread that delivered
            // the location, and the callback is answered from that worker.
            MCThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    GeoCoder geoCoder = new GeoCoderImplRetrofit();
                    int dpCityId = -1;
                    AddressResult addressResult = null;
                    try {
                        addressResult = geoCoder.getAddress(l);
                        // Only an error code of 0 replaces -1. A null result, a non-zero code or
                        // an exception still leads to a success call carrying cityId -1.
                        if (addressResult != null && addressResult.getErrorCode() == 0) {
                            dpCityId = addressResult.getCityId();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The name and address fields still come from the location extras, not from
                    // addressResult.
                    callback.success(getCityResult(dpCityId, finalCityType, args));
                }
            });
        } else {
            callback.success(getCityResult(cityId, finalCityType, args));
        }
    }

    private IModuleMethodArgumentMap getCityResult(long cityId, String cityIdType, Bundle args) {
        IModuleMethodArgumentMap result = getModuleArgumentFactory().createMethodArgumentMapInstance();
        // The long id is narrowed to int for the result map.
        result.putInt("cityId", (int) cityId);
        result.putString("cityIdType", cityIdType);
        // Each name field is copied straight from the extras bundle, so a key that is absent there
        // yields whatever getString returns for a missing key.
        result.putString("provinceName", args.getString("province"));
        result.putString("cityName", args.getString("city"));
        result.putString("districtName", args.getString("district"));
        result.putString("detail", args.getString("detail"));
        result.putString("countryName", args.getString("country"));
        return result;
    }

    private IModuleMethodArgumentMap getResult(String type, MtLocation l) {
        // Index 0 holds the latitude and index 1 the longitude.
        double longLat[] = new double[2];
        // The match is exact, so a value such as "Gcj02" takes the extras branch. If the extras
        // are null, both coordinates stay 0.0.
        if (TextUtils.equals(type, "GCJ02") || TextUtils.equals(type, "gcj02")) {
            longLat[0] = l.getLatitude();
            longLat[1] = l.getLongitude();
        } else {
            Bundle extras = l.getExtras();
            if (extras != null) {
                longLat[0] = extras.getDouble("gpslat");
                longLat[1] = extras.getDouble("gpslng");
            }
        }
        double speed = l.getSpeed();
        double accuracy = l.getAccuracy();
        double altitude = l.getAltitude();
        double verticalAccuracy = 0;
        // getVerticalAccuracyMeters is only called on API 26 and above. Older devices report 0.
        if (Build.VERSION.SDK_INT >= 26) {
            verticalAccuracy = l.getVerticalAccuracyMeters();
        }
        // horizontalAccuracy repeats the accuracy value under a second key.
        double horizontalAccuracy = l.getAccuracy();
        IModuleMethodArgumentMap result = getModuleArgumentFactory().createMethodArgumentMapInstance();
        result.putDouble("latitude", longLat[0]);
        result.putDouble("longitude", longLat[1]);
        result.putDouble("speed", speed);
        result.putDouble("accuracy", accuracy);
        result.putDouble("altitude", altitude);
        result.putDouble("verticalAccuracy", verticalAccuracy);
        result.putDouble("horizontalAccuracy", horizontalAccuracy);
        return result;
    }

    private void addPageChange() {
        // The null check keeps repeated calls from the constructor and the start methods reusing
        // one listener instance.
        if (lifecycleEventListener == null) {
            lifecycleEventListener = new IContainerLifecycleEventListener() {
                @Override
                public void onHostResume() {
                    pageForeground = true;
                }

                @Override
                public void onHostPause() {
                    pageForeground = false;
                }

                @Override
                public void onHostDestroy() {
                    //页面被销毁，自动停止上报
                    if (MCLocationManagerV2.isInit()) {
                        stopLocationUpdate(null);
                    }
                    // The listener removes itself here. A later start call adds it back through
                    // addPageChange.
                    getMCContext().removeLifecycleEventListener(lifecycleEventListener);
                }

                @Override
                public void onHostCreate() {

                }
            };
        }
        // Runs on every call, including from the constructor and each start method, whether or not
        // the listener is already attached.
        getMCContext().addLifecycleEventListener(lifecycleEventListener);
    }



}
