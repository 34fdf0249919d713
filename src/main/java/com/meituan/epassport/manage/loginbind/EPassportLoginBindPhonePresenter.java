/*
 * Drives a phone-binding screen: it reads account data from the launching Intent, sends an SMS
 * code to a phone number, then binds that number to the account using the code. Each request
 * builds a String map, runs the API call on the io scheduler, and delivers results to the view on
 * the Android main thread. A failed request is passed to VerifyTransform together with its map and
 * a callback that re-sends the same private request with the params it gets back. All
 * subscriptions go into one CompositeSubscription that onDestroy clears.
 */
package com.meituan.epassport.manage.loginbind;

import android.content.Intent;

import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.login.model.AccountInfoNew;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.network.IManagerApi;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public final class EPassportLoginBindPhonePresenter implements IEPassportLoginBindPhonePresenter {

    private IEPassportLoginBindPhoneView mBindPhoneView;
    private IManagerApi iManagerApi;
    /**
     * Holds every in-flight request from verifyPhone and bindMobile so that onDestroy can
     * unsubscribe them together.
     */
    private CompositeSubscription mSubscription;

    public CompositeSubscription getSubscription() {
        return mSubscription;
    }

    /**
     * Uses the shared ManagerApiService instance; the two-argument constructor lets a different
     * IManagerApi be supplied.
     */
    public EPassportLoginBindPhonePresenter(IEPassportLoginBindPhoneView view) {
        this(view, ManagerApiService.getInstance());
    }

    public EPassportLoginBindPhonePresenter(IEPassportLoginBindPhoneView view, IManagerApi iManagerApi) {
        mSubscription = new CompositeSubscription();
        mBindPhoneView = view;
        this.iManagerApi = iManagerApi;
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
    }

    @Override
    public void onDestroy() {
        // clear() unsubscribes pending requests but leaves the composite usable, so later calls
        // can still add to it.
        mSubscription.clear();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void initBindInfo(Intent intent) {
        // getSerializableExtra returns null when the extra is absent, so the view may receive a
        // null account info or token.
        AccountInfoNew accountInfoNew = (AccountInfoNew)intent.getSerializableExtra("INTENT_KEY_ACCOUNT_INFO");
        String accountToken = intent.getStringExtra("INTENT_KEY_ACCOUNT_TOKEN");
        mBindPhoneView.onInitBindInfo(accountInfoNew, accountToken);
    }

    @Override
    public void verifyPhone(int interCode, String phone) {
        Map<String, String> postMap = new HashMap<>();
        // The map holds only strings, so the int dialing code is turned into text, e.g. 86 becomes
        // "86".
        postMap.put("interCode", String.valueOf(interCode));
        postMap.put("mobile", phone);
        verifyPhone(postMap);
    }

    private void verifyPhone(Map<String, String> map) {
        Observable<EPassportApiResponse<NormalResponse>> observable = iManagerApi.sendBindSmsCode(map)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // doOnSubscribe shows loading when the request starts. On error, handleVerifyPhoneError
        // hides it and supplies a replacement Observable. Only if that replacement also fails does
        // onError run and report the exception.
        mSubscription.add(observable.doOnSubscribe(mBindPhoneView::showLoading)
                .onErrorResumeNext(throwable -> handleVerifyPhoneError(map, throwable))
                .subscribe(new SelfSafeSubscriber(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {

                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> normalResponseEPassportApiResponse) {
                        mBindPhoneView.hideLoading();
                        mBindPhoneView.onSendSMSSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mBindPhoneView.hideLoading();
                        mBindPhoneView.onSendSMSException(e);
                    }
                })));
    }

    private Observable handleVerifyPhoneError(Map<String, String> map, Throwable throwable) {
        mBindPhoneView.hideLoading();
        // The callback casts params back to a map and calls the private verifyPhone, which starts
        // a new request with its own subscription.
        return VerifyTransform.onErrorYodaVerification(mBindPhoneView.getFragmentActivity(), throwable, map, params -> this.verifyPhone((Map<String, String>)params));
    }

    @Override
    public void bindMobile(String accountToken, int interCode, String phone, String smsCode) {
        Map<String, String> postMap = new HashMap<>();
        postMap.put("token", accountToken);
        postMap.put("interCode", String.valueOf(interCode));
        postMap.put("mobile", phone);
        postMap.put("smsCode", smsCode);
        // The bind request always declares SMS as its verification type.
        postMap.put("verifyType", "SMS");
        bindMobile(postMap);
    }

    private void bindMobile(Map<String, String> postMap) {
        Observable<EPassportApiResponse<NormalResponse>> observable = iManagerApi.mobileBind(postMap)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        mSubscription.add(observable.doOnSubscribe(mBindPhoneView::showLoading)
                .onErrorResumeNext(throwable -> handleBindMobileError(postMap, throwable))
                .subscribe(new SelfSafeSubscriber(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {

                    @Override
                    public void onNext(final EPassportApiResponse<NormalResponse> body) {
                        mBindPhoneView.hideLoading();
                        // Reports the values read back from the request map, so interCode arrives
                        // as a string such as "86".
                        mBindPhoneView.onBindPhoneSuccess(postMap.get("interCode"), postMap.get("mobile"));
                    }


                    @Override
                    public void onError(Throwable e) {
                        mBindPhoneView.hideLoading();
                        mBindPhoneView.onBindPhoneException(e);
                    }
                })));
    }

    private Observable handleBindMobileError(Map<String, String> map, Throwable throwable) {
        mBindPhoneView.hideLoading();
        // Mirrors handleVerifyPhoneError, but its callback re-runs bindMobile with the returned
        // params.
        return VerifyTransform.onErrorYodaVerification(mBindPhoneView.getFragmentActivity(), throwable, map, params -> this.bindMobile((Map<String, String>)params));

    }

    @Override
    public void skipBind() {
        // Nothing is sent to the server; the view decides what skipping means.
        mBindPhoneView.onSkipBind();
    }
}
