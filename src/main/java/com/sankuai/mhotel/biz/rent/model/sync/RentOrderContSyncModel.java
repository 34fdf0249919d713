/*
 * Panel plugin that loads the rent order count for one property and partner and passes it to the
 * panel through notifyData. startRequestData reads poiId and partnerId from the extras Bundle and
 * returns at once when there is no network. Otherwise it requests the count through ApiClientHub
 * on the IO scheduler and handles the reply on the Android main thread. Each failure path, whether
 * no network, a null reply, a non-zero status or an error, ends in notifyData(null) instead of a
 * model.
 */
package com.sankuai.mhotel.biz.rent.model.sync;

import android.os.Bundle;

import com.meituan.hotel.lisper.detail.PanelCallback;
import com.meituan.hotel.lisper.detail.PanelPlugin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.biz.rent.model.RentOrderCountModel;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.NetworkUtils;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

@NoProguard
public class RentOrderContSyncModel extends PanelPlugin<RentOrderCountModel> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RentOrderContSyncModel(String key, PanelCallback callback) {
        super(key, callback);
        if (PatchProxy.isSupport(new Object[]{key, callback}, this, changeQuickRedirect, false, "417f82cfa692e8592add683b9e95eb7c", 4611686018427387904L, new Class[]{String.class, PanelCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{key, callback}, this, changeQuickRedirect, false, "417f82cfa692e8592add683b9e95eb7c", new Class[]{String.class, PanelCallback.class}, void.class);
        }
    }

    /**
     * Returns 0 when extras is null, and Bundle.getLong also yields 0 for a missing key, so the
     * request then carries 0 as the partner id.
     */
    public long getPartnerId(Bundle extras) {
        return PatchProxy.isSupport(new Object[]{extras}, this, changeQuickRedirect, false, "a32313c30464c39901df25a0560ee2b0", 4611686018427387904L, new Class[]{Bundle.class}, Long.TYPE) ? ((Long) PatchProxy.accessDispatch(new Object[]{extras}, this, changeQuickRedirect, false, "a32313c30464c39901df25a0560ee2b0", new Class[]{Bundle.class}, Long.TYPE)).longValue() : extras == null ? 0L : extras.getLong("partnerId");
    }

    /**
     * Same fallback as getPartnerId: a null Bundle or a missing poiId key gives 0.
     */
    public long getPoiId(Bundle extras) {
        return PatchProxy.isSupport(new Object[]{extras}, this, changeQuickRedirect, false, "0946c5517916632b1a75a5438cd4252a", 4611686018427387904L, new Class[]{Bundle.class}, Long.TYPE) ? ((Long) PatchProxy.accessDispatch(new Object[]{extras}, this, changeQuickRedirect, false, "0946c5517916632b1a75a5438cd4252a", new Class[]{Bundle.class}, Long.TYPE)).longValue() : extras == null ? 0L : extras.getLong("poiId");
    }

    @Override // com.meituan.hotel.lisper.detail.PanelPlugin
    public void startRequestData(Bundle extras) {
        if (PatchProxy.isSupport(new Object[]{extras}, this, changeQuickRedirect, false, "a95cd8d5278e4058630724654f5f0696", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{extras}, this, changeQuickRedirect, false, "a95cd8d5278e4058630724654f5f0696", new Class[]{Bundle.class}, Void.TYPE);
        } else if (!NetworkUtils.isNetworkAvailable(MHotelApplication.getInstance())) {
            // No request is made offline, and the panel is told right away that there is no data.
            notifyData(null);
        } else {
            // subscribeOn moves the network call to the IO pool, and observeOn makes both
            // callbacks below, and therefore notifyData, run on the main thread.
            ApiClientHub.getInstance(getActivity()).getRentOrderCount(getPoiId(extras), getPartnerId(extras)).compose(avoidStateLoss()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(nodifyModel -> {
                if (PatchProxy.isSupport(new Object[]{nodifyModel}, this, changeQuickRedirect, false, "9d69d96b6e0c5c339e6c1cf10f0d18f1", 4611686018427387904L, new Class[]{RentOrderCountModel.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{nodifyModel}, this, changeQuickRedirect, false, "9d69d96b6e0c5c339e6c1cf10f0d18f1", new Class[]{RentOrderCountModel.class}, Void.TYPE);
                } else if (nodifyModel != null && nodifyModel.getStatus() == 0) {
                    notifyData(nodifyModel);
                } else {
                    notifyData(null);
                }
            }, throwable -> {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "abd37f378471620f98cb2855f4d4dfb0", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "abd37f378471620f98cb2855f4d4dfb0", new Class[]{Throwable.class}, Void.TYPE);
                } else {
                    // Errors are reported as no data. Without this handler, RxJava would raise
                    // OnErrorNotImplementedException on an error.
                    notifyData(null);
                }
            });
        }
    }
}
