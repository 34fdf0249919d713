/*
 * Runs the login screen's network requests and reports their outcomes to an AuthView. Each public
 * method sends one request through loginApi or passportApi and adds its subscription to the
 * inherited disposables. The password path is a chain. loginWithFallback asks for the account's
 * login channel and hands non-sso channels that have a URL to the view. Otherwise it calls
 * loginWithEncryptionKey, which fetches a key, transforms the password according to the returned
 * mode and calls submitLogin. login, loginWithPassport and submitLogin all pass their
 * LoginResponse to handleLoginResponse, which turns the response code into a view callback and
 * hides progress unless more authentication factors are needed.
 */
package com.meituan.ssologin.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.ssologin.biz.impl.LoginApiImpl;
import com.meituan.ssologin.biz.impl.PwdAuthApiImpl;
import com.meituan.ssologin.config.SsoSdkConfig;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.AccountChannelLoginRequest;
import com.meituan.ssologin.entity.response.AccountChannelResponseVO;
import com.meituan.ssologin.entity.response.DegradedResponse;
import com.meituan.ssologin.entity.response.EncryptionKeyResponse;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.utils.AesUtils;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.Md5Utils;
import com.meituan.ssologin.view.api.AuthView;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Every callback from every request reaches the single view passed to the constructor.
 */
public class LoginPresenter extends BasePresenter {
    private AuthView view;
    /**
     * Serves the channel lookup, degrade switch, encryption key and password submission requests.
     */
    private LoginApiImpl loginApi;
    /**
     * Used only by loginWithPassport.
     */
    private PwdAuthApiImpl passportApi;

    /**
     * Each presenter creates its own pair of API helpers.
     */
    public LoginPresenter(AuthView view) {
        this.view = view;
        this.loginApi = new LoginApiImpl();
        this.passportApi = new PwdAuthApiImpl();
    }

