/*
 * Preloads a map from a JSON request: it validates the camera, size, center and key fields, starts
 * the SDK's map-data preload, and by default also builds a configured MsiMapView and parks it in a
 * shared map. A parked view stays there until takeMapView hands it out or a per-preload timer
 * drops it after timeOut milliseconds. Views are found by the "mapKey&biz" string from makeKey, so
 * a preload and a later take must use the same mapKey and biz. All state lives in the singleton's
 * concurrent map, which the preload thread, the timer thread and callers of takeMapView all touch.
 */
package com.meituan.msi.lib.map.api;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meituan.msi.lib.map.utils.CoordinateUtils2;
import com.meituan.msi.lib.map.view.map.MsiMapView;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.mapsdk.maps.CameraUpdate;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.meituan.mapsdk.maps.interfaces.ZoomMode;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.EngineMode;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Platform;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MapPreloadManager {
    /**
     * Holds preloaded views keyed by makeKey; an entry lives until it is taken or its timer
     * removes it.
     */
    public ConcurrentHashMap<String, MsiMapView> mapViews;

    private static MapPreloadManager instance;

    /**
     * Lazily creates one shared instance; synchronized so concurrent first calls cannot create
     * two.
     */
    public static synchronized MapPreloadManager getInstance() {
        if (instance == null) {
            instance = new MapPreloadManager();
        }
        return instance;
    }

    /*
     * 预加载，构造MsiMapView，map流程初始化，超时（timeOut，默认1000ms）后自动释放
     * @param context 宿主Context
     * @param jsonObject 预加载参数，地图位置参数在camera里
     * return 0 成功，1 只预加载地图数据，-1 失败
     * */
    public int preloadMap(Context context, JsonObject jsonObject) {
        // Every check up to the preload call returns -1 before anything is loaded, so -1 means no
        // work was done; a field present with a type Gson cannot convert throws instead of
        // returning -1.
        if (!jsonObject.has("camera") || !jsonObject.get("camera").isJsonObject()) {
            // 地图位置参数为空 预加载失败
            return -1;
        }
        JsonObject camera = jsonObject.get("camera").getAsJsonObject();
        if (!camera.has("size") || !camera.get("size").isJsonObject()) {
            // 宿主容器的大小为空 预加载失败
            return -1;
        }
        JsonObject size = camera.get("size").getAsJsonObject();
        if (!size.has("width") || !size.has("height")) {
            return -1;
        }
        int width = size.get("width").getAsInt();
        int height = size.get("height").getAsInt();
        // mapKey
        if (!jsonObject.has("mapKey")) {
            // 无地图key 预加载失败
            return -1;
        }
        String mapKey = jsonObject.get("mapKey").getAsString();

        // 地图样式
        String mapStyle = "sankuai://tile/style?id=basemap1.json";
        if (jsonObject.has("mapStyle")) {
            mapStyle = jsonObject.get("mapStyle").getAsString();
        }

        LatLng latLng;
        float zoomLevel;
        CameraPosition cameraPosition;
        CameraUpdate newCameraPosition;
        //判断center参数里的经纬度合理性
        if (!camera.has("center") || !camera.get("center").isJsonObject()) {
            // 地图中心点为空，预加载失败
            return -1;
        }
        JsonObject center = camera.get("center").getAsJsonObject();
        if (!center.has("lng") || !center.has("lat")) {
            // 经纬度缺少字段，预加载失败
            return -1;
        }
        double lati = center.get("lat").getAsDouble();
        double lngi = center.get("lng").getAsDouble();
        if (!CoordinateUtils2.isValidLatLng(lati, lngi)) {
            // 经纬度异常，预加载失败
            return -1;
        }
        latLng = new LatLng(lati, lngi);
        // Zoom defaults to 16 when the camera gives none.
        zoomLevel = camera.has("zoomLevel") ?
                camera.get("zoomLevel").getAsFloat() : 16.0F;
        cameraPosition = new CameraPosition(latLng, zoomLevel);
        newCameraPosition = CameraUpdateFactory.newCameraPosition(cameraPosition);

        // An unknown value such as "baidu" selects ZoomMode.MEITUAN for the SDK, but the raw
        // string "baidu" is still passed to setZoomMode below.
        String zoomMode = "meituan";
        ZoomMode chooseZoomModel = ZoomMode.MEITUAN;
        if (jsonObject.has("zoomMode")) {
            zoomMode = jsonObject.get("zoomMode").getAsString();
            switch (zoomMode) {
                case "gaode":
                    chooseZoomModel = ZoomMode.AMAP;
                    break;
                case "tencent":
                    chooseZoomModel = ZoomMode.TENCENT;
                    break;
                case "meituan":
                default:
                    chooseZoomModel = ZoomMode.MEITUAN;
            }
        }

        // Runs before the actiontype check, so a return of 1 still means map data was preloaded.
        MapsInitializer.preLoadMapData(context, width, height, mapKey, mapStyle, newCameraPosition, chooseZoomModel, Platform.MSI);
        // actiontype 为 1 时只预加载地图数据，不构造MsiMapView
        int actionType = jsonObject.has("actiontype") ? jsonObject.get("actiontype").getAsInt() : 0;
        if (actionType == 1) {
            return 1;
        }

        String biz = "";
        if (jsonObject.has("biz")) {
            biz = jsonObject.get("biz").getAsString();
        }
        //构造Map
        final String key = makeKey(mapKey, biz);
        // Defaults to 1000 ms; with a delay of 0 the view is dropped almost at once.
        long timeOut = jsonObject.has("timeOut") ? jsonObject.get("timeOut").getAsLong() : 1000;
        String sceneToken = "";
        if (jsonObject.has("_mt") && jsonObject.get("_mt").isJsonObject() && jsonObject.get("_mt").getAsJsonObject().has("sceneToken")) {
            sceneToken = jsonObject.get("_mt").getAsJsonObject().get("sceneToken").getAsString();
        }
        // 复用tag
        String reuseTag = "";
        if (jsonObject.has("reuseEngineTag")) {
            reuseTag = jsonObject.get("reuseEngineTag").getAsString();
        }
        boolean isOverseas = jsonObject.has("useOverseasMap") ? jsonObject.get("useOverseasMap").getAsBoolean() : false;
        // true gives REUSE; false or a missing field gives DEFAULT.
        EngineMode engineMode = jsonObject.has("engineMode") ? jsonObject.get("engineMode").getAsBoolean() ? EngineMode.REUSE : EngineMode.DEFAULT : EngineMode.DEFAULT;
        boolean isEmbed = jsonObject.has("isEmbed") ? jsonObject.get("isEmbed").getAsBoolean() : false;
        // Every setting is applied before onCreateView, so the view is created with the requested
        // engine, region, key and camera.
        MsiMapView msiMapView = new MsiMapView(context);
        msiMapView.setEngineMode(engineMode);
        msiMapView.setOversea(isOverseas);
        msiMapView.setReuseEngineTag(reuseTag);
        msiMapView.setToken(sceneToken);
        msiMapView.switchTx(false);
        msiMapView.setMapType("meituan");
        msiMapView.setZoomMode(zoomMode);
        msiMapView.setMapkey(mapKey);
        msiMapView.setBiz(biz);
        msiMapView.setPosition(cameraPosition);
        msiMapView.onCreateView(isEmbed);
        // Replaces any untaken view already stored under the same key.
        mapViews.put(key, msiMapView);
        // Each preload gets its own one-thread scheduler, which the task shuts down after running
        // so the thread is released.
        ScheduledExecutorService executor = Jarvis.newSingleThreadScheduledExecutor("preloadMapTimeOut");
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                // Removal only drops this preload's own view; a view stored later under the same key
                // by another preload, or a view already taken, is unaffected.
                MapPreloadManager.this.mapViews.remove(key, msiMapView);
                executor.shutdown();
            }
        }, timeOut, TimeUnit.MILLISECONDS);
        return 0;
    }

    /**
     * A separately constructed instance has its own map, but takeMapView always reads the
     * singleton's map.
     */
    public MapPreloadManager() {
        mapViews = new ConcurrentHashMap<>();
    }

    /**
     * Returns null for a null argument or no stored view; otherwise removes the entry, so a second
     * call with the same key gets null until another preload stores one.
     */
    public MsiMapView takeMapView(String mapKey, String biz) {
        if (mapKey == null || biz == null) {
            return null;
        }
        String key = makeKey(mapKey, biz);
        MsiMapView msiMapView = getInstance().mapViews.get(key);
        if (msiMapView == null) {
            return null;
        }
        getInstance().mapViews.remove(key);
        return msiMapView;
    }

    /**
     * For example, mapKey "abc" and biz "food" give "abc&food"; preloadMap passes "" for a missing
     * biz, giving "abc&".
     */
    public static String makeKey(String mapKey, String biz) {
        return mapKey + "&" + biz;
    }
}
