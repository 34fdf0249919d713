/*
 * Loads expand-deal data for a detail block. startRequestData reads an extendAdId from the bundle
 * and fetches it through ApiClientHub on an IO thread. The result comes back on the main thread
 * through ExpandDealSuccessAction and ExpandDealErrorAction, which route into handleResult and
 * handleError. Both outcomes end in notifyData, where null stands for no network, a missing bundle
 * or a failed request. Every method first asks Robust's PatchProxy whether a patch replaces it
 * and, if so, dispatches there instead of running the local body.
 */
package com.sankuai.mhotel.biz.home.model.sync;

import android.os.Bundle;

import com.meituan.hotel.lisper.detail.RequestBlock;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.NetworkUtils2;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ExpandDealSync extends RequestBlock<APIResult> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ExpandDealSync(String str, RipperDetailBlock ripperDetailBlock) {
        super(str, ripperDetailBlock);
        Object[] objArr = {str, ripperDetailBlock};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Java requires the superclass constructor to run first; the patch check only decides
        // whether a patched constructor body also runs afterwards.
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9036aefd9491e667b4bd22c5bd604813", 4611686018427387904L)) {
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9036aefd9491e667b4bd22c5bd604813");
    }

    @Override
    public void startRequestData(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5908d0d93a349a35bed7bf57ff2decdf", 4611686018427387904L)) {
            // A null bundle is treated like having no network, so no request is sent and the block
            // is notified with null.
            if (NetworkUtils2.isNetworkAvailable(MHotelApplication.getInstance()) && bundle != null) {
                // subscribeOn puts the request on the IO scheduler, and observeOn delivers both
                // callbacks on the Android main thread, so handleResult and handleError run there.
                ApiClientHub.getInstance(getActivity()).getExpandDealTask(getExtendAdId(bundle)).compose(avoidStateLoss()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ExpandDealSuccessAction(this), new ExpandDealErrorAction(this));
                return;
            }
            notifyData(null);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5908d0d93a349a35bed7bf57ff2decdf");
    }

    public final void handleResult(APIResult aPIResult) {
        Object[] objArr = {aPIResult};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "88ba5a3b453536d9553b653242e81052", 4611686018427387904L)) {
            // The result is forwarded without any check, including a null or an error status,
            // unlike the status checks in HomeGridSync and HomeHeadSync.
            notifyData(aPIResult);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "88ba5a3b453536d9553b653242e81052");
    }

    public final void handleError(Throwable th) {
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b8e837f27db1e75f4bafe4f582d98842", 4611686018427387904L)) {
            notifyData(null);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b8e837f27db1e75f4bafe4f582d98842");
    }

    private long getExtendAdId(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns 0 for a null bundle and, because Bundle.getLong defaults to 0, also when the
        // extendAdId key is absent.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c4679e5981b7a8b6e5ff571b856fbd11", 4611686018427387904L) ? ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c4679e5981b7a8b6e5ff571b856fbd11")).longValue() : bundle == null ? 0 : bundle.getLong("extendAdId");
    }
}
