/*
 * Drives a password-recovery screen by sending SMS, verification and reset requests through
 * EPassportApi and turning each reply into calls on the contract view. Requests are built from
 * three shared parameter maps: one for the masked-phone lookup, one for the account-based SMS flow
 * and one for the phone-based SMS flow. Later calls reuse keys that earlier calls stored in these
 * maps. Each request runs on the io scheduler and reports on the ui scheduler. When the server
 * asks for an extra check, the send flows open it and then resend the same map with the codes it
 * returns. Every subscription is collected in one CompositeSubscription, which unSubscribe clears.
 */
package com.meituan.epassport.modules.password.presenter;

import com.google.gson.Gson;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.core.error.YodaVerificationProvider;
import com.meituan.epassport.modules.password.FindPasswordContract;
import com.meituan.epassport.modules.password.model.AccInfo;
import com.meituan.epassport.modules.password.model.PhoneInfo;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.utils.EpassportPrint;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for FindPasswordContract. The view passed in receives every progress, toast, paging
 * and error call. Callbacks keep reaching mView until unSubscribe cancels the pending requests.
 */
public class FindPassWordPresenter implements FindPasswordContract.Presenter {

    /**
     * Static redirect target checked by every PatchProxy.isSupport guard in this class. When a
     * guard reports support, the call goes to PatchProxy.accessDispatch with the same arguments
     * and the rest of the method body is skipped. Methods with a return value return whatever
     * accessDispatch returns.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives all UI feedback. It is also asked for the FragmentActivity on which the extra
     * verification check is opened.
     */
    private FindPasswordContract.View mView;
    /**
     * Set by field injection when the two-argument constructor is used, or directly by the
     * three-argument constructor. Every request method dereferences it, so it must be set before
     * the first request.
     */
    @Inject
    public EPassportApi mEPassportApi;

    /**
     * Parameters for the account-based flow, shared by sendSmsAccount, sendSmsPassword,
     * verifySmsPassword and their verification retries. Keys written by one call, such as
     * request_code or sms_code, remain for the next call. verifySmsPassword reads login and
     * part_key back from this map.
     */
    private HashMap<String, String> mSmsPassword;

    /**
     * Rebuilt on every requestMaskMobile call. While it is still null, sendSmsPassword returns
     * without sending anything. A verified retry adds request_code and response_code to it.
     */
    private HashMap<String, String> mMaskMobileMap;

    /**
     * Parameters for the phone-based flow. sendSmsCode, verifySmsCode and getAccountsByMobile all
     * send this same map, so verify_event is present only if sendSmsCode ran first.
     */
    private HashMap<String, String> mSmsCode;

    /**
     * Account identity used by resetPassword. It is set by the setters or copied from mSmsPassword
     * after a successful verifySmsPassword, and sent as it stands, possibly null, otherwise.
     */
    private String mLogin;
    private String mPartKey;
    /**
     * Remembered from the latest sendSmsPassword call and read when a reply reaches
     * onSmsPasswordSent. A second call made before the first reply arrives therefore changes how
     * that first reply is handled.
     */
    private boolean isAutoSendSms = false;

    /**
     * Supplies the io scheduler for the network work and the ui scheduler for view updates and
     * error hooks.
     */
    private BaseSchedulerProvider mSchedulerProvider;
    /**
     * Holds every request started here so that unSubscribe can cancel them together.
     */
    private CompositeSubscription mSubscriptions;


    public FindPassWordPresenter(FindPasswordContract.View view, BaseSchedulerProvider provider) {
        if (PatchProxy.isSupport(new Object[]{view,
                        provider}, this, changeQuickRedirect,
                false, "4c1648d76b5a447a7df70483eef8a0e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, provider}, this, changeQuickRedirect,
                    false, "4c1648d76b5a447a7df70483eef8a0e4");
            return;
        }
        // A new CompositeSubscription is created per presenter, so subscriptions are never shared
        // between instances.
        mView = view;
        mSchedulerProvider = provider;
        mSubscriptions = new CompositeSubscription();
    }

    /**
     * Takes the API directly, so no injection step is needed before the first request.
     */
    public FindPassWordPresenter(FindPasswordContract.View view, EPassportApi ePassportApi, BaseSchedulerProvider provider) {
        if (PatchProxy.isSupport(new Object[]{view,
                ePassportApi, provider}, this, changeQuickRedirect,
                false, "3d81d38f651f9774371d3c8b73741abe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, ePassportApi, provider}, this, changeQuickRedirect,
                    false, "3d81d38f651f9774371d3c8b73741abe");
            return;
        }
        mView = view;
        mEPassportApi = ePassportApi;
        mSchedulerProvider = provider;
        mSubscriptions = new CompositeSubscription();
    }

    /**
     * Only stores the value. Nothing is sent until resetPassword reads mLogin.
     */
    @Override
    public void setLogin(String mobile) {
        mLogin = mobile;
    }

    /**
     * Only stores the value for resetPassword; verifySmsPassword may overwrite it later.
     */
    @Override
    public void setPartKey(String partKey) {
        mPartKey = partKey;
    }

