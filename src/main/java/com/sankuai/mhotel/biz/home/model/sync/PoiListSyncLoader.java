/*
 * Loads the home-page POI list and reports it through notifyData, using null for any failure.
 * startRequestData checks connectivity and then subscribes to getPoiList on the io scheduler.
 * Results are delivered on the main thread to PoiListSuccessCallback or PoiListErrorCallback,
 * which call onPoiListLoaded or onPoiListError. Only a non-null response with a non-empty
 * getAllPoiList is saved to HomePrefs and passed on; anything else yields null.
 */
package com.sankuai.mhotel.biz.home.model.sync;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.NetworkUtils2;
import com.sankuai.model.CollectionUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PoiListSyncLoader extends com.meituan.hotel.lisper.detail.c<PoiTypeInfo> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public PoiListSyncLoader(String str, com.meituan.hotel.lisper.detail.a host) {
        super(str, host);
        Object[] objArr = {str, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "92b144e3ae85496356a9f074d0e1b6b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "92b144e3ae85496356a9f074d0e1b6b5");
        }
    }

    @Override
    public void startRequestData(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1020495363335d3cf48c11e5d8e7d44e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1020495363335d3cf48c11e5d8e7d44e");
            return;
        }
        // Without a network, no request is made and null is reported immediately.
        if (!NetworkUtils2.isNetworkAvailable(MHotelApplication.getInstance())) {
            notifyData(null);
        } else {
            // Unlike the news loader, this request takes no parameters, so nothing is read from
            // the host fragment before it starts.
            ApiClientHub.getInstance(getActivity()).getPoiList().compose(avoidStateLoss()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PoiListSuccessCallback(this), new PoiListErrorCallback(this));
        }
    }

    public final void onPoiListLoaded(PoiTypeInfo poiTypeInfo) {
        Object[] objArr = {poiTypeInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "26a272d758e7da8ed73c58194d7acc87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "26a272d758e7da8ed73c58194d7acc87");
        } else if (poiTypeInfo == null) {
            notifyData(null);
        } else if (!CollectionUtils.isEmpty(poiTypeInfo.getAllPoiList())) {
            // Saving happens before notifyData, so the stored list is already current when
            // consumers receive the result.
            HomePrefs.saveHomePoiList(poiTypeInfo);
            notifyData(poiTypeInfo);
        } else {
            notifyData(null);
        }
    }

    public final void onPoiListError(Throwable th) {
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "30a97d521c6a39deb53facb9cdde3332", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "30a97d521c6a39deb53facb9cdde3332");
            return;
        }
        notifyData(null);
    }
}
