/*
 * Drives the forgot-password SMS check for an account name: it fetches the masked phone number,
 * asks the server to send a code, then submits the code the user typed, reporting each outcome to
 * the view. Each request builds the same login, partType and partKey map, runs the network call on
 * an IO thread and delivers results on the main thread. The mask and send calls recover from a
 * verification error by passing it to VerifyTransform with the view's activity and then reissuing
 * themselves. All subscriptions go into one CompositeSubscription, which onDestroy clears.
 */
package com.meituan.epassport.manage.forgot.presenter;

import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.customer.find.byaccount.FindCustomerAcctByAcctPresenter;
import com.meituan.epassport.manage.forgot.contract.VerifySmsCodeForAccountContract;
import com.meituan.epassport.manage.forgot.model.PhoneInfo;
import com.meituan.epassport.manage.network.ManagerApiService;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Extends the account lookup presenter, which receives the same view, and adds the three SMS steps
 * of the contract.
 */
public class EPassportVerifySmsCodeForAccountPresenter extends FindCustomerAcctByAcctPresenter implements VerifySmsCodeForAccountContract.Presenter {
    private VerifySmsCodeForAccountContract.View mView;
    /**
     * Holds every request's subscription; after onDestroy unsubscribes it, RxJava 1 unsubscribes
     * anything added later at once, so calls made after onDestroy deliver nothing to the view.
     */
    private CompositeSubscription mCompositeSubscription;

    public EPassportVerifySmsCodeForAccountPresenter(VerifySmsCodeForAccountContract.View iView) {
        super(iView);
        mCompositeSubscription = new CompositeSubscription();
        this.mView = iView;
    }

    @Override
    public void requestMaskMobile(String userName) {
        Map<String, String> params = new HashMap<>();
        params.put("login", userName);
        // partType comes from the shared required params, made a string by concatenation with an
        // empty string, while partKey is always "0".
        params.put("partType", "" + ParamsManager.INSTANCE.getRequiredParams().getPartType());
        params.put("partKey", "0");
        request(params, true);
    }

    private void request(Map<String, String> params, boolean needShowProgress) {
        mCompositeSubscription.add(ManagerApiService.getInstance().findPasswordGetMaskMobile(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> {
                    // The indicator is hidden before the error goes to VerifyTransform, whose
                    // returned observable replaces this stream; the retry reuses the same params
                    // map rather than newParams.
                    mView.hideLoading();
                    // retry without the loading indicator once the verification has passed
                    return VerifyTransform.onErrorYodaVerification(mView.getFragmentActivity(), throwable, params, newParams -> {
                        request(params, false);
                    });
                })
                .doOnSubscribe(() -> {
                    // true on the first call shows the loader; false, used only by the retry,
                    // hides it instead.
                    if (needShowProgress) {
                        mView.showLoading();
                    } else {
                        mView.hideLoading();
                    }
                })
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<PhoneInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.onRequestMaskMobileFail(e);
                    }

                    @Override
                    public void onNext(EPassportApiResponse<PhoneInfo> maskMobile) {
                        mView.hideLoading();
                        // A response missing data or maskMobile only hides the loader, so neither
                        // the success nor the failure callback reaches the view.
                        if (maskMobile != null && maskMobile.getData() != null && maskMobile.getData().getMaskMobile() != null) {
                            mView.onRequestMaskMobile(maskMobile.getData().getMaskMobile());
                        }
                    }
                })));
    }

    @Override
    public void sendSmsForAccount(String userName) {
        Map<String, String> params = new HashMap<>();
        params.put("login", userName);
        params.put("partType", "" + ParamsManager.INSTANCE.getRequiredParams().getPartType());
        params.put("partKey", "0");
        // As with requestMaskMobile, the first attempt shows the loader and a retry after
        // verification does not.
        sendSms(params, true);
    }

    private void sendSms(Map<String, String> params, boolean needShowProgress) {
        mCompositeSubscription.add(ManagerApiService.getInstance().findPasswordSendSms(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> {
                    mView.hideLoading();
                    // retry without the loading indicator once the verification has passed
                    return VerifyTransform.onErrorYodaVerification(mView.getFragmentActivity(), throwable, params, newParams -> {
                        // Each retry builds a new chain and adds another subscription to the same
                        // composite, so onDestroy also cancels retries.
                        sendSms(params, false);
                    });
                })
                .doOnSubscribe(() -> {
                    if (needShowProgress) {
                        mView.showLoading();
                    } else {
                        mView.hideLoading();
                    }
                })
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.onSendSmsFail(e);
                    }

                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> sendSmsResponse) {
                        mView.hideLoading();
                        // The response body is not inspected; any value that passes
                        // handleResumeResult counts as sent.
                        mView.onSendSms();
                    }
                })));
    }

    @Override
    public void verifySmsCode(String userName, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("login", userName);
        params.put("partType", "" + ParamsManager.INSTANCE.getRequiredParams().getPartType());
        params.put("partKey", "0");
        // smsCode is the only field beyond the shared three.
        params.put("smsCode", code);
        // Unlike the other two calls, this one has no verification recovery: every error goes
        // straight to onVerifyFail, and the loader is always shown on subscribe.
        mCompositeSubscription.add(ManagerApiService.getInstance().findPasswordVerifySms(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(mView::showLoading)
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.onVerifyFail(e);
                    }

                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> verifySmsTokenResponse) {
                        mView.hideLoading();
                        mView.onVerifySuccess();
                    }
                })));
    }

    @Override
    public void onDestroy() {
        // Cancels all pending requests, including retries, so no view callbacks run after the view
        // is destroyed; the composite cannot take new requests afterwards.
        mCompositeSubscription.unsubscribe();
    }

}
