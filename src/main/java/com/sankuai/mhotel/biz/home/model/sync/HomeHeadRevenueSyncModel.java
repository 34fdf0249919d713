/*
 * Fetches revenue figures for the home header and reports them to listeners through the inherited
 * notifyData. startRequestData reads poiId and partnerId from the request bundle, runs the call on
 * an IO thread and observes it on the main thread. handleRevenueModel passes a result on as it is,
 * while handleError and the offline check both report null.
 */
package com.sankuai.mhotel.biz.home.model.sync;

import android.os.Bundle;

import com.meituan.hotel.lisper.detail.BaseRequestModel;
import com.meituan.hotel.lisper.detail.ModelListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.biz.home.model.HomeHeadRevenueDataModel;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.NetworkUtils2;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeHeadRevenueSyncModel extends BaseRequestModel<HomeHeadRevenueDataModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public HomeHeadRevenueSyncModel(String category, ModelListener modelListener) {
        super(category, modelListener);
        if (PatchProxy.isSupport(new Object[]{category, modelListener}, this, changeQuickRedirect, false, "9acaa9a14fa2a01953c1786ac7fa042c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{category, modelListener}, this, changeQuickRedirect, false, "9acaa9a14fa2a01953c1786ac7fa042c");
        }
    }

    @Override
    public void startRequestData(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "5d2aa88e3b9b628c61777a0cc24a41e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "5d2aa88e3b9b628c61777a0cc24a41e5");
            return;
        }

        // Without a connection the request is skipped and null is reported at once.
        if (!NetworkUtils2.isNetworkAvailable(MHotelApplication.getInstance())) {
            notifyData(null);
            return;
        }

        // Both ids default to 0 when the bundle or the key is absent. For example, a bundle that
        // holds only poiId 123 requests revenue for (123, 0). Because of observeOn, the callbacks
        // run on the main thread.
        ApiClientHub.getInstance(getActivity()).getHomeRevenueData(getPoiId(bundle), getPartnerId(bundle))
                .compose(this.avoidStateLoss())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HomeHeadRevenueSuccessAction(this), new HomeHeadRevenueErrorAction(this));
    }

    /**
     * Unlike the grid and head models, this method makes no status or emptiness check, so whatever
     * arrives, null included, goes to listeners unchanged.
     */
    public final void handleRevenueModel(HomeHeadRevenueDataModel revenueModel) {
        if (PatchProxy.isSupport(new Object[]{revenueModel}, this, changeQuickRedirect, false, "68bd02906fe2b0f01624895ed8518f46", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{revenueModel}, this, changeQuickRedirect, false, "68bd02906fe2b0f01624895ed8518f46");
            return;
        }
        notifyData(revenueModel);
    }

    /**
     * The throwable is dropped, and listeners see the same null as when offline.
     */
    public final void handleError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "5e9f5bfd803545c403cf1eb6210ba2b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "5e9f5bfd803545c403cf1eb6210ba2b1");
        } else {
            notifyData(null);
        }
    }

    /**
     * Returns 0 for a null bundle. Bundle.getLong also yields 0 when the key is missing, so an
     * absent id cannot be told apart from an explicit 0.
     */
    public long getPoiId(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "eac05fb8b8b0ae49c907a7a5aac5a6ae", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "eac05fb8b8b0ae49c907a7a5aac5a6ae")).longValue();
        }
        if (bundle == null) {
            return 0;
        }
        return bundle.getLong("poiId");
    }

    /**
     * Follows the same rule as getPoiId, but reads the partnerId key.
     */
    public long getPartnerId(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "60e324af7058fe76dc349f26268b97a4", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "60e324af7058fe76dc349f26268b97a4")).longValue();
        }
        if (bundle == null) {
            return 0;
        }
        return bundle.getLong("partnerId");
    }
}
