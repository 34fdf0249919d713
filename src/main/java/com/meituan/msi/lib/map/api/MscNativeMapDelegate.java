/*
 * Native "MSIMap" component that builds or reuses a map view, wraps it in this FrameLayout and
 * forwards JSON attributes and page lifecycle events to it. In initView, remapParam renames
 * incoming keys, and getMsiMapView takes a preloaded view or creates one. The view is then timed,
 * registered with MsiMapViewManager under the page and view ids, configured and added as a
 * full-size child. configMsiMapView sends overlay keys such as markers to MsiMapView methods by
 * reflection on the main looper, and all parameters through updateMapParams. When the native map
 * loads, a handler is registered in MapApiRegistry and the queued calls for this view and page are
 * invoked.
 */
package com.meituan.msi.lib.map.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiComponent;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.ComponentType;
import com.meituan.msi.bean.PageInfo2;
import com.meituan.msi.component.IMsiComponent;
import com.meituan.msi.lib.map.MapApiCall;
import com.meituan.msi.lib.map.MapParam;
import com.meituan.msi.lib.map.api.open.MsiMapViewManager;
import com.meituan.msi.lib.map.utils.CoordinateUtils2;
import com.meituan.msi.lib.map.utils.MapTimeUtils;
import com.meituan.msi.lib.map.view.map.MsiMapView;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.msi.lifecycle.LifecycleAware;
import com.meituan.msi.view.EnvChangeListener;
import com.sankuai.meituan.mapsdk.maps.model.EngineMode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@MsiComponent(name = "MSIMap", property = MapParam.class, invokeParamType = JsonObject.class, type = ComponentType.NATIVE)
public class MscNativeMapDelegate extends FrameLayout implements IMsiComponent<JsonObject>, LifecycleAware, EnvChangeListener {

    private String viewId;
    private String pageId;
    private ApiContext msiContext;
    private MsiMapView mapView;
    private IPageLifecycleCallback pageLifeCycleCallback;

    /**
     * Maps an incoming attribute name to the name the map view reads; filled once by the
     * constructor and only read afterwards.
     */
    private HashMap<String, String> mapParamRemap;
    /**
     * Maps an overlay key, after remapping, to the MsiMapView method that draws it; each is
     * invoked as method(mapView, mapView, params, context).
     */
    private HashMap<String, Method> apiParams;
    /**
     * Created on first use in filterMapParamsWhichUsingApi and bound to the main looper.
     */
    private Handler mainHandler;

    public MscNativeMapDelegate(Context context) {
        super(context);
        mapParamRemap = new HashMap<>();
        apiParams = new HashMap<>();
        // Both tables must be filled here, before initView or updateComponentView call remapParam
        // and configMsiMapView.
        initRemapParams();
        initApiParams();
    }

