/*
 * Presenter for an SSO login screen that sends account-channel and phone checks through two API
 * objects and reports each outcome to a CodeView. Each request is composed with RxHelper and
 * subscribed with a KNetObserver whose onStart adds its Disposable to the inherited disposables.
 * loginByChannel first looks up the account's login channel, then either hands control to the view
 * or falls through to checkPhoneAndMis. In checkPhoneAndMis, the response code picks one of
 * several view callbacks. login and queryLoginChannel are separate single-request paths.
 */
package com.meituan.ssologin.presenter;

import android.text.TextUtils;

import com.meituan.ssologin.biz.api.PhoneCheckApi;
import com.meituan.ssologin.biz.impl.LoginApiImpl;
import com.meituan.ssologin.biz.impl.PhoneCheckApiImpl;
import com.meituan.ssologin.config.SsoSdkConfig;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.AccountChannelLoginRequest;
import com.meituan.ssologin.entity.request.CheckedPhoneAndMisRequest;
import com.meituan.ssologin.entity.response.AccountChannelResponseVO;
import com.meituan.ssologin.entity.response.CheckedPhoneAndMisResponse;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.view.api.CodeView;

import io.reactivex.disposables.Disposable;

/**
 * 登录
 */
public class VerifyPresenter extends BasePresenter {

    /**
     * Receives every result and message; set once by the constructor.
     */
    private CodeView view;
    private LoginApiImpl accountChannelApi;
    private PhoneCheckApi phoneCheckApi;

    /**
     * Only the view comes from the caller; each presenter creates its own phone-check and login
     * API instances.
     */
    public VerifyPresenter(CodeView view) {
        this.view = view;
        phoneCheckApi = new PhoneCheckApiImpl();
        accountChannelApi = new LoginApiImpl();
    }

