/*
 * Recognizes map views during a view scan and holds back their match until the map reports it has
 * loaded. For a map view not yet loaded, match(View, PagePathHelper) returns false and registers
 * one shared load listener on that view's map. The listener sets mapStable and forwards
 * onMapLoaded to the weakly held INativeEnd. A later match then returns true and sets
 * outDetectRender. When the helper turns off correction or map detection, map views match at once.
 * Map views are tagged "M".
 */
package com.meituan.android.common.weaver.impl.map;

import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.android.common.weaver.impl.natives.INativeEnd;
import com.meituan.android.common.weaver.impl.natives.PagePathHelper;
import com.meituan.android.common.weaver.impl.natives.matchers.AbstractViewMatcher;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.sankuai.meituan.mapsdk.maps.AbstractMapView;
import com.sankuai.meituan.mapsdk.maps.MTMap;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class MapViewMatcher extends AbstractViewMatcher {
    /**
     * Map views that already have the load listener. Weak keys let discarded views drop out, and
     * the Boolean value is never read.
     */
    private WeakHashMap<AbstractMapView, Boolean> mapList;
    private boolean mapStable;
    /**
     * Held weakly so this matcher does not keep the end callback alive.
     */
    private WeakReference<INativeEnd> nativeEnd;
    /**
     * Set only when a map view is inspected after a load has been reported, and exposed through
     * outDetectRender().
     */
    private boolean outDetectRender;
    private MTMap.OnMapLoadedListener onMapLoadedListener;

    public MapViewMatcher(INativeEnd end) {
        mapList = new WeakHashMap<>();
        mapStable = false;
        nativeEnd = new WeakReference<>(end);
    }

    /**
     * Created once and shared by every registered map, so a load on any one of them sets the same
     * mapStable flag.
     */
    private MTMap.OnMapLoadedListener getMapLoadedListener() {
        if (onMapLoadedListener == null) {
            onMapLoadedListener = new MTMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    Logger.getLogger().d("MTMap.OnMapLoadedListener.onMapLoaded");
                    mapStable = true;
                    INativeEnd mNativeEnd = nativeEnd.get();
                    if (mNativeEnd != null) {
                        mNativeEnd.onMapLoaded();
                    }
                }
            };
        }
        return onMapLoadedListener;
    }

    @Override
    public boolean match(View view, @Nullable PagePathHelper pagePathHelper) {
        if (!(view instanceof AbstractMapView)) {
            return false;
        }
        Logger.getLogger().d("inspect map ", view);
        // correct_ffp 或 detect_map 未开启时跳过地图校正
        if (pagePathHelper != null && (pagePathHelper.correctFfp() != 1 || pagePathHelper.detectMap() != 1)) {
            return true;
        }

        Logger.getLogger().d("mapStable:", mapStable);
        if (mapStable) {
            outDetectRender = true;
            return true;
        }
        AbstractMapView mapView = (AbstractMapView) view;
        MTMap map = mapView.getMap();
        Logger.getLogger().d("AbstractMapView:", view, ", MTMap:", map);
        if (map != null) {
            Logger.getLogger().d("mapList:", mapList);
            // This check stops a map view that shows up in repeated scans from getting a second
            // listener.
            if (mapList.get(view) == null) {
                mapList.put(mapView, false);
                // 注册监听
                Logger.getLogger().d("register map listener");
                map.addOnMapLoadedListener(getMapLoadedListener());
            }
        }
        // A map that is still loading, or a getMap() that returns null, counts as not matched. A
        // null map gets no listener, so it is tried again on the next call.
        return false;
    }

    @Override
    public boolean outDetectRender() {
        return outDetectRender;
    }

    @Override
    @Nullable
    public String match(View view) {
        // Map views get their own tag. Other views fall back to the base class matching.
        if (view instanceof AbstractMapView) {
            return "M";
        }
        return super.match(view);
    }

    @Override
    public String getViewType() {
        return "M";
    }
}
