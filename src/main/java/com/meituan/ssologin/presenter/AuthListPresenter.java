/*
 * Runs the network steps of an account login for a LoginView. Each public method builds a request
 * and sends it through accountBiz or phoneCheckBiz. RxHelper.singleModeThread sets the threads,
 * and the response code is mapped to one view callback. Every subscription's Disposable goes into
 * the inherited disposables collection. The only state kept between calls is assistedResponse,
 * which checkAssisted stores and which isAssisted and loginAssisted read later, so checkAssisted
 * must have succeeded before loginAssisted runs.
 */
package com.meituan.ssologin.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.ssologin.LoginSwitches;
import com.meituan.ssologin.biz.api.PhoneCheckApi;
import com.meituan.ssologin.biz.impl.LoginApiImpl;
import com.meituan.ssologin.biz.impl.PhoneCheckApiImpl;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.CheckedPhoneAndMisRequest;
import com.meituan.ssologin.entity.request.LoginUserVO;
import com.meituan.ssologin.entity.response.AssociateAssistedRequestCodeResponseVO;
import com.meituan.ssologin.entity.response.CheckedPhoneAndMisResponse;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.YodaCodeResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.view.api.LoginView;

import io.reactivex.disposables.Disposable;

/**
 * Holds one view and two API objects for its whole life, so calls made after the view is gone
 * still target the same view unless the base class disposes the subscriptions first.
 */
public class AuthListPresenter extends BasePresenter {

    private LoginView view;

    /**
     * Stays null until checkAssisted gets a reply with code 200, and is overwritten by each later
     * 200 reply; nothing in this class resets it.
     */
    private AssociateAssistedRequestCodeResponseVO assistedResponse;

    /**
     * Created once in the constructor and used by every method except checkPhoneAndMis.
     */
    private LoginApiImpl accountBiz;

    /**
     * Used only by checkPhoneAndMis.
     */
    private PhoneCheckApi phoneCheckBiz;

    public AuthListPresenter(LoginView view) {
        this.view = view;
        accountBiz = new LoginApiImpl();
        phoneCheckBiz = new PhoneCheckApiImpl();
    }

    /**
     * All three checks must pass: a stored reply, its data, and status 1. Before any successful
     * checkAssisted this returns false, and a 200 reply whose status is 0 also gives false.
     */
    public boolean isAssisted() {
        return assistedResponse != null && assistedResponse.getData() != null && assistedResponse.getData().getStatus() == 1;
    }