    /**
     * Sends a third-party login check built with the SDK's configured client id; code 200 passes
     * the whole response to onCodeSuccess, and any other code shows the response message.
     */
    public void login(String userNameOrPhone, RiskRuleLoginContext riskRuleLoginContext) {
        accountChannelApi.checkThirdLogin2(new AccountChannelLoginRequest(userNameOrPhone, SsoSdkConfig.getInstance().getClientId(), riskRuleLoginContext))
                .compose(RxHelper.singleModeThread(view))
                .subscribe(new KNetObserver<LoginResponse>() {
                    @Override
                    public void onResult(LoginResponse loginResponse) {
                        if (loginResponse.getCode() == 200) {
                            view.onCodeSuccess(loginResponse);
                        } else {
                            view.onCodeMessage(loginResponse.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String reason) {
                        // Transport failures use the same onCodeMessage callback as non-200
                        // response codes.
                        view.onCodeMessage(reason);
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        // Registers the subscription in the inherited disposables so it is held
                        // with the presenter's other requests.
                        disposables.add(disposable);
                    }
                });
    }

    /**
     * 查询登录渠道
     */
    public void queryLoginChannel(String inputString, String appId, RiskRuleLoginContext riskRuleLoginContext) {
        // Acts only when the code is 200 and data is present, forwarding channel, URL,
        // forget-password channel and passport to checkCredentials; its boolean result is not used
        // here, and other outcomes produce no view call.
        accountChannelApi.getAccountChannelInfo2("", inputString, appId, riskRuleLoginContext)
                .compose(RxHelper.singleModeThread())
                .subscribe(new KNetObserver<AccountChannelResponseVO>() {
                    @Override
                    public void onResult(AccountChannelResponseVO accountChannelResponseVO) {
                        if (accountChannelResponseVO.getCode() == 200) {
                            if (accountChannelResponseVO.getData() != null) {
                                view.checkCredentials(accountChannelResponseVO.getData().getLoginChannel(),
                                        accountChannelResponseVO.getData().getUrl(),
                                        accountChannelResponseVO.getData().getForgetPasswordChannel(),
                                        accountChannelResponseVO.getData().getPassport());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String reason) {

                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        disposables.add(disposable);
                    }
                });
    }

    /**
     * 查询登录渠道
     */
    public void loginByChannel(String inputString, String appId, String passwordResetChannel, RiskRuleLoginContext riskRuleLoginContext) {
        // Looks up the account's channel, then decides whether the view takes over or the phone
        // and MIS check runs next.
        accountChannelApi.getAccountChannelInfo2(inputString, appId, passwordResetChannel, riskRuleLoginContext)
                .compose(RxHelper.singleModeThread(view))
                .subscribe(new KNetObserver<AccountChannelResponseVO>() {
                    @Override
                    public void onResult(AccountChannelResponseVO accountChannelResponseVO) {
                        // Both nested checks must pass before either branch is tried; otherwise
                        // control drops straight to the phone check below.
                        if (accountChannelResponseVO.getCode() == 200) {
                            if (accountChannelResponseVO.getData() != null) {
                                // A channel other than "sso" with a non-empty URL goes to
                                // checkCredentials; a false result stops here, and a true result
                                // continues to the phone check.
                                if (!"sso".equals(accountChannelResponseVO.getData().getLoginChannel())
                                        && !TextUtils.isEmpty(accountChannelResponseVO.getData().getUrl())) {
                                    if (!view.checkCredentials(accountChannelResponseVO.getData().getLoginChannel(),
                                            accountChannelResponseVO.getData().getUrl(),
                                            accountChannelResponseVO.getData().getForgetPasswordChannel(),
                                            accountChannelResponseVO.getData().getPassport())) return;
                                } else if ("DX".equals(accountChannelResponseVO.getData().getForgetPasswordChannel())) {
                                    // Otherwise, when the forget-password channel is "DX", a true
                                    // checkCode result stops here and a false one continues.
                                    if (view.checkCode(accountChannelResponseVO.getData().getPassport()))
                                        return;
                                }
                            }
                        }
                        // Reached on a non-200 code, null data, or when neither branch returned.
                        // The mobile argument is appId + "-" + passwordResetChannel, so "app" and
                        // "DX" give "app-DX". inputString is passed as the account, with no
                        // captcha.
                        checkPhoneAndMis(appId + "-" + passwordResetChannel, inputString, riskRuleLoginContext, null);
                    }

                    @Override
                    public void onFailure(String reason) {
                        // A failed channel lookup shows the reason and skips the phone check.
                        view.onCodeMessage(reason);
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        disposables.add(disposable);
                    }
                });
    }

    /**
     * 验证手机号是否使用的是mis邮箱
     */
    public void checkPhoneAndMis(String mobile, String account, RiskRuleLoginContext riskRuleLoginContext, String captcha) {
        // Builds the check request from the account, the mobile value and the risk-rule context.
        CheckedPhoneAndMisRequest request = new CheckedPhoneAndMisRequest();
        request.setAccount(account);
        request.setMobile(mobile);
        // TextUtils.isEmpty treats null and "" alike, so the captcha is set only when it has text.
        if (!TextUtils.isEmpty(captcha)) {
            request.setCaptcha(captcha);
        }
        request.setContext(riskRuleLoginContext);
        phoneCheckApi.checkPhoneAndMis(request)
                .compose(RxHelper.singleModeThread())
                .subscribe(new KNetObserver<CheckedPhoneAndMisResponse>() {
                    @Override
                    public void onResult(CheckedPhoneAndMisResponse checkedPhoneAndMisResponse) {
                        // 200 starts the code step. 20020 or 20024 finishes it. 20025 or 20026
                        // shows a warning with the message. 20034 asks the view to degrade. Any
                        // other code shows the message.
                        if (checkedPhoneAndMisResponse.getCode() == 200) {
                            view.onCodeStart();
                        } else if (checkedPhoneAndMisResponse.getCode() == 20020 || checkedPhoneAndMisResponse.getCode() == 20024) {
                            view.onCodeFinish();
                        } else if (checkedPhoneAndMisResponse.getCode() == 20025 || checkedPhoneAndMisResponse.getCode() == 20026) {
                            view.showWarning(checkedPhoneAndMisResponse.getMsg());
                        } else if (checkedPhoneAndMisResponse.getCode() == 20034) {
                            view.needDegraded();
                        } else {
                            view.onCodeMessage(checkedPhoneAndMisResponse.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String reason) {
                        // Network or parsing failures surface their reason through the same
                        // message callback.
                        view.onCodeMessage(reason);
                    }

                    @Override
                    public void onStart(Disposable disposable) {
                        disposables.add(disposable);
                    }
                });
    }
}
