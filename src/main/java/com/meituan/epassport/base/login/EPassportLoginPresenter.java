/*
 * Runs the login screen's network work: account/password login, mobile login by verification code
 * or by password, sending SMS or voice codes, and an optional follow-up bind to a WeChat or
 * nation-auth account after login succeeds. Each public entry builds a post map from a model
 * object, records the bind mode in isBindType (with wxCode or ticket), and passes the map to a
 * private pipeline. The pipeline calls apiService on an IO thread, sends errors through Yoda
 * verification and then SSO handling (either may start the same pipeline again with a rewritten
 * map), filters weak-password and sensitive-word responses, and reports to loginView on the main
 * thread. On success, the bind mode stored at that moment decides whether bindWX or bindNationAuth
 * runs with the new access token. Every request's subscription is kept in one
 * CompositeSubscription that onDestroy clears.
 */
package com.meituan.epassport.base.login;

import android.text.TextUtils;

import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.login.model.AccountInfoNew;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.login.model.SmsInfo;
import com.meituan.epassport.base.network.EpassportBaseApiService;
import com.meituan.epassport.base.network.IEpassportBaseApi;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.base.rx.TokenMapper;
import com.meituan.epassport.base.sso.SSOTransform;
import com.meituan.epassport.base.thirdparty.EPManifestUtil;
import com.meituan.epassport.base.thirdparty.IThirdPartyInterface;
import com.meituan.epassport.base.thirdparty.ThirdPartyHelper;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter behind IEPassportLoginPresenter; it owns no UI and reports only through loginView.
 * Nearly every method and lambda first calls PatchProxy.isSupport with its arguments and a fixed
 * key string; when that returns true the call goes to PatchProxy.accessDispatch and the rest of
 * the body is skipped, so the logic below each check runs only when isSupport returns false.
 */
public class EPassportLoginPresenter implements IEPassportLoginPresenter {
    /**
     * Static handle passed to every PatchProxy check in the presenter; the anonymous subscribers
     * below declare their own instance field of the same name, which their checks use instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Required, non-null view that receives every result callback; its getFragmentActivity() is
     * also what each entry point checks with LifecycleUtils before starting work.
     */
    private IEPassportLoginView loginView;
    /**
     * Source of the login and code-sending Observables; the constructor stores it without a null
     * check.
     */
    private IEpassportBaseApi apiService;
    /**
     * Used only by the two bind methods; it is null when the convenience constructor finds
     * third-party display switched off, and both bind methods then return without sending
     * anything.
     */
    private IThirdPartyInterface iThirdPartyInterface;
    /**
     * Holds the subscription of every request started here, including retries and bind calls, so
     * onDestroy can drop them all with one clear().
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * WeChat code stored by the WX-bind entry points. bindWX reads it after a later login
     * succeeds, and the mobile error path passes it on when an account must be chosen. Plain
     * logins do not reset it.
     */
    private String wxCode;
    /**
     * Nation-auth ticket stored by the nation-bind entry points; bindNationAuth reads it, and the
     * mobile error path passes it on, the same way wxCode is used.
     */
    private String ticket;

    /**
     * Bind mode, one of "THIRDPARTY_DEFAULT", "THIRDPARTY_WX" or "THIRDPARTY_NATION". The success
     * and error handlers read it when the response arrives, not when the request is sent. So if
     * another entry point runs in between, the mode it sets decides what happens to the earlier
     * response.
     */
    private String isBindType;

