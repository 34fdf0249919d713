/*
 * Drives a rebind-phone screen: it reads the current account's binding, sends SMS codes to the old
 * and new numbers, checks the old number's code, and binds the new number, reporting each outcome
 * to the view. Each public entry builds a string map of request fields and passes it to a
 * Map-taking method, which shows loading, issues a ManagerApiService call on the io scheduler and
 * delivers results on the Android main thread. Failures first pass through
 * VerifyTransform.onErrorYodaVerification, whose callback can re-enter the same Map method with a
 * new map, so one user action may start several requests. All requests live in one
 * CompositeSubscription that onDestroy clears.
 */
package com.meituan.epassport.manage.bindphone;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.customer.find.byaccount.FindCustomerAcctByAcctPresenter;
import com.meituan.epassport.manage.forgot.model.BizAccountInfo;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Hands the same view to FindCustomerAcctByAcctPresenter through super and keeps its own typed
 * reference for the rebind callbacks. The only other instance state is the composite of in-flight
 * requests.
 */
public class EPassportRebindPhonePresenter extends FindCustomerAcctByAcctPresenter implements IEPassportRebindPhonePresenter {
    /**
     * Passed to each PatchProxy.isSupport call in this class with a per-method key string; when
     * isSupport reports a match, accessDispatch runs in place of the method body and the body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds every request subscription started here, so onDestroy can cancel them all at once;
     * getSubscription exposes this same instance.
     */
    private CompositeSubscription mSubscription;

    /**
     * Values for the isForceBind argument of the four-argument bindMobile; they are sent as the
     * string "0" or "1" under the "forcebind" key.
     */
    public interface BindPhoneType {
        // 非强制绑定
        int UNFORCE = 0;
        // 强制绑定
        int FORCE = 1;
    }

    /**
     * Same object passed to super, kept as IEPassportRebindPhoneView so that loading, success and
     * failure callbacks can be called without casts.
     */
    private IEPassportRebindPhoneView mBindPhoneView;

    /**
     * super(view) has to come first by language rule, so the redirect check can only run after the
     * parent constructor has already stored the view.
     */
    public EPassportRebindPhonePresenter(IEPassportRebindPhoneView view) {
        super(view);

        // The pattern repeated throughout: ask PatchProxy whether this method is redirected, and
        // if so dispatch the arguments there and return before any state is touched.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "1893eda928315a083d5f1d99c08df45d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "1893eda928315a083d5f1d99c08df45d");
            return;
        }