    public void checkAssisted(String requestCode, boolean isFinger) {
        // Both branches call the same endpoint. Only this branch uses the overload of
        // singleModeThread that takes no view, and it reports nothing back.
        if (isFinger) {
            // Silent check: the result is only stored, the view is not notified
            accountBiz.checkAssisted2(requestCode)
                    .compose(RxHelper.singleModeThread())
                    .subscribe(new KNetObserver<AssociateAssistedRequestCodeResponseVO>() {
                        @Override
                        public void onStart(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onFailure(String msg) {
                        }

                        @Override
                        public void onResult(AssociateAssistedRequestCodeResponseVO response) {
                            // A code other than 200 leaves any earlier stored reply in place, so
                            // isAssisted can still answer from an older result.
                            if (response.getCode() == 200) {
                                assistedResponse = response;
                            } else {
                                Log.d("AuthListPresenter", "checkAssisted code=" + response.getCode());
                            }
                        }
                    });
        } else {
            accountBiz.checkAssisted2(requestCode)
                    .compose(RxHelper.singleModeThread(view))
                    .subscribe(new KNetObserver<AssociateAssistedRequestCodeResponseVO>() {
                        @Override
                        public void onStart(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onFailure(String msg) {
                            // The view gets code -1 and a fixed message, not the failure text in
                            // msg.
                            view.onLoginError(-1, "网络异常");
                        }

                        @Override
                        public void onResult(AssociateAssistedRequestCodeResponseVO response) {
                            if (response.getCode() == 200) {
                                // The reply is stored before the view is told, so isAssisted and
                                // loginAssisted already see it inside onLoginMessage. The url
                                // comes from getData(), which is read without a null check.
                                assistedResponse = response;
                                view.onLoginMessage(response.getData().getUrl());
                            } else {
                                view.onLoginError(response.getCode(), response.getMsg());
                                Log.d("AuthListPresenter", "checkAssisted code=" + response.getCode());
                            }
                        }
                    });
        }
    }

    public void loginAssisted(String requestCode, RiskRuleLoginContext context) {
        // The ticket is taken from the stored reply, so this requires an earlier checkAssisted
        // that received code 200.
        LoginUserVO vo = new LoginUserVO(context, requestCode, assistedResponse.getData().getTicket());
        // Only when AuthConfig is enabled are authStyle, clientId and tgc copied into the request;
        // otherwise those fields keep the values the constructor gave them. checkYodaCode and
        // loginYodaCode follow the same rule.
        if (LoginSwitches.AuthConfig.isEnabled()) {
            vo.setAuthStyle(LoginSwitches.AuthConfig.authStyle);
            vo.setClientId(LoginSwitches.AuthConfig.clientId);
            vo.setTgc(LoginSwitches.AuthConfig.tgc);
        }
        accountBiz.loginAssistResponse2(vo)
                .compose(RxHelper.singleModeThread(view))
                .subscribe(new KNetObserver<LoginResponse>() {
                    @Override
                    public void onStart(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.onLoginError(-1, "网络异常");
                    }

                    @Override
                    public void onResult(LoginResponse response) {
                        LogUtils2.logWithTag(this, "loginAssisted code=" + response.getCode() + "&msg=" + response.getMsg());
                        if (response.getCode() == 200) {
                            view.onLoginSuccess(response);
                        } else if (response.getCode() == 200242) {
                            view.onPasswordError(response.getData().getTodoCheckUrl() == null ? "" : response.getData().getTodoCheckUrl());
                        } else {
                            view.onLoginError(response.getCode(), response.getMsg());
                            Log.d("AuthListPresenter", "checkYodaCode =" + response.getCode());
                        }
                    }
                });
    }

    /**
     * type is not sent in the request. It is captured as final so the observer can pass it back
     * unchanged with the request code.
     */
    public void getYodaCode(String account, RiskRuleLoginContext context, final int type) {
        accountBiz.getYodaRequestCode2(account, context)
                .compose(RxHelper.singleModeThread(view))
                .subscribe(new KNetObserver<YodaCodeResponse>() {
                    @Override
                    public void onStart(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.onLoginError(-1, "网络异常");
                    }

                    @Override
                    public void onResult(YodaCodeResponse response) {
                        LogUtils2.logWithTag(this, "getYodaCode code=" + response.getCode() + "&msg=" + response.getMsg());
                        if (response.getCode() == 200) {
                            LogUtils2.logWithTag(this, "getYodaCode code=" + response.getData().getRequestCode() + "&type" + type);
                            // A successful reply reaches the view through onAuthError, carrying
                            // the request code and the caller's type, and not through a success
                            // callback.
                            view.onAuthError(response.getData().getRequestCode(), type);
                        } else {
                            view.onLoginError(response.getCode(), response.getMsg());
                            Log.d("AuthListPresenter", "getYodaCode code=" + response.getCode());
                        }
                    }
                });
    }

    /**
     * Builds the request exactly as loginYodaCode does but calls checkYodaResponse, and a 200
     * reply ends in onLoginSuccess.
     */
    public void checkYodaCode(String account, String password, String yodaCode, RiskRuleLoginContext context) {

        LoginUserVO vo = new LoginUserVO(account, password, yodaCode, context);
        if (LoginSwitches.AuthConfig.isEnabled()) {
            vo.setAuthStyle(LoginSwitches.AuthConfig.authStyle);
            vo.setClientId(LoginSwitches.AuthConfig.clientId);
            vo.setTgc(LoginSwitches.AuthConfig.tgc);
        }
        accountBiz.checkYodaResponse(vo)
                .compose(RxHelper.singleModeThread(view))
                .subscribe(new KNetObserver<LoginResponse>() {
                    @Override
                    public void onStart(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.onLoginError(-1, "网络异常");
                    }

                    @Override
                    public void onResult(LoginResponse response) {
                        LogUtils2.logWithTag(this, "checkYodaCode code=" + response.getCode() + "&msg=" + response.getMsg());
                        // Same three-way mapping as loginAssisted: 200, then 200242 with a null
                        // URL replaced by "", then everything else.
                        if (response.getCode() == 200) {
                            view.onLoginSuccess(response);
                        } else if (response.getCode() == 200242) {
                            view.onPasswordError(response.getData().getTodoCheckUrl() == null ? "" : response.getData().getTodoCheckUrl());
                        } else {
                            view.onLoginError(response.getCode(), response.getMsg());
                            Log.d("AuthListPresenter", "checkYodaCode =" + response.getCode());
                        }
                    }
                });
    }

    /**
     * Differs from checkYodaCode only in the endpoint, checkDeviceYodaResponse, and in sending a
     * 200 reply to onNextStep instead of onLoginSuccess.
     */
    public void loginYodaCode(String account, String password, String yodaCode, RiskRuleLoginContext context) {

        LoginUserVO vo = new LoginUserVO(account, password, yodaCode, context);
        if (LoginSwitches.AuthConfig.isEnabled()) {
            vo.setAuthStyle(LoginSwitches.AuthConfig.authStyle);
            vo.setClientId(LoginSwitches.AuthConfig.clientId);
            vo.setTgc(LoginSwitches.AuthConfig.tgc);
        }
        accountBiz.checkDeviceYodaResponse(vo)
                .compose(RxHelper.singleModeThread(view))
                .subscribe(new KNetObserver<LoginResponse>() {
                    @Override
                    public void onStart(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.onLoginError(-1, "网络异常");
                    }

                    @Override
                    public void onResult(LoginResponse response) {
                        // The full LoginResponse is passed to onNextStep, so the view decides what
                        // to do with it.
                        if (response.getCode() == 200) {
                            view.onNextStep(response);
                        } else if (response.getCode() == 200242) {
                            view.onPasswordError(response.getData().getTodoCheckUrl() == null ? "" : response.getData().getTodoCheckUrl());
                        } else {
                            view.onLoginError(response.getCode(), response.getMsg());
                            Log.d("AuthListPresenter", "checkYodaCode =" + response.getCode());
                        }
                    }
                });

    }

    public void checkPhoneAndMis(String phone, String misId, RiskRuleLoginContext context, String phoneCaptcha) {

        CheckedPhoneAndMisRequest request = new CheckedPhoneAndMisRequest();
        request.setAccount(misId);
        request.setMobile(phone);
        // TextUtils.isEmpty is true for null and for "", so in both cases the captcha field is
        // never set on the request.
        if (!TextUtils.isEmpty(phoneCaptcha)) {
            request.setCaptcha(phoneCaptcha);
        }
        request.setContext(context);

        // This is the only method that goes through phoneCheckBiz, and its errors reach the view
        // through onAccountError rather than onLoginError.
        phoneCheckBiz.checkPhoneAndMis(request)
                .compose(RxHelper.singleModeThread(view))
                .subscribe(new KNetObserver<CheckedPhoneAndMisResponse>() {
                    @Override
                    public void onStart(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onResult(CheckedPhoneAndMisResponse response) {
                        LogUtils2.logWithTag(this, "checkedPhoneAndMis code=" + response.getCode() + "&msg=" + response.getMsg());
                        // Code 200 calls onLoginStart. 20020 or 20024 calls onLoginFinish. 20025
                        // or 20026, and any code not listed, calls onAccountError with the server
                        // msg. 20034 calls needDegraded. For example, a reply of 20099 falls to
                        // the final else.
                        if (response.getCode() == 200) {
                            view.onLoginStart();
                        } else if (response.getCode() == 20020 || response.getCode() == 20024) {
                            view.onLoginFinish();
                        } else if (response.getCode() == 20025 || response.getCode() == 20026) {
                            view.onAccountError(response.getMsg());
                        } else if (response.getCode() == 20034) {
                            view.needDegraded();
                        } else {
                            view.onAccountError(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The transport failure text is passed to the view as is, unlike the fixed
                        // message used by the other methods.
                        view.onAccountError(msg);
                    }
                });
    }

}