    @Override
    public View initView(String viewId, String pageId, JsonObject params, ApiContext mISCContext) {
        // Returning early leaves mapView null, so any later updateComponentView returns false.
        if (mISCContext == null || mISCContext.getActivity() == null) {
            return null;
        }
        msiContext = mISCContext;
        this.viewId = viewId;
        this.pageId = pageId;

        long msiMapinit = System.currentTimeMillis();
        long mpthlaunch = MapTimeUtils.getLaunchTime(mISCContext.getUIArgs());

        // Works on a remapped deep copy, so the caller's object is unchanged; e.g.
        // {"longitude":116.3} becomes {"centerLongitude":116.3}.
        params = this.remapParam(params);
        MsiMapView tempMapview = this.getMsiMapView(params);
        // A null here means the coordinates were invalid and onError was already sent, so
        // onSuccess is not sent.
        if (tempMapview == null) return null;

        long mapbegin = System.currentTimeMillis();

        // Launch, component-init and map-begin times go into timing slots 0, 1 and 4 of the view.
        tempMapview.setRaptorTime(mpthlaunch, 0);
        tempMapview.setRaptorTime(msiMapinit, 1);
        tempMapview.setRaptorTime(mapbegin, 4);
        tempMapview.reportOcean(tempMapview.getMapType());
        // Must be set before configMsiMapView, which returns at once while mapView is null.
        mapView = tempMapview;
        mapView.setIsMscNative(true);

        //保存了
        MsiMapViewManager.setMapViews(MsiMapViewManager.generateKey(pageId, viewId), tempMapview);

        //添加监听
        tempMapview.setListener(new BaseMapApi.MapEventListener(mISCContext));

        tempMapview.sendMapuiinforeadyEvent(viewId);

        // First configuration, so paramsUpdate is false and the engine-mode branch applies.
        configMsiMapView(viewId, pageId, params, false);

        // Runs later, after the native map loads. The handler key is hashViewId(viewId), e.g. "12"
        // gives 1569.
        mapView.setNativeMapLoadedListener(new MsiMapView.NativeMapLoadedListener() {
            @Override
            public void onNativeMapLoaded() {
                MapApiHandler handler = new MapApiHandler();
                MapApiRegistry.getInstance().handlers.put(hashViewId(viewId), handler);

                // 执行地图加载前挂起的属于本视图的调用
                ArrayList<MapApiCall> calls = MapApiRegistry.getInstance().pendingCalls;

                // Entries are set to null rather than removed, so indexes stay valid during the
                // loop; the null check skips slots cleared earlier. Both ids are parsed with
                // Integer.valueOf, so a non-numeric id throws NumberFormatException.
                for (int i = 0; i < calls.size(); i++) {
                    MapApiCall api = calls.get(i);
                    if (api != null && api.request.getViewId() == Integer.valueOf(viewId) && api.request.getPageId() == Integer.valueOf(pageId)) {
                        try {
                            api.method.invoke(handler, api.request);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            // A failed call is only logged, and it is still cleared below, so it
                            // is never retried.
                            e.printStackTrace();
                        }
                        calls.set(i, null);
                    }
                }
            }
        });

        //addview
        addView(mapView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // Success is reported only after the view is attached, and the numeric viewId becomes this
        // layout's view id.
        mISCContext.onSuccess(null);
        setId(Integer.valueOf(viewId));
        return this;
    }

    /**
     * Names starting with "_mt" lose the prefix. Longitude and latitude become the center
     * coordinates, and polyline becomes "lines", so it reaches addMapPolyline through apiParams.
     */
    private void initRemapParams() {
        mapParamRemap.put("_mtScaleOffsetX", "scaleOffsetX");
        mapParamRemap.put("_mtScaleOffsetY", "scaleOffsetY");
        mapParamRemap.put("_mtIndoorFloor", "indoorFloor");
        mapParamRemap.put("_mtMapKey", "mapKey");
        mapParamRemap.put("_mtBiz", "biz");
        mapParamRemap.put("_mtMapStyle", "mapStyle");

        mapParamRemap.put("_mtLogoPosition", "logoPosition");

        mapParamRemap.put("_mtZoomMode", "zoomMode");
        mapParamRemap.put("_mtEnableScaleByMapCenter", "enableScaleByMapCenter");

        mapParamRemap.put("_mtEnableIndoor", "enableIndoor");

        mapParamRemap.put("_mtEnableIndoorLevelPick", "enableIndoorLevelPick");
        mapParamRemap.put("_mtIndoorZoomLevel", "indoorZoomLevel");
        mapParamRemap.put("_mtShowAccuracy", "showAccuracy");
        mapParamRemap.put("_mtShowBlockedRoad", "showBlockedRoad");
        mapParamRemap.put("_mtTrafficStyle", "trafficStyle");

        mapParamRemap.put("_mtIndoorQueryBox", "indoorQueryBox");

        mapParamRemap.put("_mtEngineMode", "engineMode");

        mapParamRemap.put("longitude", "centerLongitude");
        mapParamRemap.put("latitude", "centerLatitude");

        mapParamRemap.put("polyline", "lines");
        mapParamRemap.put("_mtHeatOverlay", "heatOverlay");
    }

    /**
     * The methods are looked up once per instance. If one lookup throws, the entries after it in
     * this block are not added, and those keys are then sent only through updateMapParams.
     */
    private void initApiParams() {
        try {
            apiParams.put("markers", MsiMapView.class.getMethod("addMarkers", FrameLayout.class, JsonObject.class, MapRequestContext.class));
            apiParams.put("lines", MsiMapView.class.getMethod("addMapPolyline", FrameLayout.class, JsonObject.class, MapRequestContext.class));
            apiParams.put("circles", MsiMapView.class.getMethod("addMapCircles", FrameLayout.class, JsonObject.class, MapRequestContext.class));
            apiParams.put("heatOverlay", MsiMapView.class.getMethod("addMapHeatOverlays", MsiMapView.class, JsonObject.class, MapRequestContext.class));
            apiParams.put("polygons", MsiMapView.class.getMethod("addMapPolygons", FrameLayout.class, JsonObject.class, MapRequestContext.class));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    //markers circles heatoverlay polyline polygons
    private void filterMapParamsWhichUsingApi(JsonObject params) {
        // HashMap order is unspecified, so overlays present together are posted in no fixed order.
        Iterator iterator = apiParams.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Method> entry = (Map.Entry<String, Method>) iterator.next();
            String key = entry.getKey();
            if (params.has(key)) {
                //有对应的api需要执行
                if (key.equals("markers")) {
                    //map-view标签中设置markers 则默认全部删除重新绘制
                    params.addProperty("clear", true);
                }
                final Method method = entry.getValue();

                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                // The call is posted, not run inline, so it runs after the current main-thread
                // task, and when called from the main thread after configMsiMapView returns. It
                // reads the params object at that later time.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            method.invoke(mapView, mapView, params, mapView.getMsiMapContext());
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * A renamed key replaces any value already under the new name; e.g.
     * {"latitude":30,"centerLatitude":31} yields centerLatitude 30.
     */
    private JsonObject remapParam(JsonObject params) {
        JsonObject newParam = params.deepCopy();
        Iterator iterator = mapParamRemap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entryOld = (Map.Entry<String, String>) iterator.next();
            String oldKey = entryOld.getKey();
            if (newParam.has(oldKey)) {
                JsonElement value = newParam.get(oldKey);
                newParam.remove(oldKey);
                newParam.add(entryOld.getValue(), value);
            }
        }
        return newParam;
    }

    /**
     * A preloaded view matching the longitude and latitude text skips the coordinate check and
     * setIndex and only gets a fresh request context. Otherwise the center coordinates must pass
     * isLatLngValid, or error 1201 is sent and null returned.
     */
    private MsiMapView getMsiMapView(JsonObject params) {
        String longitude = CoordinateUtils2.getLongitudeText(params);
        String latitude = CoordinateUtils2.getLatitudeText(params);
        MsiMapView preloadView = MapPreloadManager.getInstance().takeMapView(longitude, latitude);
        if (preloadView != null) {
            preloadView.setMsiMapContext(new MapRequestContext(msiContext));
            return preloadView;
        }

        // check latitude and longitude
        if (!CoordinateUtils2.isLatLngValid(
                CoordinateUtils2.getCenterLatitude(params),
                CoordinateUtils2.getCenterLongitude(params))) {
            msiContext.onError(1201, "centerLatitude or centerLongitude value is error!");
            return null;
        }
        MapRequestContext mapRequestContext = new MapRequestContext(msiContext);
        mapRequestContext.setIndex(Integer.valueOf(viewId));
        MsiMapView msiMapView = new MsiMapView(mapRequestContext);
        msiMapView.setInitialRelatedParams(params);
        msiMapView.onCreateView(false);
        return msiMapView;
    }

    /**
     * With paramsUpdate true, updateMapParams always gets the update flag. On first setup, the
     * engine-reuse path is used only when the engine mode is not DEFAULT and the view reports a
     * reused engine; all other cases take updateMapParams with the flag false.
     */
    private void configMsiMapView(String viewId, String pageId, JsonObject params, boolean paramsUpdate) {
        if (mapView == null) {
            return;
        }
        mapView.setPostInitialParams(params);
        filterMapParamsWhichUsingApi(params);
        if (!paramsUpdate) {
            if (CoordinateUtils2.getEngineMode(params) == EngineMode.DEFAULT) {
                mapView.updateMapParams(mapView, mapView.getMsiMapContext(), params, Integer.valueOf(viewId), false, Integer.valueOf(pageId));
            } else if (mapView.isEngineReused()) {
                //update params in using engineMode reuse
                mapView.updateMapParamsInEngineReuse(mapView, mapView.getMsiMapContext(), params, Integer.valueOf(viewId), false, Integer.valueOf(pageId));
            } else {
                mapView.updateMapParams(mapView, mapView.getMsiMapContext(), params, Integer.valueOf(viewId), false, Integer.valueOf(pageId));
            }
        } else {
            mapView.updateMapParams(mapView, mapView.getMsiMapContext(), params, Integer.valueOf(viewId), true, Integer.valueOf(pageId));
        }

    }

    /**
     * Returns false until initView has set mapView; otherwise it remaps, reconfigures as an update
     * and reports success.
     */
    @Override
    public boolean updateComponentView(String viewId, String pageId, JsonObject params) {
        if (mapView == null) {
            return false;
        }
        params = remapParam(params);
        configMsiMapView(viewId, pageId, params, true);
        msiContext.onSuccess(null);
        return true;
    }

    @Override
    public void onAttached() {

    }

    @Override
    public void onDetached() {

    }

    @Override
    public void onRelease() {

    }

    /**
     * A null or empty id gives -1; otherwise the result is String.hashCode, the same key used when
     * registering the handler.
     */
    private int hashViewId(String viewId) {
        return TextUtils.isEmpty(viewId) ? -1 : viewId.hashCode();
    }


    /**
     * Created once and cached. Only destroy, pause and resume are forwarded to the map view's own
     * callback, and only when a map view exists; the other events only reach the base behavior.
     */
    @Override
    public IPageLifecycleCallback getPageLifecycleCallback() {
        if (pageLifeCycleCallback == null) {
            pageLifeCycleCallback = new IPageLifecycleCallback() {
                @Override
                public void onPageDestroy(int type, PageInfo2 pageInfo) {
                    super.onPageDestroy(type, pageInfo);
                    if (mapView != null) {
                        mapView.getPageLifecycleCallback().onPageDestroy(type, pageInfo);
                    }
                }

                @Override
                public void onPageCreate(int type, PageInfo2 pageInfo) {
                    super.onPageCreate(type, pageInfo);
                }

                @Override
                public void onPagePaused(int type, PageInfo2 pageInfo) {
                    super.onPagePaused(type, pageInfo);
                    if (mapView != null) {
                        mapView.getPageLifecycleCallback().onPagePaused(type, pageInfo);
                    }
                }

                @Override
                public void onPageResume(int type, PageInfo2 pageInfo) {
                    super.onPageResume(type, pageInfo);
                    if (mapView != null) {
                        mapView.getPageLifecycleCallback().onPageResume(type, pageInfo);
                    }
                }

                @Override
                public void onPageStart(int type, PageInfo2 pageInfo) {
                    super.onPageStart(type, pageInfo);
                }

                @Override
                public void onPageStop(int type, PageInfo2 pageInfo) {
                    super.onPageStop(type, pageInfo);
                }

                @Override
                public boolean onBackPressed(int pageIndex, PageInfo2 pageInfo) {
                    return super.onBackPressed(pageIndex, pageInfo);
                }
            };
        }
        return pageLifeCycleCallback;
    }

    /**
     * Null until initView has built a map view.
     */
    public MsiMapView getMapView() {
        return mapView;
    }
}
