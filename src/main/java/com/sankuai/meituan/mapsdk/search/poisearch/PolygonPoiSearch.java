/*
 * Polygon-area POI search facade that forwards each call to a PolygonPoiSearchImpl built from the
 * Context given to the constructor. searchPolygon runs a query synchronously and may throw
 * MTMapException. searchPolygonAsync and setOnSearchListener are passed straight to the same
 * delegate. Each method first lets PatchProxy take over the call.
 */
package com.sankuai.meituan.mapsdk.search.poisearch;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.internal.PolygonPoiSearchImpl;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.interfaces.IPolygonPoiSearch;

/**
 * 多边形范围检索，提供<STRONG>同步</STRONG>、<STRONG>异步</STRONG>两种用法，实际查询委托给内部实现。
 */
public final class PolygonPoiSearch implements IPolygonPoiSearch {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Delegate that does the real work. It stays null only when a replacement took over the
     * constructor, and then every method below falls through to its null branch.
     */
    private IPolygonPoiSearch mPolygonSearch;


    public PolygonPoiSearch(@NonNull Context context) {
        // When a replacement constructor is registered, it runs instead, and mPolygonSearch is
        // never created.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b622ea8fe1f595b61cc5568e4fdb43d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b622ea8fe1f595b61cc5568e4fdb43d0");
            return;
        }
        // The field has no initializer, so it is still null here, and one impl is created per
        // PolygonPoiSearch instance.
        if (mPolygonSearch == null) {
            mPolygonSearch = new PolygonPoiSearchImpl(context);
        }

    }

    @Override
    public PolygonPoiResult searchPolygon(@NonNull PolygonPoiQuery query) throws MTMapException {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, "503e402465fdcabcf46bb09fef24061d", 4611686018427387904L)) {
            return (PolygonPoiResult) PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, "503e402465fdcabcf46bb09fef24061d");
        }
        // Without a delegate this returns null instead of throwing, so callers cannot assume a
        // non-null result.
        if (mPolygonSearch != null) {
            return mPolygonSearch.searchPolygon(query);
        }
        return null;
    }

    @Override
    public void searchPolygonAsync(@NonNull PolygonPoiQuery query) {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, "17ec470ab3b91cad64c74048892c84e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, "17ec470ab3b91cad64c74048892c84e1");
            return;
        }
        // Without a delegate the query is dropped, and this class calls no listener.
        if (mPolygonSearch != null) {
            mPolygonSearch.searchPolygonAsync(query);
        }

    }

    @Override
    public void setOnSearchListener(OnSearchListener onSearchListener) {
        if (PatchProxy.isSupport(new Object[]{onSearchListener}, this, changeQuickRedirect, false, "c2dc8c49bc7d31fd1d97c61a4ed815bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{onSearchListener}, this, changeQuickRedirect, false, "c2dc8c49bc7d31fd1d97c61a4ed815bf");
            return;
        }
        // The listener is stored only inside the delegate. This class keeps no copy of it.
        if (mPolygonSearch != null) {
            mPolygonSearch.setOnSearchListener(onSearchListener);
        }
    }

    public interface OnSearchListener {

        /**
         * 查询结果回调。
         *
         * @param query     异步回调时传入的查询信息。
         * @param result    查询的结果。
         * @param errorCode 返回结果成功或者失败的响应码。
         */
        void onPoiSearched(PolygonPoiQuery query, PolygonPoiResult result, int errorCode);
    }
}
