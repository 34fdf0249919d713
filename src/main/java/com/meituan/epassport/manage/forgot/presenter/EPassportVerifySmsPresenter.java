/*
 * Presenter for the SMS step of a forgot-account flow: it turns the phone number and code entered
 * in the view into request parameter maps, calls ManagerApiService, and reports results back to
 * the view. sendSmsCode feeds sendSms and verifySmsCode feeds verifySms; each request is
 * subscribed on the io scheduler, observed on the Android main thread, and its Subscription is
 * stored in the shared CompositeSubscription. onDestroy unsubscribes that composite, which cancels
 * every pending request, so it should be called when the view goes away.
 */
package com.meituan.epassport.manage.forgot.presenter;

import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.forgot.contract.VerifySmsContract;
import com.meituan.epassport.manage.forgot.model.AccInfo;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportVerifySmsPresenter implements VerifySmsContract.Presenter {

    /**
     * Patch redirect hook: when PatchProxy.isSupport reports a registered redirect for a method,
     * the call is passed to PatchProxy.accessDispatch and the method body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 组件
     */
    private VerifySmsContract.View mView;
    /**
     * Rxjava，生命周期管理
     */
    private CompositeSubscription mCompositeSubscription;

    /**
     * Holds the view for the presenter's lifetime; every callback below dereferences mView without
     * a null check.
     */
    public EPassportVerifySmsPresenter(VerifySmsContract.View mView) {
        if (PatchProxy.isSupport(new Object[]{mView}, this, changeQuickRedirect, false, "fa3250dc1272bc2d79dc6b51bd7f6e07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mView}, this, changeQuickRedirect, false, "fa3250dc1272bc2d79dc6b51bd7f6e07");
            return;
        }
        this.mView = mView;
        // Created once here, so onDestroy can cancel all requests added by sendSms and verifySms.
        mCompositeSubscription = new CompositeSubscription();
    }

    // 发送验证码
    @Override
    public void sendSmsCode(String iniCode, String phone) {
        if (PatchProxy.isSupport(new Object[]{iniCode, phone}, this, changeQuickRedirect, false, "226569b6ad6c9278ae59eeda96717ea7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iniCode, phone}, this, changeQuickRedirect, false, "226569b6ad6c9278ae59eeda96717ea7");
            return;
        }
        // The map holds only strings, so all values are text; sendSms later reuses this same map
        // for a resend.
        Map<String, String> params = new HashMap<>();
        params.put("intercode", iniCode);
        params.put("mobile", phone);
        // Concatenating with "" turns the part type from ParamsManager into text.
        params.put("partType", ParamsManager.INSTANCE.getRequiredParams().getPartType() + "");
        // true shows loading when the request is subscribed; only the resend after a verification
        // challenge passes false.
        sendSms(params, true);
    }

    // 验证手机验证码
    @Override
    public void verifySmsCode(String iniCode, String phone, String smsCode) {
        if (PatchProxy.isSupport(new Object[]{iniCode, phone, smsCode}, this, changeQuickRedirect, false, "1f758aa4ea47b5947fe7de3c36ab8ebd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iniCode, phone, smsCode}, this, changeQuickRedirect, false, "1f758aa4ea47b5947fe7de3c36ab8ebd");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("intercode", iniCode);
        params.put("mobile", phone);
        params.put("partType", ParamsManager.INSTANCE.getRequiredParams().getPartType() + "");
        // Same keys as sendSmsCode plus the code the user typed.
        params.put("smsCode", smsCode);
        verifySms(params);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "207e64a21a2fbce080c298dc250e1019", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "207e64a21a2fbce080c298dc250e1019");
            return;
        }
        // Guards against a null composite before cancelling.
        if (mCompositeSubscription != null) {
            // In RxJava 1 a composite stays unsubscribed, so any request added after this call is
            // cancelled immediately.
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * 验证码发送
     *
     * @param apiParams 请求 API 所需的参数表
     */
    private void sendSms(Map<String, String> apiParams, boolean needLoading) {
        // The boolean is packed as byte 1 or 0 for the dispatch argument array.
        if (PatchProxy.isSupport(new Object[]{apiParams, needLoading ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "10f16e4d78925b49fae214eabe9b9c89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiParams, needLoading ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "10f16e4d78925b49fae214eabe9b9c89");
            return;
        }
        AbstractSubscriber<EPassportApiResponse<NormalResponse>> subscriber =
                new com.meituan.epassport.base.rx.AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> normalResponseEPassportApiResponse) {
                        if (PatchProxy.isSupport(new Object[]{normalResponseEPassportApiResponse}, this, changeQuickRedirect, false, "b46bda938bf30f995118dc4f024e1dad", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{normalResponseEPassportApiResponse}, this, changeQuickRedirect, false, "b46bda938bf30f995118dc4f024e1dad");
                            return;
                        }
                        // Success path: hide the spinner and let the view start its countdown.
                        mView.hideLoading();
                        mView.countDown();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "8f3a6db3a0e3db05a1f8bd30dd943766", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "8f3a6db3a0e3db05a1f8bd30dd943766");
                            return;
                        }
                        // Errors that reach here are those the resume step below did not absorb.
                        mView.hideLoading();
                        mView.sendSmsCodeFail(e);
                    }
                };
        // Runs at subscribe time; on a resend needLoading is false, so the spinner is hidden
        // instead of shown again.
        Action0 action0 = () -> {
            if (needLoading) {
                mView.showLoading();
            } else {
                mView.hideLoading();
            }
        };
        // Chain order matters: handleResumeResult runs on the response first, then work moves to
        // io and results to the main thread, and only after that are errors offered to the
        // verification step.
        Observable<EPassportApiResponse<NormalResponse>> observable = ManagerApiService.getInstance().findAccAndPasswordSendSms(apiParams)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> {
                    // Hides the spinner before a verification UI may appear; the returned
                    // Observable decides whether the error still reaches onError.
                    mView.hideLoading();
                    // 验证通过后不带 loading 重新发送
                    return VerifyTransform.onErrorYodaVerification(mView.getFragmentActivity(), throwable, apiParams,
                            resendParams -> sendSms(apiParams, false));
                })
                .doOnSubscribe(action0);
        // Stores the Subscription so onDestroy can cancel it.
        mCompositeSubscription.add(observable.subscribe(new SelfSafeSubscriber<>(subscriber)));
    }

    /**
     * Verifies the code and fetches account information; unlike sendSms it has no error-resume
     * step, so every error goes straight to onVerifyFail.
     */
    private void verifySms(Map<String, String> apiParams) {
        if (PatchProxy.isSupport(new Object[]{apiParams}, this, changeQuickRedirect, false, "bc12ca8bc75cec8ab346c1ce247d40b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{apiParams}, this, changeQuickRedirect, false, "bc12ca8bc75cec8ab346c1ce247d40b1");
            return;
        }
        AbstractSubscriber<EPassportApiResponse<AccInfo>> subscriber =
                new com.meituan.epassport.base.rx.AbstractSubscriber<EPassportApiResponse<AccInfo>>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onNext(EPassportApiResponse<AccInfo> normalResponseEPassportApiResponse) {
                        if (PatchProxy.isSupport(new Object[]{normalResponseEPassportApiResponse}, this, changeQuickRedirect, false, "49c83a0a11c24ea6a6c39cef7b41606c", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{normalResponseEPassportApiResponse}, this, changeQuickRedirect, false, "49c83a0a11c24ea6a6c39cef7b41606c");
                            return;
                        }
                        // getData carries the AccInfo handed to the view on success.
                        mView.hideLoading();
                        mView.onVerifySuccess(normalResponseEPassportApiResponse.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "89652f8447b2306031c41e8833767e88", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "89652f8447b2306031c41e8833767e88");
                            return;
                        }
                        // Hide loading first so the view can show its failure state without a
                        // spinner.
                        mView.hideLoading();
                        mView.onVerifyFail(e);
                    }
                };
        // Loading is always shown here; doOnSubscribe sits below subscribeOn, so it runs on the
        // thread that calls subscribe.
        Action0 action0 = () -> {
            mView.showLoading();
        };
        Observable<EPassportApiResponse<AccInfo>> observable = ManagerApiService.getInstance().findAccAndPasswordGetAccountList(apiParams)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(action0);
        // Tracked in the same composite, so onDestroy also cancels an in-flight verification.
        mCompositeSubscription.add(observable.subscribe(new SelfSafeSubscriber<>(subscriber)));
    }
}
