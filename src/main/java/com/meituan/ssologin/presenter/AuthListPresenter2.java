/*
 * Runs the SMS and assisted-login verification steps of a login screen. Each step sends a network
 * request and turns the response code into one callback on the FactorView. Every request is an Rx
 * stream composed with an RxHelper thread helper and subscribed with a KNetObserver. Its onStart
 * adds the subscription's Disposable to the inherited disposables collection. The loginType fixed
 * at construction picks the endpoints used by sendSmsCode and verifyCode. checkAssisted stores a
 * successful response that isAssisted and loginByTicket read later, so a successful checkAssisted
 * must come before loginByTicket.
 */
package com.meituan.ssologin.presenter;

import android.util.Log;

import com.meituan.ssologin.biz.api.LoginApi;
import com.meituan.ssologin.biz.impl.LoginApiImpl;
import com.meituan.ssologin.biz.impl.SmsApiImpl;
import com.meituan.ssologin.config.AuthConfig;
import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.request.LoginUserVO;
import com.meituan.ssologin.entity.request.NativeCommonSmsCodeRequestDTO;
import com.meituan.ssologin.entity.request.NativeTrustedDeviceDTO;
import com.meituan.ssologin.entity.request.SendSmsCodeRequest;
import com.meituan.ssologin.entity.request.SmsLoginRequest;
import com.meituan.ssologin.entity.request.VerifySmsCaptchaRequest;
import com.meituan.ssologin.entity.response.AssociateAssistedRequestCodeResponseVO;
import com.meituan.ssologin.entity.response.IamBaseResponse;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.SendSmsCodeResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.view.api.FactorView;

public class AuthListPresenter2 extends BasePresenter {
    /**
     * Selects the request family in sendSmsCode and verifyCode: 1 or 3 use the device-id calls
     * that return IamBaseResponse, 4 uses the trusted-device calls, and any other value uses the
     * default SMS requests; loginBySms ignores it.
     */
    private int loginType;
    /**
     * An SmsApiImpl held through the LoginApi type; it carries every send, verify and SMS-login
     * request in this presenter.
     */
    private LoginApi api;
    /**
     * A separate LoginApiImpl used only for the assisted-request check and the ticket login.
     */
    private LoginApiImpl repository;
    private FactorView view;
    /**
     * Written only by checkAssisted when the response code is 200; stays null until then and is
     * never cleared here, so a later successful check replaces it.
     */
    private AssociateAssistedRequestCodeResponseVO assistedResponse;

    /**
     * Both API objects are created here, one per presenter, so each presenter instance issues its
     * requests through its own pair.
     */
    public AuthListPresenter2(FactorView view, int loginType) {
        this.loginType = loginType;
        this.view = view;
        this.api = new SmsApiImpl();
        this.repository = new LoginApiImpl();
    }


    /**
     * Returns true only when a successful checkAssisted response has been stored, its data is
     * present and its status equals 1. Before any successful check the first null test makes it
     * return false without touching the data.
     */
    public boolean isAssisted() {
        return assistedResponse != null && assistedResponse.getData() != null && assistedResponse.getData().getStatus() == 1;
    }

