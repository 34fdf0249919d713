/*
 * Drives the phone-number login screen and the sending of its SMS verification code, turning view
 * input into request parameters and view callbacks. Each request builds its parameter map, runs
 * through ObservableUtil.appendParams to pick up a fingerprint and uuid, calls EPassportApi on the
 * io scheduler and delivers results to the view on the ui scheduler. A failed request first goes
 * to BizErrorHelper.captchaErrorResume, which can resend the same map with captcha fields added.
 * The view's getBehaviorMark decides both the request parameters and where the result goes: mark 0
 * is normal login and mark 1 is user verification through a plugin hook. Every request
 * subscription is kept in one CompositeSubscription so unSubscribe can cancel them together.
 */
package com.meituan.epassport.modules.login.presenter;

import android.support.v4.app.Fragment;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.modules.login.MobileLoginContract;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * The api field must be set, by the three-argument constructor or by member injection, before
 * either request method runs, since both call it from inside the stream.
 */
public class MobileLoginPresenter implements MobileLoginContract.Presenter {

    /**
     * Static hook checked at the top of every method here: when PatchProxy.isSupport reports a
     * redirect, the call goes to PatchProxy.accessDispatch and the normal body below it is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * part_type value forced for behavior mark 1, replacing whatever part type the caller
     * supplied.
     */
    private static final String tmpPartType="0";
    /**
     * Reused by every login call and by its captcha retry, so the retry sends exactly the first
     * attempt's fields plus the captcha pair.
     */
    private Map<String,String> mMobileLoginMap;
    /**
     * Same reuse pattern as the login map, for the SMS-code request.
     */
    private Map<String,String> mRetrieveCodeMap;

    /**
     * Public and annotated so MobileLoginPresenter_MembersInjector can assign it; the two-argument
     * constructor leaves it unset.
     */
    @Inject
    public EPassportApi mEPassportApi;
    private MobileLoginContract.View mView;
    private BaseSchedulerProvider mSchedulerProvider;
    /**
     * Holds every request subscription; cleared in unSubscribe.
     */
    private CompositeSubscription mSubscriptions;

