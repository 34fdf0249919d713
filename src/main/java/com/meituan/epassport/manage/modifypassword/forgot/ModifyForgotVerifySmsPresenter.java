/*
 * Drives a screen that confirms the signed-in account by SMS: it fetches the account's phone info,
 * asks the server to send a code, and checks the code the user enters, reporting each outcome to
 * the view. Each request comes from ManagerApiService, passes through
 * RxTransformer.handleResumeResult, runs on the io scheduler and is delivered on the Android main
 * thread. Every request's Subscription goes into one shared CompositeSubscription, which onDestroy
 * clears. A failed send is handed to VerifyTransform.onErrorYodaVerification, whose callback
 * re-enters sendSMSCaptcha with the same options. Most methods and callbacks first ask PatchProxy
 * whether a redirect is registered and, if so, dispatch there and skip their own body.
 */
package com.meituan.epassport.manage.modifypassword.forgot;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.manage.customer.find.byaccount.FindCustomerAcctByAcctPresenter;
import com.meituan.epassport.manage.forgot.model.BizAccountInfo;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Passes the view to FindCustomerAcctByAcctPresenter and keeps its own typed reference to that
 * same view for the SMS callbacks.
 */
public class ModifyForgotVerifySmsPresenter extends FindCustomerAcctByAcctPresenter
        implements IModifyForgotVerifySmsPresenter {
    /**
     * Static hook checked at the start of the methods below: when PatchProxy.isSupport reports a
     * redirect for the given arguments, PatchProxy.accessDispatch runs instead and the method
     * returns early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the loading toggles and the success or failure callbacks. Result callbacks are
     * observed on the main thread, while showLoading in doOnSubscribe runs on whichever thread
     * calls subscribe.
     */
    private IModifyForgotVerifySmsView iView;

    /**
     * Holds every request subscription made here, including resends started after Yoda
     * verification, so onDestroy can cancel all that are still in flight at once.
     */
    private CompositeSubscription compositeSubscription;

    public ModifyForgotVerifySmsPresenter(IModifyForgotVerifySmsView iView) {
        super(iView);
        Object[] objArr = {iView};
        ChangeQuickRedirect changeQuickRedirect = ModifyForgotVerifySmsPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ec421b4d9c7b6218fae6f109d5d1138d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ec421b4d9c7b6218fae6f109d5d1138d");
            return;
        }
        // Created here because every request method adds its Subscription to it.
        compositeSubscription = new CompositeSubscription();
        this.iView = iView;
    }

    @Override
    public void getPhoneInfo() {

        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = ModifyForgotVerifySmsPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b91bef16dd83744d37dde971fbd08209",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b91bef16dd83744d37dde971fbd08209");
            return;
        }
        // Looks up the current account with the SDK token. showLoading runs as the chain is
        // subscribed, before the request moves to the io thread.
        Subscription subscription = ManagerApiService.getInstance()
                .getCurrentAccountInfo(EPassportSdkManager.getToken())
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(iView::showLoading)
                .subscribe(bizAccountInfoApiResponse -> {
                    Object[] objArr1 = {bizAccountInfoApiResponse};
                    ChangeQuickRedirect changeQuickRedirect1 = ModifyForgotVerifySmsPresenter.changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr1, this, changeQuickRedirect1,
                            false,
                            "8d6ceffe8ee9c36f9aa14b2475fb2679",
                            4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr1,
                                this,
                                changeQuickRedirect1,
                                false,
                                "8d6ceffe8ee9c36f9aa14b2475fb2679");
                        return;
                    }
                    // Hides the spinner, then passes on the BizAccount from the response data. The
                    // cast relies on getData holding a BizAccountInfo.
                    iView.hideLoading();
                    iView.onGetPhoneInfoSuccess(
                            ((BizAccountInfo) bizAccountInfoApiResponse.getData()).getBizAccount());
                }, throwable -> {
                    Object[] objArr12 = {throwable};
                    ChangeQuickRedirect changeQuickRedirect12 = ModifyForgotVerifySmsPresenter.changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr12, this, changeQuickRedirect12, false, "b656edb50b378969d322342c66c6abe9",
                            4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr12, this, changeQuickRedirect12, false, "b656edb50b378969d322342c66c6abe9");
                        return;
                    }
                    // Any error that reaches the subscriber goes to the view as is, after the
                    // spinner is hidden.
                    iView.hideLoading();
                    iView.onGetPhoneInfoFailed(throwable);
                });
        // Registered so onDestroy can unsubscribe it if the screen goes away mid-request.
        compositeSubscription.add(subscription);
    }

    @Override
    public void sendSms(int partType, String account) {
        Object[] objArr = {Integer.valueOf(partType), account};
        ChangeQuickRedirect changeQuickRedirect = ModifyForgotVerifySmsPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "891235b57d040641dcc76dbbf86941ee",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "891235b57d040641dcc76dbbf86941ee");
            return;
        }
        // The request fields come from SDK state: partType from ParamsManager's required params
        // and login from EPassportSdkManager, with partKey fixed at "0".
        Map<String, String> options = new HashMap<>();
        options.put("partType",
                String.valueOf(ParamsManager.INSTANCE.getRequiredParams().getPartType()));
        options.put("partKey", "0");
        options.put("login",EPassportSdkManager.getLogin());
        // Passing true makes this first attempt show the loading view when it subscribes.
        sendSMSCaptcha(options, true);
    }

    /**
     * Sends the code request. refreshLoading decides whether showLoading is called on subscribe,
     * and it is boxed as a Byte of 1 or 0 for the PatchProxy argument array.
     */
    private void sendSMSCaptcha(final Map<String, String> options, final boolean refreshLoading) {
        Object[] objArr = {options, Byte.valueOf((byte) (refreshLoading ? 1 : 0))};
        ChangeQuickRedirect changeQuickRedirect = ModifyForgotVerifySmsPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a9b3d0ef38fbda4cd81824e63e21c533",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a9b3d0ef38fbda4cd81824e63e21c533");
            return;
        }
        Subscription subscription = ManagerApiService.getInstance()
                .findPasswordSendSms(options)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> {
                    // Placed after observeOn, so this handler runs on the main thread, where it
                    // can touch the view and hand its FragmentActivity to the verification step.
                    Object[] objArr1 = {options, throwable};
                    ChangeQuickRedirect changeQuickRedirect1 = ModifyForgotVerifySmsPresenter.changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr1, this, changeQuickRedirect1, false, "dd0ad7d65b7bf6e93f85f17820ec7b99",
                            4611686018427387904L)) {
                        return (Observable<EPassportApiResponse<NormalResponse>>) PatchProxy.accessDispatch(objArr1, this, changeQuickRedirect1, false, "dd0ad7d65b7bf6e93f85f17820ec7b99");
                    }
                    // The Observable that VerifyTransform returns takes the failed stream's place,
                    // so its outcome reaches the subscribe callbacks below. It is not passed
                    // through handleResumeResult, because compose sits upstream.
                    iView.hideLoading();
                    // After the Yoda verification passes, resend without showing the loading view again
                    return VerifyTransform.onErrorYodaVerification(iView.getFragmentActivity(), throwable,
                            options, o -> {
                                Object[] objArr2 = {options, o};
                                ChangeQuickRedirect changeQuickRedirect2 = ModifyForgotVerifySmsPresenter.changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "9f97ad66fb4db9a1f22c8658084c9071",
                                        4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "9f97ad66fb4db9a1f22c8658084c9071");
                                    return;
                                }
                                // Reuses the same options map, so the resend carries the same
                                // login, partType and partKey. It builds a new subscription that
                                // is added to the composite like the first one.
                                sendSMSCaptcha(options, false);
                            });
                })
                .doOnSubscribe(() -> {
                    // Runs when the chain is subscribed, before the request is issued.
                    Object[] objArr2 = {Byte.valueOf(refreshLoading ? (byte) 1 : (byte) 0)};
                    ChangeQuickRedirect changeQuickRedirect2 = ModifyForgotVerifySmsPresenter.changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "e94e041d3f4d04cb30aa39d538de9cbd",
                            4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "e94e041d3f4d04cb30aa39d538de9cbd");
                        return;
                    }
                    // Trace: sendSms passes true, so showLoading runs. If the request fails and
                    // the verification callback fires, the second call passes false, and this
                    // check skips showLoading for the resend.
                    if (refreshLoading) {
                        iView.showLoading();
                    }
                })
                .subscribe(smsCodeResultApiResponse -> {
                    Object[] objArr1 = {smsCodeResultApiResponse};
                    ChangeQuickRedirect changeQuickRedirect1 = ModifyForgotVerifySmsPresenter.changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr1, this, changeQuickRedirect1,
                            false,
                            "42be79f926f5d1f69a4c391d68e1907b",
                            4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr1,
                                this,
                                changeQuickRedirect1,
                                false,
                                "42be79f926f5d1f69a4c391d68e1907b");
                        return;
                    }
                    // Reached either by a response that passed handleResumeResult or by an item
                    // from the Observable that VerifyTransform returned after an error.
                    iView.hideLoading();
                    iView.onSendSmsSuccess();
                }, throwable -> {
                    Object[] objArr12 = {throwable};
                    ChangeQuickRedirect changeQuickRedirect12 = ModifyForgotVerifySmsPresenter.changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr12,
                            this,
                            changeQuickRedirect12,
                            false,
                            "d037fd0c305c72a1c5d3eef9aeaba2ac",
                            4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr12,
                                this,
                                changeQuickRedirect12,
                                false,
                                "d037fd0c305c72a1c5d3eef9aeaba2ac");
                        return;
                    }
                    // Errors raised by the resumed Observable also land here. hideLoading is
                    // called again even though the error handler above already called it.
                    iView.hideLoading();
                    iView.onSendSmsFailed(throwable);
                });
        compositeSubscription.add(subscription);
    }

    @Override
    public void verifySms(int partType, String account, String smsCode) {
        Object[] objArr = {Integer.valueOf(partType), account, smsCode};
        ChangeQuickRedirect changeQuickRedirect = ModifyForgotVerifySmsPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0fa42385162c33e126bb7c91c27d0b4a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0fa42385162c33e126bb7c91c27d0b4a");
            return;
        }
        // Same fields as sendSms plus the entered smsCode: login and partType come from SDK state,
        // and partKey is fixed at "0".
        Map<String, String> options = new HashMap<>();
        options.put("login", EPassportSdkManager.getLogin());
        options.put("smsCode", smsCode);
        options.put("partType",
                String.valueOf(ParamsManager.INSTANCE.getRequiredParams().getPartType()));
        options.put("partKey", "0");
        // Resolves to the private Map overload below, not back to this method.
        verifySms(options);
    }

    /**
     * Unlike sendSMSCaptcha, this has no onErrorResumeNext step, so any error goes straight to
     * onVerifySmsFailed with no verification fallback.
     */
    private void verifySms(Map<String, String> options) {
        Object[] objArr = {options};
        ChangeQuickRedirect changeQuickRedirect = ModifyForgotVerifySmsPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7dcdb3d4a343d12de4982a579cb585c4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7dcdb3d4a343d12de4982a579cb585c4");
            return;
        }
        // subscribeOn sits before compose here, but RxJava applies it to the whole upstream, so
        // the request still runs on the io scheduler. observeOn still moves results to the main
        // thread.
        Subscription subscription = ManagerApiService.getInstance()
                .findPasswordVerifySms(options)
                .subscribeOn(Schedulers.io())
                .compose(RxTransformer.handleResumeResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(smsCodeResultApiResponse -> {
                    Object[] objArr1 = {smsCodeResultApiResponse};
                    ChangeQuickRedirect changeQuickRedirect1 = ModifyForgotVerifySmsPresenter.changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr1,
                            this,
                            changeQuickRedirect1,
                            false,
                            "241dffefb86698819b98e2fc5ce58fb7",
                            4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr1,
                                this,
                                changeQuickRedirect1,
                                false,
                                "241dffefb86698819b98e2fc5ce58fb7");
                        return;
                    }
                    // hideLoading comes before the view callback, as in the other requests, so the
                    // view handles the outcome with the spinner already hidden.
                    iView.hideLoading();
                    iView.onVerifySmsSuccess();
                }, throwable -> {
                    Object[] objArr12 = {throwable};
                    ChangeQuickRedirect changeQuickRedirect12 = ModifyForgotVerifySmsPresenter.changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr12,
                            this,
                            changeQuickRedirect12,
                            false,
                            "c0e014e463310ea8a2344803280106d5",
                            4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr12,
                                this,
                                changeQuickRedirect12,
                                false,
                                "c0e014e463310ea8a2344803280106d5");
                        return;
                    }
                    iView.hideLoading();
                    iView.onVerifySmsFailed(throwable);
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Does nothing when visibility changes, and it is the one method here without a PatchProxy
     * check.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void onPause() {
        // Holds only the patch hook. Requests in flight keep running while paused and are
        // cancelled only in onDestroy.
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = ModifyForgotVerifySmsPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a542ad8ec68ac8389853531f41ade5f4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a542ad8ec68ac8389853531f41ade5f4");
            return;
        }
    }

    @Override
    public void onDestroy() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = ModifyForgotVerifySmsPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "71808feda0c798da2b0cc7476e7c5f1c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "71808feda0c798da2b0cc7476e7c5f1c");
            return;
        }
        // clear unsubscribes every pending request so no callback reaches a destroyed view. It
        // leaves the composite usable for later adds, which unsubscribe would not.
        compositeSubscription.clear();
    }
}
