/*
 * Drives the phone-binding screen. It asks the server to send an SMS code to a mobile number and,
 * once the code is sent, counts down from 60 on the view. It then verifies the entered code and
 * binds the mobile to the account. Each request is an RxJava 1 chain: ObservableUtil.appendParams
 * supplies a fingerprint and uuid, which are stored in the global BizInitParams; EPassportApi is
 * then called on the io scheduler, and results reach the view on the ui scheduler. Request
 * parameters live in two map fields, so captcha retries and later bind calls can reuse and extend
 * them. Every subscription goes into one CompositeSubscription, which unSubscribe clears.
 */
package com.meituan.epassport.modules.bindphone.presenter;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.modules.bindphone.BindPhoneContract;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

/**
 * Every method and callback here starts with the same PatchProxy guard. When PatchProxy.isSupport
 * reports a handler, accessDispatch runs it with the same arguments. The body below is then
 * skipped, and a method with a result casts and returns the dispatched value instead.
 */
public class BindPhonePresenter implements BindPhoneContract.Presenter {
    /**
     * Static hook read by the PatchProxy.isSupport check at the top of each method of this class.
     * Each anonymous callback below declares and reads its own instance field of the same name
     * instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives progress, countdown, dialog and result calls. Calls made from chains after
     * observeOn(ui) arrive on the ui thread.
     */
    private BindPhoneContract.View mView;
    private BaseSchedulerProvider mSchedulerProvider;
    /**
     * Holds every subscription this presenter starts, including the countdown timer, so one clear
     * in unSubscribe stops all of them.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Set by the second constructor or by field injection. The first constructor leaves it unset,
     * so it must be injected before sendRetrieveCode or verifySms subscribe, because their request
     * functions dereference it.
     */
    @Inject
    public EPassportApi mEPassportApi;
    /**
     * Parameters of the send-code request. It is kept as a field so the captcha retry can add
     * captcha_v_token and captcha_code to the same map and resend it.
     */
    private HashMap<String, String> mRetrieveCodeMap;
    /**
     * Parameters of the verify request. Later bind calls read mobile and intercode from it, and
     * the success callback builds the bound number from it, so it must stay filled until the
     * verifySms chain ends.
     */
    private HashMap<String, String> mVerifySmsMap;

    /**
     * Constructor for use with field injection of mEPassportApi. It creates empty parameter maps
     * and a fresh CompositeSubscription.
     */
    public BindPhonePresenter(BindPhoneContract.View view,
                           BaseSchedulerProvider schedulerProvider) {
        // When a handler is registered, construction is handed to accessDispatch and none of the
        // assignments below run.
        if (PatchProxy.isSupport(new Object[]{view, schedulerProvider}, this, changeQuickRedirect, false, "2b2b4f5ac8d6e6db3566b7b1ef27960a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, schedulerProvider}, this, changeQuickRedirect, false, "2b2b4f5ac8d6e6db3566b7b1ef27960a");
            return;
        }
        mRetrieveCodeMap = new HashMap<>();
        mVerifySmsMap = new HashMap<>();
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mSubscriptions = new CompositeSubscription();
    }

    /**
     * Same as the first constructor, but it receives the API directly instead of waiting for
     * injection.
     */
    public BindPhonePresenter(BindPhoneContract.View view, EPassportApi mEPassportApi,
                           BaseSchedulerProvider schedulerProvider) {
        if (PatchProxy.isSupport(new Object[]{view, mEPassportApi, schedulerProvider}, this, changeQuickRedirect, false, "bc976771560f1304dd1e7e27b9282415", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, mEPassportApi, schedulerProvider}, this, changeQuickRedirect, false, "bc976771560f1304dd1e7e27b9282415");
            return;
        }
        mRetrieveCodeMap = new HashMap<>();
        mVerifySmsMap = new HashMap<>();
        mView = view;
        // The parameter shadows the field, so the assignment needs this.
        this.mEPassportApi = mEPassportApi;
        mSchedulerProvider = schedulerProvider;
        mSubscriptions = new CompositeSubscription();
    }

