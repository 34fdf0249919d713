/*
 * Loads the home expand (spread ads) data for a request block hosted in a HomeFragment and reports
 * the outcome through notifyData. startRequestData checks the network first. It then requests the
 * ads for the fragment's business account on an IO thread and delivers the result on the main
 * thread to two action objects, which call onExpandLoaded or onExpandError. No network, a null
 * model, a non-zero status or an error each report null, and only a status of 0 publishes the
 * model.
 */
package com.sankuai.mhotel.biz.home.model.sync;

import android.os.Bundle;

import com.meituan.hotel.lisper.detail.BaseRipperFragment;
import com.meituan.hotel.lisper.detail.RequestBlock;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.biz.home.fragment.HomeFragment;
import com.sankuai.mhotel.biz.home.model.HomeExpandModel;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.NetworkUtils2;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeExpandSyncModel extends RequestBlock<HomeExpandModel> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HomeExpandSyncModel(String name, RipperDetailBlock ripperDetailBlock) {
        // Java requires the super call first, so the patch check runs only after the base block
        // has been set up.
        super(name, ripperDetailBlock);
        if (PatchProxy.isSupport(new Object[]{name, ripperDetailBlock}, this, changeQuickRedirect, false, "a53d93a673431127865c3f173ec12849", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, ripperDetailBlock}, this, changeQuickRedirect, false, "a53d93a673431127865c3f173ec12849");
            return;
        }
    }

    @Override
    public void startRequestData(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "0ab0d069068473a1ec70198a04073df6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "0ab0d069068473a1ec70198a04073df6");
            return;
        }

        // With no network the request is skipped and null is reported at once, so listeners still
        // receive a result.
        if (!NetworkUtils2.isNetworkAvailable(MHotelApplication.getInstance())) {
            notifyData(null);
            return;
        }

        // getHomeFragment casts the hosting fragment, so this block must live in a HomeFragment or
        // a ClassCastException is thrown here; the bundle argument is not read.
        ApiClientHub.getInstance(getActivity()).getHomeSpreadAds(getHomeFragment().getBizAcctId())
                .compose(this.avoidStateLoss())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HomeExpandSuccessAction(HomeExpandSyncModel.this),
                        new HomeExpandErrorAction(HomeExpandSyncModel.this));
    }

    public final void onExpandLoaded(HomeExpandModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "0f5e88b74e695997c7f296adb1193cda", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "0f5e88b74e695997c7f296adb1193cda");
            return;
        }

        // Only status 0 is published; a null model or any other status reports null, the same
        // outcome as a failed request.
        if (model != null && model.getStatus() == 0) {
            this.notifyData(model);
            return;
        } else {
            notifyData(null);
            return;
        }
    }

    public final void onExpandError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "088b3caf06a2c415e0c14851acd6308a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "088b3caf06a2c415e0c14851acd6308a");
            return;
        }
        // The throwable is dropped, so listeners see the same null as for a missing network or a
        // bad status.
        notifyData(null);
    }

    public HomeFragment getHomeFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f3e211e2b9a2fd344f56ec7184152290", 4611686018427387904L)) {
            return (HomeFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f3e211e2b9a2fd344f56ec7184152290");
        }
        // Must call super here, because the override below delegates to this method and calling
        // getRipperFragment would recurse without end.
        return (HomeFragment) super.getRipperFragment();
    }

    @Override
    public BaseRipperFragment getRipperFragment() {
        // Returns the same HomeFragment typed as BaseRipperFragment, so base-class code gets the
        // cast-checked host as well.
        return getHomeFragment();
    }
}
