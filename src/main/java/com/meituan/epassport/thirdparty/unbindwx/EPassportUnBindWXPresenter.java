/*
 * Unbinds a WeChat login from the account. unBindWX builds a parameter map, shows the view's
 * loading state and calls the API on an IO thread. The result comes back on the main thread to a
 * success or failure handler, and each handler hides loading before it notifies the view. Every
 * request is held in one CompositeSubscription, which onDestroy clears, so pending results stop
 * reaching the view.
 */
package com.meituan.epassport.thirdparty.unbindwx;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.thirdparty.network.IThirdPartyApi;
import com.meituan.epassport.thirdparty.network.ThirdPartyApiService;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportUnBindWXPresenter implements IEPassportUnBindWXPresenter {
    private CompositeSubscription mCompositeSubscription;
    private IEPassportUnBindView mUnBindView;
    private IThirdPartyApi apiService;

    public EPassportUnBindWXPresenter(IEPassportUnBindView unBindView,IThirdPartyApi api) {
        mCompositeSubscription = new CompositeSubscription();
        if (unBindView == null) {
            throw new NullPointerException("IEPassportLoginView is null");
        }
        mUnBindView = unBindView;
        apiService=api;
    }
    public EPassportUnBindWXPresenter(IEPassportUnBindView unBindView) {
        // The shared ThirdPartyApiService singleton is the default; the two-argument constructor
        // lets another IThirdPartyApi be supplied.
        this(unBindView, ThirdPartyApiService.getInstance());
    }
    @Override
    public void unBindWX(@NonNull String accessToken) {
        // With the sentinel, only thirdCategory and accessToken go into the request map.
        unBindWX(accessToken,-1);
    }

    @Override
    public void unBindWX(@NonNull String accessToken, int bgSource) {
        Map<String, String> params = new HashMap<>();
        params.put("thirdCategory", "WECHAT_MOBILE_APP");
        params.put("accessToken", accessToken);
        // -1 means no bgSource is sent
        if (bgSource != -1) {
            params.put("bgSource",String.valueOf(bgSource));
        }
        mUnBindView.showLoading();
        // observeOn puts both handlers on the main thread, so they can update the view directly.
        mCompositeSubscription.add(apiService.unBindWX(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUnBindWXSuccess, this::onUnBindWXFail));
    }

    private void onUnBindWXSuccess(EPassportApiResponse apiResponse) {
        mUnBindView.hideLoading();
        mUnBindView.onWXUnBindSuccess();
    }

    private void onUnBindWXFail(Throwable throwable) {
        mUnBindView.hideLoading();
        mUnBindView.onWXUnBindFail(throwable);
    }

    @Override
    public void onDestroy() {
        mCompositeSubscription.clear();
    }

    /**
     * onPause does nothing, so a running request keeps going until onDestroy clears it.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }
}
