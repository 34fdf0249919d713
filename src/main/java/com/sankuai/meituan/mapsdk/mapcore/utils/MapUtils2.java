/*
 * Reads the map API key from the app's manifest metadata once and caches it, checks whether a key
 * string looks usable, and gives a MapViewOptions a default camera when it has none. Each method
 * first asks PatchProxy whether to dispatch the call; if so, that result is returned and the body
 * is skipped. The default target depends on the coordinate type, the maptype argument and whether
 * the request host matches the host of the compass config's "Map.RenderURL".
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.meituan.mapsdk.maps.interfaces.CompassConfig;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.CoordinateType;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;

public final class MapUtils2 {
    /**
     * Null means not yet loaded, and an empty string means loading was tried and found nothing. It
     * is volatile so the unlocked first check in getApiKey sees a fully written value.
     */
    private static volatile String apiKey;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getApiKey(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "");
        }
        // Without a context the manifest can't be read, so the cached value is returned as it is,
        // which is null if no earlier call loaded it.
        if (context == null) {
            return apiKey;
        }
        // This is double-checked locking: the inner check stops a thread that waited on the lock
        // from reading the manifest again.
        if (apiKey == null) {
            synchronized (MapUtils2.class) {
                if (apiKey == null) {
                    try {
                        // If the app has no metadata bundle, this dereference throws, and the
                        // generic catch logs it.
                        apiKey = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("MeituanMapSDK");
                    } catch (PackageManager.NameNotFoundException e) {
                        Logger2.logException(Log.getStackTraceString(e));
                    } catch (Exception e) {
                        Logger2.logException(Log.getStackTraceString(e));
                    }

                    // Caching an empty string marks the lookup as done, so later calls don't retry
                    // a missing key.
                    if (apiKey == null) {
                        apiKey = "";
                    }

                }
            }
        }
        return apiKey;
    }

    public static boolean isValidKey(String key) {

        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, "");
        }
        // A key is valid only if it is non-empty and at least 20 characters long after trimming;
        // for example, "  abc  " trims to 3 characters and is rejected.
        return !(TextUtils.isEmpty(key) || key.trim().length() < 20);
    }

    /**
     * 设置默认视角
     */
    public static MapViewOptions withDefaultCamera(MapViewOptions options, int maptype) {
        if (PatchProxy.isSupport(new Object[]{options, new Integer(maptype)}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (MapViewOptions) PatchProxy.accessDispatch(new Object[]{options, new Integer(maptype)}, null, changeQuickRedirect, true, "");
        }

        if (options == null) {
            options = new MapViewOptions();
        }
        // A camera position the caller has already set is kept as it is.
        if (options.getCameraPosition() == null) {

            LatLng target = null;

            CoordinateType coordinateType = options.getCoordinateType();
            CompassConfig compassConfig = MapsInitializer.getCompassConfig();
            Uri requestUrl = Uri.parse("");
            Uri host;
            // 请求域名与配置的渲染域名一致时，按坐标类型选取默认中心点
            if (compassConfig != null && requestUrl.getHost() != null
                    && (host = Uri.parse(compassConfig.getConfigValue("Map.RenderURL"))) != null
                    && requestUrl.getHost().equals(host.getHost())) {
                switch (coordinateType) {
                    case GCJ02:
                        target = DefaultCoordinates.RENDER_GCJ02_TARGET;
                        break;
                    case WGS84:
                        target = DefaultCoordinates.RENDER_WGS84_TARGET;
                        break;
                    default:
                        // This is for coordinate types other than GCJ02 and WGS84; maptype 8 picks
                        // the WGS84 render target, and any other value picks the GCJ02 one.
                        if (maptype == 8) {
                            target = DefaultCoordinates.RENDER_WGS84_TARGET;
                        } else {
                            target = DefaultCoordinates.RENDER_GCJ02_TARGET;

                        }
                        break;


                }

                // 否则使用备用的默认中心点
            } else {
                switch (coordinateType) {

                    case WGS84:
                        target = DefaultCoordinates.DEFAULT_WGS84_TARGET;
                        break;
                    default:
                        target = DefaultCoordinates.DEFAULT_TARGET;

                        break;

                }
            }

            // Both branches end here, at zoom 10 around the chosen target.
            options.setCameraPosition(new CameraPosition.Builder()
                    .target(target)
                    .zoom(10)

                    .build());
        }

        return options;
    }
}