    /**
     * Starts the resend timer after a code was sent. The view is told the SMS went out and the
     * send button is disabled. A timer then reports the remaining seconds from 60 down to 0.
     * Nothing here re-enables the button.
     */
    private void countdown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ba9aef6cac3acb77792dd7776f6beb31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ba9aef6cac3acb77792dd7776f6beb31");
            return;
        }
        mView.smsAlreadySend();
        mView.setBtnEnabled(false);
        // interval(2, 1, SECONDS) emits 0, 1, 2, … with the first tick 2 seconds after subscribing
        // and then one per second. It runs on RxJava's default computation scheduler, which is why
        // observeOn(ui) comes before the view is touched.
        mSubscriptions.add(Observable.interval(2L, 1L, TimeUnit.SECONDS)
                .map(new Func1<Long, Integer>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Integer call(Long aLong) {
                        if (PatchProxy.isSupport(new Object[]{aLong}, this, changeQuickRedirect, false, "fc3504c95b32a1ae9ef1b23646d69cc4", 4611686018427387904L)) {
                            return (Integer) PatchProxy.accessDispatch(new Object[]{aLong}, this, changeQuickRedirect, false, "fc3504c95b32a1ae9ef1b23646d69cc4");
                        }
                        // Turns the tick index into remaining seconds: tick 0 gives 60, tick 1
                        // gives 59, and tick 60 gives 0, about 62 seconds after the start.
                        return 60 - aLong.intValue();
                    }
                })
                .takeUntil(new Func1<Integer, Boolean>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Boolean call(Integer integer) {
                        if (PatchProxy.isSupport(new Object[]{integer}, this, changeQuickRedirect, false, "493e85111d2078142d392381aa0432c8", 4611686018427387904L)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{integer}, this, changeQuickRedirect, false, "493e85111d2078142d392381aa0432c8");
                        }
                        // takeUntil emits the matching item before completing, so the view also
                        // receives 0 (61 values in all). The interval then stops on its own.
                        return integer == 0;
                    }
                })
                .onBackpressureDrop()
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<Integer>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Integer integer) {
                        if (PatchProxy.isSupport(new Object[]{integer}, this, changeQuickRedirect, false, "ec960e5b0380c218d3116e4cae080767", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{integer}, this, changeQuickRedirect, false, "ec960e5b0380c218d3116e4cae080767");
                            return;
                        }
                        // Runs on the ui thread with each remaining value. onBackpressureDrop
                        // upstream discards ticks the ui side has not yet requested instead of
                        // buffering them.
                        mView.countdown(integer);
                    }
                }));
    }

    /**
     * Asks the server to send an SMS code to retrieveInfo's mobile. A response whose data result
     * is 1 starts countdown. Errors go to BizErrorHelper.captchaErrorResume with a retry function
     * that resends the same map plus captcha fields; whatever still fails is reported through
     * handleThrowable.
     */
    @Override
    public void sendRetrieveCode(RetrieveInfo retrieveInfo) {
        if (PatchProxy.isSupport(new Object[]{retrieveInfo}, this, changeQuickRedirect, false, "a7a219cfb1aade787cb0135dd3b9f427", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{retrieveInfo}, this, changeQuickRedirect, false, "a7a219cfb1aade787cb0135dd3b9f427");
            return;
        }
        // Clearing first drops captcha fields left in the shared map by an earlier attempt, so a
        // new request starts without them.
        mRetrieveCodeMap.clear();
        mRetrieveCodeMap.put("mobile", retrieveInfo.getMobile());
        // verify_event is the same constant "6" here and in verifySms.
        mRetrieveCodeMap.put("verify_event", "6");
        // Concatenating with "" turns part type and intercode into the String values the map
        // requires.
        mRetrieveCodeMap.put("part_type", retrieveInfo.getPartType() + "");
        mRetrieveCodeMap.put("intercode", retrieveInfo.getIntercode() + "");

        // appendParams hands fingerPrint and uuid to this function. No request is made until the
        // returned Observable is subscribed at the end of the chain.
        Subscription subscription = ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Observable<BizApiResponse<PhoneResult>> call(String fingerPrint, String uuid) {
                if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "488032d38593f658f93860236e231116", 4611686018427387904L)) {
                    return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "488032d38593f658f93860236e231116");
                }
                // fingerPrint and uuid are written into the global account params before the
                // request is built; the parameter map itself carries neither.
                BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                accountParams.setFingerPrint(fingerPrint);
                accountParams.setUuid(uuid);
                // The map is read when this function runs, so values added to mRetrieveCodeMap by
                // a later retry are also seen by that retry's own call.
                return mEPassportApi.sendSmsCode(mRetrieveCodeMap);
            }
        }).compose(RxTransformer.<PhoneResult>handleResumeResult()).observeOn(mSchedulerProvider.ui()).onErrorResumeNext(new Func1<Throwable, Observable<BizApiResponse<PhoneResult>>>() {
            // Catches any error that reaches this point, including those raised by
            // handleResumeResult. Progress is hidden because the original request has ended, and
            // the Observable that captchaErrorResume returns replaces the failed stream.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Observable<BizApiResponse<PhoneResult>> call(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "6bd418ded0db9110977ea6645c78cfd7", 4611686018427387904L)) {
                    return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "6bd418ded0db9110977ea6645c78cfd7");
                }
                mView.showProgress(false);
                // Every captchaErrorResume call in this class passes the same 1. The Func2 is the
                // retry it may run with a validate code and token.
                return BizErrorHelper.captchaErrorResume(mView, throwable, 1, new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Observable<BizApiResponse<PhoneResult>> call(String validateCode, String vToken) {
                        if (PatchProxy.isSupport(new Object[]{validateCode, vToken}, this, changeQuickRedirect, false, "b9c324af3d0ac463e927fffe03e8e6e2", 4611686018427387904L)) {
                            return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{validateCode, vToken}, this, changeQuickRedirect, false, "b9c324af3d0ac463e927fffe03e8e6e2");
                        }
                        // Both captcha fields go into the shared map, so the resend carries the
                        // original mobile, part type and intercode plus the captcha answer.
                        mRetrieveCodeMap.put("captcha_v_token", vToken);
                        mRetrieveCodeMap.put("captcha_code", validateCode);
                        // This handler runs on the ui thread because of the observeOn above.
                        // Without its own subscribeOn(io), the resend would be subscribed from
                        // that thread. It also needs its own handleResumeResult, since it joins
                        // the chain below that operator.
                        return mEPassportApi.sendSmsCode(mRetrieveCodeMap).compose(RxTransformer.<PhoneResult>handleResumeResult())
                                .subscribeOn(mSchedulerProvider.io());
                    }
                });
            }
        }).subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    // Placed after subscribeOn, so it runs on the thread that calls subscribe (the
                    // caller of sendRetrieveCode) just before the request starts.
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d41fa2bafc5af07909cbf99641fcb509", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d41fa2bafc5af07909cbf99641fcb509");
                            return;
                        }
                        mView.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {
                        if (PatchProxy.isSupport(new Object[]{phoneResultBizApiResponse}, this, changeQuickRedirect, false, "2e89125e912aa827a08d1490edce1161", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{phoneResultBizApiResponse}, this, changeQuickRedirect, false, "2e89125e912aa827a08d1490edce1161");
                            return;
                        }
                        // Progress is hidden for every response, but only data present with result
                        // 1 starts the countdown. Null data or any other result leaves the button
                        // as it is.
                        mView.showProgress(false);
                        if (phoneResultBizApiResponse.getData() != null) {
                            if (phoneResultBizApiResponse.getData().result == 1) {
                                countdown();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "004b95407b3d3c9d9dae47bfa4a08201", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "004b95407b3d3c9d9dae47bfa4a08201");
                            return;
                        }
                        // Last stop for errors the captcha path did not recover. handleThrowable
                        // reports them to the view.
                        mView.showProgress(false);
                        BizErrorHelper.handleThrowable(mView, throwable);
                    }
                });
        // Kept so unSubscribe can cancel a request still in flight.
        mSubscriptions.add(subscription);
    }

    /**
     * Verifies the entered SMS code and then binds the mobile. Stages in order: verifySmsCode;
     * handleVerifySmsResult, which binds or retries with a captcha; handleResumeResult; a captcha
     * handler whose retry binds directly; a handler that turns server code 1018 into a confirmed
     * forced bind; and finally the view callbacks.
     */
    @Override
    public void verifySms(MobileLoginInfo mobileLoginInfo) {
        if (PatchProxy.isSupport(new Object[]{mobileLoginInfo}, this, changeQuickRedirect, false, "4284f9199669e9594b24b1caa9b1345f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mobileLoginInfo}, this, changeQuickRedirect, false, "4284f9199669e9594b24b1caa9b1345f");
            return;
        }

        // Clearing removes captcha fields a previous attempt put into this shared map.
        mVerifySmsMap.clear();
        // toString() requires the mobile and SMS code to be non-null. A null throws
        // NullPointerException from verifySms itself, before any request is made.
        mVerifySmsMap.put("mobile", mobileLoginInfo.getMobile().toString());
        mVerifySmsMap.put("verify_event", "6");
        mVerifySmsMap.put("sms_code", mobileLoginInfo.getSmsCode().toString());
        // Intercode and part type become strings by concatenation, as in sendRetrieveCode.
        mVerifySmsMap.put("intercode", mobileLoginInfo.getInterCode() + "");
        mVerifySmsMap.put("part_type", mobileLoginInfo.getPartType() + "");

        // Same appendParams pattern as sendRetrieveCode: fingerprint and uuid are stored globally,
        // then the request is made.
        Subscription subscription = ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Observable<BizApiResponse<PhoneResult>> call(String fingerPrint, String uuid) {
                if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "961ff959974fd6864f8e335685c1d284", 4611686018427387904L)) {
                    return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "961ff959974fd6864f8e335685c1d284");
                }
                BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                accountParams.setFingerPrint(fingerPrint);
                accountParams.setUuid(uuid);
                // Each verify response is flat-mapped through handleVerifySmsResult, which turns
                // it into a bind request, an error, or a captcha-backed re-verification.
                return mEPassportApi.verifySmsCode(mVerifySmsMap).flatMap(new Func1<BizApiResponse<PhoneResult>, Observable<BizApiResponse<PhoneResult>>>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Observable<BizApiResponse<PhoneResult>> call(BizApiResponse<PhoneResult> resultBizApiResponse) {
                        if (PatchProxy.isSupport(new Object[]{resultBizApiResponse}, this, changeQuickRedirect, false, "0571d40198448f0943828f29016d813d", 4611686018427387904L)) {
                            return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{resultBizApiResponse}, this, changeQuickRedirect, false, "0571d40198448f0943828f29016d813d");
                        }
                        return handleVerifySmsResult(resultBizApiResponse);
                    }
                });
            }
        }).compose(RxTransformer.<PhoneResult>handleResumeResult())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(new Func1<Throwable, Observable<BizApiResponse<PhoneResult>>>() {
                    // First error handler. It sees failures from verify, bind, the inner captcha
                    // retry and handleResumeResult alike.
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Observable<BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "d2937a785401e838b0175be05c0c95a6", 4611686018427387904L)) {
                            return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "d2937a785401e838b0175be05c0c95a6");
                        }
                        // The original request has ended, so progress is hidden before the error
                        // is handed on.
                        mView.showProgress(false);
                        return BizErrorHelper.captchaErrorResume(mView, throwable, 1, new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public Observable<BizApiResponse<PhoneResult>> call(String validateCode, String vToken) {
                                if (PatchProxy.isSupport(new Object[]{validateCode, vToken}, this, changeQuickRedirect, false, "ad6bcc1540ccc4c2afd9600653ab3b19", 4611686018427387904L)) {
                                    return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{validateCode, vToken}, this, changeQuickRedirect, false, "ad6bcc1540ccc4c2afd9600653ab3b19");
                                }
                                // After the captcha is answered, this retry calls bindMobile
                                // directly with forcebind "0" and does not run verifySmsCode
                                // again. The captcha code and token are added to these bind
                                // parameters.
                                HashMap<String, String> bindMobileParams = new HashMap<>();
                                // forcebind is "0" here; only the path after the 1018 dialog below
                                // sends "1".
                                bindMobileParams.put("forcebind", "0");
                                // Only mobile and intercode are copied from mVerifySmsMap; the SMS
                                // code and part type are not part of the bind request.
                                bindMobileParams.put("mobile", mVerifySmsMap.get("mobile"));
                                bindMobileParams.put("intercode", mVerifySmsMap.get("intercode"));
                                bindMobileParams.put("captcha_v_token", vToken);
                                bindMobileParams.put("captcha_code", validateCode);
                                // Subscribed on io for the same reason as in sendRetrieveCode:
                                // this handler runs on the ui thread after observeOn.
                                return mEPassportApi.bindMobile(bindMobileParams).compose(RxTransformer.<PhoneResult>handleResumeResult())
                                        .subscribeOn(mSchedulerProvider.io());
                            }
                        });
                    }
                }).observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<PhoneResult>>>() {
                    // Second error handler. It receives whatever the first handler passes on,
                    // including errors from that handler's own retry bind.
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Observable<? extends BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "2832ed2e8c9344f1c1135b435ae73255", 4611686018427387904L)) {
                            return (Observable<? extends BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "2832ed2e8c9344f1c1135b435ae73255");
                        }
                        if (throwable instanceof ServerException) {
                            ServerException serverException = (ServerException) throwable;
                            // the mobile is already bound elsewhere: ask the user, then force the binding
                            if (serverException.code == 1018) {
                                // Shows the server's message in a dialog. The chain then waits on
                                // the view's publishBindObservable instead of ending.
                                mView.showBindDialogFragment(serverException.message);
                                // Each item the view emits through publishBindObservable starts
                                // one bind request. Until something is emitted, the subscription
                                // stays open.
                                return mView.publishBindObservable()
                                        .flatMap(new Func1<Void, Observable<BizApiResponse<PhoneResult>>>() {
                                            public ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public Observable<BizApiResponse<PhoneResult>> call(Void aVoid) {
                                                if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "34b2ef279f07bb78bd12d12bdf76aaf1", 4611686018427387904L)) {
                                                    return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "34b2ef279f07bb78bd12d12bdf76aaf1");
                                                }
                                                HashMap<String, String> bindMobileParams = new HashMap<>();
                                                // The forced bind sends forcebind "1" with mobile
                                                // and intercode only, without any captcha fields.
                                                bindMobileParams.put("forcebind", "1");
                                                bindMobileParams.put("mobile", mVerifySmsMap.get("mobile"));
                                                bindMobileParams.put("intercode", mVerifySmsMap.get("intercode"));
                                                return mEPassportApi.bindMobile(bindMobileParams).compose(RxTransformer.<PhoneResult>handleResumeResult())
                                                        .subscribeOn(mSchedulerProvider.io());
                                            }
                                        });
                            }
                        }
                        // Any other error, including a ServerException with a different code,
                        // passes unchanged to the subscriber's error callback.
                        return Observable.error(throwable);
                    }
                }).subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6030d6bd598e85dc0aa2379e91af01ca", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6030d6bd598e85dc0aa2379e91af01ca");
                            return;
                        }
                        // Runs on the caller's thread at subscribe time, before any request,
                        // because it comes after subscribeOn.
                        mView.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {
                        if (PatchProxy.isSupport(new Object[]{phoneResultBizApiResponse}, this, changeQuickRedirect, false, "52ecd12752fe4c14df50db3c8fbbbe8d", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{phoneResultBizApiResponse}, this, changeQuickRedirect, false, "52ecd12752fe4c14df50db3c8fbbbe8d");
                            return;
                        }
                        mView.showProgress(false);
                        // Both the response and its data are checked for null. Only result 1
                        // counts as success; any other value just hides progress.
                        if (phoneResultBizApiResponse != null && phoneResultBizApiResponse.getData() != null) {
                            if (phoneResultBizApiResponse.getData().result == 1) {
                                // The bound number is intercode and mobile joined with no
                                // separator: intercode "86" and mobile "12345" give "8612345".
                                mView.bindSuccess(mVerifySmsMap.get("intercode") + mVerifySmsMap.get("mobile"));
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "1c3efa4952f14c809265e078ec6fa393", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "1c3efa4952f14c809265e078ec6fa393");
                            return;
                        }
                        // On final failure the view first gets the standard error handling and
                        // then bindFailure with the same throwable.
                        mView.showProgress(false);
                        BizErrorHelper.handleThrowable(mView, throwable);
                        mView.bindFailure(throwable);
                    }
                });
        // Tracked so unSubscribe can cancel the chain, including a wait on the bind dialog.
        mSubscriptions.add(subscription);
    }

    /**
     * Turns one verify response into the next step. A success with result 1 becomes a bind with
     * forcebind "0". A success with any other result becomes a plain Exception, which the 1018
     * check in verifySms never matches. A failed response is wrapped as a ServerException and
     * handed to captchaErrorResume, with a retry that re-verifies.
     */
    private Observable<BizApiResponse<PhoneResult>> handleVerifySmsResult(BizApiResponse<PhoneResult> resultBizApiResponse) {
        if (PatchProxy.isSupport(new Object[]{resultBizApiResponse}, this, changeQuickRedirect, false, "dbffb2c96b43387db40967c0264f6bcd", 4611686018427387904L)) {
            return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{resultBizApiResponse}, this, changeQuickRedirect, false, "dbffb2c96b43387db40967c0264f6bcd");
        }
        if (resultBizApiResponse.isSuccess()) {//绑定短信验证成功
            // If a success response has null data, this call throws. Because it runs inside
            // flatMap, RxJava delivers the exception downstream as onError.
            if (resultBizApiResponse.getData().getResult() == 1) {
                HashMap<String, String> bindMobileParams = new HashMap<>();
                bindMobileParams.put("forcebind", "0");
                bindMobileParams.put("mobile", mVerifySmsMap.get("mobile"));
                bindMobileParams.put("intercode", mVerifySmsMap.get("intercode"));
                // The bind response is returned as is; handleResumeResult is applied to it later
                // by the compose in verifySms.
                return mEPassportApi.bindMobile(bindMobileParams);
            } else {
                return Observable.error(new Exception("手机号验证失败"));
            }
        } else {//短信验证错误处理
            // The failed response's error code and message are wrapped in a ServerException, so
            // captchaErrorResume can inspect it like a thrown server error.
            return BizErrorHelper.captchaErrorResume(mView,
                    new ServerException(resultBizApiResponse.getError().getCode(), resultBizApiResponse.getError().getMessage()),
                    1, new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Observable<BizApiResponse<PhoneResult>> call(String validateCode, String vToken) {
                            if (PatchProxy.isSupport(new Object[]{validateCode, vToken}, this, changeQuickRedirect, false, "944260f283fb4e8f88a2c6165c5d641c", 4611686018427387904L)) {
                                return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{validateCode, vToken}, this, changeQuickRedirect, false, "944260f283fb4e8f88a2c6165c5d641c");
                            }
                            // The retry re-runs verifySmsCode with mVerifySmsMap, now carrying
                            // the captcha fields, and binds only if that succeeds with result 1.
                            mVerifySmsMap.put("captcha_v_token", vToken);
                            mVerifySmsMap.put("captcha_code", validateCode);
                            // The retry only runs verifySmsCode again. Its result is checked here
                            // with the same rules as the first response.
                            return mEPassportApi.verifySmsCode(mVerifySmsMap).flatMap(new Func1<BizApiResponse<PhoneResult>, Observable<BizApiResponse<PhoneResult>>>() {
                                public ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public Observable<BizApiResponse<PhoneResult>> call(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {
                                    if (PatchProxy.isSupport(new Object[]{phoneResultBizApiResponse}, this, changeQuickRedirect, false, "22bcbdb88cad4dfa46d5edee1ed25c50", 4611686018427387904L)) {
                                        return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{phoneResultBizApiResponse}, this, changeQuickRedirect, false, "22bcbdb88cad4dfa46d5edee1ed25c50");
                                    }
                                    if (phoneResultBizApiResponse.isSuccess()) {//绑定短信验证成功
                                        if (phoneResultBizApiResponse.getData().getResult() == 1) {
                                            HashMap<String, String> bindMobileParams = new HashMap<>();
                                            bindMobileParams.put("forcebind", "0");
                                            bindMobileParams.put("mobile", mVerifySmsMap.get("mobile"));
                                            bindMobileParams.put("intercode", mVerifySmsMap.get("intercode"));
                                            return mEPassportApi.bindMobile(bindMobileParams);
                                        } else {
                                            return Observable.error(new Exception("手机号验证失败"));
                                        }
                                    } else {
                                        // A second failed verification becomes an error rather
                                        // than another captcha round, so it travels on to the
                                        // error handlers in verifySms.
                                        return Observable.error(new ServerException(phoneResultBizApiResponse.getError().getCode(),
                                                phoneResultBizApiResponse.getError().getMessage()));
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Cancels all work this presenter started, the countdown included.
     */
    @Override
    public void unSubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6f1a6b25afe082a47cf56b79f6bf28aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6f1a6b25afe082a47cf56b79f6bf28aa");
            return;
        }
        // clear() unsubscribes every held subscription but leaves the composite usable. Requests
        // started after this call are still added and tracked, whereas unsubscribe() would make
        // later adds unsubscribe at once.
        mSubscriptions.clear();
    }
}
