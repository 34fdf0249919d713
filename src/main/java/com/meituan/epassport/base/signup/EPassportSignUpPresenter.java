/*
 * Presenter for mobile sign-up. It turns the view's input into string maps, sends either an SMS
 * code request or a sign-up request through the API service, and reports loading, success and
 * failure back to the view. Each request runs on the io scheduler and is observed on the main
 * thread; sign-up replies also pass through TokenMapper, so token times are absolute before the
 * account is stored. A failed request hides loading and hands the error, the same map and a retry
 * callback to VerifyTransform, whose Observable replaces the failed stream. Every subscription
 * goes into one CompositeSubscription, which onDestroy clears.
 */
package com.meituan.epassport.base.signup;

import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.network.EpassportBaseApiService;
import com.meituan.epassport.base.network.IEpassportBaseApi;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.base.rx.TokenMapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportSignUpPresenter implements IEPassportSignUpPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private IEpassportBaseApi apiService;
    /**
     * Holds every request's subscription for the presenter's lifetime.
     */
    private CompositeSubscription mCompositeSubscription;
    private IEPassportSignUpView signUpView;

    /**
     * Error fallback for signUp(Map). It hides the spinner, then passes the activity, the error,
     * the original map and a callback that re-runs signUp(Map) to VerifyTransform; the Observable
     * it returns replaces the failed stream.
     */
    public final Observable _lambda$signUp$113$EPassportSignUpPresenter(Map map, Throwable e) {
        Object[] args = {map, e};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "93ae4131689ffc74120c297bf4e1efbc", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "93ae4131689ffc74120c297bf4e1efbc");
        }
        this.signUpView.hideLoading();
        return VerifyTransform.onErrorYodaVerification(this.signUpView.getFragmentActivity(), e, map, this::bridge$lambda$0$EPassportSignUpPresenter);
    }

    /**
     * Same fallback for sendSms(Map). Its callback re-enters sendSms, which shows loading again
     * and starts a new subscription.
     */
    public final Observable _lambda$sendSms$112$EPassportSignUpPresenter(Map map, Throwable e) {
        Object[] args = {map, e};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e198d14008ee535fc592073d95449b47", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "e198d14008ee535fc592073d95449b47");
        }
        this.signUpView.hideLoading();
        return VerifyTransform.onErrorYodaVerification(this.signUpView.getFragmentActivity(), e, map, this::bridge$lambda$1$EPassportSignUpPresenter);
    }

    /**
     * Uses the shared API service instance. The this(...) call runs first, so the fields are
     * already set when the patch check below runs, and a dispatched patch here adds to that setup
     * rather than replacing it.
     */
    public EPassportSignUpPresenter(IEPassportSignUpView signUpView) {
        this(signUpView, EpassportBaseApiService.getInstance());
        Object[] args = {signUpView};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c6316ac4984e85103c9af030df23aa00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "c6316ac4984e85103c9af030df23aa00");
        }
    }

    public EPassportSignUpPresenter(IEPassportSignUpView signUpView, IEpassportBaseApi apiService) {
        Object[] args = {signUpView, apiService};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Every method follows this shape: if PatchProxy.isSupport accepts the static
        // changeQuickRedirect for this signature, accessDispatch runs and the body is skipped;
        // otherwise the body runs.
        if (!PatchProxy.isSupport(args, this, redirect, false, "c361685f68d66ed66ef939a75052f9b7", 4611686018427387904L)) {
            this.mCompositeSubscription = new CompositeSubscription();
            this.signUpView = signUpView;
            this.apiService = apiService;
            return;
        }
        PatchProxy.accessDispatch(args, this, redirect, false, "c361685f68d66ed66ef939a75052f9b7");
    }

    @Override
    public void sendSms(int interCode, String mobile) {
        // interCode is boxed into the argument array for the patch check. The request itself sends
        // it as text, so 86 becomes "86".
        Object[] args = {new Integer(interCode), mobile};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, false, "8432470aebbd92d93c9627ec284a330d", 4611686018427387904L)) {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("mobile", mobile);
            hashMap.put("interCode", String.valueOf(interCode));
            sendSms(hashMap);
            return;
        }
        PatchProxy.accessDispatch(args, this, redirect, false, "8432470aebbd92d93c9627ec284a330d");
    }

    /**
     * Shared by the public overload and the retry callback, so a retried request sends exactly the
     * same map.
     */
    private void sendSms(final Map<String, String> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, false, "84f1013ca57293947a879c7d5242e692", 4611686018427387904L)) {
            // Loading is shown before subscribing, and each outcome path below (success, error or
            // the VerifyTransform fallback) hides it first.
            this.signUpView.showLoading();
            // Order matters: handleResumeResult is composed first, the network call runs on io,
            // results are delivered on the main thread, and only then is onErrorResumeNext
            // applied. As a result, both the fallback and the view callbacks run on the main
            // thread.
            this.mCompositeSubscription.add(this.apiService.sendSignUpSmsCode(map).compose(RxTransformer.handleResumeResult()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new Func1() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Object call(Object obj) {
                    Object[] args = {obj};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "89fe0118836d29f1880c1c7545b0bc67", 4611686018427387904L)) {
                        return (Object) PatchProxy.accessDispatch(args, this, redirect, false, "89fe0118836d29f1880c1c7545b0bc67");
                    }
                    // The raw Func1 casts its argument to Throwable and forwards it, together with
                    // the map captured from the enclosing call, to the named fallback.
                    return EPassportSignUpPresenter.this._lambda$sendSms$112$EPassportSignUpPresenter(map, (Throwable) obj);
                }
            }).subscribe(new SelfSafeSubscriber(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onNext(EPassportApiResponse<NormalResponse> response) {
                    Object[] args = {response};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "82207d5aec57e2f6539d8ebc22d4a9f0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "82207d5aec57e2f6539d8ebc22d4a9f0");
                        return;
                    }
                    EPassportSignUpPresenter.this.signUpView.hideLoading();
                    // The NormalResponse payload is not read; any onNext counts as a sent code.
                    EPassportSignUpPresenter.this.signUpView.onSendSmsSuccess();
                }

                @Override
                public void onError(Throwable e) {
                    Object[] args = {e};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "2e46fd83500a3d110d2a3d8289094216", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "2e46fd83500a3d110d2a3d8289094216");
                        return;
                    }
                    EPassportSignUpPresenter.this.signUpView.hideLoading();
                    // Any error still reaching the subscriber after the fallback ends here, hiding
                    // loading again before the view is told.
                    EPassportSignUpPresenter.this.signUpView.onSendSmsFailed(e);
                }
            })));
            return;
        }
        PatchProxy.accessDispatch(args, this, redirect, false, "84f1013ca57293947a879c7d5242e692");
    }

    @Override
    public void signUp(int interCode, String mobile, String smsCode) {
        Object[] args = {new Integer(interCode), mobile, smsCode};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, false, "a274663937a7db82bc36afbecc6cad4c", 4611686018427387904L)) {
            // Defaults verifyType to "SMS" and passes through the four-argument overload, which in
            // turn defaults extChannel to an empty string.
            signUp(interCode, mobile, smsCode, "SMS");
        } else {
            PatchProxy.accessDispatch(args, this, redirect, false, "a274663937a7db82bc36afbecc6cad4c");
        }
    }

    @Override
    public void signUp(int interCode, String mobile, String smsCode, String verifyType) {
        Object[] args = {new Integer(interCode), mobile, smsCode, verifyType};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, false, "a3cc7993088a49803aaec54eb91d7531", 4611686018427387904L)) {
            signUp(interCode, mobile, smsCode, verifyType, "");
        } else {
            PatchProxy.accessDispatch(args, this, redirect, false, "a3cc7993088a49803aaec54eb91d7531");
        }
    }

    @Override
    public void signUp(int interCode, String mobile, String smsCode, String verifyType, String extChannel) {
        Object[] args = {new Integer(interCode), mobile, smsCode, verifyType, extChannel};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, false, "72de1b919ea2d2342e1eed36ce9db633", 4611686018427387904L)) {
            // All five values go in as strings under fixed keys. A null mobile, smsCode,
            // verifyType or extChannel is stored as a null value, since HashMap accepts null
            // values.
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("interCode", String.valueOf(interCode));
            hashMap.put("mobile", mobile);
            hashMap.put("smsCode", smsCode);
            hashMap.put("verifyType", verifyType);
            hashMap.put("extChannel", extChannel);
            signUp(hashMap);
            return;
        }
        PatchProxy.accessDispatch(args, this, redirect, false, "72de1b919ea2d2342e1eed36ce9db633");
    }

    private void signUp(final Map<String, String> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, false, "ea2dfdd71400a174acf7e651b0abd510", 4611686018427387904L)) {
            this.signUpView.showLoading();
            // TokenMapper.map() sits after subscribeOn and before observeOn, so token times are
            // made absolute on the io thread before onNext ever sees the data.
            this.mCompositeSubscription.add(this.apiService.accountSignUp(map).compose(RxTransformer.handleResumeResult()).subscribeOn(Schedulers.io()).map(TokenMapper.map()).observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new Func1() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Object call(Object obj) {
                    Object[] args = {obj};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "142a21b9695e7fe0ebbea686d3fc6738", 4611686018427387904L)) {
                        return (Object) PatchProxy.accessDispatch(args, this, redirect, false, "142a21b9695e7fe0ebbea686d3fc6738");
                    }
                    return EPassportSignUpPresenter.this._lambda$signUp$113$EPassportSignUpPresenter(map, (Throwable) obj);
                }
            }).subscribe(new SelfSafeSubscriber(new AbstractSubscriber<EPassportApiResponse<TokenBaseModel>>() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onNext(EPassportApiResponse<TokenBaseModel> response) {
                    Object[] args = {response};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "a2fc6a3232e6a30a337e33a4ff16ab64", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "a2fc6a3232e6a30a337e33a4ff16ab64");
                        return;
                    }
                    // The account data goes to EPassportPersistUtil (handleRelatedAccount, then
                    // setAccount) before the view hears of success, so the view is told only after
                    // both calls return.
                    EPassportSignUpPresenter.this.signUpView.hideLoading();
                    EPassportPersistUtil.handleRelatedAccount(response.getData());
                    EPassportPersistUtil.setAccount(response.getData());
                    EPassportSignUpPresenter.this.signUpView.onSignUpSuccess(response.getData());
                }

                @Override
                public void onError(Throwable e) {
                    Object[] args = {e};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "2a1202bc2f8883bcac33fec6c1f7ce39", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "2a1202bc2f8883bcac33fec6c1f7ce39");
                        return;
                    }
                    EPassportSignUpPresenter.this.signUpView.hideLoading();
                    // Same as for SMS: errors that survive the fallback hide the spinner and go to
                    // the view's failure callback.
                    EPassportSignUpPresenter.this.signUpView.onSignUpFailed(e);
                }
            })));
            return;
        }
        PatchProxy.accessDispatch(args, this, redirect, false, "ea2dfdd71400a174acf7e651b0abd510");
    }

    /**
     * Retry callback given to VerifyTransform on sign-up errors. It restarts the whole sign-up
     * request with the map it receives.
     */
    public final void bridge$lambda$0$EPassportSignUpPresenter(Map map) {
        signUp(map);
    }

    /**
     * Retry callback for SMS errors, restarting sendSms(Map) with the map it receives.
     */
    public final void bridge$lambda$1$EPassportSignUpPresenter(Map map) {
        sendSms(map);
    }

    /**
     * Does nothing unless a patch is dispatched, so requests keep running while the screen is
     * paused.
     */
    @Override
    public void onPause() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "7bc45fc44d7d93d39eec2b591af78c55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "7bc45fc44d7d93d39eec2b591af78c55");
        }
    }

    @Override
    public void onDestroy() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, false, "9e743e7b47c27d9d0ff5d4fc08d222f6", 4611686018427387904L)) {
            // Unsubscribes every pending request so no callback reaches the view after destroy.
            // clear, unlike unsubscribe, leaves the composite usable for later adds.
            this.mCompositeSubscription.clear();
        } else {
            PatchProxy.accessDispatch(args, this, redirect, false, "9e743e7b47c27d9d0ff5d4fc08d222f6");
        }
    }

    /**
     * Empty, so visibility changes neither pause nor cancel requests.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
    }
}
