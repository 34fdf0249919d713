/*
 * Serves location requests to scripts under the module name MCLBSModule, and every call first
 * passes a location permission check. assignAPI sends each method key to its handler. The start
 * and stop handlers set the volatile flags isStart and isForegroundEnable. onLocationChange
 * registers a per-mini-app listener with MCLocationManager; on each update it emits an event, or
 * reports an error when foreground-only mode is on and the page is paused. getLocation is a
 * one-shot request. A lifecycle listener tracks pageForeground, and when the host is destroyed it
 * stops updates and removes itself. getResult builds the result map from a Location, and the
 * requested coordinate type decides where latitude and longitude come from.
 */
package com.meituan.doraemon.modules;

import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.doraemon.base.ErrorCodeMsg;
import com.meituan.doraemon.api.location.ILocationListener;
import com.meituan.doraemon.location.MCLocationManager;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.basic.IContainerLifecycleEventListener;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.permission.IPermissionCallback;

public class MCLocationModule extends MCBaseModule {

    //是否仅在页面处于前台时回调定位
    private volatile boolean isForegroundEnable = false;

    //页面是否在前台
    private volatile boolean pageForeground = false;

    //是否已开启定位服务
    private volatile boolean isStart = false;

    /**
     * Created lazily once in addPageChange and then reused, so onHostDestroy can remove the very
     * instance that was added.
     */
    private IContainerLifecycleEventListener lifecycleEventListener;

    /**
     * Fine and coarse location are requested together for every method key, including the stop and
     * off calls.
     */
    private String[] permissions = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"};

    public MCLocationModule(MCContext mcContext) {
        super(mcContext);
        // Registered in the constructor so pageForeground starts tracking before any start call;
        // both start methods call addPageChange again with the same listener instance.
        addPageChange();
    }

    @Override
    @NonNull
    public String getModuleName() {
        return "MCLBSModule";
    }

    @Override
    public int getScheduleMode() {
        return 1;
    }

    @Override
    public void invoke(@NonNull final String methodKey, final IModuleMethodArgumentMap param, final IModuleResultCallback callback) {
        // The permission key is always "getLocation" whatever the method key is; on denial the
        // callback's code and message are passed through unchanged.
        getMCContext().requestAPIPermissons("getLocation", permissions, new IPermissionCallback() {
            @Override
            public void onGranted(String permission) {
                assignAPI(methodKey, param, callback);
            }

            @Override
            public void onDenied(int errorCode, String errorMsg) {
                callback.fail(errorCode, errorMsg);
            }
        });
    }

    private void assignAPI(@NonNull String methodKey, IModuleMethodArgumentMap param, IModuleResultCallback callback) {
        switch (methodKey) {
            case "startLocationUpdate":
                startLocationUpdate(callback);
                break;
            case "startLocationUpdateBackground":
                startLocationUpdateBackground(callback);
                break;
            case "stopLocationUpdate":
                stopLocationUpdate(callback);
                break;
            case "onLocationChange":
                onLocationChange(param, callback);
                break;
            case "offLocationChange":
                offLocationChange(callback);
                break;
            case "getLocation":
                getLocation(param, callback);
                break;
            // An unknown key fails with 1001 when a callback exists, and is logged either way.
            default:
                if (callback != null) {
                    callback.fail(1001, ErrorCodeMsg.getMsg(1001));
                }
                MCLog.codeLog(getModuleName(), "MethodKey:" + methodKey);
        }
    }