        // Created here, before any request method can run, because every request method adds to it
        // without a null check.
        mSubscription = new CompositeSubscription();
        mBindPhoneView = view;

    }

    /**
     * Fetches the account bound to the current session token and passes its biz account to the
     * view; unlike the other requests it shows no loading indicator and has no verification retry.
     */
    @Override
    public void queryBindState() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7b7bfb92ce99c9ec50ba19e426d5edf1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7b7bfb92ce99c9ec50ba19e426d5edf1");
            return;
        }
        // subscribeOn(io) runs the network call off the main thread, while observeOn(main) makes
        // both lambdas below run on the main thread, where the view can be updated.
        mSubscription.add(ManagerApiService.getInstance()
                .getCurrentAccountInfo(EPassportSdkManager.getToken())
                .compose(RxTransformer.handleResumeResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(res -> {
                    if (PatchProxy.isSupport(new Object[]{res}, this, changeQuickRedirect, false, "a12c836a51a6521192f71a18c065ee37", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{res}, this, changeQuickRedirect, false, "a12c836a51a6521192f71a18c065ee37");
                        return;
                    }
                    // A second redirect check with its own key; if either check matches, the
                    // handler ends before the view is touched.
                    if (PatchProxy.isSupport(new Object[]{res}, this, changeQuickRedirect, false, "c05bcd0f8836e62f5a79fc7abaf2b92f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{res}, this, changeQuickRedirect, false, "c05bcd0f8836e62f5a79fc7abaf2b92f");
                        return;
                    }
                    // The lambda's parameter is untyped here, so it is cast back to the response
                    // wrapper before the account info is read from it.
                    BizAccountInfo info = ((EPassportApiResponse<BizAccountInfo>) res).getData();
                    // Only the biz account field reaches the view; the rest of BizAccountInfo is
                    // dropped.
                    mBindPhoneView.onQueryBindStateSuccess(info.getBizAccount());
                }, err -> {
                    if (PatchProxy.isSupport(new Object[]{err}, this, changeQuickRedirect, false, "1e595631e97284040e32044c28114679", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{err}, this, changeQuickRedirect, false, "1e595631e97284040e32044c28114679");
                        return;
                    }
                    // Any error from the request or from handleResumeResult ends up here and is
                    // passed to the view unchanged.
                    mBindPhoneView.onQueryBindStateFailed((Throwable) err);
                }));
    }

    /**
     * Delegates to the no-argument form, so the request sent is the same whatever interCode and
     * phoneNumber hold.
     */
    @Override
    public void sendSMSCaptchaToOldPhone(int interCode, String phoneNumber) {

        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(interCode), phoneNumber}, this, changeQuickRedirect, false, "69b80f9d8b3c78c19a2a945ac216776d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(interCode), phoneNumber}, this, changeQuickRedirect, false, "69b80f9d8b3c78c19a2a945ac216776d");
            return;
        }
        sendSMSCaptchaToOldPhone();
    }

    /**
     * Starts an SMS code request for the number already bound to the account, with an empty
     * parameter map.
     */
    @Override
    public void sendSMSCaptchaToOldPhone() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6520c9c63724486620cd577c440d781a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6520c9c63724486620cd577c440d781a");
            return;
        }

        // An empty map is still needed because the verification step below takes a map, adds to it
        // and returns it through the retry callback.
        Map<String, String> sendSmsCodeMap = new HashMap();
        sendSMSCaptchaToOldPhone(sendSmsCodeMap);
    }

    /**
     * Map form shared by the public entries and the retry callback; each call makes a new request
     * and adds it to mSubscription, so a retry does not replace the earlier subscription.
     */
    private void sendSMSCaptchaToOldPhone(Map<String, String> sendSmsCodeMap) {

        if (PatchProxy.isSupport(new Object[]{sendSmsCodeMap}, this, changeQuickRedirect, false, "b34b73f5a0e00b724fbe24bccf795b72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sendSmsCodeMap}, this, changeQuickRedirect, false, "b34b73f5a0e00b724fbe24bccf795b72");
            return;
        }

        // Loading is shown before subscribing; each later path (error resume, onNext, onError)
        // calls hideLoading, so on a failed request hideLoading may run twice.
        mBindPhoneView.showLoading();

        mSubscription.add(ManagerApiService.getInstance()
                .sendOldMobileSmsCode(sendSmsCodeMap)
                .compose(RxTransformer.handleResumeResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext((Throwable throwable) -> {

                    // Two redirect checks in a row, the second also carrying the captured map; a
                    // match on either returns the redirected observable in place of the
                    // verification flow.
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "b019010d7bbbc90cffaf38ccfbcc4df6", 4611686018427387904L)) {
                        return (Observable<EPassportApiResponse<NormalResponse>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "b019010d7bbbc90cffaf38ccfbcc4df6");
                    }
                    if (PatchProxy.isSupport(new Object[]{sendSmsCodeMap, throwable}, this, changeQuickRedirect, false, "3214a0d464d18b127f2fdd57d2bcb551", 4611686018427387904L)) {
                        return (Observable<EPassportApiResponse<NormalResponse>>) PatchProxy.accessDispatch(new Object[]{sendSmsCodeMap, throwable}, this, changeQuickRedirect, false, "3214a0d464d18b127f2fdd57d2bcb551");
                    }
                    // Loading is hidden before verification starts, so any UI that
                    // onErrorYodaVerification opens is not covered by the spinner.
                    mBindPhoneView.hideLoading();

                    // The observable returned here replaces the failed request, and its outcome
                    // reaches the subscriber below. The callback receives a map and re-enters this
                    // method with it, which starts a fresh request with its own subscriber and
                    // loading cycle.
                    return VerifyTransform.onErrorYodaVerification(mBindPhoneView.getFragmentActivity(), throwable, sendSmsCodeMap, retryInteractions -> {

                        if (PatchProxy.isSupport(new Object[]{retryInteractions}, this, changeQuickRedirect, false, "ffb92eb849374824475523fb54c3bb7b", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{retryInteractions}, this, changeQuickRedirect, false, "ffb92eb849374824475523fb54c3bb7b");
                            return;
                        }
                        // Resolves to the private Map overload, because retryInteractions is a
                        // single map argument.
                        sendSMSCaptchaToOldPhone(retryInteractions);
                    });
                })
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {

                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {

                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "e2c85ac2f2646720518138e1a71e6c20", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "e2c85ac2f2646720518138e1a71e6c20");
                            return;
                        }
                        mBindPhoneView.hideLoading();

                        // Reached only if the replacement observable or the first request emits a
                        // response; an empty replacement completes without calling either handler.
                        mBindPhoneView.onSendSMSCaptchaToOldPhoneSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "cf6414192b3ecc5c8d342390a76e1afd", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "cf6414192b3ecc5c8d342390a76e1afd");
                            return;
                        }
                        mBindPhoneView.hideLoading();
                        // Receives the error from the replacement observable, not the first
                        // request's error, unless the replacement re-emits it.
                        mBindPhoneView.onSendSMSCaptchaToOldPhoneFailed(e);
                    }
                })));
    }


    /**
     * Sends an SMS code to the new number; interCode is turned into a string, so 86 is sent as
     * "86" under "interCode", and the mobile goes under "phone".
     */
    @Override
    public void sendSMSCaptcha(int interCode, String mobile) {

        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(interCode), mobile}, this, changeQuickRedirect, false, "6fd4b46bc7cd2413afab0811bdffdd25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(interCode), mobile}, this, changeQuickRedirect, false, "6fd4b46bc7cd2413afab0811bdffdd25");
            return;
        }


        // A fresh mutable map per call, because the verification step may add fields and hand it
        // back for a retry.
        Map<String, String> sendMsgParams = new HashMap<>();

        sendMsgParams.put("interCode", String.valueOf(interCode));
        sendMsgParams.put("phone", mobile);
        sendSMSCaptcha(sendMsgParams);
    }

    /**
     * Same flow as the old-phone SMS request, but against sendNewMobileSmsCode and reporting
     * through onSendSMSCaptchaSuccess and onSendSMSCaptchaFailed.
     */
    private void sendSMSCaptcha(Map<String, String> sendMsgParams) {

        if (PatchProxy.isSupport(new Object[]{sendMsgParams}, this, changeQuickRedirect, false, "e4e039c5335feece97950e61f7086274", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sendMsgParams}, this, changeQuickRedirect, false, "e4e039c5335feece97950e61f7086274");
            return;
        }
        mBindPhoneView.showLoading();
        mSubscription.add(ManagerApiService.getInstance()
                .sendNewMobileSmsCode(sendMsgParams)
                .compose(RxTransformer.handleResumeResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext((Throwable throwable) -> {

                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "787508ae659da41b6a401281919a0c54", 4611686018427387904L)) {
                        return (Observable<EPassportApiResponse<NormalResponse>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "787508ae659da41b6a401281919a0c54");
                    }
                    if (PatchProxy.isSupport(new Object[]{sendMsgParams, throwable}, this, changeQuickRedirect, false, "0cac511117ac703887dd010e754f2ef5", 4611686018427387904L)) {
                        return (Observable<EPassportApiResponse<NormalResponse>>) PatchProxy.accessDispatch(new Object[]{sendMsgParams, throwable}, this, changeQuickRedirect, false, "0cac511117ac703887dd010e754f2ef5");
                    }
                    mBindPhoneView.hideLoading();

                    // A retry re-enters this Map overload with the returned map, so it keeps
                    // whatever "interCode" and "phone" entries that map holds.
                    return VerifyTransform.onErrorYodaVerification(mBindPhoneView.getFragmentActivity(), throwable, sendMsgParams, retryInteractions -> {

                        if (PatchProxy.isSupport(new Object[]{retryInteractions}, this, changeQuickRedirect, false, "b53d917af71d27eaba1d7bf0b391c981", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{retryInteractions}, this, changeQuickRedirect, false, "b53d917af71d27eaba1d7bf0b391c981");
                            return;
                        }
                        sendSMSCaptcha(retryInteractions);
                    });
                })
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {

                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {

                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "f18120b516f6a89356760eb2faba6217", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "f18120b516f6a89356760eb2faba6217");
                            return;
                        }
                        mBindPhoneView.hideLoading();

                        mBindPhoneView.onSendSMSCaptchaSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "d80c8341bc45bf6d410fc877eb7aeea1", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "d80c8341bc45bf6d410fc877eb7aeea1");
                            return;
                        }
                        mBindPhoneView.hideLoading();
                        mBindPhoneView.onSendSMSCaptchaFailed(e);
                    }
                })));
    }

    /**
     * Delegates using only smsCode; interCode and phoneNumber are not part of the request.
     */
    @Override
    public void verifyOldPhoneBySms(int interCode, String phoneNumber, String smsCode) {

        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(interCode), phoneNumber, smsCode}, this, changeQuickRedirect, false, "fc9a99e4f719ee2c19a76de25fc928a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(interCode), phoneNumber, smsCode}, this, changeQuickRedirect, false, "fc9a99e4f719ee2c19a76de25fc928a4");
            return;
        }


        verifyOldPhoneBySms(smsCode);
    }

    @Override
    public void verifyOldPhoneBySms(String smsCode) {

        if (PatchProxy.isSupport(new Object[]{smsCode}, this, changeQuickRedirect, false, "fd15c650b9561dc38914bf1088481baa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{smsCode}, this, changeQuickRedirect, false, "fd15c650b9561dc38914bf1088481baa");
            return;
        }

        // The code is sent under the "smsCode" key; a null smsCode is stored as is, since HashMap
        // accepts null values.
        Map<String, String> verifyMsgCodeParams = new HashMap<>();
        verifyMsgCodeParams.put("smsCode", smsCode);
        verifyOldPhoneBySms(verifyMsgCodeParams);
    }

    /**
     * Here subscribeOn comes before handleResumeResult, and observeOn(main) appears both before
     * and after the error resume. The second one makes the verification observable's emissions
     * also reach onNext and onError on the main thread.
     */
    private void verifyOldPhoneBySms(Map<String, String> verifyMsgCodeParams) {

        if (PatchProxy.isSupport(new Object[]{verifyMsgCodeParams}, this, changeQuickRedirect, false, "38903006d89ebbed7e2a1c579090b046", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{verifyMsgCodeParams}, this, changeQuickRedirect, false, "38903006d89ebbed7e2a1c579090b046");
            return;
        }

        mBindPhoneView.showLoading();
        mSubscription.add(ManagerApiService.getInstance()
                .verifyOldMobile(verifyMsgCodeParams)
                .subscribeOn(Schedulers.io())
                .compose(RxTransformer.handleResumeResult())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext((Throwable throwable) -> {

                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "d6a0399c81928e0428bc22501cdf4a05", 4611686018427387904L)) {
                        return (Observable<EPassportApiResponse<NormalResponse>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "d6a0399c81928e0428bc22501cdf4a05");
                    }
                    if (PatchProxy.isSupport(new Object[]{verifyMsgCodeParams, throwable}, this, changeQuickRedirect, false, "d573c191715ea3772ef7afe357c8e30e", 4611686018427387904L)) {
                        return (Observable<EPassportApiResponse<NormalResponse>>) PatchProxy.accessDispatch(new Object[]{verifyMsgCodeParams, throwable}, this, changeQuickRedirect, false, "d573c191715ea3772ef7afe357c8e30e");
                    }
                    mBindPhoneView.hideLoading();

                    // As in the SMS requests, a retry calls this same Map overload and starts a
                    // new verifyOldMobile request.
                    return VerifyTransform.onErrorYodaVerification(mBindPhoneView.getFragmentActivity(), throwable, verifyMsgCodeParams, retryInteractions -> {

                        if (PatchProxy.isSupport(new Object[]{retryInteractions}, this, changeQuickRedirect, false, "2eb937f477ac7ed3a96a0744d3395e41", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{retryInteractions}, this, changeQuickRedirect, false, "2eb937f477ac7ed3a96a0744d3395e41");
                            return;
                        }
                        verifyOldPhoneBySms(retryInteractions);
                    });
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {

                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {

                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "4fb182799b4c1f2a4de387e9bddc1a4f", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "4fb182799b4c1f2a4de387e9bddc1a4f");
                            return;
                        }
                        mBindPhoneView.hideLoading();

                        // The view is told only that verification passed; the response body is not
                        // read.
                        mBindPhoneView.onVerifyOldPhoneBySmsSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "61f95987d389be454e9258f62100b703", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "61f95987d389be454e9258f62100b703");
                            return;
                        }
                        mBindPhoneView.hideLoading();
                        mBindPhoneView.onVerifyOldPhoneBySmsFailed(e);
                    }
                })));
    }


    /**
     * Builds the bind request for a new number. For example interCode 86 and isForceBind
     * BindPhoneType.FORCE give "interCode"="86" and "forcebind"="1", plus "phone", "smsCode" and
     * "partType".
     */
    @Override
    public void bindMobile(int interCode, String mobile, String smsCode, int isForceBind) {

        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(interCode), mobile, smsCode, Integer.valueOf(isForceBind)}, this, changeQuickRedirect, false, "1e27fc08b13ace1bdf4251120aa1689d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(interCode), mobile, smsCode, Integer.valueOf(isForceBind)}, this, changeQuickRedirect, false, "1e27fc08b13ace1bdf4251120aa1689d");
            return;
        }


        Map<String, String> params = new HashMap<>();
        params.put("phone", mobile);
        params.put("smsCode", smsCode);
        params.put("interCode", String.valueOf(interCode));
        params.put("forcebind", String.valueOf(isForceBind));
        // partType comes from the SDK-wide required params and is turned into text by joining it
        // to an empty string.
        params.put("partType", "" + ParamsManager.INSTANCE.getRequiredParams().getPartType());

        bindMobile(params);
    }

    /**
     * Same as the four-argument form but with no "forcebind" key in the map.
     */
    @Override
    public void bindMobile(int interCode, String mobile, String smsCode) {

        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(interCode), mobile, smsCode}, this, changeQuickRedirect, false, "11b6e4c6e07761c51334f21896f42787", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(interCode), mobile, smsCode}, this, changeQuickRedirect, false, "11b6e4c6e07761c51334f21896f42787");
            return;
        }


        Map<String, String> params = new HashMap<>();
        params.put("phone", mobile);
        params.put("smsCode", smsCode);
        params.put("interCode", String.valueOf(interCode));
        params.put("partType", "" + ParamsManager.INSTANCE.getRequiredParams().getPartType());

        bindMobile(params);
    }

    /**
     * Public, unlike the other Map overloads, so callers can resubmit a map such as the one passed
     * to onCurrentAccountAlreadyBinded. Errors meet two resume steps in order: verification first,
     * then the server-code check below, which sees whatever error the verification observable
     * emits.
     */
    public void bindMobile(Map<String, String> params) {

        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "f021a81fcdd5567ee9c9e0dbe333edcc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "f021a81fcdd5567ee9c9e0dbe333edcc");
            return;
        }
        // showLoading runs before the request; hideLoading runs in each resume step and in both
        // handlers, so one failure can hide loading more than once.
        mBindPhoneView.showLoading();
        mSubscription.add(ManagerApiService.getInstance()
                .verifyNewMobile(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> {

                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "520d0dd977d59eec80969bcb729917a3", 4611686018427387904L)) {
                        return (Observable<EPassportApiResponse<NormalResponse>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "520d0dd977d59eec80969bcb729917a3");
                    }
                    if (PatchProxy.isSupport(new Object[]{params, throwable}, this, changeQuickRedirect, false, "12bf6be5c5af44d4211d9f671857c66f", 4611686018427387904L)) {
                        return (Observable<EPassportApiResponse<NormalResponse>>) PatchProxy.accessDispatch(new Object[]{params, throwable}, this, changeQuickRedirect, false, "12bf6be5c5af44d4211d9f671857c66f");
                    }
                    mBindPhoneView.hideLoading();

                    // A verification retry re-enters this method with the returned map, and that
                    // new call's success handler reads "interCode" and "phone" from that map.
                    return VerifyTransform.onErrorYodaVerification(mBindPhoneView.getFragmentActivity(), throwable, params, retryInteractions -> {

                        if (PatchProxy.isSupport(new Object[]{retryInteractions}, this, changeQuickRedirect, false, "c9d8d2befc381938a733818cf06bcb1f", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{retryInteractions}, this, changeQuickRedirect, false, "c9d8d2befc381938a733818cf06bcb1f");
                            return;
                        }
                        bindMobile(retryInteractions);
                    });
                })
                .onErrorResumeNext((Throwable err) -> {

                    if (PatchProxy.isSupport(new Object[]{err}, this, changeQuickRedirect, false, "9607cde3a53f54d0e2eefc25d9b55b78", 4611686018427387904L)) {
                        return (Observable<EPassportApiResponse<NormalResponse>>) PatchProxy.accessDispatch(new Object[]{err}, this, changeQuickRedirect, false, "9607cde3a53f54d0e2eefc25d9b55b78");
                    }
                    if (PatchProxy.isSupport(new Object[]{params, err}, this, changeQuickRedirect, false, "d2396508b4318a6cc137333160a226ea", 4611686018427387904L)) {
                        return (Observable<EPassportApiResponse<NormalResponse>>) PatchProxy.accessDispatch(new Object[]{params, err}, this, changeQuickRedirect, false, "d2396508b4318a6cc137333160a226ea");
                    }
                    // Set on every branch below, so exactly one observable is returned.
                    Observable<EPassportApiResponse<NormalResponse>> ret;
                    mBindPhoneView.hideLoading();

                    // Only ServerException carries the code checked here; other errors go straight
                    // on to onError.
                    if (err instanceof ServerException) {
                        ServerException serverException = (ServerException) err;
                        // For code 1056 the view gets the error itself and the stream is replaced
                        // by an empty one, which completes without calling onNext or onError, so
                        // no failure is reported.
                        if (serverException.code == 1056) {
                            // 交由界面提交资格绑定
                            mBindPhoneView.onHaveQualificationBindSubmit(err);
                            ret = Observable.<EPassportApiResponse<NormalResponse>>empty();
                        } else if (serverException.code == 1018) {
                            // 当前账号已被绑定，交由界面处理
                            mBindPhoneView.onCurrentAccountAlreadyBinded(params, serverException.message);
                            // Code 1018 hands the view the request map and server message, then
                            // ends quietly in the same way; the view can resubmit through the
                            // public Map overload.
                            ret = Observable.<EPassportApiResponse<NormalResponse>>empty();
                        } else {
                            // Any other server code is re-emitted unchanged and reaches onError
                            // below.
                            ret = Observable.<EPassportApiResponse<NormalResponse>>error(err);
                        }
                    } else {
                        ret = Observable.<EPassportApiResponse<NormalResponse>>error(err);
                    }

                    return ret;
                })
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {

                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {

                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "5f6d055896d4e04f059393c2a00af372", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "5f6d055896d4e04f059393c2a00af372");
                            return;
                        }
                        mBindPhoneView.hideLoading();

                        // Both values are read back from the map by key; a map without "interCode"
                        // or "phone" gives null for that argument.
                        mBindPhoneView.onBindPhoneSuccess(params.get("interCode"), params.get("phone"));
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "b57ffb9fa96c22a367cb2ac1a91b4863", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "b57ffb9fa96c22a367cb2ac1a91b4863");
                            return;
                        }
                        mBindPhoneView.hideLoading();
                        // Reached for every error not absorbed above, including ServerException
                        // codes other than 1056 and 1018.
                        mBindPhoneView.onBindPhoneFailed(e);
                    }
                })));
    }

    /**
     * Nothing changes when the screen is hidden; requests keep running.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    /**
     * clear() unsubscribes every request in the composite and empties it but leaves it usable, so
     * later request methods can still add to it.
     */
    @Override
    public void onDestroy() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f7f12dd8c29b2ca30faa2a3312459fc4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f7f12dd8c29b2ca30faa2a3312459fc4");
            return;
        }
        // Unsubscribed requests no longer call the view, so nothing reaches a destroyed screen
        // through these subscriptions.
        mSubscription.clear();
    }

    /**
     * Returns the live composite, not a copy; subscriptions added through it are also cancelled by
     * onDestroy.
     */
    public CompositeSubscription getSubscription() {

        return this.mSubscription;
    }

    /**
     * Apart from the redirect check there is no pause work, so in-flight requests keep running
     * until onDestroy clears them.
     */
    @Override
    public void onPause() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f4272b606ca8de361819fd125a35b63c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f4272b606ca8de361819fd125a35b63c");
            return;
        }
    }
}
