/*
 * Fetches head revenue figures for a POI and a partner. startRequestData reads poiId and partnerId
 * from the bundle and passes both to ApiClientHub.getHomeRevenueData. The call runs on an IO
 * thread and is observed on the main thread with HomeHeadRevenueSuccessAction and
 * HomeHeadRevenueErrorAction. handleResult forwards the model to notifyData unchanged, while
 * handleError forwards null, which is also what the block gets when there is no network. Each
 * method checks Robust's PatchProxy first and runs a patched version instead when one is
 * installed.
 */
package com.sankuai.mhotel.biz.home.model.sync;

import android.os.Bundle;

import com.meituan.hotel.lisper.detail.RequestBlock;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.biz.home.model.HomeHeadRevenueDataModel;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.NetworkUtils2;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeHeadRevenueSync extends RequestBlock<HomeHeadRevenueDataModel> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HomeHeadRevenueSync(String str, RipperDetailBlock ripperDetailBlock) {
        super(str, ripperDetailBlock);
        Object[] objArr = {str, ripperDetailBlock};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9acaa9a14fa2a01953c1786ac7fa042c", 4611686018427387904L)) {
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9acaa9a14fa2a01953c1786ac7fa042c");
    }

    @Override
    public void startRequestData(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5d2aa88e3b9b628c61777a0cc24a41e5", 4611686018427387904L)) {
            // When offline, no request is made and notifyData receives null right away.
            if (!NetworkUtils2.isNetworkAvailable(MHotelApplication.getInstance())) {
                notifyData(null);
            } else {
                // The two ids are read separately from the same bundle; a null bundle sends both
                // as 0 rather than skipping the request.
                ApiClientHub.getInstance(getActivity()).getHomeRevenueData(getPoiId(bundle), getPartnerId(bundle)).compose(avoidStateLoss()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HomeHeadRevenueSuccessAction(this), new HomeHeadRevenueErrorAction(this));
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5d2aa88e3b9b628c61777a0cc24a41e5");
        }
    }

    public final void handleResult(HomeHeadRevenueDataModel homeHeadRevenueDataModel) {
        Object[] objArr = {homeHeadRevenueDataModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "68bd02906fe2b0f01624895ed8518f46", 4611686018427387904L)) {
            // The model is passed on without checking its status, so a null or error-status
            // response reaches notifyData as is.
            notifyData(homeHeadRevenueDataModel);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "68bd02906fe2b0f01624895ed8518f46");
    }

    public final void handleError(Throwable th) {
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5e9f5bfd803545c403cf1eb6210ba2b1", 4611686018427387904L)) {
            // The Throwable itself is not used, so notifyData receives the same null as in the
            // offline case.
            notifyData(null);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5e9f5bfd803545c403cf1eb6210ba2b1");
    }

    public long getPoiId(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Gives 0 for a null bundle or when poiId is absent, since Bundle.getLong defaults to 0.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eac05fb8b8b0ae49c907a7a5aac5a6ae", 4611686018427387904L) ? ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eac05fb8b8b0ae49c907a7a5aac5a6ae")).longValue() : bundle == null ? 0 : bundle.getLong("poiId");
    }

    public long getPartnerId(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The same rule applies to partnerId; for example, an empty bundle yields 0 for both ids.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "60e324af7058fe76dc349f26268b97a4", 4611686018427387904L) ? ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "60e324af7058fe76dc349f26268b97a4")).longValue() : bundle == null ? 0 : bundle.getLong("partnerId");
    }
}
