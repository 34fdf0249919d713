/*
 * Runs the phone-number sign-up flow. Each public method builds a parameter map and fires one
 * EPassportApi request on the io scheduler. It then reports progress, toasts, page changes, the
 * signed-up user or errors to the view on the ui scheduler. mSmsCode is shared by sendSmsCode,
 * verifySmsCode and the two-argument signUp, so keys written by earlier calls stay in later
 * requests. Every subscription goes into one CompositeSubscription that unSubscribe tears down.
 */
package com.meituan.epassport.modules.signup.presenter;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.modules.signup.SignUpContract;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.utils.ObservableUtil;

import java.util.HashMap;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SignUpPresenter implements SignUpContract.Presenter {
    /**
     * Set by the first constructor or by field injection. The second constructor leaves it null,
     * so injection must have filled it before any request method runs.
     */
    @Inject
    public EPassportApi mEPassportApi;
    private SignUpContract.View mView;

    private CompositeSubscription mSubscriptions;
    /**
     * Parameters for the SMS send and verify requests. It starts with verify_event and part_type
     * and is then extended in place, never cleared. So mobile, intercode, sms_code and captcha
     * keys from one call are still present in the next.
     */
    private HashMap<String, String> mSmsCode;
    /**
     * Stays null until a sign-up method first runs.
     */
    private HashMap<String, String> mSignUp;
    private BaseSchedulerProvider mSchedulerProvider;


    public SignUpPresenter(SignUpContract.View mView, EPassportApi mEPassportApi, BaseSchedulerProvider mSchedulerProvider) {
        this.mView = mView;
        this.mEPassportApi = mEPassportApi;
        this.mSchedulerProvider = mSchedulerProvider;
        mSubscriptions = new CompositeSubscription();
        mSmsCode = new HashMap<>();
        mSmsCode.put("verify_event", "5");
        // part_type is read once here, so this map keeps the value from construction time, while
        // the sign-up methods read it again on every call.
        mSmsCode.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
    }


    public SignUpPresenter(SignUpContract.View mView, BaseSchedulerProvider mSchedulerProvider) {
        this.mView = mView;
        this.mSchedulerProvider = mSchedulerProvider;
        mSubscriptions = new CompositeSubscription();
        mSmsCode = new HashMap<String, String>();
        mSmsCode.put("verify_event", "5");
        mSmsCode.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
    }

    /**
     * 步骤1：发送验证码，遇到图形验证码错误时校验后重发
     */
    @Override
    public void sendSmsCode(String mobile, String interCode) {
        // These overwrite the previous mobile and intercode; the two-argument signUp later reads
        // them back from this map.
        mSmsCode.put("mobile", mobile);
        mSmsCode.put("intercode", interCode);
        // appendParams calls the function below with two strings. The function stores them in the
        // global BizInitParams before issuing the request, so the request is built only after
        // those values are set.
        Subscription subscription =
                ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                    @Override
                    public Observable<BizApiResponse<PhoneResult>> call(String uuid, String vToken) {
                        BizInitParams initParams = AccountGlobal.INSTANCE.getAccountParams();
                        initParams.setFingerPrint(uuid);
                        initParams.setUuid(vToken);
                        return mEPassportApi.sendSmsCode(mSmsCode);
                    }
                }).compose(RxTransformer.<BizApiResponse<PhoneResult>>handleResumeResult())
                        .observeOn(mSchedulerProvider.ui())
                        .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<PhoneResult>>>() {
                            @Override
                            public Observable<? extends BizApiResponse<PhoneResult>> call(Throwable throwable) {
                                // Progress is hidden before the helper runs, since the helper is
                                // given the view and may show its own captcha prompt.
                                mView.showProgress(false);
                                return BizErrorHelper.captchaErrorResume(mView,
                                        throwable, 5, new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                                            @Override
                                            public Observable<BizApiResponse<PhoneResult>> call(String captcha, String captchaVToken) {
                                                // The captcha answer and its token are written into
                                                // the shared map, so the retry carries them. They
                                                // also stay in the map for every later send and
                                                // verify.
                                                mSmsCode.put("captcha_v_token", captchaVToken);
                                                mSmsCode.put("captcha_code", captcha);
                                                // The retry gets the same result handling and
                                                // subscribes on io, because it is started from
                                                // inside the error path rather than from the outer
                                                // chain.
                                                return mEPassportApi.sendSmsCode(mSmsCode)
                                                        .compose(RxTransformer.<BizApiResponse<PhoneResult>>handleResumeResult())
                                                        .subscribeOn(mSchedulerProvider.io());
                                            }
                                        });
                            }
                        })
                        .subscribeOn(mSchedulerProvider.io())
                        .observeOn(mSchedulerProvider.ui())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                mView.showProgress(true);
                            }
                        })
                        .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                            @Override
                            public void call(BizApiResponse<PhoneResult> response) {
                                mView.showProgress(false);
                                // Only result == 1 counts as sent. A null response, null data or
                                // any other result code just hides progress, with no countdown and
                                // no toast.
                                if (response != null && response.getData() != null && response.getData().result == 1) {
                                    mView.countdownMsgCode();
                                    mView.showToast(R.string.biz_send_sms_success);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                mView.showProgress(false);
                                mView.handleThrowable(throwable);
                            }
                        });
        mSubscriptions.add(subscription);
    }

    /**
     * 步骤1：验证码
     */
    @Override
    public void verifySmsCode(String smsCode, String mobile, String interCode) {
        // sms_code is added to the shared map and stays there, so later sendSmsCode requests also
        // carry it.
        mSmsCode.put("mobile", mobile);
        mSmsCode.put("sms_code", smsCode);
        mSmsCode.put("intercode", interCode);
        Subscription subscription = mEPassportApi.verifySmsCode(mSmsCode)
                .compose(RxTransformer.<BizApiResponse<PhoneResult>>handleResumeResult())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    @Override
                    public void call(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {
                        mView.showProgress(false);
                        // As with sending, success needs a non-null response and data with result
                        // == 1. Only then does the view show the toast and move to the next page.
                        if (phoneResultBizApiResponse != null && phoneResultBizApiResponse.getData() != null
                                && phoneResultBizApiResponse.getData().result == 1) {
                            mView.showToast(R.string.biz_mobile_verify_success);
                            mView.showNextPager();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showProgress(false);
                        mView.handleThrowable(throwable);
                    }
                });
        mSubscriptions.add(subscription);
    }


    /**
     * 步骤2：输入密码，注册
     * <p>
     * 接收参数：login、mobile、sms_code、intercode、password、part_type
     *
     * @param interCode 国际区号
     * @param mobile    手机号，同时作为登录名
     * @param smsCode   验证码
     * @param password  密码
     */
    @Override
    public void signUp(String interCode, String mobile, String smsCode, String password) {
        // The existing map is cleared and reused rather than replaced, so no key from an earlier
        // sign-up call survives into this request.
        if (mSignUp != null) {
            mSignUp.clear();
        } else {
            mSignUp = new HashMap<>();
        }
        // The mobile number doubles as the login name.
        mSignUp.put("login", mobile);
        mSignUp.put("password", password);
        mSignUp.put("mobile", mobile);
        mSignUp.put("intercode", interCode);
        mSignUp.put("sms_code", smsCode);
        mSignUp.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
        // Chooses the signUpV2 endpoint. The private signUp overload then runs the shared
        // subscribe, progress and result handling.
        Func1<HashMap<String, String>, Observable<BizApiResponse<User>>> signUpFunc = (map) -> mEPassportApi.signUpV2(map);
        signUp(mSignUp, signUpFunc);
    }

    /**
     * 普通注册，手机号和区号取自发送验证码时的参数
     *
     * @param name     用户名
     * @param password 密码
     */
    @Override
    public void signUp(String name, String password) {
        // A fresh map is created here, unlike the four-argument variant, which clears the old one.
        mSignUp = new HashMap<>();
        mSignUp.put("login", name);
        mSignUp.put("password", password);
        // mobile and intercode come from mSmsCode, so sendSmsCode or verifySmsCode must have run
        // first. Otherwise get returns null and the request carries null values. No sms_code is
        // sent on this path.
        mSignUp.put("mobile", mSmsCode.get("mobile"));
        mSignUp.put("intercode", mSmsCode.get("intercode"));
        mSignUp.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
        Func1<HashMap<String, String>, Observable<BizApiResponse<User>>> signUpFunc = (map) -> mEPassportApi.signUp(map);
        signUp(mSignUp, signUpFunc);
    }

    /**
     * Shared by both signUp variants. signUpFunc picks the endpoint and is called immediately with
     * params, and the result goes to the view's signUpSuccess or signUpFailure.
     */
    private void signUp(HashMap<String, String> params, Func1<HashMap<String, String>, Observable<BizApiResponse<User>>> signUpFunc) {
        Subscription subscription =
                signUpFunc.call(params)
                        .compose(RxTransformer.<BizApiResponse<User>>handleResumeResult())
                        .subscribeOn(mSchedulerProvider.io())
                        .observeOn(mSchedulerProvider.ui())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                mView.showProgress(true);
                            }
                        })
                        .subscribe(new Action1<BizApiResponse<User>>() {
                            @Override
                            public void call(BizApiResponse<User> userBizApiResponse) {
                                mView.showProgress(false);
                                // Unlike the SMS steps, no result code is checked: any non-null
                                // data is treated as the new user. A null response or null data
                                // only hides progress.
                                if (userBizApiResponse != null && userBizApiResponse.getData() != null) {
                                    mView.signUpSuccess(userBizApiResponse.getData());
                                }
                            }

                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // On error the view gets both the generic handler and
                                // signUpFailure, in that order.
                                mView.showProgress(false);
                                mView.handleThrowable(throwable);
                                mView.signUpFailure(throwable);
                            }
                        });
        mSubscriptions.add(subscription);
    }

    /**
     * 快捷注册
     */
    @Override
    public void mobilesignUp(String mobile, String interCode, String smsCode) {
        // Quick sign-up sends only mobile, intercode, sms_code and part_type, with no login or
        // password.
        mSignUp = new HashMap<>();
        mSignUp.put("mobile", mobile);
        mSignUp.put("intercode", interCode);
        mSignUp.put("sms_code", smsCode);
        mSignUp.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");

        Subscription subscription = mEPassportApi.mobileSignUp(mSignUp)
                .compose(RxTransformer.<BizApiResponse<User>>handleResumeResult())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                                   @Override
                                   public void call() {
                                       mView.showProgress(true);
                                   }
                               }
                ).subscribe(new Action1<BizApiResponse<User>>() {
                                @Override
                                public void call(BizApiResponse<User> userBizApiResponse) {
                                    mView.showProgress(false);
                                    if (userBizApiResponse != null && userBizApiResponse.getData() != null) {
                                        mView.signUpSuccess(userBizApiResponse.getData());
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    mView.showProgress(false);
                                    mView.handleThrowable(throwable);
                                    mView.signUpFailure(throwable);
                                }
                            }
                );
        mSubscriptions.add(subscription);
    }

    @Override
    public void unSubscribe() {
        // Once a CompositeSubscription is unsubscribed, anything added later is unsubscribed at
        // once. So request methods called after this are cancelled as soon as they are added.
        mSubscriptions.unsubscribe();
    }
}
