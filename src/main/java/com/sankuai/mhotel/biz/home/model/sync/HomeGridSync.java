/*
 * Loads the home grid of icons for the business account of the hosting HomeFragment, caches a
 * usable result in HomePrefs and notifies the block. startRequestData takes the account id from
 * the fragment rather than the bundle. It runs the ApiClientHub request on an IO thread and
 * delivers callbacks on the main thread to HomeGridSuccessAction and HomeGridErrorAction.
 * handleResult accepts only a non-null model with status 0 and non-empty data; anything else, like
 * an error or no network, reaches notifyData as null. Methods with a PatchProxy check defer to an
 * installed Robust patch first.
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
import com.sankuai.mhotel.biz.home.model.HomeGridModel;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.NetworkUtils2;
import com.sankuai.model.CollectionUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeGridSync extends RequestBlock<HomeGridModel> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HomeGridSync(String str, RipperDetailBlock ripperDetailBlock) {
        super(str, ripperDetailBlock);
        Object[] objArr = {str, ripperDetailBlock};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "11ccc10fbe419272d9adf8f4a46e1587", 4611686018427387904L)) {
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "11ccc10fbe419272d9adf8f4a46e1587");
    }

    /**
     * Narrows the fragment type to HomeFragment by delegating to getHomeFragment. This method has
     * no patch check of its own.
     */
    @Override
    public BaseRipperFragment getRipperFragment() {
        return getHomeFragment();
    }

    @Override
    public void startRequestData(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f77eeb0831358482cb76cb6d5901ffb7", 4611686018427387904L)) {
            if (!NetworkUtils2.isNetworkAvailable(MHotelApplication.getInstance())) {
                notifyData(null);
            } else {
                // The bundle is ignored; the hosting fragment must be a HomeFragment, or the cast
                // in getHomeFragment throws ClassCastException before the request is built.
                ApiClientHub.getInstance(getActivity()).getHomeModelIcons(getHomeFragment().getBizAcctId()).compose(avoidStateLoss()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HomeGridSuccessAction(this), new HomeGridErrorAction(this));
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f77eeb0831358482cb76cb6d5901ffb7");
        }
    }

    public final void handleResult(HomeGridModel homeGridModel) {
        Object[] objArr = {homeGridModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3a7b183d381b4dad0f8f46889e43ac1c", 4611686018427387904L)) {
            // For example, a model with status 0 but data that CollectionUtils.isEmpty reports as
            // empty, or a model with any nonzero status, is reported as null and never saved.
            if (homeGridModel == null || homeGridModel.getStatus() != 0 || CollectionUtils.isEmpty(homeGridModel.getData())) {
                notifyData(null);
                return;
            }
            // The grid is saved before notifyData runs, so the stored copy is already updated when
            // the model is handed on.
            HomePrefs.saveHomeGrid(homeGridModel);
            notifyData(homeGridModel);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3a7b183d381b4dad0f8f46889e43ac1c");
    }

    public final void handleError(Throwable th) {
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dc85f71fac3ef5b1977b740cbdee6bab", 4611686018427387904L)) {
            notifyData(null);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dc85f71fac3ef5b1977b740cbdee6bab");
    }

    public HomeFragment getHomeFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Calls super.getRipperFragment rather than the overridden one, which would call back into
        // this method without end. The cast fails unless the block is hosted by a HomeFragment.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "79448b75d80b42080a517882dd8e00c3", 4611686018427387904L) ? (HomeFragment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "79448b75d80b42080a517882dd8e00c3") : (HomeFragment) super.getRipperFragment();
    }
}
