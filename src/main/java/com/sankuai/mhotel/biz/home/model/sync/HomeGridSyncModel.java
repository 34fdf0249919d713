/*
 * Fetches the home icon grid and reports it to listeners through the inherited notifyData.
 * startRequestData checks connectivity and then requests icons using parameters from the owning
 * HomeFragment. handleGridModel accepts a model only when it is non-null, has status 0 and has
 * non-empty data, and it saves that model to HomePrefs before notifying. Being offline, a rejected
 * response and an error all reach listeners as null.
 */
package com.sankuai.mhotel.biz.home.model.sync;

import android.os.Bundle;

import com.meituan.hotel.lisper.detail.BaseRequestModel;
import com.meituan.hotel.lisper.detail.BaseRipperFragment;
import com.meituan.hotel.lisper.detail.ModelListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.biz.home.fragment.HomeFragment;
import com.sankuai.mhotel.biz.home.model.HomeGridModel;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.NetworkUtils2;
import com.sankuai.model.CollectionUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeGridSyncModel extends BaseRequestModel<HomeGridModel> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HomeGridSyncModel(String category, ModelListener modelListener) {
        super(category, modelListener);
        if (PatchProxy.isSupport(new Object[]{category, modelListener}, this, changeQuickRedirect, false, "11ccc10fbe419272d9adf8f4a46e1587", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{category, modelListener}, this, changeQuickRedirect, false, "11ccc10fbe419272d9adf8f4a46e1587");
        }
    }

    @Override
    public void startRequestData(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "f77eeb0831358482cb76cb6d5901ffb7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "f77eeb0831358482cb76cb6d5901ffb7");
            return;
        }
        // Offline, no request is made and listeners receive null straight away.
        if (!NetworkUtils2.isNetworkAvailable(MHotelApplication.getInstance())) {
            notifyData(null);
            return;
        }
        // The bundle is not read here, because the icon params come from the HomeFragment. The
        // request runs on Schedulers.io(), and both callbacks are delivered on the Android main
        // thread, so notifyData runs there.
        ApiClientHub.getInstance(getActivity()).getHomeModelIcons(getHomeFragment().getHomeIconParams())
                .compose(avoidStateLoss())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HomeGridSuccessAction(this), new HomeGridErrorAction(this));
    }

    public final void handleGridModel(HomeGridModel homeGridModel) {
        if (PatchProxy.isSupport(new Object[]{homeGridModel}, this, changeQuickRedirect, false, "3a7b183d381b4dad0f8f46889e43ac1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{homeGridModel}, this, changeQuickRedirect, false, "3a7b183d381b4dad0f8f46889e43ac1c");
            return;
        }
        // Example: a response with status 0 but an empty data list is rejected in the same way as
        // a null model or status 1, so listeners get null and HomePrefs is left as it was.
        if (homeGridModel == null || homeGridModel.getStatus() != 0 || CollectionUtils.isEmpty(homeGridModel.getData())) {
            notifyData(null);
            return;
        }
        // The model is saved before the listener is told. Listener code that reads HomePrefs then
        // sees the new grid, and failed responses never overwrite what was saved.
        HomePrefs.saveHomeGrid(homeGridModel);
        notifyData(homeGridModel);
    }

    /**
     * The throwable is neither inspected nor logged, and any error is reported the same way as the
     * offline case.
     */
    public final void handleError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "dc85f71fac3ef5b1977b740cbdee6bab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "dc85f71fac3ef5b1977b740cbdee6bab");
            return;
        }
        notifyData(null);
    }

    /**
     * Casts the base class's fragment, so this model must be attached to a HomeFragment or the
     * cast throws ClassCastException. Calling super.getRipperFragment() instead of the override
     * avoids endless recursion with the method below.
     */
    public HomeFragment getHomeFragment() {
        return (HomeFragment) (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "79448b75d80b42080a517882dd8e00c3", 4611686018427387904L) ? PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "79448b75d80b42080a517882dd8e00c3") : super.getRipperFragment());
    }

    @Override
    public BaseRipperFragment getRipperFragment() {
        return getHomeFragment();
    }
}
