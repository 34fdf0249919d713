/*
 * Drives the steps for changing an account's email: it looks up the current account, sends a code
 * to the old address, checks that code, sends a code to a new address and binds the new address.
 * The view passed to the constructor gets loading toggles and a success or failure callback for
 * each request. Its fragment activity hosts any extra verification step. The send, verify and bind
 * requests each put their arguments into a map and hand it to an overload taking that map. That
 * overload is also the retry target given to VerifyTransform, so a request re-run after
 * verification carries the same parameters. Every network subscription joins one
 * CompositeSubscription, which onDestroy clears.
 */
package com.meituan.epassport.manage.bindemail;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.forgot.model.BizAccountInfo;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportRebindEmailPresenter implements IEPassportRebindEmailPresenter {
    /**
     * Static patch hook. When PatchProxy.isSupport accepts it for a method,
     * PatchProxy.accessDispatch runs instead and the method returns before its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The view this presenter reports to; every callback here, including those from the anonymous
     * subscribers, goes through this field.
     */
    private IEPassportRebindEmailView mBindEmailView;
    /**
     * Holds every request subscription so onDestroy can drop them together; clear() unsubscribes
     * them and still leaves the composite able to accept new ones.
     */
    private CompositeSubscription mSubscription;

    /**
     * Values for the forceBind argument of bindEmail, sent as the forcebind parameter: FORCE
     * becomes "1" and UNFORCE becomes "0".
     */
    public interface BindEmailType {
        public static final int FORCE = 1;
        public static final int UNFORCE = 0;
    }

    @Override
    public void onPause() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EPassportRebindEmailPresenter.changeQuickRedirect;
        // Same patch check as every method here: with a patch in place the call is dispatched and
        // the method returns; otherwise pausing needs no work.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5e3f4e8feb42e04b38d052de501b167e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5e3f4e8feb42e04b38d052de501b167e");
            return;
        }
    }

    @Override
    public void onDestroy() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EPassportRebindEmailPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "cc5db9ae5144873ce6a85a0fa7f50f08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "cc5db9ae5144873ce6a85a0fa7f50f08");
            return;
        }
        // Unsubscribes every pending request so their results no longer reach a view that is going
        // away.
        this.mSubscription.clear();
    }

    /**
     * Exposes the shared composite so other code can add to, or clear, the same set of requests.
     */
    public CompositeSubscription getSubscription() {
        return this.mSubscription;
    }

    public EPassportRebindEmailPresenter(IEPassportRebindEmailView bindEmailView) {
        Object[] args = new Object[]{bindEmailView};
        ChangeQuickRedirect changeQuickRedirect = EPassportRebindEmailPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0b80310a20e38e6e5c43561662936ed1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0b80310a20e38e6e5c43561662936ed1");
            return;
        }
        // The composite is created only in this body, so the request methods and onDestroy depend
        // on the constructor having run past the patch check.
        this.mSubscription = new CompositeSubscription();
        this.mBindEmailView = bindEmailView;
    }

    /**
     * Hiding or showing the screen changes nothing here; pending requests keep running until
     * onDestroy clears them.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void queryBindState() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EPassportRebindEmailPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "12717346d56c85d51388caf46ac4f480", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "12717346d56c85d51388caf46ac4f480");
            return;
        }
        // This lookup shows no loading indicator and has no verification retry, so a failure goes
        // straight to onQueryBindStateFailed.
        CompositeSubscription compositeSubscription = this.mSubscription;
        // The current SDK token selects the account. In RxJava 1, subscribeOn puts the request on
        // the io scheduler wherever it appears in the chain, and observeOn delivers the result on
        // the main thread.
        Observable observable = ManagerApiService.getInstance().getCurrentAccountInfo(EPassportSdkManager.getToken()).compose(RxTransformer.handleResumeResult()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        // The response payload is cast to BizAccountInfo, and only its bizAccount value reaches
        // the view.
        Action1<EPassportApiResponse> onSuccess = response -> mBindEmailView.onQueryBindStateSuccess(((BizAccountInfo) response.getData()).getBizAccount());
        Action1<Throwable> onFailure = this.mBindEmailView::onQueryBindStateFailed;
        compositeSubscription.add(observable.subscribe(onSuccess, onFailure));
    }

    @Override
    public void sendCaptchaToOldEmail() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EPassportRebindEmailPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "83fd51efafdf4e2f20a57a54e866759c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "83fd51efafdf4e2f20a57a54e866759c");
            return;
        }
        // The old-address code needs no caller input, so the request starts with an empty map. The
        // map overload is what the verification retry calls, with that same map.
        sendCaptchaToOldEmail(new HashMap());
    }

    private void sendCaptchaToOldEmail(Map<String, String> map) {
        Object[] args = new Object[]{map};
        ChangeQuickRedirect changeQuickRedirect = EPassportRebindEmailPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "07afacb2ab4b209173e223d55941e04f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "07afacb2ab4b209173e223d55941e04f");
            return;
        }
        // Loading is shown here and hidden on each exit path: success, final error, or the start
        // of a verification step in the error handler.
        this.mBindEmailView.showLoading();
        // The error handler sits after observeOn, so it runs on the main thread and can use the
        // activity. The Observable returned by VerifyTransform replaces the failed stream, and
        // whatever it emits reaches the subscriber below.
        this.mSubscription.add(ManagerApiService.getInstance().sendOldEmailCode(map).compose(RxTransformer.handleResumeResult()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).onErrorResumeNext(throwable -> {
            mBindEmailView.hideLoading();
            return VerifyTransform.onErrorYodaVerification(mBindEmailView.getFragmentActivity(), throwable, map, this::sendCaptchaToOldEmail);
        }).subscribe(new SelfSafeSubscriber(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
            // Each anonymous subscriber has its own patch field, which its onNext and onError
            // check instead of the presenter's static one.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNext(EPassportApiResponse<NormalResponse> response) {
                Object[] args = new Object[]{response};
                ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect1, false, "38b08ac97ef6efa90cd03856b6467ca4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect1, false, "38b08ac97ef6efa90cd03856b6467ca4");
                    return;
                }
                // Loading is hidden before the view learns of success, so the success callback
                // starts from a screen with no loading state.
                EPassportRebindEmailPresenter.this.mBindEmailView.hideLoading();
                EPassportRebindEmailPresenter.this.mBindEmailView.onSendCaptchaToOldEmailSuccess();
            }

            @Override
            public void onError(Throwable e) {
                Object[] args = new Object[]{e};
                ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect1, false, "b3aab1944f3cb961777c32bed17248b4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect1, false, "b3aab1944f3cb961777c32bed17248b4");
                    return;
                }
                // Errors arrive here only after the verification handler above has seen them, so
                // hideLoading can run twice for one failure.
                EPassportRebindEmailPresenter.this.mBindEmailView.hideLoading();
                EPassportRebindEmailPresenter.this.mBindEmailView.onSendCaptchaToOldEmailFailed(e);
            }
        })));
    }

    @Override
    public void sendCaptcha(String email) {
        Object[] args = new Object[]{email};
        ChangeQuickRedirect changeQuickRedirect = EPassportRebindEmailPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "496b40410ab75b70d63e37a067424532", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "496b40410ab75b70d63e37a067424532");
            return;
        }
        // The new address goes under the key email. This same map is what VerifyTransform receives
        // for a retry.
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        sendCaptcha(params);
    }

    private void sendCaptcha(Map<String, String> map) {
        Object[] args = new Object[]{map};
        ChangeQuickRedirect changeQuickRedirect = EPassportRebindEmailPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d2c845af03b563367027290a31351f22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d2c845af03b563367027290a31351f22");
            return;
        }
        this.mBindEmailView.showLoading();
        // Built like the old-address send, but it calls sendEmailCode and routes a retry to the
        // map overload of sendCaptcha.
        this.mSubscription.add(ManagerApiService.getInstance().sendEmailCode(map).compose(RxTransformer.handleResumeResult()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).onErrorResumeNext(throwable -> {
            mBindEmailView.hideLoading();
            return VerifyTransform.onErrorYodaVerification(mBindEmailView.getFragmentActivity(), throwable, map, this::sendCaptcha);
        }).subscribe(new SelfSafeSubscriber(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNext(EPassportApiResponse<NormalResponse> response) {
                Object[] args = new Object[]{response};
                ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect1, false, "590588449ba4cde05575c341ddd6bcd3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect1, false, "590588449ba4cde05575c341ddd6bcd3");
                    return;
                }
                // The response body is not read; success means only that the send finished without
                // error.
                EPassportRebindEmailPresenter.this.mBindEmailView.hideLoading();
                EPassportRebindEmailPresenter.this.mBindEmailView.onSendCaptchaSuccess();
            }

            @Override
            public void onError(Throwable e) {
                Object[] args = new Object[]{e};
                ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect1, false, "79a7f272e5dbcc5e5293716df9171c4a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect1, false, "79a7f272e5dbcc5e5293716df9171c4a");
                    return;
                }
                EPassportRebindEmailPresenter.this.mBindEmailView.hideLoading();
                // New-address failures go to onSendCaptchaFailed, a separate callback from the
                // old-address one, so the view can tell the two steps apart.
                EPassportRebindEmailPresenter.this.mBindEmailView.onSendCaptchaFailed(e);
            }
        })));
    }

    @Override
    public void verifyOldEmailBySms(String emailCode) {
        Object[] args = new Object[]{emailCode};
        ChangeQuickRedirect changeQuickRedirect = EPassportRebindEmailPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3c07f52a07702db721c6486de0fec7d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3c07f52a07702db721c6486de0fec7d6");
            return;
        }
        // The code the user received at the old address goes under emailCode; no email key is
        // added.
        Map<String, String> params = new HashMap<>();
        params.put("emailCode", emailCode);
        verifyOldEmailBySms(params);
    }

    /**
     * Takes the map directly so the verification retry can call it again with the same parameters.
     * Like the other requests, this subscription is added to mSubscription, so onDestroy
     * clears it.
     */
    private void verifyOldEmailBySms(Map<String, String> map) {
        Object[] args = new Object[]{map};
        ChangeQuickRedirect changeQuickRedirect = EPassportRebindEmailPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "cc5b3b5b4ef1229b994000cbdcc2003d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "cc5b3b5b4ef1229b994000cbdcc2003d");
            return;
        }
        this.mBindEmailView.showLoading();
        // Here subscribeOn comes before compose, and the error handler comes after observeOn, so
        // it runs on the main thread.
        this.mSubscription.add(ManagerApiService.getInstance().verifyOldEmailCode(map).subscribeOn(Schedulers.io()).compose(RxTransformer.handleResumeResult()).observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(throwable -> {
            mBindEmailView.hideLoading();
            return VerifyTransform.onErrorYodaVerification(mBindEmailView.getFragmentActivity(), throwable, map, this::verifyOldEmailBySms);
        }).subscribe(new SelfSafeSubscriber(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNext(EPassportApiResponse<NormalResponse> response) {
                Object[] args = new Object[]{response};
                ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect1, false, "ea1880c8b8496285dc12617f9adecc14", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect1, false, "ea1880c8b8496285dc12617f9adecc14");
                    return;
                }
                EPassportRebindEmailPresenter.this.mBindEmailView.hideLoading();
                // Only the outcome is passed on; nothing from the response body is used.
                EPassportRebindEmailPresenter.this.mBindEmailView.onVerifyOldEmailBySmsSuccess();
            }

            @Override
            public void onError(Throwable e) {
                Object[] args = new Object[]{e};
                ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect1, false, "5708765080b1dc3dfd70fa32363a3bed", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect1, false, "5708765080b1dc3dfd70fa32363a3bed");
                    return;
                }
                EPassportRebindEmailPresenter.this.mBindEmailView.hideLoading();
                // As in the other requests, hideLoading runs both on the verification path and
                // here.
                EPassportRebindEmailPresenter.this.mBindEmailView.onVerifyOldEmailBySmsFailed(e);
            }
        })));
    }

    @Override
    public void bindEmail(String email, String emailCode, int forceBind) {
        Object[] args = new Object[]{email, emailCode, Integer.valueOf(forceBind)};
        ChangeQuickRedirect changeQuickRedirect = EPassportRebindEmailPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bcfbad5f1825486ca02d3db25c998e21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "bcfbad5f1825486ca02d3db25c998e21");
            return;
        }
        // The forced variant adds forcebind as text; for example, forceBind 1
        // (BindEmailType.FORCE) becomes "1". partType is read from the shared required params on
        // each call and turned into text by string concatenation.
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("emailCode", emailCode);
        params.put("forcebind", String.valueOf(forceBind));
        params.put("partType", "" + ParamsManager.INSTANCE.getRequiredParams().getPartType());
        bindEmail(params);
    }

    @Override
    public void bindEmail(String email, String emailCode) {
        Object[] args = new Object[]{email, emailCode};
        ChangeQuickRedirect changeQuickRedirect = EPassportRebindEmailPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "617b3de68aeb04482a785cade42673f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "617b3de68aeb04482a785cade42673f8");
            return;
        }
        // Same map as the forced variant but without forcebind; email, emailCode and partType are
        // built the same way.
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("emailCode", emailCode);
        params.put("partType", "" + ParamsManager.INSTANCE.getRequiredParams().getPartType());
        bindEmail(params);
    }

    /**
     * Public, so a caller that already holds a complete map, for instance the one passed to
     * onCurrentAccountAlreadyBinded, can send it again directly.
     */
    public void bindEmail(Map<String, String> map) {
        Object[] args = new Object[]{map};
        ChangeQuickRedirect changeQuickRedirect = EPassportRebindEmailPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e9ad6dfa49f6d50c0986c6a198016390", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e9ad6dfa49f6d50c0986c6a198016390");
            return;
        }
        this.mBindEmailView.showLoading();
        // Errors pass through two handlers in order: the verification handler first, then the
        // server-code handler, which sees whatever error the first handler's Observable emits.
        this.mSubscription.add(ManagerApiService.getInstance().verifyEmailCode(map).compose(RxTransformer.handleResumeResult()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(throwable -> {
            mBindEmailView.hideLoading();
            // The retry target is this public map overload, so a re-sent bind keeps the forcebind
            // and partType values from the first attempt.
            return VerifyTransform.onErrorYodaVerification(mBindEmailView.getFragmentActivity(), throwable, map, this::bindEmail);
        }).onErrorResumeNext(throwable -> {
            mBindEmailView.hideLoading();
            // These server codes are handled by the view and end the stream without an error
            if (throwable instanceof ServerException) {
                ServerException serverException = (ServerException) throwable;
                // Code 1056 goes to onHaveQualificationBindSubmit, and code 1018 goes to
                // onCurrentAccountAlreadyBinded with the request map and the server message.
                // Observable.empty() completes the stream, so neither onBindEmailSuccess nor
                // onBindEmailFailed runs for these codes.
                if (serverException.code == 1056) {
                    mBindEmailView.onHaveQualificationBindSubmit(throwable);
                    return Observable.empty();
                }
                if (serverException.code == 1018) {
                    mBindEmailView.onCurrentAccountAlreadyBinded(map, serverException.message);
                    return Observable.empty();
                }
            }
            // Any other error, including a ServerException with a different code, continues to
            // onError and ends in onBindEmailFailed.
            return Observable.error(throwable);
        }).subscribe(new SelfSafeSubscriber(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNext(EPassportApiResponse<NormalResponse> response) {
                Object[] args = new Object[]{response};
                ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect1, false, "81ad25347b71f9cc5e35e6d582b41b31", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect1, false, "81ad25347b71f9cc5e35e6d582b41b31");
                    return;
                }
                EPassportRebindEmailPresenter.this.mBindEmailView.hideLoading();
                // The bound address shown to the view is read back from the request map, so it is
                // the email value this subscription's map carried.
                EPassportRebindEmailPresenter.this.mBindEmailView.onBindEmailSuccess((String) map.get("email"));
            }

            @Override
            public void onError(Throwable e) {
                Object[] args = new Object[]{e};
                ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect1, false, "0a82706afcc43dfbb875cea31a3499f2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect1, false, "0a82706afcc43dfbb875cea31a3499f2");
                    return;
                }
                EPassportRebindEmailPresenter.this.mBindEmailView.hideLoading();
                // Reached for errors that neither handler above turned into an empty or
                // replacement stream.
                EPassportRebindEmailPresenter.this.mBindEmailView.onBindEmailFailed(e);
            }
        })));
    }
}
