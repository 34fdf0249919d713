/*
 * Runs the phone-verification step of account recovery. It builds request parameter maps, sends
 * them through the manager API service on the io scheduler, and reports results to a view on the
 * Android main thread. Each request shows loading when it is subscribed and hides it on every
 * outcome before any view callback. An SMS-send error can go to Yoda verification, which re-enters
 * the same private send method with new parameters. All request subscriptions go into one
 * composite subscription owned by the presenter.
 */
package com.meituan.epassport.manage.customerv2.verification.phone;

import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.network.ManagerApiService;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FindAccountVerficationPhonePresenter implements IFindAccountVerficationPhonePresenter {

    /**
     * Receives every loading, success and failure callback. It is never null-checked, so it must
     * stay non-null for the presenter's lifetime.
     */
    private IFindAccountVerficationPhoneView iView;

    /**
     * Holds each request subscription, including resends started after verification.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public FindAccountVerficationPhonePresenter(IFindAccountVerficationPhoneView iView) {
        this.iView = iView;
    }

    @Override
    public void sendCustomerSmsCode(String returnSafetyCode, String identifyNumberType, int countryCode, String phone) {
        // String-valued because the verification callback casts its parameters back to Map<String,
        // String> before resending.
        Map<String, String> params = new HashMap<>();
        params.put("accountId", returnSafetyCode);
        params.put("findCategory", identifyNumberType);
        // The country code is sent as its decimal string, so 86 becomes "86".
        params.put("interCode", String.valueOf(countryCode));
        params.put("mobile", phone);
        sendCustomerSmsCode(params);
    }

    private void sendCustomerSmsCode(Map<String, String> params) {
        // onErrorResumeNext comes after observeOn, so the error handler runs on the main thread,
        // where it can hide loading and use the activity. The observable it returns replaces the
        // failed stream, and the same subscriber still gets its onNext or onError.
        mCompositeSubscription.add(ManagerApiService.getInstance()
                .sendCustomerSmsCode(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(iView::showLoading)
                .onErrorResumeNext(throwable -> handleSendCustomerSmsCodeError(params, throwable))
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> normalResponseEPassportApiResponse) {
                        // Loading is hidden before the result callback in both outcomes, so the
                        // view never stays in its loading state.
                        iView.hideLoading();
                        iView.onSendCustomerSmsCodeSuccess();
                    }

                    @Override
                    public void onError(Throwable t) {
                        iView.hideLoading();
                        iView.onSendCustomerSmsCodeFailed(t);
                    }
                })));
    }

    // Hands the error to Yoda verification, which resends the request with the verified params.
    private rx.Observable handleSendCustomerSmsCodeError(Map<String, String> params, Throwable error) {
        // Hidden here because the failed stream is replaced; the subscriber's onError runs only if
        // the replacement itself fails.
        iView.hideLoading();
        // Re-enters the private send with the verified parameters, which starts a new request and
        // a new subscription.
        return VerifyTransform.onErrorYodaVerification(iView.getFragmentActivity(), error, params,
                transformParams -> sendCustomerSmsCode((Map<String, String>) transformParams));
    }

    @Override
    public void submitLegalPersonVerifiyInfo(String returnSafetyCode, String identifyNumberType, String smsCode,
                                             int countryCode, String mobile, String legalPersonName, String legalPersonIDNumber) {
        Map<String, Object> params = new HashMap<>();
        params.put("accountId", returnSafetyCode);
        params.put("findCategory", identifyNumberType);
        params.put("smsCode", smsCode);
        params.put("legalPersonInterCode", String.valueOf(countryCode));
        params.put("legalPersonMobile", mobile);
        params.put("legalPersonName", legalPersonName);
        params.put("legalPersonIDNumber", legalPersonIDNumber);

        // Unlike the SMS send, this chain has no onErrorResumeNext, so any error goes straight to
        // onSubmitVerifiyInfoFailed with no verification retry.
        mCompositeSubscription.add(ManagerApiService.getInstance()
                .submitVerifiyInfo(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(iView::showLoading)
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> normalResponseEPassportApiResponse) {
                        // On success only loading is hidden; this presenter calls no view success
                        // callback.
                        iView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable t) {
                        iView.hideLoading();
                        iView.onSubmitVerifiyInfoFailed(t);
                    }
                })));
    }

    @Override
    public void submitPersonVerifiyInfo(String returnSafetyCode, String accountType, String realName, String idNumber) {
        Map<String, Object> params = new HashMap<>();
        // Uses the same endpoint as the legal-person submit, with findCategory and the person name
        // and ID fields in place of the legal-person fields.
        params.put("accountId", returnSafetyCode);
        params.put("findCategory", accountType);
        params.put("personName", realName);
        params.put("personIDNumber", idNumber);
        mCompositeSubscription.add(ManagerApiService.getInstance()
                .submitVerifiyInfo(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(iView::showLoading)
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> normalResponseEPassportApiResponse) {
                        // As in the legal-person submit, success only hides loading.
                        iView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable t) {
                        iView.hideLoading();
                        iView.onSubmitVerifiyInfoFailed(t);
                    }
                })));
    }
}
