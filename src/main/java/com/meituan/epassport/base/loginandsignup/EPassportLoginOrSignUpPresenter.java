/*
 * Presenter for a combined mobile login-or-sign-up screen, driving an IEPassportLoginOrSignUpView
 * through RxJava requests. Sending an SMS or voice code records whether the server reports the
 * number as existing, and a later submit uses that result to call either the mobile login endpoint
 * or the sign-up endpoint. After a successful login or sign-up the account is persisted, and when
 * a WeChat code was supplied a bind request runs before success is reported. Every request is
 * added to one CompositeSubscription, which onDestroy clears.
 */
package com.meituan.epassport.base.loginandsignup;

import android.text.TextUtils;

import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.login.model.SmsInfo;
import com.meituan.epassport.base.network.EpassportBaseApiService;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.TokenMapper;
import com.meituan.epassport.base.sso.SSOTransform;
import com.meituan.epassport.base.thirdparty.EPManifestUtil;
import com.meituan.epassport.base.thirdparty.ThirdPartyHelper;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportLoginOrSignUpPresenter implements IEPassportLoginOrSignUpPresenter {
    /**
     * Possible values of existType: zero means no code-send response has been recorded for the
     * cached number, and the other two come from the server's isExist flag.
     */
    private static final int NO_VERIFY_CODE = 0;
    private static final int ACCOUNT_EXIST = 1;
    private static final int ACCOUNT_NOT_EXIST = 2;
    private IEPassportLoginOrSignUpView loginOrSignupView;
    /**
     * The number the last code was requested for, compared on submit to detect that the user
     * changed the number after requesting a code.
     */
    private String mobileCache;
    /**
     * Starts at NO_VERIFY_CODE and is written only by the send-code success handlers, or reset to
     * zero in loginOrSignUp.
     */
    private int existType;
    /**
     * Shared by mobileLogin and signUp: when true, their success handlers hand off to bindWX,
     * which reports success itself.
     */
    private boolean isBindWx;
    /**
     * Kept between calls because onNeedChooseAccount and bindWX read it after the request
     * completes.
     */
    private String wxCode;

    /**
     * Holds every in-flight request so onDestroy can cancel them together.
     */
    private CompositeSubscription mCompositeSubscription;

    public EPassportLoginOrSignUpPresenter(IEPassportLoginOrSignUpView loginOrSignupView) {
        mCompositeSubscription = new CompositeSubscription();
        // The subscription container is created before this check, so a null view still throws.
        if (loginOrSignupView == null) {
            throw new NullPointerException("IEPassportLoginOrSignUpView is null");
        }
        this.loginOrSignupView = loginOrSignupView;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void sendSmsCode(int interCode, String mobile) {
        // A finishing activity makes this a no-op, so mobileCache and existType keep their
        // previous values.
        if (LifecycleUtils.isActivityFinish(loginOrSignupView.getFragmentActivity())) {
            return;
        }
        // Cached here so loginOrSignUp can tell whether the submitted number is the one the code
        // was sent to.
        mobileCache = mobile;
        Map<String, String> map = SmsInfo.createInfo(interCode, mobile).createPostMap();
        // Extra request flag sent on top of SmsInfo's fields for this combined flow.
        map.put("isLoginAndSignUp", String.valueOf(true));
        sendSmsCode(map);
    }

    @Override
    public void sendVoiceCode(int interCode, String mobile) {
        if (LifecycleUtils.isActivityFinish(loginOrSignupView.getFragmentActivity())) {
            return;
        }
        mobileCache = mobile;
        Map<String, String> map = SmsInfo.createInfo(interCode, mobile).createPostMap();
        map.put("isLoginAndSignUp", String.valueOf(true));
        sendVoiceCode(map);
    }

    @Override
    public void mobileLoginOrSignUp(int interCode, String mobile, String smsCode) {
        // Defaults the verification type to "SMS"; voice-code callers use the four-argument
        // overload.
        mobileLoginOrSignUp(interCode, mobile, smsCode, "SMS");
    }

    @Override
    public void mobileLoginOrSignUp(int interCode, String mobile, String smsCode, String verifyType) {
        if (LifecycleUtils.isActivityFinish(loginOrSignupView.getFragmentActivity())) {
            return;
        }
        // Reset on every plain submit, because a true value left from an earlier bind attempt
        // would otherwise route success through bindWX.
        isBindWx = false;
        loginOrSignUp(interCode, mobile, smsCode, verifyType);
    }

    @Override
    public void mobileLoginOrSignUpWithBindWX(int interCode, String mobile, String smsCode, String wxCode) {
        mobileLoginOrSignUpWithBindWX(interCode, mobile, smsCode, "SMS", wxCode);
    }

    @Override
    public void mobileLoginOrSignUpWithBindWX(int interCode, String mobile, String smsCode, String verifyType, String wxCode) {
        if (LifecycleUtils.isActivityFinish(loginOrSignupView.getFragmentActivity())) {
            return;
        }
        // Stored before the request so both the bind step and the choose-account callback can read
        // it.
        this.wxCode = wxCode;
        isBindWx = true;
        loginOrSignUp(interCode, mobile, smsCode, verifyType);
    }

    private void loginOrSignUp(int interCode, String mobile, String smsCode, String verifyType) {
        // Example: a code is sent for number A (existType becomes 1), then the user submits number
        // B; mobileCache becomes B and existType drops to 0, so the toast asks for a code instead
        // of logging in. An empty submitted mobile never replaces a non-empty cache.
        if (TextUtils.isEmpty(mobileCache)) {
            mobileCache = mobile;
        } else if (!TextUtils.isEmpty(mobile) && !mobileCache.equals(mobile)) {
            mobileCache = mobile;
            existType = 0;
        }
        // existType is set from the send-code response for the cached mobile number
        switch (existType) {
            // No code-send result for this number yet, so only a centred toast is shown and no
            // request is made.
            case NO_VERIFY_CODE:
                ToastUtil.showCenterToast(loginOrSignupView.getFragmentActivity(), "\u8bf7\u83b7\u53d6\u624b\u673a\u53f7\u9a8c\u8bc1\u7801");
                break;
            case ACCOUNT_EXIST:
                // Server said the number exists, so the entered code is posted to the mobile login
                // endpoint; the false argument is passed through to MobileInfoNew unchanged.
                mobileLogin(new MobileInfoNew(interCode, mobile, smsCode, verifyType, false).createPostMap());
                break;
            case ACCOUNT_NOT_EXIST:
                // Server said the number is new, so a sign-up map is built directly from the four
                // submitted values.
                Map<String, String> map = new HashMap<>();
                map.put("interCode", String.valueOf(interCode));
                map.put("mobile", mobile);
                map.put("smsCode", smsCode);
                map.put("verifyType", verifyType);
                signUp(map);
                break;
        }
    }

    private void mobileLogin(Map<String, String> map) {
        loginOrSignupView.showLoading();
        // The call runs on the io scheduler, its result is mapped by TokenMapper, and everything
        // after observeOn, including the error handlers and view callbacks, runs on the main
        // thread.
        mCompositeSubscription.add(EpassportBaseApiService.getInstance()
                .mobileLogin(map)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .map(TokenMapper.map())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(t -> {
                    // Loading is hidden before the error goes to the verification handler, which
                    // receives the original map and this method as its callback.
                    loginOrSignupView.hideLoading();
                    return VerifyTransform.onErrorYodaVerification(loginOrSignupView.getFragmentActivity(), t, map, this::mobileLogin);
                })
                .onErrorResumeNext(t -> {
                    // This second handler only sees errors that the verification handler passes
                    // through, and it is given the same map and callback.
                    loginOrSignupView.hideLoading();
                    return SSOTransform.onErrorSSOLogin(loginOrSignupView.getFragmentActivity(), t, map, this::mobileLogin);
                })
                .filter(response -> RxTransformer.mobileFilterWeakPassword(loginOrSignupView, response, loginOrSignupView::onNeedChangeWeakPassword))
                .filter(response -> RxTransformer.mobileFilterSensitiveWords(loginOrSignupView, response, loginOrSignupView::onNeedChangeSensitiveWords))
                .subscribe(response -> {
                            // With a token present and binding requested, loading stays visible
                            // because bindWX hides it and reports success once the bind call
                            // finishes.
                            if (response.getData() != null && ((MobileSwitchResponse) response.getData()).getAccessToken() != null) {
                                String token = ((MobileSwitchResponse) response.getData()).getAccessToken().getAccessToken();
                                if (isBindWx) {
                                    bindWX(token, (TokenBaseModel) response.getData());
                                }
                            } else {
                                loginOrSignupView.hideLoading();
                            }
                            // The account is stored before any success callback, including when a
                            // bind request is still pending.
                            EPassportPersistUtil.handleRelatedAccount((TokenBaseModel) response.getData());
                            EPassportPersistUtil.setAccount((TokenBaseModel) response.getData());
                            // Only the non-bind path reports success here; on the bind path,
                            // bindWX does it.
                            if (!isBindWx) {
                                loginOrSignupView.hideLoading();
                                loginOrSignupView.onLoginOrSignUpSuccess((TokenBaseModel) response.getData());
                            }
                        },
                        throwable -> {
                            loginOrSignupView.hideLoading();
                            // Error code 1046 carrying a MobileSwitchResponse diverts to account
                            // selection, passing a MobileInfoNew rebuilt from the request map plus
                            // the bind state; any other error is reported as a failure.
                            if (throwable instanceof ServerException && ((ServerException) throwable).code == 1046) {
                                if (((ServerException) throwable).getExceptionData() instanceof MobileSwitchResponse) {
                                    loginOrSignupView.onNeedChooseAccount(new MobileInfoNew(map), (MobileSwitchResponse) ((ServerException) throwable).getExceptionData(), isBindWx, wxCode);
                                    return;
                                }
                            }
                            loginOrSignupView.onLoginOrSignUpFailed(throwable);
                        }));
    }

    private void signUp(Map<String, String> map) {
        loginOrSignupView.showLoading();
        // Same thread and token mapping as mobileLogin, but only the verification error handler is
        // attached, with no SSO handler and no response filters.
        mCompositeSubscription.add(EpassportBaseApiService.getInstance()
                .accountSignUp(map)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .map(TokenMapper.map())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(t -> {
                    loginOrSignupView.hideLoading();
                    return VerifyTransform.onErrorYodaVerification(loginOrSignupView.getFragmentActivity(), t, map, this::signUp);
                })
                .subscribe(response -> {
                            // Unlike mobileLogin, the response data is cast to TokenBaseModel when
                            // checking for the access token.
                            if (response.getData() != null && ((TokenBaseModel) response.getData()).getAccessToken() != null) {
                                String token = ((TokenBaseModel) response.getData()).getAccessToken().getAccessToken();
                                if (isBindWx) {
                                    bindWX(token, (TokenBaseModel) response.getData());
                                }
                            } else {
                                loginOrSignupView.hideLoading();
                            }
                            EPassportPersistUtil.handleRelatedAccount((TokenBaseModel) response.getData());
                            EPassportPersistUtil.setAccount((TokenBaseModel) response.getData());
                            if (!isBindWx) {
                                loginOrSignupView.hideLoading();
                                loginOrSignupView.onLoginOrSignUpSuccess((TokenBaseModel) response.getData());
                            }
                        },
                        throwable -> {
                            loginOrSignupView.hideLoading();
                            loginOrSignupView.onLoginOrSignUpFailed(throwable);
                        }));
    }

    private void sendSmsCode(Map<String, String> map) {
        loginOrSignupView.showLoading();
        // The response's isExist flag decides which endpoint a later submit uses.
        mCompositeSubscription.add(EpassportBaseApiService.getInstance().sendLoginSmsCode(map)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(t -> {
                    loginOrSignupView.hideLoading();
                    return VerifyTransform.onErrorYodaVerification(loginOrSignupView.getFragmentActivity(), t, map, this::sendSmsCode);
                })
                .subscribe(response -> {
                            // A null response or data leaves existType unchanged, yet the view is
                            // still told the send succeeded.
                            if (response != null && response.getData() != null) {
                                if (((NormalResponse) response.getData()).isExist()) {
                                    existType = ACCOUNT_EXIST;
                                } else {
                                    existType = ACCOUNT_NOT_EXIST;
                                }
                            }
                            loginOrSignupView.hideLoading();
                            loginOrSignupView.onSendSmsSuccess();
                        },
                        throwable -> {
                            loginOrSignupView.hideLoading();
                            loginOrSignupView.onSendSmsFailed(throwable);
                        }));
    }

    private void sendVoiceCode(Map<String, String> map) {
        loginOrSignupView.showLoading();
        // Mirrors sendSmsCode against the voice endpoint, reporting through the same
        // onSendSmsSuccess and onSendSmsFailed callbacks.
        mCompositeSubscription.add(EpassportBaseApiService.getInstance().sendLoginVoiceCode(map)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(t -> {
                    loginOrSignupView.hideLoading();
                    return VerifyTransform.onErrorYodaVerification(loginOrSignupView.getFragmentActivity(), t, map, this::sendVoiceCode);
                })
                .subscribe(response -> {
                            // existType is set exactly as for SMS, so a voice code leads into the
                            // same login-or-sign-up choice.
                            if (response != null && response.getData() != null) {
                                if (((NormalResponse) response.getData()).isExist()) {
                                    existType = ACCOUNT_EXIST;
                                } else {
                                    existType = ACCOUNT_NOT_EXIST;
                                }
                            }
                            loginOrSignupView.hideLoading();
                            loginOrSignupView.onSendSmsSuccess();
                        },
                        throwable -> {
                            loginOrSignupView.hideLoading();
                            loginOrSignupView.onSendSmsFailed(throwable);
                        }));
    }

    /**
     * Called only from the login and sign-up success handlers after the account is saved; it owns
     * hiding loading and reporting success on the bind path.
     */
    private void bindWX(String token, TokenBaseModel tokenBaseModel) {
        if (LifecycleUtils.isActivityFinish(loginOrSignupView.getFragmentActivity())) {
            return;
        }
        // With no WeChat code, binding is skipped and login success is reported at once.
        if (TextUtils.isEmpty(wxCode)) {
            loginOrSignupView.hideLoading();
            loginOrSignupView.onLoginOrSignUpSuccess(tokenBaseModel);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", token);
        map.put("code", wxCode);
        // The app id comes from the manifest of the current activity, and the category is fixed to
        // the mobile-app value.
        map.put("appid", EPManifestUtil.getWeiXinAppKey(loginOrSignupView.getFragmentActivity()));
        map.put("thirdCategory", "WECHAT_MOBILE_APP");
        // Bind result reaches the view on the main thread; it has no verification or SSO retry
        // handlers.
        mCompositeSubscription.add(ThirdPartyHelper.getThirdPartyInterface().bindWX(map)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            loginOrSignupView.hideLoading();
                            loginOrSignupView.onLoginOrSignUpSuccess(tokenBaseModel);
                            loginOrSignupView.onWxBindSuccess();
                        },
                        throwable -> {
                            // A failed bind still reports login success first, since the account
                            // was already persisted, and then reports the bind failure separately.
                            loginOrSignupView.hideLoading();
                            loginOrSignupView.onLoginOrSignUpSuccess(tokenBaseModel);
                            loginOrSignupView.onWxBindFail(throwable);
                        }));
    }

    @Override
    public void onDestroy() {
        // clear() unsubscribes every pending request but leaves the container usable, so later
        // adds still subscribe.
        mCompositeSubscription.clear();
    }
}
