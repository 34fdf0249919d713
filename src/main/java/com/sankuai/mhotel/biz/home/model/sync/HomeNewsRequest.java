/*
 * Fetches the home page news for the hosting fragment's business account and hands the outcome to
 * the block framework through notifyData. startRequestData stops early when the device is offline.
 * Otherwise it runs the API call on the io scheduler and delivers the result on the main thread to
 * onNewsLoaded or onNewsError. Observers therefore receive either a model whose status is 0 or
 * null, never an error.
 */
package com.sankuai.mhotel.biz.home.model.sync;

import android.os.Bundle;

import com.meituan.hotel.lisper.detail.BaseRipperFragment;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.meituan.hotel.lisper.detail.RequestBlock;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.biz.home.fragment.HomeFragment;
import com.sankuai.mhotel.biz.home.model.HomeNewsModel;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.NetworkUtils2;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 首页消息
 */
public class HomeNewsRequest extends RequestBlock<HomeNewsModel> {
    public HomeNewsRequest(String name, RipperDetailBlock block) {
        super(name, block);
    }

    @Override
    public BaseRipperFragment getRipperFragment() {
        // Routes through getHomeFragment, so the host is cast to HomeFragment and a host of any
        // other type fails here with ClassCastException.
        return getHomeFragment();
    }

    @Override
    public void startRequestData(Bundle arguments) {
        // When offline, null is reported at once without sending a request, so observers still get
        // a result.
        if (!NetworkUtils2.isNetworkConnected(MHotelApplication.getInstance())) {
            notifyData(null);
        } else {
            // 发送请求
            ApiClientHub.getInstance(getActivity()).getHomeNew(getHomeFragment().getBizAcctId())
                    .compose(this.<HomeNewsModel>avoidStateLoss())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onNewsLoaded, this::onNewsError);
        }
    }

    public final void onNewsLoaded(HomeNewsModel model) {
        // Only a non-null response with status 0 counts as success; any other status, e.g. 1, is
        // reported as null, the same as a request error.
        if (model != null && model.getStatus() == 0) {
            notifyData(model);
        } else {
            notifyData(null);
        }
    }

    public final void onNewsError(Throwable t) {
        notifyData(null);
    }

    public HomeFragment getHomeFragment() {
        return (HomeFragment) super.getRipperFragment();
    }

}