    /**
     * Checks whether the phone has an assisted login request. In both branches only a code of 200
     * stores the response. With freeLogin the check runs quietly and never calls the view. Without
     * it the result is reported to the view.
     */
    public void checkAssisted(String phone, boolean freeLogin) {

        // The quiet branch composes with the no-argument singleModeThread, while the other branch
        // passes the view to the helper.
        if (freeLogin) {
            repository.checkAssisted2(phone).compose(RxHelper.singleModeThread()).
                    subscribe(new KNetObserver<AssociateAssistedRequestCodeResponseVO>() {
                        @Override
                        public void onStart(io.reactivex.disposables.Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onResult(AssociateAssistedRequestCodeResponseVO response) {
                            if (response.getCode() == 200) {
                                // Storing the response is the only effect of the quiet branch;
                                // callers learn the outcome by calling isAssisted afterwards.
                                assistedResponse = response;
                            } else {
                                Log.d("AuthListPresenter", "checkAssisted code=" + response.getCode());
                            }
                        }

                        // A transport failure in the quiet branch leaves assistedResponse as it
                        // was and reports nothing.
                        @Override
                        public void onFailure(String msg) {

                        }
                    });
        } else
            repository.checkAssisted2(phone).compose(RxHelper.singleModeThread(view)).
                    subscribe(new KNetObserver<AssociateAssistedRequestCodeResponseVO>() {
                        @Override
                        public void onStart(io.reactivex.disposables.Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onResult(AssociateAssistedRequestCodeResponseVO response) {
                            if (response.getCode() == 200) {
                                // The response is kept before the view is notified, so the view's
                                // handler can already rely on isAssisted and loginByTicket.
                                assistedResponse = response;
                                // The URL from the response data is passed to onFactorCodeError
                                // even though the request succeeded; the view decides what to do
                                // with it.
                                view.onFactorCodeError(response.getData().getUrl());
                            } else {
                                // A non-200 code is forwarded with the server message;
                                // assistedResponse is not changed, so an earlier successful result
                                // is still used.
                                view.onFactorError(response.getCode(), response.getMsg());
                                Log.d("AuthListPresenter", "checkAssisted code=" + response.getCode());
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            // Transport failure is reported with code -1 and a fixed message,
                            // which keeps it apart from any server code.
                            view.onFactorError(-1, "网络异常");
                        }
                    });
    }

    /**
     * Logs in with the ticket from the stored assisted response. This needs a prior successful
     * checkAssisted, because the ticket is read from assistedResponse without a null check.
     */
    public void loginByTicket(final String phone, RiskRuleLoginContext riskRuleLoginContext) {

        LoginUserVO loginUserVO = new LoginUserVO(riskRuleLoginContext, phone, assistedResponse.getData().getTicket());
        /**
         * //setAuthData
         */
        if (AuthConfig.hasAuthData()) {
            // The auth style, client id and TGC from AuthConfig are attached only when AuthConfig
            // reports auth data. Otherwise the request carries just the risk context, phone and
            // ticket.
            loginUserVO.setAuthStyle(AuthConfig.authStyle);
            loginUserVO.setClientId(AuthConfig.clientId);
            loginUserVO.setTgc(AuthConfig.tgc);
        }

        repository.loginAssistResponse2(loginUserVO).compose(RxHelper.singleModeThread(view)).
                subscribe(new KNetObserver<LoginResponse>() {
                    @Override
                    public void onStart(io.reactivex.disposables.Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onResult(LoginResponse response) {
                        // Code 200 passes the whole LoginResponse to onFactorSuccess.
                        if (response.getCode() == 200) {
                            view.onFactorSuccess(response);
                        } else if (response.getCode() == 200242) {
                            // Code 200242 sends the to-do check URL to onFactorAccountError, using
                            // an empty string when the URL is null so the view never receives
                            // null.
                            view.onFactorAccountError(response.getData().getTodoCheckUrl() == null ? "" : response.getData().getTodoCheckUrl());
                        } else {
                            // Any other code goes to onFactorError with the server code and
                            // message.
                            view.onFactorError(response.getCode(), response.getMsg());
                            Log.d("AuthListPresenter", "checkYodaCode =" + response.getCode());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.onFactorError(-1, "网络异常");
                    }
                });
    }

    /**
     * Asks the server to send an SMS code, choosing the request by loginType. In every branch code
     * 200 ends in onFactorStart, code 20034 in needDegraded, and other codes in retry or warning
     * callbacks.
     */
    public void sendSmsCode(String loginName, final String mobile, RiskRuleLoginContext riskRuleLoginContext) {

        if (loginType == 1 || loginType == 3) {
            // The device id comes from the AppInfo singleton, and loginName and mobile are passed
            // as plain arguments rather than wrapped in a request object.
            api.sendIamSmsCode(loginName, mobile, AppInfo.getInstance().getDeviceId()).compose(RxHelper.singleModeThread(view)).
                    subscribe(new KNetObserver<IamBaseResponse>() {

                        @Override
                        public void onStart(io.reactivex.disposables.Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onResult(IamBaseResponse response) {
                            // Success is judged by getStatus, and the other branches are then
                            // chosen by the nested error code. For example, status 500 with error
                            // code 300001 leads to onFactorRetry.
                            if (response.getStatus() == 200) {
                                view.onFactorStart();
                            } else if (response.getError().getCode() == 300001) {
                                view.onFactorRetry();
                            } else if (response.getError().getCode() == 300002) {
                                // The message is shown first and onFactorWarning is then called
                                // with null, so the view gets no second message for this case.
                                view.showInfo(response.getError().getMessage());
                                view.onFactorWarning(null);
                            } else if (response.getError().getCode() == 20034) {
                                // The IAM branch routes error code 20034 to needDegraded, the same
                                // code the other branches test at the top level.
                                view.needDegraded();
                            } else {
                                view.onFactorWarning(response.getError().getMessage());
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            // Transport failure is reported through the same warning callback used
                            // for unrecognised codes.
                            view.onFactorWarning(msg);
                        }
                    });
        } else if (loginType == 4) {
            /**
             * 信任设备二次验证
             */
            NativeCommonSmsCodeRequestDTO nativeCommonSmsCodeRequestDTO = new NativeCommonSmsCodeRequestDTO(loginName,
                    mobile, "trustdevice", riskRuleLoginContext);
            // For loginType 4 the request is built with the fixed scene string "trustdevice" plus
            // the risk context. Its response handling matches the default branch code for code.
            api.sendNativeCommonSmsCode(nativeCommonSmsCodeRequestDTO)
                    .compose(RxHelper.singleModeThread(view)).subscribe(new KNetObserver<SendSmsCodeResponse>() {

                @Override
                public void onStart(io.reactivex.disposables.Disposable d) {
                    disposables.add(d);
                }

                @Override
                public void onResult(SendSmsCodeResponse response) {
                    if (response.getCode() == 200) {
                        view.onFactorStart();
                    } else if (response.getCode() == 20020 ||
                            response.getCode() == 20024) {
                        // Codes 20020 and 20024 both ask the view to retry.
                        view.onFactorRetry();
                    } else if (response.getCode() == 20025 ||
                            response.getCode() == 20026) {
                        // Codes 20025 and 20026 show the server message, then call onFactorWarning
                        // with null.
                        view.showInfo(response.getMsg());
                        view.onFactorWarning(null);
                    } else if (response.getCode() == 20034) {
                        view.needDegraded();
                    } else {
                        view.onFactorWarning(response.getMsg());
                    }
                }

                @Override
                public void onFailure(String msg) {
                    view.onFactorWarning(msg);
                }
            });
        } else {
            // The default branch for every loginType other than 1, 3 and 4 sends a
            // SendSmsCodeRequest built from the login name, mobile and risk context.
            SendSmsCodeRequest request = new SendSmsCodeRequest(loginName, mobile, riskRuleLoginContext);
            api.sendSmsCode(request).compose(RxHelper.singleModeThread(view)).subscribe(new KNetObserver<SendSmsCodeResponse>() {

                @Override
                public void onStart(io.reactivex.disposables.Disposable d) {
                    disposables.add(d);
                }

                @Override
                public void onResult(SendSmsCodeResponse response) {
                    if (response.getCode() == 200) {
                        view.onFactorStart();
                    } else if (response.getCode() == 20020 ||
                            response.getCode() == 20024) {
                        view.onFactorRetry();
                    } else if (response.getCode() == 20025 ||
                            response.getCode() == 20026) {
                        view.showInfo(response.getMsg());
                        view.onFactorWarning(null);
                    } else if (response.getCode() == 20034) {
                        view.needDegraded();
                    } else {
                        // Unlisted codes, for example 20099, show the server message through
                        // onFactorWarning.
                        view.onFactorWarning(response.getMsg());
                    }
                }

                @Override
                public void onFailure(String msg) {
                    view.onFactorWarning(msg);
                }
            });
        }
    }

    /**
     * Verifies an entered SMS code. For loginType 1 or 3 it only checks the code. For 4 and all
     * other types the verification is itself a login, and the returned type decides between
     * success, more factors or lock.
     */
    public void verifyCode(String loginName, final String mobile, String code, RiskRuleLoginContext riskRuleLoginContext) {

        if (loginType == 1 || loginType == 3) {
            // This call sends loginName, the code and the device id, but not mobile.
            api.verifySmsCode(loginName, code, AppInfo.getInstance().getDeviceId()).compose(RxHelper.singleModeThread(view)).
                    subscribe(new KNetObserver<IamBaseResponse>() {

                        @Override
                        public void onStart(io.reactivex.disposables.Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onResult(IamBaseResponse response) {
                            if (response.getStatus() == 200) {
                                // Status 200 means the code was accepted, and onFactorFinish is
                                // called without any login data.
                                view.onFactorFinish();
                            } else if (response.getError().getCode() == 300001) {
                                // Error code 300001 cancels the factor here, while the same code
                                // in sendSmsCode asks for a retry.
                                view.onFactorCancel();
                            } else if (response.getError().getCode() == 300002) {
                                // Codes 300002 and 300003 both only show the server message and
                                // add no further callback.
                                view.showInfo(response.getError().getMessage());
                            } else if (response.getError().getCode() == 300003) {
                                view.showInfo(response.getError().getMessage());
                            } else if (response.getError().getCode() == 20034) {
                                view.needDegraded();
                            } else {
                                // Unlisted error codes and transport failures both end in
                                // onFactorInfo.
                                view.onFactorInfo(response.getError().getMessage());
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            view.onFactorInfo(msg);
                        }
                    });
        } else {

            /**
             * 信任设备二次验证
             */
            if (loginType == 4) {
                // For loginType 4 the trusted-device login carries the typed code together with
                // the login name, mobile and risk context.
                NativeTrustedDeviceDTO nativeTrustedDeviceDTO = new NativeTrustedDeviceDTO(loginName, mobile, code, riskRuleLoginContext);
                api.nativeTrustedDeviceLogin(nativeTrustedDeviceDTO)
                        .compose(RxHelper.singleModeThread(view)).subscribe(new KNetObserver<LoginResponse>() {


                    @Override
                    public void onStart(io.reactivex.disposables.Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onResult(LoginResponse response) {
                        // With code 200 the data type decides the outcome: "pass" gives success,
                        // "auth" gives the list of further factors with their auth way, and "lock"
                        // shows the message. Any other type produces no callback.
                        if (response.getCode() == 200) {
                            if ("pass".equals(response.getData().getType())) {
                                view.onFactorSuccess(response);
                            } else if ("auth".equals(response.getData().getType())) {
                                view.showFactors(response.getData().getAuthWay(), response.getData().getFactorList());
                            } else if ("lock".equals(response.getData().getType())) {
                                view.showInfo(response.getMsg());
                            }
                        } else if (response.getCode() == 20020 ||
                                response.getCode() == 20024) {
                            // Codes 20020 and 20024 cancel the factor here rather than retrying as
                            // they do when sending.
                            view.onFactorCancel();
                        } else if (response.getCode() == 20025 ||
                                response.getCode() == 20026) {
                            view.showInfo(response.getMsg());
                        } else if (response.getCode() == 20034) {
                            view.needDegraded();
                        } else if(response.getCode() == 200242){
                            // Code 200242 passes the to-do check URL, or an empty string when it
                            // is null, as in loginByTicket.
                            view.onFactorAccountError(response.getData().getTodoCheckUrl() == null ? "" : response.getData().getTodoCheckUrl());
                        } else {
                            // Any code not matched above, and any transport failure, ends in
                            // onFactorPhoneError with the message.
                            view.onFactorPhoneError(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.onFactorPhoneError(msg);
                    }
                });
            } else { //验证码登录、认证二次验证


                // Used for plain SMS-code login and for second-step verification. It is the only
                // verify request that gets the AuthConfig data attached.
                final VerifySmsCaptchaRequest verifySmsCaptchaRequest = new VerifySmsCaptchaRequest(loginName, mobile, code, riskRuleLoginContext);
                /**
                 * //setAuthData
                 */
                if (AuthConfig.hasAuthData()) {
                    // Attached only when AuthConfig has auth data, in the same way as the ticket
                    // login.
                    verifySmsCaptchaRequest.setAuthStyle(AuthConfig.authStyle);
                    verifySmsCaptchaRequest.setClientId(AuthConfig.clientId);
                    verifySmsCaptchaRequest.setTgc(AuthConfig.tgc);
                }

                api.verifySmsCaptchaLogin(verifySmsCaptchaRequest).compose(RxHelper.singleModeThread(view)).
                        subscribe(new KNetObserver<LoginResponse>() {

                            @Override
                            public void onStart(io.reactivex.disposables.Disposable d) {
                                disposables.add(d);
                            }

                            @Override
                            public void onResult(LoginResponse response) {
                                // The code and type mapping here is the same as in the
                                // trusted-device branch, so a change to one should be matched in
                                // the other.
                                if (response.getCode() == 200) {
                                    if ("pass".equals(response.getData().getType())) {
                                        view.onFactorSuccess(response);
                                    } else if ("auth".equals(response.getData().getType())) {
                                        view.showFactors(response.getData().getAuthWay(), response.getData().getFactorList());
                                    } else if ("lock".equals(response.getData().getType())) {
                                        view.showInfo(response.getMsg());
                                    }
                                } else if (response.getCode() == 20020 ||
                                        response.getCode() == 20024) {
                                    view.onFactorCancel();
                                } else if (response.getCode() == 20025 ||
                                        response.getCode() == 20026) {
                                    view.showInfo(response.getMsg());
                                } else if (response.getCode() == 20034) {
                                    view.needDegraded();
                                } else if(response.getCode() == 200242){
                                    view.onFactorAccountError(response.getData().getTodoCheckUrl() == null ? "" : response.getData().getTodoCheckUrl());
                                } else {
                                    view.onFactorPhoneError(response.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                view.onFactorPhoneError(msg);
                            }
                        });
            }
        }
    }

    /**
     * Logs in through smsLogin2 regardless of loginType and without AuthConfig data. It maps the
     * same codes as verifyCode, plus two codes routed to onFactorMessage.
     */
    public void loginBySms(String phone, final String mobile, String code, RiskRuleLoginContext riskRuleLoginContext) {

        SmsLoginRequest smsLoginRequest = new SmsLoginRequest(phone, mobile, code, riskRuleLoginContext);
        api.smsLogin2(smsLoginRequest).compose(RxHelper.singleModeThread(view)).
                subscribe(new KNetObserver<LoginResponse>() {

                    @Override
                    public void onStart(io.reactivex.disposables.Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onResult(LoginResponse response) {
                        // A code 200 whose type is none of "pass", "auth" or "lock" leaves the
                        // view without a callback.
                        if (response.getCode() == 200) {
                            if ("pass".equals(response.getData().getType())) {
                                view.onFactorSuccess(response);
                            } else if ("auth".equals(response.getData().getType())) {
                                view.showFactors(response.getData().getAuthWay(), response.getData().getFactorList());
                            } else if ("lock".equals(response.getData().getType())) {
                                view.showInfo(response.getMsg());
                            }
                        } else if (response.getCode() == 20020 ||
                                response.getCode() == 20024) {
                            view.onFactorCancel();
                        } else if (response.getCode() == 20025 ||
                                response.getCode() == 20026) {
                            view.showInfo(response.getMsg());
                        } else if (response.getCode() == 20034) {
                            view.needDegraded();
                        } else if (response.getCode() == 20022 || response.getCode() == 20003) {
                            view.onFactorMessage(response.getMsg());
                        }  else if(response.getCode() == 200242){
                            // The empty-string fallback keeps onFactorAccountError from receiving
                            // a null URL.
                            view.onFactorAccountError(response.getData().getTodoCheckUrl() == null ? "" : response.getData().getTodoCheckUrl());
                        }  else {
                            view.onFactorPhoneError(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Transport failure reuses the phone-error callback used for unmatched
                        // codes.
                        view.onFactorPhoneError(msg);
                    }
                });
    }
}
