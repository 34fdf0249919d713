/*
 * Reads and requests device locations for a scope and converts them into MsiLocation in the
 * requested coordinate type. getLocation takes a cached fix from one of two sources chosen by an
 * A/B switch, converting it with convertLegacyLocation or toMsiLocation. requestLocation registers
 * a listener on the calling thread's looper, which hands one successful fix to a weakly held
 * callback and then unregisters. The scope and permission checks test the same two locate
 * permission names.
 */
package com.meituan.msc.common.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.locate.LocationCacheManager;
import com.meituan.msc.common.abtest.MscAbTestSwitches;
import com.meituan.msc.modules.api.map.MapLocationCallback;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msi.api.location.MsiLocation;
import com.meituan.msi.privacy.permission.PermissionManager2;
import com.sankuai.meituan.location.api.Coordinate;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.api.MTLocationManager;
import com.sankuai.meituan.location.api.MTLocationRequest;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class LocationUtils2 {
    /**
     * Returns true at the first non-null entry naming either locate scope; null entries are
     * skipped, an empty array gives false, and a null array throws when the loop starts.
     */
    public static boolean containsLocateScope(String[] scopes) {
        for (String scope : scopes) {
            if (scope == null) {
                continue;
            }
            if (scope.equals("Locate.once") || scope.equals("Locate.continuous")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes when either the once or the continuous permission is held for the scope; the
     * continuous one is only checked if once is missing.
     */
    public static boolean hasLocatePermission(Context context, String scope) {
        return PermissionManager2.hasPermission(context, "Locate.once", scope)
                || PermissionManager2.hasPermission(context, "Locate.continuous", scope);
    }

    public static MsiLocation getLocation(String scope, String coordType) {
        // The switch picks the source: when on, the location manager's fix for the scope; when
        // off, the privacy cache's last fix. In both cases a missing fix falls through to null.
        if (MscAbTestSwitches.isDataPrefetchLocationOptimized()) {
            MTLocation newLocation = MTLocationManager.instance().getMTLocation(scope);
            if (newLocation != null) {
                return LocationUtils2.toMsiLocation(newLocation, coordType);
            }
        } else {
            MtLocation location = LocationCacheManager.getInstance().getLastLocation(scope);
            if (location != null) {
                return convertLegacyLocation(location, coordType);
            }
        }
        return null;
    }

    private static MsiLocation convertLegacyLocation(MtLocation location, String coordType) {
        MsiLocation mpLocation = new MsiLocation();
        // coordType must not be null here, since contentEquals is called on it.
        if (coordType.contentEquals("wgs84")) {
            // 优先使用 extras 中的 GPS 原始坐标
            Bundle bundle = location.getExtras();
            // Both extras keys must be present; if either is missing, the fix's own latitude and
            // longitude are used, the same as for other coordinate types.
            if (bundle != null && bundle.containsKey("gpslat") && bundle.containsKey("gpslng")) {
                double lat = bundle.getDouble("gpslat");
                double lng = bundle.getDouble("gpslng");
                mpLocation.latitude = lat;
                mpLocation.longitude = lng;
            } else {
                mpLocation.latitude = location.getLatitude();
                mpLocation.longitude = location.getLongitude();
            }
        } else {
            mpLocation.latitude = location.getLatitude();
            mpLocation.longitude = location.getLongitude();
        }
        // Accuracy and timestamp are copied in every branch.
        mpLocation.accuracy = location.getAccuracy();
        mpLocation.mtTimestamp = location.getTime();
        return mpLocation;
    }

    public static void requestLocation(
            String scope, String coordType, WeakReference<MapLocationCallback> callbackRef) {
        MTLocationListener mtLocationListener = new MTLocationListener() {
            @Override
            public void onMTLocationChanged(MTLocation mtLocation) {
                // A cleared reference means the caller is gone, so the listener unregisters itself
                // instead of delivering.
                MapLocationCallback callback = callbackRef.get();
                if (callback == null) {
                    MTLocationManager.instance().removeMTLocationUpdates(this);
                    return;
                }
                // Null and non-success fixes are reported only as a status and keep the listener
                // registered, so later updates can still arrive.
                if (mtLocation == null) {
                    ErrorReporter.d("LocationUtils", "location is null");
                    callback.onLocationStatus(MTLocation.LocationStatus.EXCEPTION);
                    return;
                }

                if (mtLocation.getStatusCode() != MTLocation.LocationStatus.SUCCESS) {
                    ErrorReporter.d(
                            "LocationUtils", "get location failed, status:" + mtLocation.getStatusCode());
                    callback.onLocationStatus(mtLocation.getStatusCode());
                    return;
                }

                // Unregistering before delivery makes the request single-shot: only the first
                // successful fix reaches the callback.
                MTLocationManager.instance().removeMTLocationUpdates(this);

                MsiLocation location = toMsiLocation(mtLocation, coordType);
                callback.onLocation(location);
            }
        };

        MTLocationRequest locationRequest = new MTLocationRequest(scope);
        // Updates are dispatched on the calling thread's looper; Looper.myLooper() returns null on
        // a thread without one.
        MTLocationManager.instance().requestMTLocationUpdates(locationRequest, mtLocationListener, Looper.myLooper());
    }

    @NonNull
    public static MsiLocation toMsiLocation(@NonNull MTLocation mtLocation, String coordType) {
        MsiLocation location = new MsiLocation();
        // 定位结果不是 WGS84 而请求 wgs84 时，转换坐标
        if (mtLocation.getCoordinateType() != MTLocation.CoordinateType.WGS84
                && TextUtils.equals(coordType, "wgs84")) {
            // Conversion runs only when wgs84 is requested and the fix is in another system. The
            // converted values are rounded half-up to six decimals, so 39.9087245 becomes
            // 39.908725, while unconverted values pass through unrounded.
            Coordinate wgs84LtLng = MTLocationManager.instance().coordinateConvert
                    (mtLocation.getLatitude(), mtLocation.getLongitude(), MTLocation.CoordinateType.WGS84);
            location.longitude = BigDecimal.valueOf(wgs84LtLng.getLongitude())
                    .setScale(6, RoundingMode.HALF_UP).doubleValue();
            location.latitude = BigDecimal.valueOf(wgs84LtLng.getLatitude())
                    .setScale(6, RoundingMode.HALF_UP).doubleValue();
            location.accuracy = mtLocation.getAccuracy();
        } else {
            location.latitude = mtLocation.getLatitude();
            location.longitude = mtLocation.getLongitude();
            location.accuracy = mtLocation.getAccuracy();
        }
        return location;
    }
}