    /**
     * Sends the login name, the client id from the SsoSdkConfig singleton and the risk context in
     * one request. Unlike the channel, key and submit calls, it passes view to singleModeThread.
     */
    public void login(String loginName, RiskRuleLoginContext riskRuleLoginContext) {
        loginApi.checkThirdLogin2(new AccountChannelLoginRequest(loginName, SsoSdkConfig.getInstance().getClientId(), riskRuleLoginContext))
                .compose(RxHelper.singleModeThread(view))
                .subscribe(new KNetObserver<LoginResponse>() {
                    @Override
                    public void onStart(Disposable d) {
                         // Keeping the subscription lets it be disposed together with the
                         // presenter's other requests.
                         disposables.add(d);
                    }

                    @Override
                    public void onResult(LoginResponse result) {
                        handleLoginResponse(result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Transport failures are reported with code -1, while server errors reach
                        // onAuthFailure with their real code through handleLoginResponse.
                        view.onAuthFailure(-1, msg);
                    }
                });
    }


    //检查是否切换登录渠道
    public void checkLoginChannel(String loginName, RiskRuleLoginContext ruleLoginContext) {
        // Passes empty strings for the two middle arguments. The view hears back only when the
        // lookup succeeds and names a non-sso channel with a URL; in every other case nothing
        // happens.
        loginApi.getAccountChannelInfo2(loginName, "", "",ruleLoginContext).compose(RxHelper.singleModeThread()).subscribe(new KNetObserver<AccountChannelResponseVO>() {
            @Override
            public void onStart(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onResult(AccountChannelResponseVO result) {
                // Both a 200 code and non-null data are required before the channel fields are
                // read.
                if (result.getCode() == 200 && result.getData() != null) {
                    if (!"sso".equals(result.getData().getLoginChannel()) && !TextUtils.isEmpty(result.getData().getUrl())) {
                        view.checkCredentials(result.getData().getLoginChannel(),
                                result.getData().getUrl(),
                                result.getData().getForgetPasswordChannel(), result.getData().getPassport());
                    }
                }
            }

            // Failure is ignored here, whereas loginWithFallback reports it.
            @Override
            public void onFailure(String msg) {
            }
        });
    }
    //非 sso 渠道时切换登录渠道，否则获取加密密钥后登录；请求失败时提示错误
    public void loginWithFallback(String loginName, String passWord, RiskRuleLoginContext ruleLoginContext) {
        // Makes the same lookup as checkLoginChannel, but any outcome that is not a redirect
        // continues to the password login. That includes a non-200 code and null data.
        loginApi.getAccountChannelInfo2(loginName, "", "",ruleLoginContext).compose(RxHelper.singleModeThread()).subscribe(new KNetObserver<AccountChannelResponseVO>() {
            @Override
            public void onStart(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onResult(AccountChannelResponseVO result) {
                if (result.getCode() == 200 && result.getData() != null) {
                    if (!"sso".equals(result.getData().getLoginChannel()) && !TextUtils.isEmpty(result.getData().getUrl())) {
                        view.checkCredentials(result.getData().getLoginChannel(),
                                result.getData().getUrl(),
                                result.getData().getForgetPasswordChannel(), result.getData().getPassport());
                        // Returning here keeps the password flow from starting once the view has
                        // been sent to another channel.
                        return;
                    }
                }
                // For example, a channel of "sso", or a non-sso channel with an empty URL, reaches
                // this call.
                loginWithEncryptionKey(loginName, passWord, ruleLoginContext);
            }

            @Override
            public void onFailure(String msg) {
                // A failed lookup ends the chain without trying the password login.
                view.onAuthFailure(-1, msg);
            }
        });
    }
    //检查降级登录开关
    public void checkDegradeSwitch() {
        // Only switch values 1 and 2 trigger the view; any other value, or a non-200 code, leaves
        // the view untouched.
        loginApi.getDegradedResponse().compose(RxHelper.singleModeThread()).subscribe(new KNetObserver<DegradedResponse>() {
            @Override
            public void onStart(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onResult(DegradedResponse result) {
                // Any exception thrown while reading the response, such as one from null data, is
                // printed and swallowed.
                try {
                    if (result.getCode() == 200) {
                        if (result.getData().getSwitch() == 1) {
                            // Value 1 passes both login URLs to the view, and value 2 finishes the
                            // auth flow.
                            view.onAuthMessage(result.getData().getLoginUrl(), result.getData().getSecondLoginUrl());
                        } else if(result.getData().getSwitch() == 2){
                            view.onAuthFinish();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed switch check is only logged and does not change the view.
                Log.d("LoginPresenter", msg);
            }
        });
    }
    public void loginWithPassport(String phoneOpenId, String passWord, RiskRuleLoginContext ruleLoginContext) {
        // The phone open id and the password are sent as given, with no key fetch or
        // transformation.
        passportApi.pwdAuthLogin(phoneOpenId, passWord,ruleLoginContext).compose(RxHelper.singleModeThread(view)).subscribe(new KNetObserver<LoginResponse>() {
            @Override
            public void onStart(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onResult(LoginResponse result) {
                handleLoginResponse(result);
            }

            @Override
            public void onFailure(String msg) {
                view.onAuthFailure(-1, msg);
            }
        });
    }
    /**
     * Fetches a per-login key, then calls submitLogin exactly once on a 200 response. On a non-200
     * code or a failed request it calls onAuthFailure instead.
     */
    public void loginWithEncryptionKey(String loginName, String passWord, RiskRuleLoginContext ruleLoginContext) {
        loginApi.getEncryptionKey2(loginName, ruleLoginContext).compose(RxHelper.singleModeThread()).subscribe(new KNetObserver<EncryptionKeyResponse>() {
            @Override
            public void onStart(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onResult(EncryptionKeyResponse result) {
                LogUtils2.logWithTag("LoginPresenter", "EncryptionKeyResponse=" + result.getMsg());
                if (result.getCode() == 200) {
                    try {
                        // An empty key means the password is submitted unchanged with an empty key
                        // argument.
                        if (!TextUtils.isEmpty(result.getData().getEncryptionKey())) {
                            if (result.getData().getPasswordMode() == 1) {
                                // 1：传输的是原始密码；
                                String passwordTrans = AesUtils.aesEncrypt(passWord, result.getData().getEncryptionSecret());
                                // The key is sent next to the AES ciphertext, which was encrypted
                                // with the separate secret.
                                submitLogin(loginName, passwordTrans, result.getData().getEncryptionKey(), ruleLoginContext);
                            } else if (result.getData().getPasswordMode() == 2) {
                                // 2：传输的是 md5 密码
                                String encryptStr = LogUtils2.bytesToHex(Md5Utils.md5(passWord.getBytes()));
                                // Mode 2 hashes the password bytes with MD5 and hex-encodes the
                                // digest, then AES-encrypts that hex string with the secret.
                                String passwordTrans = AesUtils.aesEncrypt(encryptStr, result.getData().getEncryptionSecret());
                                submitLogin(loginName, passwordTrans, result.getData().getEncryptionKey(), ruleLoginContext);
                            } else {
                                // Any mode other than 1 or 2 sends the password unchanged with an
                                // empty key.
                                submitLogin(loginName, passWord, "", ruleLoginContext);
                            }
                        } else {
                            submitLogin(loginName, passWord, "", ruleLoginContext);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        // If the encryption step throws, the login still proceeds with the
                        // unchanged password and an empty key.
                        submitLogin(loginName, passWord, "", ruleLoginContext);
                    }
                } else {
                    // A non-200 key response is reported with the server message and the fixed
                    // code -1.
                    view.onAuthFailure(-1, result.getMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                view.onAuthFailure(-1, msg);
            }
        });
    }

    /**
     * The password arrives either already encrypted with a matching key, or unchanged with an
     * empty key, as loginWithEncryptionKey decides.
     */
    public void submitLogin(final String loginName, String password, String encryptionKey, RiskRuleLoginContext ruleLoginContext) {
        loginApi.pwdLogin2(loginName, password, encryptionKey,ruleLoginContext).compose(RxHelper.singleModeThread()).subscribe(new KNetObserver<LoginResponse>() {
            @Override
            public void onStart(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onResult(LoginResponse result) {
                handleLoginResponse(result);
            }

            @Override
            public void onFailure(String msg) {
                view.onAuthFailure(-1, msg);
            }
        });
    }

    /**
     * Each code leads to at most one view callback. hideProgress then runs afterwards in every
     * case except the auth branch.
     */
    private void handleLoginResponse(LoginResponse loginResponse) {
        // Only the 200 "auth" branch clears this flag, because the flow goes on to further factors
        // with progress still shown.
        boolean needHideProgress = true;
        int code = loginResponse.getCode();
        LoginResponse.Data data = loginResponse.getData();
        String msg = loginResponse.getMsg();
        LogUtils2.logWithTag(this, "handlerResult" + " code=" + loginResponse.getCode() + "&msg=" + loginResponse.getMsg());

        switch (code) {
            case 20020:
                view.onAuthStart();
                break;
            case 20022:
                view.onAuthInfo(msg);
                break;
            case 20024:
                view.onAuthStart();
                break;
            case 20025: {
                view.showWarning(msg);
                break;
            }
            case 20026:
                view.showInfo(msg);
                break;
            case 20027:
                // Uses the message inside data rather than the top-level msg.
                view.onAuthCodeError(code, loginResponse.getData().getMessage());
                break;
            case 20034:
                view.needDegraded();
                break;
            case 200:
                // Data types other than auth, lock and pass make no view call here, so only
                // hideProgress runs.
                if ("auth".equals(data.getType())) {
                    List<String> loginWayList = data.getAuthWay();
                    String mobile = data.getMobile();
                    String interCode = data.getInterCode();
                    // Null mobile or inter code values are replaced with empty strings before they
                    // reach the view.
                    if (mobile == null) {
                        mobile = "";
                    }
                    if (interCode == null) {
                        interCode = "";
                    }
                    view.onAuthFactorsRequired(code, msg, loginWayList, mobile, interCode, data.getFactorList());
                    // The progress indicator stays visible while the view collects the extra
                    // factors.
                    needHideProgress = false;
                } else if ("lock".equals(data.getType())) {
                    //帐号已锁定
                    view.showInfo(msg);
                } else if ("pass".equals(data.getType())) {
                    view.onAuthSuccess(loginResponse);
                }
                break;
            case 20003:
                view.onAuthInfo(msg);
                break;
            case 20032:
                // A null apply URL is passed to the view as an empty string.
                view.onAuthCodeRequired(code, loginResponse.getData().getMessage(),
                        loginResponse.getData().getApplyUrl() == null ? "" : loginResponse.getData().getApplyUrl());
                break;
            case 200242:
                view.onAuthWarning(loginResponse.getData().getTodoCheckUrl() == null ? "" : loginResponse.getData().getTodoCheckUrl());
                break;
            default:
                // Unlisted codes reach the view with their own numeric value, unlike the -1 used
                // for transport failures.
                view.onAuthFailure(code, msg);
                break;
        }

        // Runs after every branch of the switch, including the failure path.
        if (needHideProgress) {
            view.hideProgress();
        }
    }
}
