/*
 * Fetches the home header data and reports it to listeners through the inherited notifyData.
 * startRequestData reads bizAcctId and poiId from the request bundle and calls getHomeTopData on
 * an IO thread, observing the result on the main thread. handleHeadModel forwards a model only
 * when it is non-null and has status 0. In every other case, as well as in handleError and the
 * offline check, listeners get null.
 */
package com.sankuai.mhotel.biz.home.model.sync;

import android.os.Bundle;

import com.meituan.hotel.lisper.detail.BaseRequestModel;
import com.meituan.hotel.lisper.detail.ModelListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.biz.home.model.HomeHeadModel;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.NetworkUtils2;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeHeadSyncModel extends BaseRequestModel<HomeHeadModel> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HomeHeadSyncModel(String category, ModelListener modelListener) {
        super(category, modelListener);
        if (PatchProxy.isSupport(new Object[]{category, modelListener}, this, changeQuickRedirect, false, "8fced0e5d15b9f83ddb5cd0e4bca6728", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{category, modelListener}, this, changeQuickRedirect, false, "8fced0e5d15b9f83ddb5cd0e4bca6728");
        }
    }

    @Override
    public void startRequestData(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "6e864123692e689809b1fc7b248cb7f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "6e864123692e689809b1fc7b248cb7f8");
            return;
        }

        // Without a network connection the request is skipped and null is reported immediately.
        if (!NetworkUtils2.isNetworkAvailable(MHotelApplication.getInstance())) {
            notifyData(null);
            return;
        }
        // The arguments go in the order bizAcctId, then poiId, and missing values are sent as 0,
        // so a null bundle requests (0, 0). Both callbacks are delivered on the main thread.
        ApiClientHub.getInstance(getActivity()).getHomeTopData(getBizAcctId(bundle), getPoiId(bundle))
                .compose(this.avoidStateLoss())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HomeHeadSuccessAction(this), new HomeHeadErrorAction(this));
    }

    public final void handleHeadModel(HomeHeadModel homeHeadModel) {
        if (PatchProxy.isSupport(new Object[]{homeHeadModel}, this, changeQuickRedirect, false, "8b322e2789f42d22b68c59ca3c6aba81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{homeHeadModel}, this, changeQuickRedirect, false, "8b322e2789f42d22b68c59ca3c6aba81");
            return;
        }
        // Only status 0 counts as success, and the data itself is not checked. A status-0 model
        // with empty fields still reaches listeners, while status 1 or a null model becomes null.
        if (homeHeadModel != null && homeHeadModel.getStatus() == 0) {
            notifyData(homeHeadModel);
        } else {
            notifyData(null);
        }
    }

    /**
     * The throwable is not examined, and every error is reported as null, like the offline case.
     */
    public final void handleError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "dff5f090d64cda50cd6b9dc1ca812d53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "dff5f090d64cda50cd6b9dc1ca812d53");
        } else {
            notifyData(null);
        }
    }

    /**
     * Returns 0 for a null bundle. Bundle.getInt also gives 0 for a missing key, so an absent id
     * and a real 0 look the same.
     */
    public int getBizAcctId(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "281d208b0e529560bbed06db2b237ae9", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "281d208b0e529560bbed06db2b237ae9")).intValue();
        }
        if (bundle == null) {
            return 0;
        }
        return bundle.getInt("bizAcctId");
    }

    /**
     * Follows the same rule as getBizAcctId, but reads the poiId key as a long.
     */
    public long getPoiId(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "9dc06d93178446ddb80316fcd6027f23", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "9dc06d93178446ddb80316fcd6027f23")).longValue();
        }
        if (bundle == null) {
            return 0;
        }
        return bundle.getLong("poiId");
    }
}
