/*
 * Sends one analytics event through Babel, merging the caller's values with recording context read
 * from the video singletons. reportEvent copies the caller map and adds a debug flag, an extraInfo
 * JSON carrying shop type and SDK version, device, network and orientation data under sceneInfo,
 * and start and end coordinates under locationInfo. It then builds a Log on the 'babel-general'
 * channel and hands it to Babel.log. VideoManager and VideoExecutor are read through getInstance
 * on every call, so each event reflects their state at that moment.
 */
package com.meituan.poi.video.util;

import android.os.Build;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.poi.video.manager.VideoExecutor;
import com.meituan.poi.video.manager.VideoManager;
import com.meituan.poi.video.model.VideoRecord;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BabelUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportEvent(String tag, Map<String, Object> customVal, long cid) {
        if (PatchProxy.isSupport(new Object[]{tag, customVal, new Long(cid)}, null, changeQuickRedirect, true, "b8b891f8d2192023a8b6744f697619a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, customVal, new Long(cid)}, null, changeQuickRedirect, true, "b8b891f8d2192023a8b6744f697619a4");
            return;
        }
        if (customVal == null) {
            customVal = new HashMap<>();
        }
        // Working on a copy leaves the caller's map unchanged; caller keys named isDebug,
        // extraInfo, sdkVersion, sceneInfo or locationInfo are overwritten by the puts below, and
        // a null map yields an event with only these keys.
        Map<String, Object> values = new HashMap<>(customVal);

        values.put("isDebug", VideoExecutor.getInstance().isDebugMode());
        //采样点记录中需要的扩展信息
        JSONObject extraInfo = VideoManager.getInstance().getExtraJson();
        if (extraInfo == null) {
            extraInfo = new JSONObject();
        }
        VideoRecord model = VideoManager.getInstance().getRecord();
        // A JSONException here only skips the remaining puts in this block; the event is still
        // sent.
        try {
            if (model != null) {
                extraInfo.put("shop_type", model.getKey2());
            }
            extraInfo.put("sdk_version", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        values.put("extraInfo", extraInfo);
        // The SDK version appears twice, at top level and inside extraInfo.
        values.put("sdkVersion", 1);


        //全程都需要的信息
        Map<String, Object> sceneInfo = new HashMap<>();

        sceneInfo.put("deviceid", VideoManager.getInstance().getAndroidId());
        sceneInfo.put("unionid", VideoManager.getInstance().getUuid());
        sceneInfo.put("manufacturer", android.os.Build.MANUFACTURER);
        sceneInfo.put("model", android.os.Build.MODEL);
        sceneInfo.put("os", "Android " + android.os.Build.VERSION.RELEASE);
        sceneInfo.put("screenResolution", VideoManager.getInstance().getScreenSize());
        sceneInfo.put("isroot", MTGuard.isRoot());
        // Cell and Wi-Fi lookups may throw; a failure is logged and drops only the keys not yet
        // put, so the event still goes out.
        try {
            sceneInfo.put("stationList", WifiUtils.getCellInfoList(VideoManager.getInstance().getAppContext()));
            sceneInfo.put("wifiInfo", WifiUtils.getWifiInfoList(VideoManager.getInstance().getAppContext()));
        } catch (Exception e) {
            LogUtils2.logError("BabelUtils", "station or wifi error: " + e.toString());
        }
        // Orientation angles are read straight from VideoManager's fields at send time.
        sceneInfo.put("yaw", VideoManager.getInstance().yaw);
        sceneInfo.put("pitch", VideoManager.getInstance().pitch);
        sceneInfo.put("roll", VideoManager.getInstance().roll);

        values.put("sceneInfo", sceneInfo);

        Map<String, Object> locationInfo = new HashMap<>();

        // Each location block is added only when a record exists and that location is set, so
        // locationInfo can be an empty map.
        if (model != null && model.getStartLocation() != null) {
            Map<String, Object> startLocMap = new HashMap<>();
            startLocMap.put("lat", model.getStartLocation().getLatitude());
            startLocMap.put("lng", model.getStartLocation().getLongitude());
            startLocMap.put("mock", model.getStartLocation().isFromMockProvider());

            locationInfo.put("beginLocation", startLocMap);
        }
        if (model != null && model.getLocation() != null) {
            MtLocation mtLocation = model.getLocation();
            Map<String, Object> endLocMap = new HashMap<>();
            endLocMap.put("lat", mtLocation.getLatitude());
            endLocMap.put("lng", mtLocation.getLongitude());
            endLocMap.put("mock", mtLocation.isFromMockProvider());
            locationInfo.put("endLocation", endLocMap);
        }
        values.put("locationInfo", locationInfo);

        // cid becomes the log's numeric value, tag its tag and the merged map its optional
        // payload; the timestamp is taken now, at send time.
        Log.Builder builder = new Log.Builder("")
                .reportChannel("babel-general")
                .ts(System.currentTimeMillis())
                .tag(tag)
                .lv4LocalStatus(true)
                .newLogStatus(true)
                .value(cid)
                .optional(values);

        Log log = builder.build();
        Babel.log(log);

    }

}
