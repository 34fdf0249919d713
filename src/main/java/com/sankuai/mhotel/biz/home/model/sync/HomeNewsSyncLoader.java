/*
 * Fetches home-page news for the home fragment and reports it through notifyData, with null
 * standing for any failure. startRequestData checks connectivity and then subscribes to getHomeNew
 * with the fragment's news parameters, running the request on the io scheduler. Results arrive on
 * the main thread at HomeNewsSuccessCallback or HomeNewsErrorCallback, which call back into
 * onNewsLoaded or onNewsError. No network, an error, a null body or a nonzero status each end in
 * notifyData(null), so a consumer gets either a model with status 0 or null.
 */
package com.sankuai.mhotel.biz.home.model.sync;

import android.os.Bundle;

import com.meituan.hotel.lisper.detail.BaseRipperFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.biz.home.fragment.HomeFragment;
import com.sankuai.mhotel.biz.home.model.HomeNewsModel;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.NetworkUtils2;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeNewsSyncLoader extends com.meituan.hotel.lisper.detail.c<HomeNewsModel> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The key and host go straight to the superclass; HomeFragmentPresenter builds this loader
     * with the key fetch_net_home_news.
     */
    public HomeNewsSyncLoader(String str, com.meituan.hotel.lisper.detail.a host) {
        super(str, host);
        Object[] objArr = {str, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "215a902f3c8b61185ddb969bd69b4db9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "215a902f3c8b61185ddb969bd69b4db9");
        }
    }

    @Override
    public void startRequestData(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy has a patch for this method, the patch runs instead and the body is
        // skipped; the same guard heads most methods in these files.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "603b49c18480bb122d50ccf65b9a74e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "603b49c18480bb122d50ccf65b9a74e0");
            return;
        }
        // When offline, no request is made and null is reported at once, exactly as for a failed
        // fetch.
        if (!NetworkUtils2.isNetworkAvailable(MHotelApplication.getInstance())) {
            notifyData(null);
        } else {
            // getHomeNewsParam is read from the host fragment before the request starts, so
            // getHomeFragment must return a HomeFragment here. Each callback holds this loader and
            // routes back into it.
            ApiClientHub.getInstance(getActivity()).getHomeNew(getHomeFragment().getHomeNewsParam()).compose(avoidStateLoss()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HomeNewsSuccessCallback(this), new HomeNewsErrorCallback(this));
        }
    }

    public final void onNewsLoaded(HomeNewsModel homeNewsModel) {
        Object[] objArr = {homeNewsModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f7d4a6e7944808ac01d364f24d49c499", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f7d4a6e7944808ac01d364f24d49c499");
        } else if (homeNewsModel == null || homeNewsModel.getStatus() != 0) {
            notifyData(null);
        } else {
            notifyData(homeNewsModel);
        }
    }

    public final void onNewsError(Throwable th) {
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6d97b53ec7bc01b80b8f4328bde468d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6d97b53ec7bc01b80b8f4328bde468d1");
            return;
        }
        notifyData(null);
    }

    @Override
    public BaseRipperFragment getRipperFragment() {
        // Returns the object from super.getRipperFragment(), cast by getHomeFragment; a host of
        // any other fragment type throws ClassCastException.
        return getHomeFragment();
    }

    public HomeFragment getHomeFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f956a39e9210f49613f7cac0140b9a6b", 4611686018427387904L)) {
            return (HomeFragment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f956a39e9210f49613f7cac0140b9a6b");
        }
        return (HomeFragment) super.getRipperFragment();
    }
}
