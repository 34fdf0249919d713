/*
 * Drives the confirm step of a scan login. The public calls pack their arguments into a string
 * map, and the private request reads that map back, calls appScanConfirmLogin on
 * ThirdPartyApiService on the io scheduler and reports to the view on the main thread. If the call
 * fails, loading is hidden and the error goes to VerifyTransform with the same map. When that flow
 * calls back, the request runs again with the map it supplies. Every request joins one
 * CompositeSubscription, which onDestroy cancels.
 */
package com.meituan.epassport.thirdparty.loginbyscan;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.thirdparty.model.ScanLoginResult;
import com.meituan.epassport.thirdparty.network.ThirdPartyApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportScanConfirmLoginPresenter implements IEPassportScanConfirmLoginPresenter {
    /**
     * Passed to each PatchProxy.isSupport check. When that check reports a replacement for the
     * method, accessDispatch runs it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gets the loading, success and failure callbacks, and supplies the activity that the
     * verification flow needs.
     */
    private IEPassportScanConfirmLoginView mConfirmLoginView;
    /**
     * Holds every request subscription so that onDestroy can cancel them together.
     */
    private CompositeSubscription mCompositeSubscription;

    public EPassportScanConfirmLoginPresenter(IEPassportScanConfirmLoginView confirmLoginView) {
        // When a replacement is dispatched here the constructor returns early, so neither field
        // below is set.
        if (PatchProxy.isSupport(new Object[]{confirmLoginView}, this, changeQuickRedirect, false, "e29a08b574efb644ec988da68fee693e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{confirmLoginView}, this, changeQuickRedirect, false, "e29a08b574efb644ec988da68fee693e");
            return;
        }
        this.mCompositeSubscription = new CompositeSubscription();
        // A null view is rejected with NullPointerException, so the callbacks below use the view
        // without checks.
        if (confirmLoginView == null) {
            throw new NullPointerException("IEPassportScanConfirmLoginView is null");
        }
        this.mConfirmLoginView = confirmLoginView;
    }

    @Override
    public void requestConfirmLogin(@NonNull String token, int type, String uniqueId, String pcUuid) {
        if (PatchProxy.isSupport(new Object[]{token, Integer.valueOf(type), uniqueId, pcUuid}, this, changeQuickRedirect, false, "e82e28bb59d00902a55a9eb4b42d5e21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{token, Integer.valueOf(type), uniqueId, pcUuid}, this, changeQuickRedirect, false, "e82e28bb59d00902a55a9eb4b42d5e21");
            return;
        }
        // Passing null and 0 leaves state and authType out of the request map, because the next
        // overload only adds them when non-null and positive.
        requestConfirmLogin(token, type, uniqueId, pcUuid, null, 0);
    }

    @Override
    public void requestConfirmLogin(@NonNull String token, int type, String uniqueId, String pcUuid, String state, int authType) {
        if (PatchProxy.isSupport(new Object[]{token, Integer.valueOf(type), uniqueId, pcUuid, state, Integer.valueOf(authType)}, this, changeQuickRedirect, false, "251c13487ff037eb1fcf4133d1df2539", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{token, Integer.valueOf(type), uniqueId, pcUuid, state, Integer.valueOf(authType)}, this, changeQuickRedirect, false, "251c13487ff037eb1fcf4133d1df2539");
            return;
        }
        // Example: token "t", type 1, uniqueId "u", pcUuid "p", state null and authType 0 give a
        // map with four keys. With authType 2 the map also gets authType "2". uniqueId and pcUuid
        // are put even when null, since HashMap accepts null values.
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("type", String.valueOf(type));
        map.put("uniqueId", uniqueId);
        map.put("pcUuid", pcUuid);
        if (state != null) {
            map.put("state", state);
        }
        if (authType > 0) {
            map.put("authType", String.valueOf(authType));
        }
        requestConfirmLogin(map);
    }

    /**
     * Both first attempts and retries after verification come through here, so every value is read
     * back out of the map instead of being passed as an argument.
     */
    private void requestConfirmLogin(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "5acf82a081b17b4b85b097528225e9d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "5acf82a081b17b4b85b097528225e9d7");
            return;
        }
        String state = params.get("state");
        String authTypeStr = params.get("authType");
        // A missing key gives 0, so "2" comes back as 2 and an omitted value reaches the service
        // as 0. A non-numeric value throws NumberFormatException here.
        int authType = authTypeStr != null ? Integer.parseInt(authTypeStr) : 0;
        // The public overload never puts these four keys, so they are null on a first attempt.
        // Only a map handed back by the verification callback can carry them.
        String requestCode = params.get("requestCode");
        String responseCode = params.get("responseCode");
        String secondVerify = params.get("secondVerify");
        String ticket = params.get("ticket");
        // Shown before subscribing. Each path below hides it again before calling the view.
        mConfirmLoginView.showLoading();
        // type must be present and numeric. A missing key throws NullPointerException from
        // requireNonNull and a bad number throws NumberFormatException, both before any
        // subscription is added.
        mCompositeSubscription.add(ThirdPartyApiService.getInstance()
                .appScanConfirmLogin(
                        params.get("token"),
                        Integer.parseInt(Objects.requireNonNull(params.get("type"))),
                        params.get("uniqueId"),
                        params.get("pcUuid"),
                        state, authType, requestCode, responseCode, secondVerify, ticket)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> {
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "a29aa5c4db71c6f1f7f0b7269fb07d50", 4611686018427387904L)) {
                        return (Observable<EPassportApiResponse<ScanLoginResult>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "a29aa5c4db71c6f1f7f0b7269fb07d50");
                    }
                    // If verification later reruns the request, the new call shows loading again.
                    mConfirmLoginView.hideLoading();
                    // 错误交由验证流程处理，回调时用其给出的参数重新请求确认登录
                    return VerifyTransform.onErrorYodaVerification(mConfirmLoginView.getFragmentActivity(),
                            throwable,
                            params,
                            verifiedParams -> {
                                if (PatchProxy.isSupport(new Object[]{verifiedParams}, this, changeQuickRedirect, false, "00b5a703f88648c899c7da4e333a721d", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{verifiedParams}, this, changeQuickRedirect, false, "00b5a703f88648c899c7da4e333a721d");
                                    return;
                                }
                                // The raw cast feeds the callback's map back into this method,
                                // which adds a fresh subscription to the same composite.
                                requestConfirmLogin((Map) verifiedParams);
                            });
                }).subscribe(response -> {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "17d6dc87fcb44abe62703ad1d28b4417", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "17d6dc87fcb44abe62703ad1d28b4417");
                        return;
                    }
                    // The response body is not inspected; any onNext counts as a confirmed login.
                    mConfirmLoginView.hideLoading();
                    mConfirmLoginView.confirmSuccess();
                }, throwable -> {
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "acd19c5400451f6fd74558d4439a814b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "acd19c5400451f6fd74558d4439a814b");
                        return;
                    }
                    // Errors arrive here only from the Observable returned by VerifyTransform, or
                    // if building it throws. The first failure was already consumed by
                    // onErrorResumeNext.
                    mConfirmLoginView.hideLoading();
                    mConfirmLoginView.confirmFail(throwable);
                }));
    }

    @Override
    public void onPause() {
        // Nothing happens on pause, so in-flight requests keep running until onDestroy.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a601ef3b27e26bfe94061fa93ee3b555", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a601ef3b27e26bfe94061fa93ee3b555");
            return;
        }

    }

    /**
     * Empty, and unlike the other methods it has no PatchProxy check.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "738540cebffe1151d544beba86859654", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "738540cebffe1151d544beba86859654");
            return;
        }
        // Cancels all in-flight requests. In RxJava a CompositeSubscription that has been
        // unsubscribed also unsubscribes anything added later, so a request started after this
        // never reaches the view.
        mCompositeSubscription.unsubscribe();
    }
}
