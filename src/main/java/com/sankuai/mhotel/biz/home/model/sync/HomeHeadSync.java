/*
 * Loads the home header model for a business account and a POI. startRequestData reads bizAcctId
 * as an int and poiId as a long from the bundle, then requests them through
 * ApiClientHub.getHomeTopData on an IO thread. The response is observed on the main thread with
 * HomeHeadSuccessAction and HomeHeadErrorAction. handleResult lets only a non-null model with
 * status 0 through to notifyData; a null model, a nonzero status, a request error and the offline
 * case all produce null. Each method defers to a Robust patch when PatchProxy reports one
 * installed.
 */
package com.sankuai.mhotel.biz.home.model.sync;

import android.os.Bundle;

import com.meituan.hotel.lisper.detail.RequestBlock;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.biz.home.model.HomeHeadModel;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.NetworkUtils2;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeHeadSync extends RequestBlock<HomeHeadModel> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HomeHeadSync(String str, RipperDetailBlock ripperDetailBlock) {
        super(str, ripperDetailBlock);
        Object[] objArr = {str, ripperDetailBlock};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8fced0e5d15b9f83ddb5cd0e4bca6728", 4611686018427387904L)) {
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8fced0e5d15b9f83ddb5cd0e4bca6728");
    }

    @Override
    public void startRequestData(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6e864123692e689809b1fc7b248cb7f8", 4611686018427387904L)) {
            // No network means no request, and the block is notified with null immediately.
            if (!NetworkUtils2.isNetworkAvailable(MHotelApplication.getInstance())) {
                notifyData(null);
            } else {
                // The account id goes first and the POI id second; a null bundle still sends a
                // request, with both as 0.
                ApiClientHub.getInstance(getActivity()).getHomeTopData(getBizAcctId(bundle), getPoiId(bundle)).compose(avoidStateLoss()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HomeHeadSuccessAction(this), new HomeHeadErrorAction(this));
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6e864123692e689809b1fc7b248cb7f8");
        }
    }

    public final void handleResult(HomeHeadModel homeHeadModel) {
        Object[] objArr = {homeHeadModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8b322e2789f42d22b68c59ca3c6aba81", 4611686018427387904L)) {
            // For example, a model whose getStatus returns 1 is reported as null, the same as a
            // missing model.
            if (homeHeadModel == null || homeHeadModel.getStatus() != 0) {
                notifyData(null);
            } else {
                notifyData(homeHeadModel);
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8b322e2789f42d22b68c59ca3c6aba81");
        }
    }

    public final void handleError(Throwable th) {
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dff5f090d64cda50cd6b9dc1ca812d53", 4611686018427387904L)) {
            // The error is discarded, so notifyData gets the same null for a failed request as for
            // a rejected status.
            notifyData(null);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dff5f090d64cda50cd6b9dc1ca812d53");
    }

    public int getBizAcctId(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Reads bizAcctId with getInt, so a null bundle, an absent key or a value stored under
        // another type all give 0.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "281d208b0e529560bbed06db2b237ae9", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "281d208b0e529560bbed06db2b237ae9")).intValue() : bundle == null ? 0 : bundle.getInt("bizAcctId");
    }

    public long getPoiId(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Follows the same null and missing-key rule as getBizAcctId, but reads a long.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9dc06d93178446ddb80316fcd6027f23", 4611686018427387904L) ? ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9dc06d93178446ddb80316fcd6027f23")).longValue() : bundle == null ? 0 : bundle.getLong("poiId");
    }
}
