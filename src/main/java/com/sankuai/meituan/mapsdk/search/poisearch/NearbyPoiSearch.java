/*
 * Nearby POI search facade that forwards each call to a NearbyPoiSearchImpl built from the Context
 * given to the constructor. searchNearby runs a query synchronously and may throw MTMapException.
 * searchNearbyAsync and setOnSearchListener are passed straight to the same delegate. Each method
 * first lets PatchProxy take over the call.
 */
package com.sankuai.meituan.mapsdk.search.poisearch;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.internal.NearbyPoiSearchImpl;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.interfaces.INearbyPoiSearch;

/**
 * 周边检索，提供<STRONG>同步</STRONG>、<STRONG>异步</STRONG>两种用法，实际查询委托给内部实现。
 */
public final class NearbyPoiSearch implements INearbyPoiSearch {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Delegate that does the real work. It stays null only when a replacement took over the
     * constructor, and then every method below falls through to its null branch.
     */
    private INearbyPoiSearch mNearbySearch;

    public NearbyPoiSearch(@NonNull Context context) {
        // When a replacement constructor is registered, it runs instead, and mNearbySearch is
        // never created.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "461764aea8c35238fa0685cac923136c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "461764aea8c35238fa0685cac923136c");
            return;
        }
        // The field has no initializer, so it is still null here, and one impl is created per
        // NearbyPoiSearch instance.
        if (mNearbySearch == null) {
            mNearbySearch = new NearbyPoiSearchImpl(context);
        }
    }

    @Override
    public NearbyPoiResult searchNearby(@NonNull NearbyPoiQuery query) throws MTMapException {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, "25aa98e45e74b68a836c78b153faa327", 4611686018427387904L)) {
            return (NearbyPoiResult) PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, "25aa98e45e74b68a836c78b153faa327");
        }
        // Without a delegate this returns null instead of throwing, so callers cannot assume a
        // non-null result.
        if (mNearbySearch != null) {
            return mNearbySearch.searchNearby(query);
        }
        return null;
    }

    @Override
    public void searchNearbyAsync(@NonNull NearbyPoiQuery query) {
        if (PatchProxy.isSupport(new Object[]{query}, this, changeQuickRedirect, false, "9c4432be483e2c13b54880617aac901e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{query}, this, changeQuickRedirect, false, "9c4432be483e2c13b54880617aac901e");
            return;
        }
        // Without a delegate the query is dropped, and this class calls no listener.
        if (mNearbySearch != null) {
            mNearbySearch.searchNearbyAsync(query);
        }

    }

    @Override
    public void setOnSearchListener(OnSearchListener onSearchListener) {
        if (PatchProxy.isSupport(new Object[]{onSearchListener}, this, changeQuickRedirect, false, "a6cbaa7e6bc2f67bd23ab95c6d71ee53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{onSearchListener}, this, changeQuickRedirect, false, "a6cbaa7e6bc2f67bd23ab95c6d71ee53");
            return;
        }
        // The listener is stored only inside the delegate. This class keeps no copy of it.
        if (mNearbySearch != null) {
            mNearbySearch.setOnSearchListener(onSearchListener);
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
        void onPoiSearched(NearbyPoiQuery query, NearbyPoiResult result, int errorCode);
    }
}