    /**
     * 获取用户脱敏手机号
     */
    @Override
    public void requestMaskMobile(String partKey, String login) {
        // Starts the masked-phone lookup for one account; the reply goes to onMaskMobileSuccess or
        // onMaskMobileFailure.
        if (PatchProxy.isSupport(new Object[]{partKey,
                login}, this, changeQuickRedirect,
                false, "c02b40e0a6beea9477fe564105ba8184", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{partKey, login}, this, changeQuickRedirect,
                    false, "c02b40e0a6beea9477fe564105ba8184");
            return;
        }
        // Replacing the map drops request_code and response_code from an earlier verification, so
        // each new lookup starts without them.
        mMaskMobileMap = new HashMap<>();
        mMaskMobileMap.put("part_key", partKey);
        mMaskMobileMap.put("login", login);
        // Concatenating with an empty string turns the part type into a string for the
        // string-valued map.
        mMaskMobileMap.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
        mMaskMobileMap.put("captcha_v_token", "");
        // Uses the same verify_event as mSmsPassword and resetPasswordForAcc.
        mMaskMobileMap.put("verify_event", "10");
        requestMaskMobileInternal();
    }

    /**
     * Sends mMaskMobileMap as it stands. It is called for the first lookup and again from
     * onMaskMobileVerified once the verification codes have been added.
     */
    private void requestMaskMobileInternal() {
        if (PatchProxy.isSupport(new Object[]{
        }, this, changeQuickRedirect,
                false, "245573fe2a227036bf885d5e1e7b79fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    false, "245573fe2a227036bf885d5e1e7b79fb");
            return;
        }

        // The first observeOn(ui) comes before onErrorResumeNext, so handleMaskMobileError runs on
        // the ui thread; it touches the view and opens the check. subscribeOn(io) moves the
        // request off the caller's thread. The second observeOn(ui) delivers the final result to
        // onMaskMobileSuccess or onMaskMobileFailure.
        Subscription subscription =
                ObservableUtil.appendParams(this::getMaskMobileObservable)
                        .compose(RxTransformer.handleResumeResult())
                        .observeOn(mSchedulerProvider.ui())
                        .onErrorResumeNext(this::handleMaskMobileError)
                        .subscribeOn(mSchedulerProvider.io())
                        .observeOn(mSchedulerProvider.ui())
                        .subscribe(this::onMaskMobileSuccess, this::onMaskMobileFailure);
        // Tracked so that unSubscribe can cancel it if the screen goes away mid-request.
        mSubscriptions.add(subscription);
    }

    /**
     * Factory passed to ObservableUtil.appendParams, which supplies the two strings. Both are
     * written to the shared BizInitParams before the API call is built, so they are on the global
     * account params when the request is made.
     */
    Observable<BizApiResponse<PhoneInfo>> getMaskMobileObservable(String fingerPrint,
                                                                  String uuid) {
        if (PatchProxy.isSupport(new Object[]{fingerPrint,
                uuid}, this, changeQuickRedirect,
                false, "3a3c273412a0030115fcd6d35d5dfc35", 4611686018427387904L)) {
            return (Observable<BizApiResponse<PhoneInfo>>) PatchProxy.accessDispatch(new Object[]{fingerPrint,
                    uuid}, this, changeQuickRedirect,
                    false, "3a3c273412a0030115fcd6d35d5dfc35");
        }
        BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
        accountParams.setFingerPrint(fingerPrint);
        accountParams.setUuid(uuid);
        // Sends the whole map, including request_code and response_code when this is a verified
        // retry.
        return mEPassportApi.getMaskMobileV2(mMaskMobileMap);
    }

    /**
     * Error hook for the lookup chain. Every path returns an error, so onMaskMobileFailure still
     * runs after the check has been opened. For a ServerException that isNeedYoda flags, it
     * registers onMaskMobileVerified as the callback and opens the check. If opening the check
     * throws, that exception replaces the original one.
     */
    Observable<BizApiResponse<PhoneInfo>> handleMaskMobileError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable},
                this, changeQuickRedirect, false, "6e3a71b6199825196af0e0b3b427a6cf", 4611686018427387904L)) {
            return (Observable<BizApiResponse<PhoneInfo>>) PatchProxy.accessDispatch(new Object[]{throwable},
                    this, changeQuickRedirect, false, "6e3a71b6199825196af0e0b3b427a6cf");
        }

        if (throwable instanceof ServerException) {
            // Hides progress before any check screen appears, because the request is finished
            // either way.
            mView.showProgress(false);
            YodaVerificationProvider.YodaMessage.Builder builder =
                    YodaVerificationProvider.isNeedYoda((ServerException) throwable);
            if (builder.isNeedYoda()) {
                // The callback receives the request and response codes once the check succeeds,
                // and uses them to resend the lookup.
                builder.fun2(this::onMaskMobileVerified);
                YodaVerificationProvider.YodaMessage message = builder.build();
                try {
                    YodaVerificationProvider.of(mView.getFragmentActivity(), message);
                } catch (Exception e) {
                    return Observable.error(e);
                }
            }
        }
        // Non-server errors, and server errors that need no check, pass through unchanged to the
        // failure handler.
        return Observable.error(throwable);
    }

    /**
     * 获取脱敏手机号
     */
    Void onMaskMobileVerified(String requestCode, String responseCode) {

        if (PatchProxy.isSupport(new Object[]{requestCode,
                responseCode}, this, changeQuickRedirect,
                false, "1430c366623d6ac467f14fc76668b26f", 4611686018427387904L)) {
            return (Void) PatchProxy.accessDispatch(new Object[]{requestCode, responseCode},
                    this, changeQuickRedirect, false, "1430c366623d6ac467f14fc76668b26f");
        }

        // Called with the codes from the check. Both are added to mMaskMobileMap and the same
        // lookup is sent again. It returns null only because the callback type expects a Void
        // result.
        mMaskMobileMap.put("request_code", requestCode);
        mMaskMobileMap.put("response_code", responseCode);
        requestMaskMobileInternal();
        return null;
    }

    /**
     * A null response or null data only hides progress. Otherwise the masked phone goes to the
     * view and the screen moves to the next page.
     */
    void onMaskMobileSuccess(BizApiResponse<PhoneInfo> response) {
        if (PatchProxy.isSupport(new Object[]{response},
                this, changeQuickRedirect, false, "eef84b804183f75d26b276a76698842d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response}, this,
                    changeQuickRedirect, false, "eef84b804183f75d26b276a76698842d");
            return;
        }
        mView.showProgress(false);
        if (response != null && response.getData() != null) {
            mView.getMaskPhoneSuccess(response.getData());
            mView.showNextPager();
        }
    }

    void onMaskMobileFailure(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable},
                this, changeQuickRedirect, false, "5498f21b02b2fbf45aa70ebd0739d24e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this,
                    changeQuickRedirect, false, "5498f21b02b2fbf45aa70ebd0739d24e");
            return;
        }
        // Progress is hidden before BizErrorHelper reports the error through the view.
        mView.showProgress(false);
        BizErrorHelper.handleThrowable(mView, throwable);
    }

    /**
     * 发送找回密码短信
     *
     * @param isAutoSendSms 发送成功后是否进入下一页
     */
    @Override
    public void sendSmsPassword(boolean isAutoSendSms) {
        // The boolean reaches the guard boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{new Byte(isAutoSendSms ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, "f9630f0221cc9e8a86df42f693c81e89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isAutoSendSms ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, "f9630f0221cc9e8a86df42f693c81e89");
            return;
        }

        // 检查脱敏手机号参数map是否为空
        if (mMaskMobileMap == null) {
            // Requires a previous requestMaskMobile, since login and part_key are copied from
            // mMaskMobileMap.
            return;
        }
        // Stored before sending so that onSmsPasswordSent can decide whether to move to the next
        // page.
        this.isAutoSendSms = isAutoSendSms;
        // Reuses an existing map, so keys from earlier calls, such as sms_code or request_code,
        // are sent again.
        if (mSmsPassword == null) {
            mSmsPassword = new HashMap<>();
        }

        mSmsPassword.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
        mSmsPassword.put("verify_event", "10");
        // The SMS goes to the account found by the last masked-phone lookup, not to any argument
        // of this method.
        mSmsPassword.put("login", mMaskMobileMap.get("login"));
        mSmsPassword.put("part_key", mMaskMobileMap.get("part_key"));
        sendSmsPasswordInternal();
    }

    /**
     * Starts the account-based flow without a prior lookup. It fills mSmsPassword from the
     * arguments and, once the SMS is sent, runs requestMaskMobile with the same pair.
     */
    @Override
    public void sendSmsAccount(String partKey, String login) {
        if (PatchProxy.isSupport(new Object[]{partKey,
                login}, this, changeQuickRedirect,
                false, "a7200e3774f17b3c79ca51822ab77a27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{partKey, login}, this, changeQuickRedirect,
                    false, "a7200e3774f17b3c79ca51822ab77a27");
            return;
        }

        if (mSmsPassword == null) {
            mSmsPassword = new HashMap<>();
        }

        mSmsPassword.put("part_type", "" + AccountGlobal.INSTANCE.getAccountParams().getPartType());
        mSmsPassword.put("verify_event", "10");
        mSmsPassword.put("login", login);
        mSmsPassword.put("part_key", partKey);
        // true shows the spinner on this first send.
        sendSmsAccountInternal(partKey, login, true);
    }


    /**
     * show only decides what doOnSubscribe passes to showProgress. The first send passes true; the
     * retry from onSmsAccountVerified passes false, so the spinner is not shown again after the
     * check.
     */
    private void sendSmsAccountInternal(String partKey, String login, boolean show) {
        if (PatchProxy.isSupport(new Object[]{partKey,
                login, new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, "ef95ce1583a2a6542ba3775b49589326", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{partKey, login, new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                    false, "ef95ce1583a2a6542ba3775b49589326");
            return;
        }
        //获取短信验证码
        Subscription subscription = mEPassportApi.sendSmsForPasswordV2(mSmsPassword)
                .compose(RxTransformer.handleResumeResult())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext((throwable) -> handleSmsAccountError(partKey, login, throwable))
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(() -> showSmsAccountProgress(show))
                .subscribe(s-> onSmsAccountSent(partKey, login, s),
                        this::onSmsAccountFailure);
        // Tracked for cancellation in unSubscribe.
        mSubscriptions.add(subscription);
    }

    /**
     * Same pattern as handleMaskMobileError. The registered callback keeps partKey and login, so
     * the resend after the check targets the same account.
     */
    Observable<BizApiResponse<PhoneResult>> handleSmsAccountError(String partKey, String login, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{partKey, login,
                throwable}, this, changeQuickRedirect, false, "0638988766ca3cef2c0eeced127d4f08", 4611686018427387904L)) {
            return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{partKey, login,
                    throwable}, this, changeQuickRedirect, false, "0638988766ca3cef2c0eeced127d4f08");
        }

        if (throwable instanceof ServerException) {
            mView.showProgress(false);
            YodaVerificationProvider.YodaMessage.Builder builder =
                    YodaVerificationProvider.isNeedYoda((ServerException) throwable);
            if (builder.isNeedYoda()) {
                // The lambda adapts the two-argument callback to onSmsAccountVerified, which also
                // needs the captured account pair.
                builder.fun2((requestCode, responseCode) ->
                        onSmsAccountVerified(partKey, login, requestCode, responseCode));
                YodaVerificationProvider.YodaMessage message = builder.build();
                try {
                    mView.showProgress(false);
                    YodaVerificationProvider.of(mView.getFragmentActivity(), message);
                } catch (Exception e) {
                    return Observable.error(e);
                }
            }
        }
        // Always ends in an error, so onSmsAccountFailure also runs for this request.
        return Observable.error(throwable);
    }

    Void onSmsAccountVerified(String partKey, String login, String requestCode, String responseCode) {
        if (PatchProxy.isSupport(new Object[]{partKey, login, requestCode,
                responseCode}, this, changeQuickRedirect, false, "5d59301dd604256157f494d0649f552e", 4611686018427387904L)) {
            return (Void) PatchProxy.accessDispatch(new Object[]{partKey, login, requestCode, responseCode},
                    this, changeQuickRedirect, false, "5d59301dd604256157f494d0649f552e");
        }
        // request_code and response_code remain in mSmsPassword after this retry, so later
        // sendSmsPassword and verifySmsPassword calls send them too.
        mSmsPassword.put("request_code", requestCode);
        mSmsPassword.put("response_code", responseCode);
        sendSmsAccountInternal(partKey, login, false);
        return null;
    }

    /**
     * Receives the show flag chosen by sendSmsAccountInternal: true on the first send, false on
     * the verified retry.
     */
    void showSmsAccountProgress(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, "1e6de2c8a58141c4b0585189c59637ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, "1e6de2c8a58141c4b0585189c59637ab");
            return;
        }
        mView.showProgress(show);
    }


    /**
     * Only result == 1 counts as sent. In that case the view starts its countdown and
     * requestMaskMobile is issued with the same pair, which creates mMaskMobileMap so that
     * sendSmsPassword can work later. Any other result only hides progress.
     */
    void onSmsAccountSent(String partKey, String login, BizApiResponse<PhoneResult> response) {
        if (PatchProxy.isSupport(new Object[]{partKey, login, response},
                this, changeQuickRedirect, false, "c8ec22ad235ec5a3f71366ae3a3d9d4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{partKey, login, response}, this,
                    changeQuickRedirect, false, "c8ec22ad235ec5a3f71366ae3a3d9d4d");
            return;
        }
        mView.showProgress(false);
        if (response != null && response.getData() != null) {
            if (response.getData().result == 1) {
                //获取验证码成功,页面开始倒时
                mView.countdownSmsPassword();
                requestMaskMobile(partKey, login);
            }
        }
    }

    /**
     * Ends the account send with progress hidden and the error reported through BizErrorHelper.
     */
    void onSmsAccountFailure(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable},
                this, changeQuickRedirect, false, "b6f41e163bea86d104e830bfac8c5477", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this,
                    changeQuickRedirect, false, "b6f41e163bea86d104e830bfac8c5477");
            return;
        }
        mView.showProgress(false);
        BizErrorHelper.handleThrowable(mView, throwable);
    }


    /**
     * 发送短信验证码
     */
    private void sendSmsPasswordInternal() {

        // Sends mSmsPassword unchanged. showSmsPasswordProgress always shows the spinner,
        // including on the retry from onSmsPasswordVerified.
        if (PatchProxy.isSupport(new Object[]{
        }, this, changeQuickRedirect,
                false, "472f0bb6c2777fa4fbbea241a1f7c547", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    false, "472f0bb6c2777fa4fbbea241a1f7c547");
            return;
        }

        //获取短信验证码

        Subscription subscription = mEPassportApi.sendSmsForPasswordV2(mSmsPassword)
                .compose(RxTransformer.handleResumeResult())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(this::handleSmsPasswordError)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(() -> showSmsPasswordProgress())
                .subscribe(this::onSmsPasswordSent,

                        this::onSmsPasswordFailure);

        // Tracked for cancellation in unSubscribe.
        mSubscriptions.add(subscription);
    }

    /**
     * Same pattern as the other error hooks, with onSmsPasswordVerified as the callback. It always
     * returns an error, so onSmsPasswordFailure runs as well.
     */
    Observable<BizApiResponse<PhoneResult>> handleSmsPasswordError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable},
                this, changeQuickRedirect, false, "56bed74b193748318693ad61981b1f62", 4611686018427387904L)) {
            return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{throwable},
                    this, changeQuickRedirect, false, "56bed74b193748318693ad61981b1f62");
        }

        if (throwable instanceof ServerException) {
            mView.showProgress(false);
            YodaVerificationProvider.YodaMessage.Builder builder =
                    YodaVerificationProvider.isNeedYoda((ServerException) throwable);
            if (builder.isNeedYoda()) {
                builder.fun2(this::onSmsPasswordVerified);
                YodaVerificationProvider.YodaMessage message = builder.build();
                try {
                    mView.showProgress(false);
                    YodaVerificationProvider.of(mView.getFragmentActivity(), message);
                } catch (Exception e) {
                    return Observable.error(e);
                }
            }
        }
        return Observable.error(throwable);
    }

    /**
     * Adds the check codes to mSmsPassword and resends. The codes stay in the map for later
     * requests that use it.
     */
    Void onSmsPasswordVerified(String requestCode, String responseCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode,
                responseCode}, this, changeQuickRedirect, false, "3b86eb0dea8f3ab88e1df15ab1026ab9", 4611686018427387904L)) {
            return (Void) PatchProxy.accessDispatch(new Object[]{requestCode, responseCode},
                    this, changeQuickRedirect, false, "3b86eb0dea8f3ab88e1df15ab1026ab9");
        }
        mSmsPassword.put("request_code", requestCode);
        mSmsPassword.put("response_code", responseCode);
        sendSmsPasswordInternal();
        return null;
    }

    /**
     * Unlike the other progress hooks, it takes no flag and always shows the spinner.
     */
    void showSmsPasswordProgress() {
        if (PatchProxy.isSupport(new Object[]{
        }, this, changeQuickRedirect,
                false, "c05cc9b91a77948e59aa9b226efe4e77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    false, "c05cc9b91a77948e59aa9b226efe4e77");
            return;
        }
        mView.showProgress(true);
    }

    /**
     * With result 1 and isAutoSendSms true, the countdown starts and the next page opens. With
     * result 1 and isAutoSendSms false, only the countdown starts. Any other result just hides
     * progress.
     */
    void onSmsPasswordSent(BizApiResponse<PhoneResult> response) {
        if (PatchProxy.isSupport(new Object[]{response},
                this, changeQuickRedirect, false, "ecd05604b44e1a3227a3896b080c49cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response}, this,
                    changeQuickRedirect, false, "ecd05604b44e1a3227a3896b080c49cd");
            return;
        }

        mView.showProgress(false);

        if (response != null && response.getData() != null) {
            if (response.getData().result == 1) {
                mView.countdownSmsPassword();
                //自动发送时进入下一页
                if (isAutoSendSms) {
                    mView.showNextPager();
                }
            }
        }
    }


    /**
     * Ends the password send with progress hidden and the error reported through BizErrorHelper.
     */
    void onSmsPasswordFailure(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable},
                this, changeQuickRedirect, false, "1b8ad8fdbcec5baeb8bb06640cdd7d94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this,
                    changeQuickRedirect, false, "1b8ad8fdbcec5baeb8bb06640cdd7d94");
            return;
        }
        mView.showProgress(false);
        BizErrorHelper.handleThrowable(mView, throwable);
    }


    /**
     * Adds the typed code as sms_code to mSmsPassword and sends the whole map. login and part_key
     * therefore come from whichever of sendSmsAccount or sendSmsPassword last filled the map. If
     * neither ran, the map holds only sms_code.
     */
    @Override
    public void verifySmsPassword(String promocode) {
        if (PatchProxy.isSupport(new Object[]{promocode},
                this, changeQuickRedirect, false, "69093de82fdc00006c66829faba468c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promocode}, this,
                    changeQuickRedirect, false, "69093de82fdc00006c66829faba468c9");
            return;
        }
        //校验短信验证码
        if (mSmsPassword == null) {
            mSmsPassword = new HashMap<>();
        }
        mSmsPassword.put("sms_code", promocode);

        // There is no verification-retry hook here, so every error goes straight to
        // BizErrorHelper. doOnSubscribe follows subscribeOn, so showProgress(true) runs on the
        // thread that calls subscribe, before the request starts on io.
        Subscription subscription = mEPassportApi.verifySmsPassword(mSmsPassword)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[]{
                        }, this, changeQuickRedirect,
                                false, "e9f70fe3de653c73fdf8089ca2ed3a81", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                                    false, "e9f70fe3de653c73fdf8089ca2ed3a81");
                            return;
                        }
                        // Shows the spinner for the whole verification round trip.
                        mView.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {
                        if (PatchProxy.isSupport(new Object[]{phoneResultBizApiResponse},
                                this, changeQuickRedirect, false, "6e6aad31c28583d646d83c4bdc47356c", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{phoneResultBizApiResponse}, this,
                                    changeQuickRedirect, false, "6e6aad31c28583d646d83c4bdc47356c");
                            return;
                        }
                        mView.showProgress(false);
                        // A null response or null data, or any result other than 1, only hides
                        // progress.
                        if (phoneResultBizApiResponse != null && phoneResultBizApiResponse.getData() != null) {
                            if (phoneResultBizApiResponse.getData().result == 1) {
                                //验证成功,进入下一步
                                mView.showToast(R.string.biz_mobile_verify_success);
                                mView.showNextPager();
                                // Copied only after a successful check, so resetPasswordForAcc
                                // uses the login and part key the code was verified for.
                                mLogin = mSmsPassword.get("login");
                                mPartKey = mSmsPassword.get("part_key");
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable},
                                this, changeQuickRedirect, false, "9b0e13102560fd84c1a69bd8b57ffb5e", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this,
                                    changeQuickRedirect, false, "9b0e13102560fd84c1a69bd8b57ffb5e");
                            return;
                        }
                        // Progress is hidden before the error is reported through the view.
                        mView.showProgress(false);
                        BizErrorHelper.handleThrowable(mView, throwable);
                    }
                });
        // Tracked for cancellation in unSubscribe.
        mSubscriptions.add(subscription);
    }

    /**
     * Resets using verify_event "10", the value the account-based maps use.
     */
    @Override
    public void resetPasswordForAcc(String newPassword) {
        if (PatchProxy.isSupport(new Object[]{newPassword},
                this, changeQuickRedirect, false, "cfba005eae1e367ee410c1297e375943", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{newPassword}, this,
                    changeQuickRedirect, false, "cfba005eae1e367ee410c1297e375943");
            return;
        }
        // Depends on mLogin and mPartKey, set by the setters or by a successful verifySmsPassword.
        resetPassword(newPassword, "10");
    }

    /**
     * Resets using verify_event "11", the value sendSmsCode puts in mSmsCode.
     */
    @Override
    public void resetPasswordForPhone(String newPassword) {
        if (PatchProxy.isSupport(new Object[]{newPassword},
                this, changeQuickRedirect, false, "1f6080ccafa3e970d192f925e01dcac0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{newPassword}, this,
                    changeQuickRedirect, false, "1f6080ccafa3e970d192f925e01dcac0");
            return;
        }
        resetPassword(newPassword, "11");
    }

    /**
     * Starts the phone-based flow. It stores the phone number and country code in mSmsCode and
     * sends an SMS to that phone, with the spinner shown.
     */
    @Override
    public void sendSmsCode(String mobile, String intercode) {
        if (PatchProxy.isSupport(new Object[]{mobile,
                intercode}, this, changeQuickRedirect, false, "2e0e48a5d4ecd54ce11494529eb591ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mobile, intercode}, this,
                    changeQuickRedirect, false, "2e0e48a5d4ecd54ce11494529eb591ab");
            return;
        }
        // Reuses an existing map, so keys such as sms_code or request_code from earlier calls are
        // sent again.
        if (mSmsCode == null) {
            mSmsCode = new HashMap<>();
        }

        mSmsCode.put("verify_event", "11");
        mSmsCode.put("mobile", mobile);
        mSmsCode.put("intercode", intercode);
        mSmsCode.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
        // true shows the spinner on this first send; the verified retry passes false.
        sendSmsCodeInternal(true);
    }

    /**
     * Same chain layout as the mask lookup: appendParams supplies the two strings, the error hook
     * runs on ui, and the result arrives on ui.
     */
    private void sendSmsCodeInternal(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, "80f601019d5bea142463b637a6873ca7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, "80f601019d5bea142463b637a6873ca7");
            return;
        }
        Subscription subscription =
                ObservableUtil.appendParams(this::getSmsCodeObservable)
                        .compose(RxTransformer.handleResumeResult())
                        .observeOn(mSchedulerProvider.ui())
                        .onErrorResumeNext(this::handleSmsCodeError)
                        .subscribeOn(mSchedulerProvider.io())
                        .observeOn(mSchedulerProvider.ui())
                        .doOnSubscribe(() -> showSmsCodeProgress(show))
                        .subscribe(this::onSmsCodeSent,
                                this::onSmsCodeFailure);
        mSubscriptions.add(subscription);
    }

    /**
     * Writes the supplied fingerprint and uuid to the shared BizInitParams, then builds the send
     * call from mSmsCode.
     */
    Observable<BizApiResponse<PhoneResult>> getSmsCodeObservable(String fingerPrint, String uuid) {
        if (PatchProxy.isSupport(new Object[]{fingerPrint,
                uuid}, this, changeQuickRedirect,
                false, "c5640c160add0b6f153ed11e075ca2fa", 4611686018427387904L)) {
            return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{fingerPrint,
                    uuid}, this, changeQuickRedirect,
                    false, "c5640c160add0b6f153ed11e075ca2fa");
        }
        BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
        accountParams.setFingerPrint(fingerPrint);
        accountParams.setUuid(uuid);
        return mEPassportApi.sendSmsCodeV2(mSmsCode);
    }

    /**
     * Same pattern as the other error hooks, with onSmsCodeVerified as the callback. Every path
     * returns an error, so onSmsCodeFailure also runs.
     */
    Observable<BizApiResponse<PhoneResult>> handleSmsCodeError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable},
                this, changeQuickRedirect, false, "eafc94b314bf107c0a5ff5adc61e1aa3", 4611686018427387904L)) {

            return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{throwable},
                    this, changeQuickRedirect, false, "eafc94b314bf107c0a5ff5adc61e1aa3");
        }

        if (throwable instanceof ServerException) {
            mView.showProgress(false);
            YodaVerificationProvider.YodaMessage.Builder builder =
                    YodaVerificationProvider.isNeedYoda((ServerException) throwable);
            if (builder.isNeedYoda()) {
                builder.fun2(this::onSmsCodeVerified);
                YodaVerificationProvider.YodaMessage message = builder.build();
                try {
                    YodaVerificationProvider.of(mView.getFragmentActivity(), message);
                } catch (Exception e) {
                    return Observable.error(e);
                }
            }
        }
        return Observable.error(throwable);
    }

    Void onSmsCodeVerified(String requestCode, String responseCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode,
                responseCode}, this, changeQuickRedirect, false, "d9b128cf584c7569eacfc80aa417c723", 4611686018427387904L)) {
            return (Void) PatchProxy.accessDispatch(new Object[]{requestCode, responseCode},
                    this, changeQuickRedirect, false, "d9b128cf584c7569eacfc80aa417c723");
        }
        // The codes stay in mSmsCode, so verifySmsCode and getAccountsByMobile send them as well.
        mSmsCode.put("request_code", requestCode);
        mSmsCode.put("response_code", responseCode);
        sendSmsCodeInternal(false);
        return null;
    }

    /**
     * Shows or hides the spinner according to the flag chosen in sendSmsCodeInternal.
     */
    void showSmsCodeProgress(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, "e45a4f43e4d60339d2267025b9670797", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false, "e45a4f43e4d60339d2267025b9670797");
            return;
        }
        mView.showProgress(show);
    }

    /**
     * Only result == 1 starts the code countdown. Unlike the account flow there is no paging here;
     * the page moves only after verifySmsCode finds accounts.
     */
    void onSmsCodeSent(BizApiResponse<PhoneResult> response) {
        if (PatchProxy.isSupport(new Object[]{response},
                this, changeQuickRedirect, false, "ad2b71cecda08482a3cce62099b97f3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response}, this,
                    changeQuickRedirect, false, "ad2b71cecda08482a3cce62099b97f3c");
            return;
        }

        mView.showProgress(false);

        if (response != null && response.getData() != null) {
            if (response.getData().result == 1) {
                mView.countdownSmsCode();
            }
        }
    }


    void onSmsCodeFailure(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable},
                this, changeQuickRedirect, false, "d0a30714275f10a436311c0b69dd0866", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this,
                    changeQuickRedirect, false, "d0a30714275f10a436311c0b69dd0866");
            return;
        }
        // Progress is hidden before the error is reported through the view.
        mView.showProgress(false);
        BizErrorHelper.handleThrowable(mView, throwable);
    }


    /**
     * Overwrites mobile, intercode and part_type each time and adds sms_code, but does not set
     * verify_event. That key is present only if sendSmsCode filled it earlier.
     */
    @Override
    public void verifySmsCode(String verifyCode, String mobile, String intercode) {
        if (PatchProxy.isSupport(new Object[]{verifyCode, mobile,
                intercode}, this, changeQuickRedirect, false, "20ca4b51bf6749cfbc226e6f50bc8817", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{verifyCode, mobile, intercode}, this,
                    changeQuickRedirect, false, "20ca4b51bf6749cfbc226e6f50bc8817");
            return;
        }
        //校验短信验证码
        if (mSmsCode == null) {
            mSmsCode = new HashMap<>();
        }
        mSmsCode.put("mobile", mobile);
        mSmsCode.put("intercode", intercode);
        mSmsCode.put("part_type", "" + AccountGlobal.INSTANCE.getAccountParams().getPartType());
        mSmsCode.put("sms_code", verifyCode);

        // No verification-retry hook here; errors go straight to BizErrorHelper. The spinner is
        // shown on the subscribing thread.
        Subscription subscription = mEPassportApi.verifySmsCode(mSmsCode)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[]{
                        }, this, changeQuickRedirect,
                                false, "52a702da927e0530f2a840c80a367d23", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                                    false, "52a702da927e0530f2a840c80a367d23");
                            return;
                        }
                        mView.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {
                        if (PatchProxy.isSupport(new Object[]{phoneResultBizApiResponse},
                                this, changeQuickRedirect, false, "3886e7f29917873052947b0f2b8ea826", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{phoneResultBizApiResponse}, this,
                                    changeQuickRedirect, false, "3886e7f29917873052947b0f2b8ea826");
                            return;
                        }
                        mView.showProgress(false);
                        if (phoneResultBizApiResponse != null && phoneResultBizApiResponse.getData() != null) {
                            // On result 1, a toast confirms the check and getAccountsByMobile
                            // follows. That call's own doOnSubscribe shows the spinner again right
                            // after it has been hidden.
                            if (phoneResultBizApiResponse.getData().result == 1) {
                                //验证成功,获取该手机号下的账号列表
                                mView.showToast(R.string.biz_mobile_verify_success);
                                // Sends the same mSmsCode map, still holding sms_code, to fetch
                                // the accounts for this phone.
                                getAccountsByMobile();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable},
                                this, changeQuickRedirect, false, "02fbc99cb4adcd8d64d5e7077874ccb4", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this,
                                    changeQuickRedirect, false, "02fbc99cb4adcd8d64d5e7077874ccb4");
                            return;
                        }
                        // Ends the phone check with progress hidden and the error reported.
                        mView.showProgress(false);
                        BizErrorHelper.handleThrowable(mView, throwable);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void unSubscribe() {
        if (PatchProxy.isSupport(new Object[]{
        }, this, changeQuickRedirect,
                false, "9c2f2c331fd07b354d9d84a4a4a9b4d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    false, "9c2f2c331fd07b354d9d84a4a4a9b4d9");
            return;
        }
        // clear unsubscribes every held request but keeps the composite usable, so this presenter
        // can still start new requests afterwards.
        mSubscriptions.clear();
    }

    /**
     * Builds a fresh map on every call instead of reusing a shared one, so keys from the SMS flows
     * are not sent. mLogin and mPartKey are read at call time.
     */
    private void resetPassword(String newPassword, String event) {
        if (PatchProxy.isSupport(new Object[]{newPassword,
                event}, this, changeQuickRedirect, false, "3ae2b6f07c9b646a6971e413d0af8a0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{newPassword, event}, this,
                    changeQuickRedirect, false, "3ae2b6f07c9b646a6971e413d0af8a0f");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("newpassword", newPassword);
        map.put("login", mLogin);
        map.put("part_key", mPartKey);
        map.put("verify_event", event);
        // part_type comes from the global account params, like every other request here.
        map.put("part_type", "" + AccountGlobal.INSTANCE.getAccountParams().getPartType());

        // No verification-retry hook here; every error goes straight to the error Action1 below.
        Subscription subscription = mEPassportApi.resetPassword(map)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[]{
                        }, this, changeQuickRedirect,
                                false, "a16b4dc04a63ec8cf08b6786140626e2", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                                    false, "a16b4dc04a63ec8cf08b6786140626e2");
                            return;
                        }
                        mView.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BizApiResponse<PhoneResult> response) {
                        if (PatchProxy.isSupport(new Object[]{response},
                                this, changeQuickRedirect, false, "4121e4a9370642849684905d0cda0f3f", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this,
                                    changeQuickRedirect, false, "4121e4a9370642849684905d0cda0f3f");
                            return;
                        }
                        mView.showProgress(false);

                        // Only result == 1 shows the finish dialog. Any other result only hides
                        // progress.
                        if (response != null && response.getData() != null) {
                            if (response.getData().result == 1) {
                                mView.showFinishDialog();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable},
                                this, changeQuickRedirect, false, "3c42afef017c6cc1f653003799c9e739", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this,
                                    changeQuickRedirect, false, "3c42afef017c6cc1f653003799c9e739");
                            return;
                        }
                        // Progress is hidden before the error is reported through the view.
                        mView.showProgress(false);
                        BizErrorHelper.handleThrowable(mView, throwable);
                    }
                });
        // Tracked for cancellation in unSubscribe.
        mSubscriptions.add(subscription);
    }

    /**
     * Runs only after verifySmsCode succeeds. It sends mSmsCode as verifySmsCode left it and, when
     * a list comes back, pages forward and hands the result to the view.
     */
    private void getAccountsByMobile() {
        if (PatchProxy.isSupport(new Object[]{
        }, this, changeQuickRedirect,
                false, "e35360a1a3915563e02241ad3fbffd66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                    false, "e35360a1a3915563e02241ad3fbffd66");
            return;
        }
        Subscription subscription = mEPassportApi.getListByMobile(mSmsCode)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[]{
                        }, this, changeQuickRedirect,
                                false, "28ac1417a33eac580f68d587b362bd2e", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect,
                                    false, "28ac1417a33eac580f68d587b362bd2e");
                            return;
                        }
                        mView.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<AccInfo>>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BizApiResponse<AccInfo> listModelBizApiResponse) {
                        if (PatchProxy.isSupport(new Object[]{listModelBizApiResponse},
                                this, changeQuickRedirect, false, "8914ab6dd3974e0a9843a29d7ba314c6", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{listModelBizApiResponse}, this,
                                    changeQuickRedirect, false, "8914ab6dd3974e0a9843a29d7ba314c6");
                            return;
                        }
                        mView.showProgress(false);

                        // Logs the data as JSON through Gson before the null checks that follow.
                        EpassportPrint.e("K.Example", "list:" + new Gson().toJson(listModelBizApiResponse.getData()));
                        // Only a null data object or a null list is rejected, so an empty non-null
                        // list still moves to the next page.
                        if (listModelBizApiResponse.getData() != null && listModelBizApiResponse.getData().getList() != null) {
                            mView.showNextPager();
                            mView.showToast(R.string.biz_fetch_account_list_success);
                            // The view receives the whole AccInfo, not just its list.
                            mView.showAccountList(listModelBizApiResponse.getData());
                        }
                    }
                }, new Action1<Throwable>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {

                        if (PatchProxy.isSupport(new Object[]{throwable},
                                this, changeQuickRedirect, false, "bc294780e6d7f329bbc443d69f64dd1f", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this,
                                    changeQuickRedirect, false, "bc294780e6d7f329bbc443d69f64dd1f");
                            return;
                        }
                        // Progress is hidden before the error is reported through the view.
                        mView.showProgress(false);
                        BizErrorHelper.handleThrowable(mView, throwable);
                    }
                });
        // Tracked for cancellation in unSubscribe.
        mSubscriptions.add(subscription);
    }

}