    /**
     * Use with member injection, because this constructor does not set the api. The fields are
     * assigned only in the non-redirect branch.
     */
    public MobileLoginPresenter(MobileLoginContract.View view,BaseSchedulerProvider provider) {
        if(PatchProxy.isSupport(new Object[]{view,provider}, this, changeQuickRedirect, false, "af34afbe7589cc60675372a7f3d674af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, provider}, this, changeQuickRedirect, false, "af34afbe7589cc60675372a7f3d674af");

        }  else {
            mMobileLoginMap = new HashMap<>();
            mRetrieveCodeMap = new HashMap<>();
            mView = view;
            mSchedulerProvider = provider;
            mSubscriptions = new CompositeSubscription();
        }
    }
    /**
     * Sets the api directly, so no injection step is needed afterwards.
     */
    public MobileLoginPresenter(MobileLoginContract.View view,EPassportApi ePassportApi,BaseSchedulerProvider provider) {
        if(PatchProxy.isSupport(new Object[]{view,ePassportApi,provider}, this, changeQuickRedirect, false, "a24a62bdd3a546fc6332565133651557", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, ePassportApi,provider}, this, changeQuickRedirect, false, "a24a62bdd3a546fc6332565133651557");

        }  else {
            mMobileLoginMap = new HashMap<>();
            mRetrieveCodeMap = new HashMap<>();
            mView = view;
            mEPassportApi = ePassportApi;
            mSchedulerProvider = provider;
            mSubscriptions = new CompositeSubscription();
        }
    }
    /**
     * Logs in with mobile number and SMS code. The request is built lazily, so the map contents at
     * subscription time, and again at captcha retry time, are what gets sent.
     */
    @Override
    public void doLoginWithMobile(MobileLoginInfo mobileLoginInfo) {
        if(PatchProxy.isSupport(new Object[]{mobileLoginInfo}, this, changeQuickRedirect, false, "bc39d4c2b72dd21b65408e97ea1f303d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mobileLoginInfo}, this, changeQuickRedirect, false, "bc39d4c2b72dd21b65408e97ea1f303d");

        }  else {
            // 初始化参数
            mMobileLoginMap.clear();
            // Mobile and SMS code are read through toString, so both must be non-null.
            mMobileLoginMap.put("mobile", mobileLoginInfo.getMobile().toString());
            mMobileLoginMap.put("sms_code", mobileLoginInfo.getSmsCode().toString());
            mMobileLoginMap.put("intercode", "" + mobileLoginInfo.getInterCode());
            mMobileLoginMap.put("part_type", "" + mobileLoginInfo.getPartType());
            // Mark 1 overwrites the part_type put just above and adds the verify background
            // source. Any other mark still sends the dynamic_bg_source key, with no source in it.
            if (mView.getBehaviorMark() == 1) {
                mMobileLoginMap.put("part_type", tmpPartType);
                mMobileLoginMap.put("dynamic_bg_source",""+AccountGlobal.INSTANCE.getVerifyBgsource());
            } else {
                mMobileLoginMap.put("dynamic_bg_source", "");
            }

            // appendParams hands this function a fingerprint and uuid; they are written into the
            // global BizInitParams before the login call so the request can carry them.
            Subscription subscribe = ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<User>>>() {
                @Override
                public Observable<BizApiResponse<User>> call(String fingerPrint, String uuid) {
                    if(PatchProxy.isSupport(new Object[]{fingerPrint,uuid}, this, changeQuickRedirect, false, "0d9a6b3c29243de932b587a4a6f63c28", 4611686018427387904L)) {
                        return (Observable) PatchProxy.accessDispatch(new Object[]{fingerPrint,uuid}, this, changeQuickRedirect, false, "0d9a6b3c29243de932b587a4a6f63c28");

                    }  else {
                        BizInitParams params = AccountGlobal.INSTANCE.getAccountParams();
                        params.setFingerPrint(fingerPrint);
                        params.setUuid(uuid);
                        return mEPassportApi.loginWithMobile(mMobileLoginMap);
                    }
                }
            }).compose(RxTransformer.<User>handleResumeResult()).observeOn(mSchedulerProvider.ui()).onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<User>>>() {
                // The error reaches this function on the ui scheduler because observeOn(ui) comes
                // before onErrorResumeNext, which lets it hide progress safely before captcha
                // handling. Errors from the resumed stream bypass this function and go to the
                // subscriber's error action.
                @Override
                public Observable<? extends BizApiResponse<User>> call(final Throwable throwable) {
                    if(PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "3f6117d857b24e1181eece3ea906a5d9", 4611686018427387904L)) {
                        return (Observable) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "3f6117d857b24e1181eece3ea906a5d9");

                    }  else {
                        mView.showProgress(false);
                        // captchaErrorResume decides whether the failure calls for a captcha. If
                        // so, it calls the function below with the code and token the user enters.
                        return BizErrorHelper.captchaErrorResume(mView, throwable, 2, new Func2<String, String, Observable<BizApiResponse<User>>>() {
                            @Override
                            public Observable<BizApiResponse<User>> call(String captchaCode, String captchaVToken) {
                                if(PatchProxy.isSupport(new Object[]{captchaCode,captchaVToken}, this, changeQuickRedirect, false, "7097fc2ab0989eaea853b444c5718030", 4611686018427387904L)) {
                                    return (Observable) PatchProxy.accessDispatch(new Object[]{captchaCode,captchaVToken}, this, changeQuickRedirect, false, "7097fc2ab0989eaea853b444c5718030");

                                }  else {
                                    // Added to the shared map so the resend keeps mobile, sms_code
                                    // and the other fields from the first attempt.
                                    mMobileLoginMap.put("captcha_v_token", captchaVToken);
                                    mMobileLoginMap.put("captcha_code", captchaCode);
                                    // The retry gets its own subscribeOn(io) because it is created
                                    // inside the error path rather than at the top of the chain.
                                    return mEPassportApi.loginWithMobile(mMobileLoginMap).compose(RxTransformer.<User>handleResumeResult()).subscribeOn(mSchedulerProvider.io());
                                }
                            }
                        });
                    }
                }
            }).subscribeOn(mSchedulerProvider.io()).observeOn(mSchedulerProvider.ui()).doOnSubscribe(new Action0() {
                // Placed after subscribeOn, so progress is shown on the thread that calls
                // subscribe, which is the caller of doLoginWithMobile.
                @Override
                public void call() {
                    if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d0509804e4c2c9b9cc7e35e43a59e32c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d0509804e4c2c9b9cc7e35e43a59e32c");

                    }  else {
                        mView.showProgress(true);
                    }
                }
            }).subscribe(new Action1<BizApiResponse<User>>() {
                // Success path: hides progress, then routes the user by behavior mark. A mark
                // other than 0 or 1 only hides progress.
                @Override
                public void call(BizApiResponse<User> userBizApiResponse) {
                    if(PatchProxy.isSupport(new Object[]{userBizApiResponse}, this, changeQuickRedirect, false, "ca0f9555cff566bb4cc1c0d0dd260577", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{userBizApiResponse}, this, changeQuickRedirect, false, "ca0f9555cff566bb4cc1c0d0dd260577");

                    }  else {
                        mView.showProgress(false);
                        User userInfo = userBizApiResponse.getData();
                        // A weak password triggers the change-password redirect, but the switch
                        // below still runs, so mark 0 also saves the account and reports success.
                        if(userInfo.isWeakPassword()) {
                            mView.redirectToChangePwd(mView.getBehaviorMark());
                        }
                        switch (mView.getBehaviorMark()) {
                            case 0:
                                mView.saveAccountInfo(userInfo);
                                mView.loginSuccess(userInfo);
                                break;
                            case 1:
                                // With mark 1 the view must be a support Fragment, or this cast
                                // throws ClassCastException; its activity is passed to the verify
                                // hook.
                                Fragment fragment = (Fragment) mView;
                                EpassportPlugins.getInstance().getEpassportVerifyUserHook().onMobileVerifySuccess(fragment.getActivity(), userInfo);
                                break;
                        }
                    }

                }
            }, new Action1<Throwable>() {
                // Final error path: after progress is hidden, BizErrorHelper handles the error
                // with the behavior mark, then the failure is reported by mark in the same way as
                // success.
                @Override
                public void call(Throwable throwable) {
                    if(PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "75531c69fd84c586e0da324fdaff5fbd", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "75531c69fd84c586e0da324fdaff5fbd");

                    }  else {
                        mView.showProgress(false);
                        BizErrorHelper.handleThrowable(mView, throwable, mView.getBehaviorMark());
                        switch (mView.getBehaviorMark()) {
                            case 0:
                                mView.loginFailure(throwable);
                                break;
                            case 1:
                                Fragment fragment = (Fragment) mView;
                                EpassportPlugins.getInstance().getEpassportVerifyUserHook().onMobileVerifyFailure(fragment.getActivity(), throwable);
                                break;
                        }
                    }
                }
            });
            // Registered so unSubscribe can cancel an in-flight login.
            mSubscriptions.add(subscribe);
        }
    }

    /**
     * Requests the SMS code for mobile login, using the same parameter rules and captcha retry as
     * doLoginWithMobile but a separate map.
     */
    @Override
    public void sendRetrieveCode(RetrieveInfo retrieveInfo) {
        if(PatchProxy.isSupport(new Object[]{retrieveInfo}, this, changeQuickRedirect, false, "b9fe3172fe1cac0c31691c21f0a1ebf3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{retrieveInfo}, this, changeQuickRedirect, false, "b9fe3172fe1cac0c31691c21f0a1ebf3");

        }  else {
            mRetrieveCodeMap.clear();
            // Passed as is, without the toString used in login.
            mRetrieveCodeMap.put("mobile", retrieveInfo.getMobile());
            mRetrieveCodeMap.put("part_type", "" + retrieveInfo.getPartType());
            mRetrieveCodeMap.put("intercode", "" + retrieveInfo.getIntercode());
            // Mark 1 replaces the caller's part type with tmpPartType and adds the verify
            // background source. Otherwise dynamic_bg_source is sent with no source.
            if (mView.getBehaviorMark() == 1) {
                mRetrieveCodeMap.put("part_type", tmpPartType);
                mRetrieveCodeMap.put("dynamic_bg_source",""+AccountGlobal.INSTANCE.getVerifyBgsource());
            } else {
                mRetrieveCodeMap.put("dynamic_bg_source", "");
            }

            // As in login, the fingerprint and uuid from appendParams go into global BizInitParams
            // before sendMobileLoginSms is called.
            Subscription subscribe = ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<SendSmsResult>>>() {
                @Override
                public Observable<BizApiResponse<SendSmsResult>> call(String fingerPrint, String uuid) {
                    if(PatchProxy.isSupport(new Object[]{fingerPrint,uuid}, this, changeQuickRedirect, false, "12df6f9278669499a8bb7c20cc668f21", 4611686018427387904L)) {
                        return (Observable) PatchProxy.accessDispatch(new Object[]{fingerPrint,uuid}, this, changeQuickRedirect, false, "12df6f9278669499a8bb7c20cc668f21");

                    }  else {
                        BizInitParams params = AccountGlobal.INSTANCE.getAccountParams();
                        params.setFingerPrint(fingerPrint);
                        params.setUuid(uuid);
                        return mEPassportApi.sendMobileLoginSms(mRetrieveCodeMap);
                    }
                }
            }).compose(RxTransformer.<SendSmsResult>handleResumeResult()).observeOn(mSchedulerProvider.ui()).onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<SendSmsResult>>>() {
                // Runs on the ui scheduler. A captcha answer adds captcha_v_token and captcha_code
                // to the shared retrieve map and resends it on io.
                @Override
                public Observable<BizApiResponse<SendSmsResult>> call(final Throwable throwable) {
                    if(PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "beb0b20631276cf56a2ce83c867858f9", 4611686018427387904L)) {
                        return (Observable) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "beb0b20631276cf56a2ce83c867858f9");

                    }  else {
                        mView.showProgress(false);
                        return BizErrorHelper.captchaErrorResume(mView, throwable, 2, new Func2<String, String, Observable<BizApiResponse<SendSmsResult>>>() {
                            @Override
                            public Observable<BizApiResponse<SendSmsResult>> call(String captchaCode, String captchaVToken) {
                                if(PatchProxy.isSupport(new Object[]{captchaCode,captchaVToken}, this, changeQuickRedirect, false, "955157493ca4973d7cb7c8eb61c79e2a", 4611686018427387904L)) {
                                    return (Observable) PatchProxy.accessDispatch(new Object[]{captchaCode,captchaVToken}, this, changeQuickRedirect, false, "955157493ca4973d7cb7c8eb61c79e2a");

                                }  else {
                                    mRetrieveCodeMap.put("captcha_v_token", captchaVToken);
                                    mRetrieveCodeMap.put("captcha_code", captchaCode);
                                    return mEPassportApi.sendMobileLoginSms(mRetrieveCodeMap).compose(RxTransformer.<SendSmsResult>handleResumeResult()).subscribeOn(mSchedulerProvider.io());
                                }
                            }
                        });
                    }
                }
            }).subscribeOn(mSchedulerProvider.io()).observeOn(mSchedulerProvider.ui()).doOnSubscribe(new Action0() {
                // Shows progress on the thread that subscribes, as in login.
                @Override
                public void call() {
                    if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "83a14ab324e83080eb2d21d82b61363a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "83a14ab324e83080eb2d21d82b61363a");

                    }  else {
                        mView.showProgress(true);
                    }
                }
            }).subscribe(new Action1<BizApiResponse<SendSmsResult>>() {
                // The countdown starts only for a non-null result equal to 1. Any other successful
                // response just hides progress.
                @Override
                public void call(BizApiResponse<SendSmsResult> sendSmsResultBizApiResponse) {
                    if(PatchProxy.isSupport(new Object[]{sendSmsResultBizApiResponse}, this, changeQuickRedirect, false, "b6d935bdf209a3c15aa183bd959c5852", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{sendSmsResultBizApiResponse}, this, changeQuickRedirect, false, "b6d935bdf209a3c15aa183bd959c5852");

                    }  else {
                        mView.showProgress(false);
                        if (sendSmsResultBizApiResponse.getData() != null && sendSmsResultBizApiResponse.getData().getResult() == 1) {
                            countDown();
                            //倒计时的函数
                        }

                    }

                }
            }, new Action1<Throwable>() {
                // Unlike login, errors here are handled without the behavior mark and produce no
                // further view callback.
                @Override
                public void call(Throwable throwable) {
                    if(PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "dd82de20a18a948b5b5f6b401587809c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "dd82de20a18a948b5b5f6b401587809c");

                    }  else {
                        mView.showProgress(false);
                        BizErrorHelper.handleThrowable(mView, throwable);
                    }
                }
            });
            // Registered so unSubscribe can cancel an in-flight SMS request.
            mSubscriptions.add(subscribe);
        }
    }

    /**
     * Cancels pending login and SMS requests. CompositeSubscription.clear unsubscribes them but
     * leaves the composite usable for later requests.
     */
    @Override
    public void unSubscribe() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "7660c655b8d12867f7517e1c0addf46e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "7660c655b8d12867f7517e1c0addf46e");

        }  else {
            mSubscriptions.clear();

        }
    }

    /**
     * Starts the resend countdown through ObservableUtil.rxCountDown on the presenter's schedulers
     * and forwards its events to the view. The returned value is not added to mSubscriptions.
     */
    private void countDown() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d00031bc1e293ffc0b7a21a2ec0d90fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d00031bc1e293ffc0b7a21a2ec0d90fa");

        }  else {
            ObservableUtil.rxCountDown(mSchedulerProvider, new ObservableUtil.CountDownListener() {
                @Override
                public void onStart() {
                    if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "c9927982503943982a1f8eb813fc185f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "c9927982503943982a1f8eb813fc185f");

                    }  else {
                        // Tells the view the code was sent once counting begins.
                        mView.smsAlreadySend();
                    }
                }

                @Override
                public void onBeating(Integer countDownCount) {
                    if(PatchProxy.isSupport(new Object[]{countDownCount}, this, changeQuickRedirect, false, "ac78177378ee77f22ad3c5b45de03dd8", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{countDownCount}, this, changeQuickRedirect, false, "ac78177378ee77f22ad3c5b45de03dd8");

                    }  else {
                        // Forwards each tick's count so the view can display it.
                        mView.countdown(countDownCount);
                    }
                }
            });
        }
    }
}