    /**
     * synchronized keeps each pair of flag writes together against the other start and stop calls;
     * volatile lets listener callbacks read the flags from other threads.
     */
    private synchronized void startLocationUpdate(IModuleResultCallback callback) {
        isForegroundEnable = true;
        isStart = true;
        addPageChange();
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    private synchronized void startLocationUpdateBackground(IModuleResultCallback callback) {
        isForegroundEnable = false;
        isStart = true;
        addPageChange();
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    /**
     * Clears both flags and unregisters this mini app's listener, so a later onLocationChange
     * fails with -1 until a start method runs again.
     */
    private synchronized void stopLocationUpdate(IModuleResultCallback callback) {
        isForegroundEnable = false;
        isStart = false;
        MCLocationManager.getInstance().unRegisterListener(getMiniAppEvn().getMiniAppId());
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    private void onLocationChange(final IModuleMethodArgumentMap args, final IModuleResultCallback callback) {
        if (callback == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        // Example: calling onLocationChange before startLocationUpdate or
        // startLocationUpdateBackground fails with -1 and registers nothing.
        if (!isStart) {
            callback.fail(-1, "请先调用startLocationUpdate/startLocationUpdateBackground");
            return;
        }
        ILocationListener listener = new ILocationListener() {
            @Override
            public void onChange(Location location) {
                // After startLocationUpdate (isForegroundEnable is true) with the page paused,
                // each update yields a context error instead of an event; after
                // startLocationUpdateBackground the flag is false, so updates are emitted
                // regardless.
                if (isForegroundEnable && !pageForeground) {
                    ErrorCodeMsg.contextErrorCallBack(callback);
                    return;
                }
                String type = "gcj02";
                if (args != null && args.hasKey("type")) {
                    type = args.getString("type");
                }
                // Every update both emits a script event and reports success on the same callback,
                // so one registration can invoke the callback many times.
                getMCContext().emitEventMessageToJS("MCLBSModule.onLocationChange", getResult(type, location));
                ErrorCodeMsg.defSuccessCallBack(callback);
            }
        };
        // Keyed by mini-app id, the same key that stopLocationUpdate and offLocationChange
        // unregister.
        MCLocationManager.getInstance().registerListener(getMiniAppEvn().getMiniAppId(), listener);
    }

    private void offLocationChange(IModuleResultCallback callback) {
        MCLocationManager.getInstance().unRegisterListener(getMiniAppEvn().getMiniAppId());
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    private void getLocation(final IModuleMethodArgumentMap args, final IModuleResultCallback callback) {
        if (args == null || callback == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        // Defaults are no timeout value (-1), cache off and gcj02 coordinates; each is overridden
        // only when its key is present.
        int timeout = -1;
        boolean cacheFlag = false;
        String locateCoordType = "gcj02";
        if (args != null) {
            if (args.hasKey("timeout")) {
                timeout = args.getInt("timeout");
            }
            if (args.hasKey("cache")) {
                cacheFlag = args.getBoolean("cache");
            }
            if (args.hasKey("type")) {
                locateCoordType = args.getString("type");
            }
        }
        final String finalType = locateCoordType;
        MCLocationManager.getInstance().startLocation(cacheFlag, timeout, new ILocationListener() {
            @Override
            public void onChange(Location location) {
                // A null location from the manager is reported as a context error, not as a
                // result.
                if (location == null) {
                    ErrorCodeMsg.contextErrorCallBack(callback);
                    return;
                }
                callback.success(getResult(finalType, location));
            }
        });
    }


    private IModuleMethodArgumentMap getResult(String locateCoordType, Location location) {
        double lat;
        double lng;
        // Only the exact strings "gcj02" or "GCJ02" use the Location's own latitude and longitude.
        // Any other type, including "Gcj02" or "wgs84", reads "gpslat" and "gpslng" from the
        // extras; Bundle.getDouble gives 0.0 for a missing key, and null extras give 0,0.
        boolean isGCJ2 = TextUtils.equals(locateCoordType, "GCJ02") || TextUtils.equals(locateCoordType, "gcj02");
        if (isGCJ2) {
            lat = location.getLatitude();
            lng = location.getLongitude();
        } else {
            Bundle bundle = location.getExtras();
            if (bundle != null) {
                lat = bundle.getDouble("gpslat");
                lng = bundle.getDouble("gpslng");
            } else {
                lat = 0d;
                lng = 0d;
            }
        }
        double speed = location.getSpeed();
        double accuracy = location.getAccuracy();
        double altitude = location.getAltitude();
        double verticalAccuracy = 0L;
        // getVerticalAccuracyMeters exists only from API 26 (O); on older devices verticalAccuracy
        // stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            verticalAccuracy = location.getVerticalAccuracyMeters();
        }
        // horizontalAccuracy comes from getAccuracy, as accuracy does, so the two fields always
        // carry the same value.
        double horizontalAccuracy = location.getAccuracy();

        IModuleMethodArgumentMap result = getModuleArgumentFactory().createMethodArgumentMapInstance();
        result.putDouble("latitude", lat);
        result.putDouble("longitude", lng);
        result.putDouble("speed", speed);
        result.putDouble("accuracy", accuracy);
        result.putDouble("altitude", altitude);
        result.putDouble("verticalAccuracy", verticalAccuracy);
        result.putDouble("horizontalAccuracy", horizontalAccuracy);
        return result;
    }

    private void addPageChange() {
        if (lifecycleEventListener == null) {
            lifecycleEventListener = new IContainerLifecycleEventListener() {
                @Override
                public void onHostCreate() {

                }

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
                    // Passes a null callback because no script call is waiting here; it then
                    // removes this listener so the destroyed host no longer drives the flags.
                    stopLocationUpdate(null);
                    getMCContext().removeLifecycleEventListener(lifecycleEventListener);
                }
            };
        }
        getMCContext().addLifecycleEventListener(lifecycleEventListener);
    }
}
