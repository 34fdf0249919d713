/*
 * Loads the list of devices logged in under an access token and signs a chosen device out,
 * reporting both to one view. Each method builds a request map and shows loading. It runs the API
 * call on an io thread and handles the response on the Android main thread, hiding loading before
 * passing data or error to the view. Both kinds of request share one CompositeSubscription, so
 * onDestroy cancels whichever are still pending.
 */
package com.meituan.epassport.manage.device.presenter;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.device.contract.IEPassportDeviceManagePresenter;
import com.meituan.epassport.manage.device.contract.IEPassportDeviceManageView;
import com.meituan.epassport.manage.device.model.DeviceManageInfo;
import com.meituan.epassport.manage.network.IManagerApi;
import com.meituan.epassport.manage.network.ManagerApiService;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportDeviceManagePresenter implements IEPassportDeviceManagePresenter {
    private CompositeSubscription mSubscription;
    private IEPassportDeviceManageView mDeviceManageView;
    private IManagerApi apiService;

    public EPassportDeviceManagePresenter(IEPassportDeviceManageView deviceManageView) {
        this(deviceManageView, ManagerApiService.getInstance());
    }

    /**
     * Takes the API explicitly; the one-argument constructor passes the ManagerApiService
     * singleton.
     */
    public EPassportDeviceManagePresenter(IEPassportDeviceManageView deviceManageView, IManagerApi apiService) {
        mSubscription = new CompositeSubscription();
        this.mDeviceManageView = deviceManageView;
        this.apiService = apiService;
    }

    // 本人拥有的设备APP登录信息查看接口
    @Override
    public void getLoginDevice(final String accessToken, final long loginTimestamp, final int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("loginTimestamp", loginTimestamp);
        // loginTimestamp and pageSize are boxed into Long and Integer, since the map holds Object
        // values.
        params.put("pageSize", pageSize);
        mDeviceManageView.showLoading();
        mSubscription.add(apiService
                .getLoginDevice(params)
                .compose(RxTransformer.<DeviceManageInfo>handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<DeviceManageInfo>>() {
                    @Override
                    public void onNext(EPassportApiResponse<DeviceManageInfo> deviceManageInfoEPassportApiResponse) {
                        mDeviceManageView.hideLoading();
                        // Null data skips the success callback, and no failure is reported either,
                        // so the view only sees loading end.
                        if (deviceManageInfoEPassportApiResponse.getData() != null) {
                            mDeviceManageView.getLoginDeviceSuccess(deviceManageInfoEPassportApiResponse.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mDeviceManageView.hideLoading();
                        mDeviceManageView.getLoginDeviceFailed(e);
                    }
                })));
    }

    // 本人拥有的设备APP登录状态清除
    @Override
    public void logoutByDevice(final String accessToken, final String uuid) {
        // Unlike the list request this map is typed String to String, holding only the device uuid
        // and the token.
        Map<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("accessToken", accessToken);
        mDeviceManageView.showLoading();
        mSubscription.add(apiService
                .logoutByDevice(params)
                .compose(RxTransformer.<NormalResponse>handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> normalResponseEPassportApiResponse) {
                        mDeviceManageView.hideLoading();
                        // Success is reported whatever the NormalResponse payload holds; it is
                        // never inspected here.
                        mDeviceManageView.logoutByDeviceSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mDeviceManageView.hideLoading();
                        // Failures go to logoutByDeviceFailed, separate from getLoginDeviceFailed,
                        // so the view can tell which request failed even though both share the
                        // same loading indicator.
                        mDeviceManageView.logoutByDeviceFailed(e);
                    }
                })));
    }

    @Override
    public void onHiddenChanged(final boolean isHidden) {
    }

    @Override
    public void onDestroy() {
        // Clearing unsubscribes pending list and logout requests alike, so their callbacks no
        // longer reach the view.
        mSubscription.clear();
    }


    /**
     * Nothing happens on pause; requests keep running and may call the view until onDestroy.
     */
    @Override
    public void onPause() {
    }


}
