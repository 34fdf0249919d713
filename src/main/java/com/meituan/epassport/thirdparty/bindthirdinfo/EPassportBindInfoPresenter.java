/*
 * Fetches a user's third-party binding information and reports the outcome to a view. A caller
 * passes an access token, optionally with a bgSource. The presenter builds the request map and
 * shows loading. It then runs the service call on an IO thread and delivers the result or the
 * error on the Android main thread. Each request's subscription is kept in one
 * CompositeSubscription, which onDestroy clears. Most methods first ask PatchProxy whether to
 * redirect; when it does, PatchProxy.accessDispatch handles the call and the body below is
 * skipped.
 */
package com.meituan.epassport.thirdparty.bindthirdinfo;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.thirdparty.network.IThirdPartyApi;
import com.meituan.epassport.thirdparty.network.ThirdPartyApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportBindInfoPresenter implements IEPassportBindInfoPresenter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds every request subscription so that onDestroy can cancel them together.
     */
    private CompositeSubscription mCompositeSubscription;

    private IEPassportBindInfoView mBindInfoView;

    private IThirdPartyApi service;

    /**
     * Delegates to the two-argument constructor with the shared ThirdPartyApiService instance, so
     * all setup is done before the PatchProxy check here runs.
     */
    public EPassportBindInfoPresenter(IEPassportBindInfoView bindInfoView) {
        this(bindInfoView, ThirdPartyApiService.getInstance());
        if (PatchProxy.isSupport(new Object[]{bindInfoView}, this, changeQuickRedirect, false, "1430cd13e705cb8947e35fe377077323", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bindInfoView}, this, changeQuickRedirect, false, "1430cd13e705cb8947e35fe377077323");
            return;
        }
    }

    /**
     * Lets a different IThirdPartyApi be injected. A null view throws NullPointerException, so no
     * presenter exists without a view to call back.
     */
    public EPassportBindInfoPresenter(IEPassportBindInfoView bindInfoView, IThirdPartyApi service) {
        if (PatchProxy.isSupport(new Object[]{bindInfoView, service}, this, changeQuickRedirect, false, "dcadfdae2b39d4ea08a7f9fdfb301acb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bindInfoView, service}, this, changeQuickRedirect, false, "dcadfdae2b39d4ea08a7f9fdfb301acb");
            return;
        }
        mCompositeSubscription = new CompositeSubscription();
        if (bindInfoView == null) {
            throw new NullPointerException("IEPassportLoginView is null");
        } else {
            mBindInfoView = bindInfoView;
        }
        this.service = service;
    }

    /**
     * Same as getBindInfo(token, -1): -1 means bgSource is left out of the request.
     */
    @Override
    public void getBindInfo(@NonNull String token) {
        if (PatchProxy.isSupport(new Object[]{token}, this, changeQuickRedirect, false, "842845ca919fd34610fa10847f401d36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{token}, this, changeQuickRedirect, false, "842845ca919fd34610fa10847f401d36");
            return;
        }
        getBindInfo(token, -1);
    }

    /**
     * accessToken is always sent, but bgSource only when it is not -1. For example, bgSource 3
     * gives {accessToken=token, bgSource="3"}, while -1 gives only the token.
     */
    @Override
    public void getBindInfo(@NonNull String accessToken, int bgSource) {
        if (PatchProxy.isSupport(new Object[]{accessToken, new Integer(bgSource)}, this, changeQuickRedirect, false, "c7da27a8580f0d4b35c6be874e2bbd6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accessToken, new Integer(bgSource)}, this, changeQuickRedirect, false, "c7da27a8580f0d4b35c6be874e2bbd6e");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        if(bgSource != -1) {
            params.put("bgSource", String.valueOf(bgSource));
        }
        mBindInfoView.showLoading();
        // The observable is subscribed on the IO scheduler and observed on the main thread, so the
        // view callbacks run on the UI thread. The subscription is added to the composite so that
        // onDestroy can cancel it.
        mCompositeSubscription.add(
                service.getBindInfo(params)
                        .compose(RxTransformer.<ThirdBindInfo>handleResumeResult())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<EPassportApiResponse<ThirdBindInfo>>() {
                            @Override
                            public void call(EPassportApiResponse<ThirdBindInfo> response) {
                                // Loading is hidden in both callbacks, so the indicator clears
                                // however the request ends.
                                mBindInfoView.hideLoading();
                                mBindInfoView.onGetBindInfoSuccess(response.getData());
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                mBindInfoView.hideLoading();
                                mBindInfoView.onGetBindInfoFailed(throwable);
                            }
                        })
        );
    }

    /**
     * Hiding the screen cancels nothing, so requests keep running.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    /**
     * Pausing does not cancel requests; only onDestroy does.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f4138c77dc48018dd64c30283bf6350d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f4138c77dc48018dd64c30283bf6350d");
            return;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8c1aa5655a5995ca2432c1a9f5e9094f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8c1aa5655a5995ca2432c1a9f5e9094f");
            return;
        }
        // clear unsubscribes every held subscription and empties the set, so late responses no
        // longer reach the view. The composite stays usable for later getBindInfo calls.
        mCompositeSubscription.clear();
    }
}
