/*
 * Fetches one page of login records for an access token and hands the outcome to a view.
 * getLoginLog packs the token, timestamp and page size into a request map and shows loading. It
 * runs the call on an io thread and handles the response on the Android main thread, where loading
 * is hidden and either the data or the error goes to the view. Each request is held in a shared
 * CompositeSubscription that onDestroy clears.
 */
package com.meituan.epassport.manage.device.presenter;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.device.contract.IEPassportDeviceLogPresenter;
import com.meituan.epassport.manage.device.contract.IEPassportDeviceLogView;
import com.meituan.epassport.manage.device.model.DeviceLogInfo;
import com.meituan.epassport.manage.network.IManagerApi;
import com.meituan.epassport.manage.network.ManagerApiService;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportDeviceLogPresenter implements IEPassportDeviceLogPresenter {
    private CompositeSubscription mSubscription;
    private IEPassportDeviceLogView mDeviceLogView;
    private IManagerApi apiService;

    public EPassportDeviceLogPresenter(IEPassportDeviceLogView deviceLogView) {
        // Uses the ManagerApiService singleton when no API is passed in.
        this(deviceLogView, ManagerApiService.getInstance());
    }

    public EPassportDeviceLogPresenter(IEPassportDeviceLogView deviceLogView, IManagerApi apiService) {
        mSubscription = new CompositeSubscription();
        this.mDeviceLogView = deviceLogView;
        this.apiService = apiService;
    }

    // 本人拥有的设备所有的登录记录查看接口
    @Override
    public void getLoginLog(final String accessToken, final long loginTimestamp, final int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("loginTimestamp", loginTimestamp);
        params.put("pageSize", pageSize);
        // Loading is shown before subscribing, and both callbacks below hide it again.
        mDeviceLogView.showLoading();
        mSubscription.add(apiService
                .getLoginLog(params)
                .compose(RxTransformer.<DeviceLogInfo>handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<DeviceLogInfo>>() {
                    @Override
                    public void onNext(EPassportApiResponse<DeviceLogInfo> deviceLogInfoEPassportApiResponse) {
                        mDeviceLogView.hideLoading();
                        // When the response carries null data the view only sees hideLoading, with
                        // neither a success nor a failure callback.
                        if (deviceLogInfoEPassportApiResponse.getData() != null) {
                            mDeviceLogView.getLoginLogSuccess(deviceLogInfoEPassportApiResponse.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mDeviceLogView.hideLoading();
                        mDeviceLogView.getLoginLogFailed(e);
                    }
                })));
    }

    @Override
    public void onHiddenChanged(final boolean isHidden) {
    }

    @Override
    public void onDestroy() {
        // clear() unsubscribes every pending request so no callback reaches a destroyed view, yet
        // leaves the composite usable for later calls.
        mSubscription.clear();
    }


    @Override
    public void onPause() {
    }


}
