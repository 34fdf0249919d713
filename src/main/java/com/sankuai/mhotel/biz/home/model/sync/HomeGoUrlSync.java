/*
 * Fetches a home go-url model for a POI. startRequestData checks connectivity, reads poiId from
 * the bundle and requests the model through ApiClientHub, with the network call on an IO thread
 * and the callbacks on the main thread. HomeGoUrlSuccessAction and HomeGoUrlErrorAction are built
 * around this block as the subscribers. handleResult passes a received model to notifyData
 * unchanged, and handleError reports null. Each method checks Robust's PatchProxy first and defers
 * to a patch when one is installed.
 */
package com.sankuai.mhotel.biz.home.model.sync;

import android.os.Bundle;

import com.meituan.hotel.lisper.detail.RequestBlock;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.biz.home.model.HomeGoUrlModel;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.NetworkUtils2;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeGoUrlSync extends RequestBlock<HomeGoUrlModel> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HomeGoUrlSync(String str, RipperDetailBlock ripperDetailBlock) {
        super(str, ripperDetailBlock);
        Object[] objArr = {str, ripperDetailBlock};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ebfdc24f7828fbb71c0834fce21cdb7f", 4611686018427387904L)) {
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ebfdc24f7828fbb71c0834fce21cdb7f");
    }

    @Override
    public void startRequestData(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "775b0cdfac90cce8ca05dfb845b9060d", 4611686018427387904L)) {
            // Without network the block is notified with null at once, and no request or
            // subscription is made.
            if (!NetworkUtils2.isNetworkAvailable(MHotelApplication.getInstance())) {
                notifyData(null);
            } else {
                // Unlike ExpandDealSync, a null bundle still sends a request here, with poiId 0
                // from getPoiId.
                ApiClientHub.getInstance(getActivity()).getHomeGoUrl(getPoiId(bundle)).compose(avoidStateLoss()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HomeGoUrlSuccessAction(this), new HomeGoUrlErrorAction(this));
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "775b0cdfac90cce8ca05dfb845b9060d");
        }
    }

    public final void handleResult(HomeGoUrlModel homeGoUrlModel) {
        Object[] objArr = {homeGoUrlModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a1b8753e45de96322eb38b93de69ca99", 4611686018427387904L)) {
            // There is no status or null check, so whatever model arrives, including null, is
            // passed on as is.
            notifyData(homeGoUrlModel);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a1b8753e45de96322eb38b93de69ca99");
    }

    public final void handleError(Throwable th) {
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bab65678ce4c60992c2bf209d7d3c5fe", 4611686018427387904L)) {
            // The Throwable is dropped, so notifyData gets the same null it gets in the offline
            // case.
            notifyData(null);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bab65678ce4c60992c2bf209d7d3c5fe");
    }

    public long getPoiId(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A null bundle or a missing poiId key both yield 0.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a66404abaee47e439cf7320a177cb932", 4611686018427387904L) ? ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a66404abaee47e439cf7320a177cb932")).longValue() : bundle == null ? 0 : bundle.getLong("poiId");
    }
}