    /**
     * Convenience constructor: it uses the shared EpassportBaseApiService instance, and passes a
     * third-party interface only when ThirdPartyHelper.getShowThirdParty() is true, otherwise
     * null.
     */
    public EPassportLoginPresenter(IEPassportLoginView loginView) {
        this(loginView, EpassportBaseApiService.getInstance(), ThirdPartyHelper.getShowThirdParty() ? ThirdPartyHelper.getThirdPartyInterface() : null);
        if (PatchProxy.isSupport(new Object[]{loginView}, this, changeQuickRedirect, false, "700c9eec1da4607e945eae4a2958259c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loginView}, this, changeQuickRedirect, false, "700c9eec1da4607e945eae4a2958259c");
            return;
        }
    }

    /**
     * Main constructor, taking the view and both services as given. It builds the subscription
     * container and sets the default bind mode first, then throws NullPointerException if
     * loginView is null.
     */
    public EPassportLoginPresenter(IEPassportLoginView loginView, IEpassportBaseApi apiService, IThirdPartyInterface iThirdPartyInterface) {
        if (PatchProxy.isSupport(new Object[]{loginView, apiService, iThirdPartyInterface}, this, changeQuickRedirect, false, "67b37b9ffef67dd072f802c7fecb98ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loginView, apiService, iThirdPartyInterface}, this, changeQuickRedirect, false, "67b37b9ffef67dd072f802c7fecb98ce");
            return;
        }
        mCompositeSubscription = new CompositeSubscription();
        isBindType = "THIRDPARTY_DEFAULT";
        if (loginView == null) {
            throw new NullPointerException("IEPassportLoginView is null");
        }
        this.loginView = loginView;
        this.apiService = apiService;
        this.iThirdPartyInterface = iThirdPartyInterface;
    }

    /**
     * Account login without an account type: it wraps the fields in AccountInfoNew and takes the
     * plain, non-bind path, which resets the bind mode to default.
     */
    @Override
    public void accountLogin(String account, String password, boolean isRememberPassword) {
        // The boolean argument is handed to PatchProxy as a Byte of 1 or 0; the same form is used
        // in every entry point that takes isRememberPassword.
        if (PatchProxy.isSupport(new Object[]{account, password, new Byte(isRememberPassword ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a0f6a34cc77c223f0ac1f1282887ea14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{account, password, new Byte(isRememberPassword ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a0f6a34cc77c223f0ac1f1282887ea14");
            return;
        }
        AccountInfoNew ain = new AccountInfoNew(account, password, isRememberPassword);
        accountLogin(ain);
    }

    /**
     * Same as the three-argument overload, but the accountType is also passed into AccountInfoNew
     * and so into the post map it builds.
     */
    @Override
    public void accountLogin(String account, String password, boolean isRememberPassword,int accountType) {
        if (PatchProxy.isSupport(new Object[]{account, password, new Byte(isRememberPassword ? (byte) 1 : (byte) 0),accountType}, this, changeQuickRedirect, false, "f6464116a9d7d75429fe9de040875b52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{account, password, new Byte(isRememberPassword ? (byte) 1 : (byte) 0),accountType}, this, changeQuickRedirect, false, "f6464116a9d7d75429fe9de040875b52");
            return;
        }
        AccountInfoNew ain = new AccountInfoNew(account, password, isRememberPassword,accountType);
        accountLogin(ain);
    }

    /**
     * login interface
     *
     * @param ain Account info
     */
    private void accountLogin(AccountInfoNew ain) {
        if (PatchProxy.isSupport(new Object[]{ain}, this, changeQuickRedirect, false, "d5e344359b0346b290f8fa668c34cdc8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ain}, this, changeQuickRedirect, false, "d5e344359b0346b290f8fa668c34cdc8");
            return;
        }
        // Returns before any state change or loading indicator when the host activity is
        // finishing, so a closed screen starts no request.
        if (LifecycleUtils.isActivityFinish(loginView.getFragmentActivity())) {
            return;
        }

        // Resets the mode so that a success response does not run a WX or nation bind left over
        // from an earlier bind call; the stored wxCode and ticket are left as they were.
        isBindType = "THIRDPARTY_DEFAULT";

        // The null check comes after the reset, so a null ain still clears the bind mode but sends
        // nothing and shows no loading.
        if (ain == null) return;
        Map<String, String> postMap = ain.createPostMap();
        accountLogin(ain, postMap);
    }

    /**
     * Shared account-login pipeline used by the plain and bind entry points and by its own
     * retries. A retry re-enters here with the same ain and a rewritten map, skipping the public
     * entry, so the remember-password choice and the current bind mode carry over.
     */
    private void accountLogin(AccountInfoNew ain, Map<String, String> postMap) {
        if (PatchProxy.isSupport(new Object[]{ain, postMap}, this, changeQuickRedirect, false, "0af258bceb7d02a3ba97a6bc6c760370", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ain, postMap}, this, changeQuickRedirect, false, "0af258bceb7d02a3ba97a6bc6c760370");
            return;
        }
        // Tag 1 marks the account flow in LogUtils; the same value goes to loginSuccess and
        // loginFailed below, while the mobile pipeline uses 2.
        LogUtils.loginStart(1);
        loginView.showLoading();
        // The order matters. The server result is normalised by handleResumeResult, the request is
        // subscribed on an IO thread, and TokenMapper maps the token. observeOn then moves
        // everything after it, including both error handlers, the filters and the subscriber, onto
        // the main thread, where they touch loginView. Of the two onErrorResumeNext steps, the
        // Observable returned by the Yoda step replaces the failed stream; if that Observable
        // errors in turn, the SSO step receives that error.
        mCompositeSubscription.add(
                apiService.accountLogin(postMap)
                        .compose(RxTransformer.handleResumeResult())
                        .subscribeOn(Schedulers.io())
                        .map(TokenMapper.map())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(o -> {
                            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "c68daed304c7bb610f83f2259bbfbc52", 4611686018427387904L)) {
                                return (Observable<EPassportApiResponse<TokenBaseModel>>) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "c68daed304c7bb610f83f2259bbfbc52");
                            }
                            if (PatchProxy.isSupport(new Object[]{postMap, ain, o}, this, changeQuickRedirect, false, "90b6bbd8f6691ec070fde2548f2f8320", 4611686018427387904L)) {
                                return (Observable<EPassportApiResponse<TokenBaseModel>>) PatchProxy.accessDispatch(new Object[]{postMap, ain, o}, this, changeQuickRedirect, false, "90b6bbd8f6691ec070fde2548f2f8320");
                            }
                            // Loading is hidden before the verification step takes over. If a
                            // retry happens, accountLogin(ain, value) calls showLoading again, so
                            // the indicator is not left on during verification.
                            loginView.hideLoading();
                            // The original post map and a callback go to the verification helper.
                            // When the helper calls back with a new map, a separate request is
                            // started through accountLogin(ain, value) and added to the same
                            // container. The Observable the helper returns is what continues this
                            // chain.
                            return VerifyTransform.onErrorYodaVerification(loginView.getFragmentActivity(), (Throwable) o, postMap,
                                    (Action1<Map<String, String>>) value -> {
                                        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, "062dd0d98b413f884ae845146da9ce23", 4611686018427387904L)) {
                                            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "062dd0d98b413f884ae845146da9ce23");
                                            return;
                                        }
                                        if (PatchProxy.isSupport(new Object[]{ain, value}, this, changeQuickRedirect, false, "9f6781712bad1c45d1954916ece8c4e0", 4611686018427387904L)) {
                                            PatchProxy.accessDispatch(new Object[]{ain, value}, this, changeQuickRedirect, false, "9f6781712bad1c45d1954916ece8c4e0");
                                            return;
                                        }
                                        // Re-entering the map overload keeps the same ain, so the
                                        // remember-password handling in onNext still applies, and
                                        // isBindType is not reset as it would be through a public
                                        // entry point.
                                        accountLogin(ain, value);
                                    });
                        })
                        .onErrorResumeNext(o -> {
                            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "ff2ebc48829c58181b0ede054a901706", 4611686018427387904L)) {
                                return (Observable<EPassportApiResponse<TokenBaseModel>>) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "ff2ebc48829c58181b0ede054a901706");
                            }
                            if (PatchProxy.isSupport(new Object[]{postMap, ain, o}, this, changeQuickRedirect, false, "7f140407eae9af8594aa8e833a92befa", 4611686018427387904L)) {
                                return (Observable<EPassportApiResponse<TokenBaseModel>>) PatchProxy.accessDispatch(new Object[]{postMap, ain, o}, this, changeQuickRedirect, false, "7f140407eae9af8594aa8e833a92befa");
                            }
                            // Same hand-off as the verification step, here for SSO handling of
                            // whatever error is still left. Loading is hidden first, and a retry
                            // starts again through accountLogin(ain, value).
                            loginView.hideLoading();
                            return SSOTransform.onErrorSSOLogin(loginView.getFragmentActivity(), (Throwable) o, postMap, (Action1<Map<String, String>>) value -> {
                                if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, "7e96557255cabfc56a93a3b9dd129172", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "7e96557255cabfc56a93a3b9dd129172");
                                    return;
                                }
                                if (PatchProxy.isSupport(new Object[]{ain, value}, this, changeQuickRedirect, false, "96d5bde7feae1051fb6df6a6e6c1d972", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{ain, value}, this, changeQuickRedirect, false, "96d5bde7feae1051fb6df6a6e6c1d972");
                                    return;
                                }
                                accountLogin(ain, value);
                            });
                        })
                        //增加过滤弱口令校验逻辑
                        .filter(o -> {
                            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "d774d404c7a82a1a8712ac96adab50c7", 4611686018427387904L)) {
                                return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "d774d404c7a82a1a8712ac96adab50c7");
                            }


                            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "e003c11ca3435c218bc129cae9acbd9c", 4611686018427387904L)) {
                                return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "e003c11ca3435c218bc129cae9acbd9c");
                            }
                            // A false result drops this response, so onNext never runs for it: no
                            // bind, no persistence and no onLoginSuccess. The view's
                            // setShowWeakPasswordDialog is given to the helper as its callback.
                            return RxTransformer.filterWeakPassword(loginView, o, loginView::setShowWeakPasswordDialog);
                        })
                        .filter(o -> {
                            //增加过滤敏感词校验逻辑
                            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "a7b958d4d1bce887350f13535ff03907", 4611686018427387904L)) {
                                return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "a7b958d4d1bce887350f13535ff03907");
                            }


                            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "914341578314d5193c73c31a0add0514", 4611686018427387904L)) {
                                return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "914341578314d5193c73c31a0add0514");
                            }
                            // Second filter, which only runs for responses the weak-password
                            // filter let through. A false result here also skips every success
                            // step, and the view's setShowSensitiveWordsDialog is passed as the
                            // callback.
                            return RxTransformer.filterSensitiveWords(loginView, o, loginView::setShowSensitiveWordsDialog);
                        })
                        .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<TokenBaseModel>>() {

                            // Shadows the presenter's static field inside this subscriber, so the
                            // PatchProxy checks in onNext and onError use this instance field.
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onNext(EPassportApiResponse<TokenBaseModel> tokenResponse) {
                                if (PatchProxy.isSupport(new Object[]{tokenResponse}, this, changeQuickRedirect, false, "fa8ecfed0a10ca7ac49574ba4f45cc31", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{tokenResponse}, this, changeQuickRedirect, false, "fa8ecfed0a10ca7ac49574ba4f45cc31");
                                    return;
                                }

                                LogUtils.loginSuccess(1);
                                loginView.hideLoading();
                                if (tokenResponse.getData() != null && tokenResponse.getData().getAccessToken() != null) {
                                    String accessToken = tokenResponse.getData().getAccessToken().getAccessToken();
                                    // The mode read here is the one current when the response
                                    // arrives. In the default mode neither bind runs, and any bind
                                    // result reaches the view separately through its own bind
                                    // callbacks.
                                    if (isBindType.equals("THIRDPARTY_WX")) {
                                        bindWX(accessToken);
                                    } else if (isBindType.equals("THIRDPARTY_NATION")) {
                                        bindNationAuth(accessToken);
                                    }
                                    // A response that asks for a mobile binding calls
                                    // onNeedBindPhone with the login info and token, but the flow
                                    // then goes on to persist the account and still calls
                                    // onLoginSuccess.
                                    if (tokenResponse.getData().getNeedChange() != null && tokenResponse.getData().getNeedChange().isNeedBindMobile()) {
                                        loginView.onNeedBindPhone(ain, accessToken);
                                    }
                                }
                                // getData() is passed here and to setAccount even when it is null,
                                // because this step is outside the token check above.
                                EPassportPersistUtil.handleRelatedAccount(tokenResponse.getData());
                                EPassportPersistUtil.setAccount(tokenResponse.getData());
                                // With remember-password on, the login and password are saved to
                                // history; with it off, any earlier history entry for this login
                                // is removed, so unticking the option on a later login deletes a
                                // previously saved password.
                                if (ain.isRememberPassword()) {
                                    EPassportPersistUtil.saveHistoryAccount(ain.getLogin(), ain.getPassword());
                                } else {
                                    EPassportPersistUtil.removeHistoryAccount(ain.getLogin());
                                }
                                loginView.onLoginSuccess(tokenResponse.getData());

                            }

                            @Override
                            public void onError(Throwable throwable) {
                                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "c4524cfe5f517a9b1d61400797c81098", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "c4524cfe5f517a9b1d61400797c81098");
                                    return;
                                }

                                // Errors that reach here have already passed both error-resume
                                // steps, so they are failures the verification and SSO helpers did
                                // not turn into a new stream.
                                LogUtils.loginFailed(1, throwable);
                                loginView.hideLoading();
                                loginView.onLoginFailed(throwable);
                            }
                        })));
    }

    /**
     * Mobile login by verification code. It resets the bind mode to default and builds the post
     * map from the three-argument MobileInfoNew.
     */
    @Override
    public void mobileLogin(int countryCode, String mobile, String code) {
        if (PatchProxy.isSupport(new Object[]{countryCode, mobile, code}, this, changeQuickRedirect, false, "d4cae6e63a97704838f6efd1074e8ad0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{countryCode, mobile, code}, this, changeQuickRedirect, false, "d4cae6e63a97704838f6efd1074e8ad0");
            return;
        }
        if (LifecycleUtils.isActivityFinish(loginView.getFragmentActivity())) {
            return;
        }

        isBindType = "THIRDPARTY_DEFAULT";

        Map<String, String> postMap = new MobileInfoNew(countryCode, mobile, code).createPostMap();
        mobileLogin(postMap);
    }

    /**
     * Mobile login that also carries a password. It uses the five-argument MobileInfoNew with the
     * last argument false, and otherwise matches the code-only overload.
     */
    @Override
    public void mobileLogin(int countryCode, String mobile, String code, String password) {
        if (PatchProxy.isSupport(new Object[]{countryCode, mobile, code, password}, this, changeQuickRedirect, false, "b050db9f80c00377afaa3537deae0f2f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{countryCode, mobile, code, password}, this, changeQuickRedirect, false, "b050db9f80c00377afaa3537deae0f2f");
            return;
        }
        if (LifecycleUtils.isActivityFinish(loginView.getFragmentActivity())) {
            return;
        }

        isBindType = "THIRDPARTY_DEFAULT";

        Map<String, String> postMap = new MobileInfoNew(countryCode, mobile, code, password, false).createPostMap();
        mobileLogin(postMap);
    }

    /**
     * 手机短信登录接口
     *
     * @param postMap 请求体
     */
    private void mobileLogin(Map<String, String> postMap) {
        if (PatchProxy.isSupport(new Object[]{postMap}, this, changeQuickRedirect, false, "d0e5e7796afcb727f6006b515e26e8b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{postMap}, this, changeQuickRedirect, false, "d0e5e7796afcb727f6006b515e26e8b0");
            return;
        }

        // Tag 2 marks the mobile flow in LogUtils, matching the loginSuccess and loginFailed calls
        // in this pipeline's subscriber.
        LogUtils.loginStart(2);
        loginView.showLoading();
        // Same chain shape as the account pipeline, with the same thread switch and error order.
        // It has no AccountInfoNew, so retries pass only the rewritten map back into this method.
        mCompositeSubscription.add(
                apiService.mobileLogin(postMap)
                        .compose(RxTransformer.handleResumeResult())
                        .subscribeOn(Schedulers.io())
                        .map(TokenMapper.map())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(o -> {
                            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "bf18477682fdbd0a2ad52cb22f00b0a7", 4611686018427387904L)) {
                                return (Observable<EPassportApiResponse<MobileSwitchResponse>>) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "bf18477682fdbd0a2ad52cb22f00b0a7");
                            }
                            if (PatchProxy.isSupport(new Object[]{postMap, o}, this, changeQuickRedirect, false, "796567a3b528faeb0d85396fcb8682bc", 4611686018427387904L)) {
                                return (Observable<EPassportApiResponse<MobileSwitchResponse>>) PatchProxy.accessDispatch(new Object[]{postMap, o}, this, changeQuickRedirect, false, "796567a3b528faeb0d85396fcb8682bc");
                            }
                            loginView.hideLoading();
                            // this::mobileLogin resolves to this private one-argument overload,
                            // since it is the only mobileLogin taking a single map. The
                            // verification retry therefore skips the public entry and keeps the
                            // current bind mode.
                            return VerifyTransform.onErrorYodaVerification(loginView.getFragmentActivity(), (Throwable) o, postMap, this::mobileLogin);
                        })
                        .onErrorResumeNext(o -> {
                            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "5d3adb6ed6c25ddefe6315d748f427f1", 4611686018427387904L)) {
                                return (Observable<EPassportApiResponse<MobileSwitchResponse>>) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "5d3adb6ed6c25ddefe6315d748f427f1");
                            }
                            if (PatchProxy.isSupport(new Object[]{postMap, o}, this, changeQuickRedirect, false, "5f1368315c91e0dee3a9c9cd39957565", 4611686018427387904L)) {
                                return (Observable<EPassportApiResponse<MobileSwitchResponse>>) PatchProxy.accessDispatch(new Object[]{postMap, o}, this, changeQuickRedirect, false, "5f1368315c91e0dee3a9c9cd39957565");
                            }
                            loginView.hideLoading();
                            // SSO retries come back into the same private overload as the
                            // verification retry, again keeping isBindType and the stored wxCode
                            // or ticket.
                            return SSOTransform.onErrorSSOLogin(loginView.getFragmentActivity(), (Throwable) o, postMap, this::mobileLogin);
                        })
                        //增加过滤弱口令校验逻辑
                        .filter(o -> {
                            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "b288826836683a7a643f1764ce65f834", 4611686018427387904L)) {
                                return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "b288826836683a7a643f1764ce65f834");
                            }
                            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "6785a7f8953145b09f647892a5663fa2", 4611686018427387904L)) {
                                return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "6785a7f8953145b09f647892a5663fa2");
                            }
                            // Mobile variant of the weak-password filter. A false result drops the
                            // response before onNext, so nothing is persisted and onLoginSuccess
                            // is not called.
                            return RxTransformer.mobileFilterWeakPassword(loginView, o, loginView::setShowWeakPasswordDialog);
                        })
                        .filter(o -> {
                            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "f4e51289f7121547f8c4341ff60ebcb9", 4611686018427387904L)) {
                                return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "f4e51289f7121547f8c4341ff60ebcb9");
                            }
                            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "9fa8f9215ce88d8226ab892c78e5301d", 4611686018427387904L)) {
                                return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "9fa8f9215ce88d8226ab892c78e5301d");
                            }
                            //增加过滤敏感词校验逻辑
                            return RxTransformer.mobileFilterSensitiveWords(loginView, o, loginView::setShowSensitiveWordsDialog);
                        })
                        .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<MobileSwitchResponse>>() {

                            // Instance field that the PatchProxy checks in this subscriber use in
                            // place of the presenter's static one.
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onNext(EPassportApiResponse<MobileSwitchResponse> tokenResponse) {
                                if (PatchProxy.isSupport(new Object[]{tokenResponse}, this, changeQuickRedirect, false, "b1859314c651fc8492d815e880797c59", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{tokenResponse}, this, changeQuickRedirect, false, "b1859314c651fc8492d815e880797c59");
                                    return;
                                }
                                // Unlike the account flow, success here has no bind-phone prompt
                                // and no password history, since there is no AccountInfoNew; only
                                // the bind, persistence and onLoginSuccess steps run.
                                LogUtils.loginSuccess(2);
                                loginView.hideLoading();
                                // Binding needs the access token, so a response without data or
                                // token skips the bind, but persistence and onLoginSuccess below
                                // still run.
                                if (tokenResponse.getData() != null && tokenResponse.getData().getAccessToken() != null) {
                                    String accessToken = tokenResponse.getData().getAccessToken().getAccessToken();
                                    if (isBindType.equals("THIRDPARTY_WX")) {
                                        bindWX(accessToken);
                                    } else if (isBindType.equals("THIRDPARTY_NATION")) {
                                        bindNationAuth(accessToken);
                                    }
                                }
                                EPassportPersistUtil.handleRelatedAccount(tokenResponse.getData());
                                EPassportPersistUtil.setAccount(tokenResponse.getData());
                                loginView.onLoginSuccess(tokenResponse.getData());
                            }

                            @Override
                            public void onError(Throwable throwable) {

                                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "75ed9f573a6c3ceecd4b4aa9b78fdd3c", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "75ed9f573a6c3ceecd4b4aa9b78fdd3c");
                                    return;
                                }
                                // Logs with tag 2 and hides loading before the error is examined,
                                // so the view has no indicator showing when it gets any of the
                                // callbacks below.
                                LogUtils.loginFailed(2, throwable);
                                loginView.hideLoading();
                                //返回MobileSwitchResponse对象时,让用户选择账号
                                if (throwable instanceof ServerException) {
                                    ServerException serverException = (ServerException) throwable;
                                    // Code 1046 with a MobileSwitchResponse payload sends the user
                                    // to account choice. The view gets a MobileInfoNew rebuilt
                                    // from the post map, the switch data, the bind mode, and a
                                    // credential passed under the name accessToken: wxCode in WX
                                    // mode, ticket in nation mode, and an empty string in default
                                    // mode.
                                    if (serverException.code == 1046 && serverException.getExceptionData() instanceof MobileSwitchResponse) {
                                        String accessToken = "";
                                        if (isBindType.equals("THIRDPARTY_WX")) {
                                            accessToken = wxCode;
                                        } else if (isBindType.equals("THIRDPARTY_NATION")) {
                                            accessToken = ticket;
                                        }
                                        loginView.onNeedChooseAccount(new MobileInfoNew(postMap), (MobileSwitchResponse) serverException.getExceptionData(), isBindType, accessToken);
                                    } else if (serverException.code == 1004) {
                                        loginView.accountNotExisted(serverException.getMessage());

                                    }
                                }
                                // onLoginFailed runs for every error, including after
                                // onNeedChooseAccount or accountNotExisted, so for codes 1046 and
                                // 1004 the view gets two callbacks in that order.
                                loginView.onLoginFailed(throwable);
                            }
                        })));
    }

    /**
     * Account login that binds WeChat after it succeeds; it builds AccountInfoNew without an
     * account type and hands over to accountWxLogin with the code.
     */
    @Override
    public void accountLoginAndBindWX(String account, String password, boolean isRememberPassword, String wxCode) {

        if (PatchProxy.isSupport(new Object[]{account, password, new Byte(isRememberPassword ? (byte) 1 : (byte) 0), wxCode}, this, changeQuickRedirect, false, "b23f360c7bf91504b180e2628c49def1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{account, password, new Byte(isRememberPassword ? (byte) 1 : (byte) 0), wxCode}, this, changeQuickRedirect, false, "b23f360c7bf91504b180e2628c49def1");
            return;
        }
        AccountInfoNew ain = new AccountInfoNew(account, password, isRememberPassword);
        accountWxLogin(ain, wxCode);
    }

    /**
     * Same as the four-argument overload, with the accountType passed into AccountInfoNew.
     */
    @Override
    public void accountLoginAndBindWX(String account, String password, boolean isRememberPassword,int accountType, String wxCode) {

        if (PatchProxy.isSupport(new Object[]{account, password, new Byte(isRememberPassword ? (byte) 1 : (byte) 0),accountType ,wxCode}, this, changeQuickRedirect, false, "c1379a4392e549c6a50d942962adb994", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{account, password, new Byte(isRememberPassword ? (byte) 1 : (byte) 0),accountType, wxCode}, this, changeQuickRedirect, false, "c1379a4392e549c6a50d942962adb994");
            return;
        }
        AccountInfoNew ain = new AccountInfoNew(account, password, isRememberPassword,accountType);
        accountWxLogin(ain, wxCode);
    }

    /**
     * Sets the WX mode and then runs the shared account pipeline. On success, onNext sees
     * "THIRDPARTY_WX" and calls bindWX with the new token and the code stored here.
     */
    private void accountWxLogin(AccountInfoNew ain, String wxCode) {
        if (PatchProxy.isSupport(new Object[]{ain, wxCode}, this, changeQuickRedirect, false, "41327c57401c853a5aef10435f707a47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ain, wxCode}, this, changeQuickRedirect, false, "41327c57401c853a5aef10435f707a47");
            return;
        }
        // The lifecycle check comes before any state change, so a finishing activity leaves wxCode
        // and the bind mode untouched.
        if (LifecycleUtils.isActivityFinish(loginView.getFragmentActivity())) {
            return;
        }
        // The code and mode are stored before the request because bindWX and the success handler
        // read the fields, not arguments. A later entry point that changes them before the
        // response arrives changes the bind outcome.
        this.wxCode = wxCode;
        isBindType = "THIRDPARTY_WX";

        // A null ain still leaves the WX mode and code set, but no request is sent and no loading
        // is shown.
        if (ain == null) return;
        Map<String, String> postMap = ain.createPostMap();
        accountLogin(ain, postMap);
    }


    /**
     * Account login that binds nation auth after it succeeds; it builds AccountInfoNew without an
     * account type and hands over to accountNationLogin with the ticket.
     */
    @Override
    public void accountLoginAndBindNation(String account, String password, boolean isRememberPassword, String ticket) {
        if (PatchProxy.isSupport(new Object[]{account, password, new Byte(isRememberPassword ? (byte) 1 : (byte) 0), ticket}, this, changeQuickRedirect, false, "311058f2fd8538d452ac27a37854b47f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{account, password, new Byte(isRememberPassword ? (byte) 1 : (byte) 0), ticket}, this, changeQuickRedirect, false, "311058f2fd8538d452ac27a37854b47f");
            return;
        }
        AccountInfoNew ain = new AccountInfoNew(account, password, isRememberPassword);
        accountNationLogin(ain, ticket);
    }

    /**
     * Same as the four-argument overload, with the accountType passed into AccountInfoNew.
     */
    @Override
    public void accountLoginAndBindNation(String account, String password, boolean isRememberPassword,int accountType, String ticket) {
        if (PatchProxy.isSupport(new Object[]{account, password, new Byte(isRememberPassword ? (byte) 1 : (byte) 0),accountType, ticket}, this, changeQuickRedirect, false, "2f5d9f5ea3376f9300f85d9018d3f996", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{account, password, new Byte(isRememberPassword ? (byte) 1 : (byte) 0),accountType, ticket}, this, changeQuickRedirect, false, "2f5d9f5ea3376f9300f85d9018d3f996");
            return;
        }
        AccountInfoNew ain = new AccountInfoNew(account, password, isRememberPassword,accountType);
        accountNationLogin(ain, ticket);
    }

    /**
     * Nation counterpart of accountWxLogin: it stores the ticket and nation mode, then runs the
     * shared account pipeline, whose onNext calls bindNationAuth on success.
     */
    private void accountNationLogin(AccountInfoNew ain, String ticket) {
        if (PatchProxy.isSupport(new Object[]{ain, ticket}, this, changeQuickRedirect, false, "a58fc2cc4f66ca19479710d0e64c2e2f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ain, ticket}, this, changeQuickRedirect, false, "a58fc2cc4f66ca19479710d0e64c2e2f");
            return;
        }
        if (LifecycleUtils.isActivityFinish(loginView.getFragmentActivity())) {
            return;
        }
        // Stored in the field before the request because bindNationAuth reads this.ticket when the
        // login response arrives.
        this.ticket = ticket;
        isBindType = "THIRDPARTY_NATION";

        if (ain == null) return;
        Map<String, String> postMap = ain.createPostMap();
        accountLogin(ain, postMap);
    }

    /**
     * Code-based mobile login followed by a WeChat bind. It sets wxCode and the WX mode after the
     * lifecycle check, then uses the same three-argument MobileInfoNew as mobileLogin.
     */
    @Override
    public void mobileLoginAndBindWX(int countryCode, String mobile, String code, String wxCode) {
        if (PatchProxy.isSupport(new Object[]{countryCode, mobile, code, wxCode}, this, changeQuickRedirect, false, "db1c7b601b1a15c0a124a55d7fb936d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{countryCode, mobile, code, wxCode}, this, changeQuickRedirect, false, "db1c7b601b1a15c0a124a55d7fb936d8");
            return;
        }
        if (LifecycleUtils.isActivityFinish(loginView.getFragmentActivity())) {
            return;
        }
        this.wxCode = wxCode;
        isBindType = "THIRDPARTY_WX";
        Map<String, String> postMap = new MobileInfoNew(countryCode, mobile, code).createPostMap();
        mobileLogin(postMap);
    }

    /**
     * Password-carrying mobile login followed by a WeChat bind; the post map is the same one the
     * five-argument mobileLogin builds.
     */
    @Override
    public void mobileLoginAndBindWX(int countryCode, String mobile, String code, String password, String wxCode) {
        if (PatchProxy.isSupport(new Object[]{countryCode, mobile, code, password, wxCode}, this, changeQuickRedirect, false, "2aa54342ffb79498ec49224a0ff1b741", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{countryCode, mobile, code, password, wxCode}, this, changeQuickRedirect, false, "2aa54342ffb79498ec49224a0ff1b741");
            return;
        }
        if (LifecycleUtils.isActivityFinish(loginView.getFragmentActivity())) {
            return;
        }
        this.wxCode = wxCode;
        isBindType = "THIRDPARTY_WX";
        Map<String, String> postMap = new MobileInfoNew(countryCode, mobile, code, password, false).createPostMap();
        mobileLogin(postMap);
    }

    /**
     * Code-based mobile login followed by a nation-auth bind. It stores the ticket and nation
     * mode, and on a code 1046 error the ticket is also what the choose-account callback receives.
     */
    @Override
    public void mobileLoginAndBindNation(int countryCode, String mobile, String code, String ticket) {
        if (PatchProxy.isSupport(new Object[]{countryCode, mobile, code, ticket}, this, changeQuickRedirect, false, "bb2e68c904f637ed47d02e9ad5095c94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{countryCode, mobile, code, ticket}, this, changeQuickRedirect, false, "bb2e68c904f637ed47d02e9ad5095c94");
            return;
        }
        if (LifecycleUtils.isActivityFinish(loginView.getFragmentActivity())) {
            return;
        }
        this.ticket = ticket;
        isBindType = "THIRDPARTY_NATION";
        Map<String, String> postMap = new MobileInfoNew(countryCode, mobile, code).createPostMap();
        mobileLogin(postMap);
    }

    /**
     * Password-carrying mobile login followed by a nation-auth bind, with the same post map as the
     * five-argument mobileLogin.
     */
    @Override
    public void mobileLoginAndBindNation(int countryCode, String mobile, String code, String password, String ticket) {
        if (PatchProxy.isSupport(new Object[]{countryCode, mobile, code, password, ticket}, this, changeQuickRedirect, false, "74e9918a12071a31be9983e9d8e0b53b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{countryCode, mobile, code, password, ticket}, this, changeQuickRedirect, false, "74e9918a12071a31be9983e9d8e0b53b");
            return;
        }
        if (LifecycleUtils.isActivityFinish(loginView.getFragmentActivity())) {
            return;
        }
        this.ticket = ticket;
        isBindType = "THIRDPARTY_NATION";
        Map<String, String> postMap = new MobileInfoNew(countryCode, mobile, code, password, false).createPostMap();
        mobileLogin(postMap);
    }

    /**
     * Called from a login success handler with the new access token, this sends the stored WeChat
     * code to the third-party service.
     */
    private void bindWX(String accessToken) {
        if (PatchProxy.isSupport(new Object[]{accessToken}, this, changeQuickRedirect, false, "3c467fa381f422bf8be34a1af24cd7f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accessToken}, this, changeQuickRedirect, false, "3c467fa381f422bf8be34a1af24cd7f4");
            return;
        }
        if (LifecycleUtils.isActivityFinish(loginView.getFragmentActivity())) {
            return;
        }

        // TextUtils.isEmpty is true for both null and "", so a WX-mode login that had no code
        // finishes without a bind call and without any bind callback.
        if (TextUtils.isEmpty(wxCode)) {
            return;
        }

        if (iThirdPartyInterface == null) {
            return;
        }
        // The request map carries the new login's token, the stored code, the WeChat app key read
        // from the manifest by EPManifestUtil, and the fixed category "WECHAT_MOBILE_APP".
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", accessToken);
        map.put("code", wxCode);
        map.put("appid", EPManifestUtil.getWeiXinAppKey(loginView.getFragmentActivity()));
        map.put("thirdCategory", "WECHAT_MOBILE_APP");

        // The result is posted to the main thread, so onWxBindSuccess or onWxBindFail cannot
        // arrive before the login's onNext, and with it onLoginSuccess, has returned. No loading
        // indicator is shown for this call.
        mCompositeSubscription.add(
                iThirdPartyInterface.bindWX(map)
                        .compose(RxTransformer.handleResumeResult())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onNext(EPassportApiResponse<NormalResponse> normalResponseEPassportApiResponse) {
                                if (PatchProxy.isSupport(new Object[]{normalResponseEPassportApiResponse}, this, changeQuickRedirect, false, "35e5308f1db2a9aa395a52f62729879b", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{normalResponseEPassportApiResponse}, this, changeQuickRedirect, false, "35e5308f1db2a9aa395a52f62729879b");
                                    return;
                                }
                                loginView.onWxBindSuccess();
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "e3efc3687695e4a66a46075701a816be", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "e3efc3687695e4a66a46075701a816be");
                                    return;
                                }
                                loginView.onWxBindFail(throwable);
                            }
                        })))
        );
    }

    /**
     * Called from a login success handler with the new access token, this sends the stored ticket
     * to the third-party nation-auth bind.
     */
    private void bindNationAuth(String accessToken) {
        if (PatchProxy.isSupport(new Object[]{accessToken}, this, changeQuickRedirect, false, "f57f4f74c7a955ab305054aeaeea3766", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accessToken}, this, changeQuickRedirect, false, "f57f4f74c7a955ab305054aeaeea3766");
            return;
        }
        if (LifecycleUtils.isActivityFinish(loginView.getFragmentActivity())) {
            return;
        }

        if (iThirdPartyInterface == null) {
            return;
        }
        // The request map carries the new token, the stored ticket, the appid and orgId from
        // ParamsManager's required params, and the fixed category "CT_DID_APP".
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", accessToken);
        map.put("ticket", ticket);
        map.put("appid", ParamsManager.INSTANCE.getRequiredParams().getAppid());
        map.put("orgId", ParamsManager.INSTANCE.getRequiredParams().getOrgId());
        map.put("thirdCategory", "CT_DID_APP");

        // Same threading as bindWX; the outcome goes only to onNationBindSuccess or
        // onNationBindFail, and the login result is not affected.
        mCompositeSubscription.add(
                iThirdPartyInterface.loginBindNationAuth(map)
                        .compose(RxTransformer.handleResumeResult())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onNext(EPassportApiResponse<NormalResponse> normalResponseEPassportApiResponse) {
                                if (PatchProxy.isSupport(new Object[]{normalResponseEPassportApiResponse}, this, changeQuickRedirect, false, "b1f7f2b11fb627e892294678670a8962", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{normalResponseEPassportApiResponse}, this, changeQuickRedirect, false, "b1f7f2b11fb627e892294678670a8962");
                                    return;
                                }
                                loginView.onNationBindSuccess();
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "6f709641cc82a89cc48cbbf5263dcc24", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "6f709641cc82a89cc48cbbf5263dcc24");
                                    return;
                                }
                                loginView.onNationBindFail(throwable);
                            }
                        })))
        );
    }

    /**
     * Sends a login SMS code. It leaves the bind mode and stored credentials alone and builds the
     * post map through SmsInfo.createInfo.
     */
    @Override
    public void sendSmsCode(int countryCode, String mobile) {

        if (PatchProxy.isSupport(new Object[]{countryCode, mobile}, this, changeQuickRedirect, false, "897591bd0e5e40e52a9b66d5125d019a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{countryCode, mobile}, this, changeQuickRedirect, false, "897591bd0e5e40e52a9b66d5125d019a");
            return;
        }
        if (LifecycleUtils.isActivityFinish(loginView.getFragmentActivity())) {
            return;
        }

        Map<String, String> postMap = SmsInfo.createInfo(countryCode, mobile).createPostMap();

        sendSmsCode(postMap);
    }

    /**
     * Voice-code counterpart of sendSmsCode, with the same post map built from the country code
     * and mobile.
     */
    @Override
    public void sendVoiceCode(int countryCode, String mobile) {
        if (PatchProxy.isSupport(new Object[]{countryCode, mobile}, this, changeQuickRedirect, false, "32093a17956023adcec04dbfab51dab3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{countryCode, mobile}, this, changeQuickRedirect, false, "32093a17956023adcec04dbfab51dab3");
            return;
        }
        if (LifecycleUtils.isActivityFinish(loginView.getFragmentActivity())) {
            return;
        }


        Map<String, String> postMap = SmsInfo.createInfo(countryCode, mobile).createPostMap();
        sendVoiceCode(postMap);
    }

    /**
     * 发送短信验证码
     *
     * @param postMap 请求体
     */
    private void sendSmsCode(Map<String, String> postMap) {
        if (PatchProxy.isSupport(new Object[]{postMap}, this, changeQuickRedirect, false, "4d21e1a1bc5722af194607d04e14dacd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{postMap}, this, changeQuickRedirect, false, "4d21e1a1bc5722af194607d04e14dacd");
            return;
        }

        // Unlike the login pipelines, code sending has only the Yoda verification step and no SSO
        // step; a verification retry re-enters through this::sendSmsCode with the rewritten map
        // and shows loading again.
        loginView.showLoading();
        mCompositeSubscription.add(
                apiService.sendLoginSmsCode(postMap)
                        .compose(RxTransformer.handleResumeResult())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(o -> {

                            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "a5df6cfbf9213e34298dd097a991f7c4", 4611686018427387904L)) {
                                return (Observable<EPassportApiResponse<NormalResponse>>) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "a5df6cfbf9213e34298dd097a991f7c4");
                            }
                            if (PatchProxy.isSupport(new Object[]{postMap, o}, this, changeQuickRedirect, false, "520c2ff2fdd9f28a9ea9b6395ad2df24", 4611686018427387904L)) {
                                return (Observable<EPassportApiResponse<NormalResponse>>) PatchProxy.accessDispatch(new Object[]{postMap, o}, this, changeQuickRedirect, false, "520c2ff2fdd9f28a9ea9b6395ad2df24");
                            }
                            loginView.hideLoading();
                            // Loading is hidden before verification takes over; the Observable the
                            // helper returns replaces the failed stream.
                            return VerifyTransform.onErrorYodaVerification(loginView.getFragmentActivity(), (Throwable) o, postMap, this::sendSmsCode);
                        })
                        .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onNext(EPassportApiResponse<NormalResponse> stringEPassportApiResponse) {

                                if (PatchProxy.isSupport(new Object[]{stringEPassportApiResponse}, this, changeQuickRedirect, false, "48644a06f91a8b5b9099cff20e902af2", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{stringEPassportApiResponse}, this, changeQuickRedirect, false, "48644a06f91a8b5b9099cff20e902af2");
                                    return;
                                }

                                // Success is logged, loading hidden, and the view told, in that
                                // order; the response body is not read.
                                LogUtils.sendSmsSuccess();
                                loginView.hideLoading();
                                loginView.onSendSmsSuccess();
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "0ed2734677dbf6ab72ad3dca4ef2bea4", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "0ed2734677dbf6ab72ad3dca4ef2bea4");
                                    return;
                                }

                                // Errors reaching here are those the verification step did not
                                // turn into a new stream; they are logged and then passed to
                                // onSendSmsFailed.
                                LogUtils.sendSmsFailed(e);
                                loginView.hideLoading();
                                loginView.onSendSmsFailed(e);
                            }
                        })));
    }


    /**
     * 发送语音验证码
     *
     * @param postMap 请求体
     */
    private void sendVoiceCode(Map<String, String> postMap) {
        if (PatchProxy.isSupport(new Object[]{postMap}, this, changeQuickRedirect, false, "99148fa2fa2e3eda02a2c448f71d751b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{postMap}, this, changeQuickRedirect, false, "99148fa2fa2e3eda02a2c448f71d751b");
            return;
        }

        // Same shape as sendSmsCode, with retries through this::sendVoiceCode. Its results are
        // reported through the SMS callbacks onSendSmsSuccess and onSendSmsFailed, and nothing is
        // logged through LogUtils.
        loginView.showLoading();
        mCompositeSubscription.add(
                apiService.sendLoginVoiceCode(postMap)
                        .compose(RxTransformer.handleResumeResult())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(o -> {
                            if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "fc90569c583c6017a407f5e2fd53fd46", 4611686018427387904L)) {
                                return (Observable<EPassportApiResponse<NormalResponse>>) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "fc90569c583c6017a407f5e2fd53fd46");
                            }
                            if (PatchProxy.isSupport(new Object[]{postMap, o}, this, changeQuickRedirect, false, "ed311676964ac3ac4b6c79c39be040e7", 4611686018427387904L)) {
                                return (Observable<EPassportApiResponse<NormalResponse>>) PatchProxy.accessDispatch(new Object[]{postMap, o}, this, changeQuickRedirect, false, "ed311676964ac3ac4b6c79c39be040e7");
                            }
                            loginView.hideLoading();
                            // The verification helper gets the voice-code post map and
                            // this::sendVoiceCode, so a retry requests a voice code again rather
                            // than an SMS.
                            return VerifyTransform.onErrorYodaVerification(loginView.getFragmentActivity(), (Throwable) o, postMap, this::sendVoiceCode);
                        })
                        .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onNext(EPassportApiResponse<NormalResponse> stringEPassportApiResponse) {

                                if (PatchProxy.isSupport(new Object[]{stringEPassportApiResponse}, this, changeQuickRedirect, false, "dfde51cb081aa5a034c6bb278f7380df", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{stringEPassportApiResponse}, this, changeQuickRedirect, false, "dfde51cb081aa5a034c6bb278f7380df");
                                    return;
                                }

                                // Success only hides loading and notifies the view; the response
                                // body is not read.
                                loginView.hideLoading();
                                loginView.onSendSmsSuccess();
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "ce7bee38fa68d7424c5d5b8b3ea2c946", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "ce7bee38fa68d7424c5d5b8b3ea2c946");
                                    return;
                                }

                                // Failure hides loading and passes the error to onSendSmsFailed,
                                // the same callback the SMS flow uses.
                                loginView.hideLoading();
                                loginView.onSendSmsFailed(e);

                            }
                        })));
    }

    /**
     * clear() unsubscribes every pending login, bind and code request, so no callback reaches the
     * view after this; CompositeSubscription stays usable after clear(), so later requests on the
     * same presenter are still tracked.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "35ab64ac1e18dff2c75374e8e10a7e5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "35ab64ac1e18dff2c75374e8e10a7e5f");
            return;
        }

        mCompositeSubscription.clear();
    }


    /**
     * Empty: hiding or showing the screen does not affect any request in flight.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    /**
     * Apart from the PatchProxy check, nothing happens on pause; requests keep running until
     * onDestroy clears them.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1d3f63b120c788cac5e7cb985a5a61d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1d3f63b120c788cac5e7cb985a5a61d5");
            return;
        }


    }


}
