/*
 * Gives callers one entry point for geocoding and reverse geocoding by forwarding every call to an
 * IGeocodeSearch engine, a GeocodeSearchEngine built from the Context in the constructor. The
 * synchronous methods return the engine's result and let its MTMapException propagate. The
 * asynchronous methods return nothing, and results reach the listeners registered through the two
 * setters: OnSearchListener gets parsed result objects and OnSearchForJSONListener gets the
 * response as a JSON string, each with a result code. When the engine is null, sync calls return
 * null and the other calls do nothing. Each public method first gives PatchProxy the chance to
 * replace its body.
 */
package com.sankuai.meituan.mapsdk.search.geocode;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.internal.GeocodeSearchEngine;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.interfaces.IGeocodeSearch;

/**
 * 地理/逆地理编码搜索，实现地址与坐标的互相转换
 */
public final class GeocodeSearch implements IGeocodeSearch {
    /**
     * Read by every public method's PatchProxy check; an accepted check returns the redirected
     * result and skips the forwarding code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 地理/逆地理编码搜索实现类
     */
    private IGeocodeSearch mGeocodeSearch;

    /**
     * 地理/逆地理编码搜索构造函数
     *
     * @param context 上下文
     */
    public GeocodeSearch(@NonNull Context context) {
        // If this redirect is taken the engine below is never created, leaving mGeocodeSearch
        // null, so later sync calls return null and the others do nothing.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "876a03cc9d753b970f5f2259479529ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "876a03cc9d753b970f5f2259479529ad");
            return;
        }
        if (mGeocodeSearch == null) {
            // The engine is built once per GeocodeSearch and kept for all later calls, so
            // listeners and queries all go to this one instance.
            mGeocodeSearch = new GeocodeSearchEngine(context);
        }
    }

    /**
     * 同步请求 地理 编码
     *
     * @param geocodeQuery 地理编码请求
     * @return 地理编码结果
     * @throws MTMapException 异常封装
     */
    @Override
    public GeocodeResult getGeocode(@NonNull GeocodeQuery geocodeQuery) throws MTMapException {
        if (PatchProxy.isSupport(new Object[]{geocodeQuery}, this, changeQuickRedirect, false, "11c80912a22a03fcb6528f2b298d103c", 4611686018427387904L)) {
            return (GeocodeResult) PatchProxy.accessDispatch(new Object[]{geocodeQuery}, this, changeQuickRedirect, false, "11c80912a22a03fcb6528f2b298d103c");
        }

        // Without an engine this returns null instead of throwing, so callers must handle a null
        // result as well as MTMapException.
        return mGeocodeSearch != null ? mGeocodeSearch.getGeocode(geocodeQuery) : null;
    }

    /**
     * 异步请求 地理 编码
     *
     * @param geocodeQuery 地理编码请求
     */
    @Override
    public void getGeocodeAsync(@NonNull GeocodeQuery geocodeQuery) {
        if (PatchProxy.isSupport(new Object[]{geocodeQuery}, this, changeQuickRedirect, false, "6dafdae3b07d34528e5ff887c966b6dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{geocodeQuery}, this, changeQuickRedirect, false, "6dafdae3b07d34528e5ff887c966b6dd");
            return;
        }

        // With no engine the request is dropped silently and no listener is ever called.
        if (mGeocodeSearch != null) {
            mGeocodeSearch.getGeocodeAsync(geocodeQuery);
        }
    }

    /**
     * 同步进行 逆地理 编码
     *
     * @param reGeocodeQuery 逆地理编码请求
     * @return 逆地理编码结果
     * @throws MTMapException 异常封装
     */
    @Override
    public ReGeocodeResult getReGeocode(@NonNull ReGeocodeQuery reGeocodeQuery) throws MTMapException {
        if (PatchProxy.isSupport(new Object[]{reGeocodeQuery}, this, changeQuickRedirect, false, "4d1ccde76154c9ca70a615b403f40c2a", 4611686018427387904L)) {
            return (ReGeocodeResult) PatchProxy.accessDispatch(new Object[]{reGeocodeQuery}, this, changeQuickRedirect, false, "4d1ccde76154c9ca70a615b403f40c2a");
        }

        // Same rule as getGeocode: a null engine gives a null result, otherwise the engine's
        // result or exception passes through unchanged.
        return mGeocodeSearch != null ? mGeocodeSearch.getReGeocode(reGeocodeQuery) : null;
    }

    /**
     * 异步进行 逆地理 编码
     *
     * @param reGeocodeQuery 逆地理编码请求
     */
    @Override
    public void getReGeocodeAsync(@NonNull ReGeocodeQuery reGeocodeQuery) {
        if (PatchProxy.isSupport(new Object[]{reGeocodeQuery}, this, changeQuickRedirect, false, "2f3db29f706826861d22b03dc371b72c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reGeocodeQuery}, this, changeQuickRedirect, false, "2f3db29f706826861d22b03dc371b72c");
            return;
        }

        if (mGeocodeSearch != null) {
            // Results arrive through whichever listeners were handed to the engine by the two
            // setters.
            mGeocodeSearch.getReGeocodeAsync(reGeocodeQuery);
        }
    }

    /**
     * 地理/逆地理编码异步方式请求回调监听。
     */
    @Override

    public void setOnSearchListener(OnSearchListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "33ea9bbf8bb9714d159c15278d9e3ec0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "33ea9bbf8bb9714d159c15278d9e3ec0");
            return;
        }

        if (mGeocodeSearch != null) {
            // The listener is stored in the engine rather than here, so it only takes effect when
            // an engine exists.
            mGeocodeSearch.setOnSearchListener(listener);
        }
    }

    @Override
    public void setOnSearchForJSONListener(OnSearchForJSONListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "d851e23a86409845946a29245dddd50e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "d851e23a86409845946a29245dddd50e");
            return;
        }

        if (mGeocodeSearch != null) {
            // The JSON listener is forwarded separately from the parsed-result listener, and the
            // two setters are independent calls.
            mGeocodeSearch.setOnSearchForJSONListener(listener);
        }
    }

    /**
     * 地理/逆地理编码回调接口
     */
    public interface OnSearchListener {
        /**
         * 地理 编码 回调
         *
         * @param query      地理编码请求封装类
         * @param result     地理编码结果
         * @param resultCode 状态码
         */
        void onGeocodeSearched(GeocodeQuery query, GeocodeResult result, int resultCode);

        /**
         * 逆地理 编码 回调
         *
         * @param query      逆地理编码请求封装类
         * @param result     逆地理编码结果
         * @param resultCode 状态码
         */
        void onReGeocodeSearched(ReGeocodeQuery query, ReGeocodeResult result, int resultCode);
    }

    /**
     * Callback for asynchronous results delivered as a raw JSON string instead of parsed objects,
     * with the same query and result code as OnSearchListener.
     */
    public interface OnSearchForJSONListener {
        void onGeocodeSearched(GeocodeQuery query, String json, int resultCode);

        void onReGeocodeSearched(ReGeocodeQuery query, String json, int resultCode);
    }

}
