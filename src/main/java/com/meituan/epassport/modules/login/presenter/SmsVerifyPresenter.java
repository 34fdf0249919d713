/*
 * Drives an SMS-code login screen: it asks the passport API to text a verification code, then
 * submits the account, password and code as a login, and reports progress and results to the
 * SmsVerifyContract.View. Each request is built in a map field that is cleared at the start of the
 * call, sent on the io scheduler and observed on the ui scheduler. On failure,
 * BizErrorHelper.captchaErrorResume may resend the same map with captcha fields added. A code send
 * that returns result 1 starts a countdown, while the view's getBehavior() value routes a login
 * result to a login callback, a verify-user plugin hook or an add-account data source. Both
 * request chains' subscriptions go into one CompositeSubscription that unSubscribe() clears.
 */
package com.meituan.epassport.modules.login.presenter;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.modules.login.SmsVerifyContract;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.plugins.datasource.DataSourcePlugins;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.epassport.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Almost every method, constructor and anonymous callback here, apart from the empty onCompleted
 * and onError, opens with the same guard: when PatchProxy.isSupport accepts the call for the
 * changeQuickRedirect field, PatchProxy.accessDispatch runs instead (its result is returned where
 * a value is needed) and the normal body below is skipped.
 */
public class SmsVerifyPresenter implements SmsVerifyContract.Presenter {

    /**
     * Static and shared by all instances; each anonymous callback declares its own instance field
     * with this name, and its guard reads that field instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Must be set before either request method runs: the two-argument constructor leaves it unset
     * and relies on injection into this public field, while the three-argument constructor assigns
     * it directly.
     */
    @Inject
    public EPassportApi mEPassportApi;
    /**
     * Receives progress, countdown and login callbacks; for behaviors 1 and 2 it is also cast to
     * FragmentActivity, so in those modes the implementation has to be one.
     */
    SmsVerifyContract.View mView;
    private BaseSchedulerProvider mSchedulerProvider;
    /**
     * Collects the subscriptions of both request chains so unSubscribe() can cancel the pending
     * ones together.
     */
    private CompositeSubscription mSubscriptions;
    /**
     * Form fields for the code request; it is a field because the captcha retry callback adds
     * captcha_v_token and captcha_code to this same map and sends it again.
     */
    private HashMap<String, String> mSmsPassword;
    /**
     * Form fields for the login request, reused the same way as mSmsPassword for the captcha
     * retry.
     */
    private Map<String, String> mAccountLoginMap;

    /**
     * 使用Dagger注入
     */
    public SmsVerifyPresenter(SmsVerifyContract.View view, BaseSchedulerProvider schedulerProvider) {
        // This constructor never assigns mEPassportApi; the field has to be filled through
        // injection before any request is made.
        if (PatchProxy.isSupport(new Object[]{view, schedulerProvider}, this, changeQuickRedirect, false, "e508f820283798e3ea21f37ed4c4a1b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, schedulerProvider}, this, changeQuickRedirect, false, "e508f820283798e3ea21f37ed4c4a1b8");
        } else {
            mSmsPassword = new HashMap<>();
            mAccountLoginMap = new HashMap<>();
            mView = view;
            mSchedulerProvider = schedulerProvider;
            mSubscriptions = new CompositeSubscription();
        }
    }

    public SmsVerifyPresenter(SmsVerifyContract.View view, EPassportApi mEPassportApi, BaseSchedulerProvider schedulerProvider) {
        if (PatchProxy.isSupport(new Object[]{view, mEPassportApi, schedulerProvider}, this, changeQuickRedirect, false, "02e78e7ad680c934b6ef4191a7360517", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, mEPassportApi, schedulerProvider}, this, changeQuickRedirect, false, "02e78e7ad680c934b6ef4191a7360517");
            return;
        }
        mSmsPassword = new HashMap<>();
        mAccountLoginMap = new HashMap<>();
        mView = view;
        // The qualifier is required because the parameter shadows the field of the same name.
        this.mEPassportApi = mEPassportApi;
        mSchedulerProvider = schedulerProvider;
        mSubscriptions = new CompositeSubscription();
    }

    /**
     * 发送短信验证码
     * @param accountLogin 账号
     */
    @Override
    public void sendSmsPassword(String accountLogin, String accountValue) {
        // Convenience overload: the part type comes from AccountGlobal's account params and
        // dynamic_bg_source is empty. The second argument becomes partKey, so it only reaches the
        // request when that part type is "1".
        if (PatchProxy.isSupport(new Object[]{accountLogin, accountValue}, this, changeQuickRedirect, false, "a39b8219357557b8bbc7234ea7787227", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accountLogin, accountValue}, this, changeQuickRedirect, false, "a39b8219357557b8bbc7234ea7787227");
            return;
        }
        // Concatenating with "" turns the part type into a string, e.g. a part type of 1 becomes
        // "1", which is the value that lets part_key through below.
        sendSmsPassword(accountLogin, accountValue, "" + AccountGlobal.INSTANCE.getAccountParams().getPartType(), "");
    }

    /**
     * 发送短信验证码
     * @param login  手机邮箱和账号
     */
    @Override
    public void sendSmsPassword(String login, String partKey, String type, String dynamicBgSource) {
        if (PatchProxy.isSupport(new Object[]{login, partKey, type, dynamicBgSource}, this, changeQuickRedirect, false, "43b6159a636298058766cc9d7b44eed5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{login, partKey, type, dynamicBgSource}, this, changeQuickRedirect, false, "43b6159a636298058766cc9d7b44eed5");
            return;
        }
        // Clearing first drops every field from the previous call, including captcha_code and
        // captcha_v_token left by an earlier retry, so an old captcha is not sent again.
        mSmsPassword.clear();
        mSmsPassword.put("login", login);
        // Example: partKey "k1" with type "1" gives login, part_key=k1, part_type=1,
        // verify_event=8 and dynamic_bg_source; the same call with type "2" drops part_key, and
        // type null drops both part_key and part_type.
        if (partKey != null && !partKey.equals("") && type != null && type.equals("1")) {
            mSmsPassword.put("part_key", partKey);
        }
        if (type != null) {
            mSmsPassword.put("part_type", type);
        }
        // The same number 8 is also passed to captchaErrorResume below as the event for this
        // request.
        mSmsPassword.put("verify_event", "8");
        // Put even when dynamicBgSource is null or empty; the short overload always passes "".
        mSmsPassword.put("dynamic_bg_source", dynamicBgSource);
        // Operator order matters here. The first observeOn(ui) makes the error-resume function run
        // on the UI thread, where it touches the view. The later subscribeOn(io) moves the
        // original request onto io, and the second observeOn(ui) delivers the final result or
        // error to the subscriber on the UI thread.
        Subscription subscription = mEPassportApi.sendSmsForPassword(mSmsPassword)
                .compose(RxTransformer.handleResumeResult())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<PhoneResult>>>() {

                    public ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public Observable<? extends BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "9cbc7df861222a67ef42ae2926a045c4", 4611686018427387904L)) {
                            return (Observable<? extends BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "9cbc7df861222a67ef42ae2926a045c4");
                        } else {
                            // The spinner is hidden before the error is handed on, whichever way
                            // the helper then resolves it.
                            mView.showProgress(false);
                            // The observable returned by captchaErrorResume replaces the failed
                            // request; it gets the view, the error, event 8 and a factory which,
                            // if called with a captcha code and token, repeats the request with
                            // them.
                            return BizErrorHelper.captchaErrorResume(mView, throwable, 8, new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                                public ChangeQuickRedirect changeQuickRedirect;
                                @Override
                                public Observable<BizApiResponse<PhoneResult>> call(String captchaCode, String captchaVToken) {
                                    if (PatchProxy.isSupport(new Object[]{captchaCode, captchaVToken}, this, changeQuickRedirect, false, "d1f70c7cb766027902633f6c4cf40792", 4611686018427387904L)) {
                                        return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{captchaCode, captchaVToken}, this, changeQuickRedirect, false, "d1f70c7cb766027902633f6c4cf40792");
                                    } else {
                                        // The captcha fields are written into the shared map, so
                                        // everything sent the first time (login, part fields,
                                        // verify_event, dynamic_bg_source) goes out again
                                        // alongside them.
                                        mSmsPassword.put("captcha_v_token", captchaVToken);
                                        mSmsPassword.put("captcha_code", captchaCode);
                                        // The retry needs its own subscribeOn(io): it is created
                                        // on the UI thread inside the resume function, after the
                                        // outer subscribeOn has already taken effect.
                                        return mEPassportApi.sendSmsForPassword(mSmsPassword)
                                                .compose(RxTransformer.handleResumeResult())
                                                .subscribeOn(mSchedulerProvider.io());
                                    }
                                }
                            });
                        }
                    }
                })
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    public ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "792ca04ae736d50051d98ce80315a92a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "792ca04ae736d50051d98ce80315a92a");
                        } else {
                            // Because it sits below subscribeOn, this runs on the thread that
                            // calls subscribe, as the chain starts, so the spinner is on before
                            // the request goes out.
                            mView.showProgress(true);
                        }
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    public ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void call(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {
                        if (PatchProxy.isSupport(new Object[]{phoneResultBizApiResponse}, this, changeQuickRedirect, false, "49a65a77fd5e19da544e805a386a5a59", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{phoneResultBizApiResponse}, this, changeQuickRedirect, false, "49a65a77fd5e19da544e805a386a5a59");
                            return;
                        }
                        // A null response, null data or any result other than 1 ends here with
                        // only the spinner hidden and no countdown.
                        mView.showProgress(false);
                        if (phoneResultBizApiResponse != null && phoneResultBizApiResponse.getData() != null && phoneResultBizApiResponse.getData().result == 1) {
                            countDown();
                        }
                    }
                }, new Action1<Throwable>() {
                    public ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "434945729fb963281ca1ec296040b5a2", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "434945729fb963281ca1ec296040b5a2");
                            return;
                        }
                        // Errors reaching this point were not recovered by the captcha resume,
                        // including a retry that also failed.
                        mView.showProgress(false);
                        BizErrorHelper.handleThrowable(mView, throwable);
                    }
                });
        // Kept so unSubscribe() can cancel the request before it finishes.
        mSubscriptions.add(subscription);
    }


    /**
     * 登录并校验
     * @param accountLogin 账号
     * @param verifyCode   校验码
     */
    @Override
    public void verifyAndLogin(String accountLogin, String password, String verifyCode, String selectPartKey) {
        // Convenience overload taking the part type from AccountGlobal with an empty
        // dynamic_bg_source; selectPartKey is sent only when that type string is "1".
        if (PatchProxy.isSupport(new Object[]{accountLogin, password, verifyCode, selectPartKey}, this, changeQuickRedirect, false, "1f994afe9fa42f6aa511b52392895c55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accountLogin, password, verifyCode, selectPartKey}, this, changeQuickRedirect, false, "1f994afe9fa42f6aa511b52392895c55");
            return;
        }
        verifyAndLogin(accountLogin, password, verifyCode, selectPartKey, "" + AccountGlobal.INSTANCE.getAccountParams().getPartType(), "");
    }

    /**
     * 登录并校验
     * @param accountLogin 手机 邮箱和账号
     * @param verifyCode   校验码
     * @param type         login 类型，为 "1" 时附带 selectPartKey
     * @param selectPartKey 合并登录 key
     */
    @Override
    public void verifyAndLogin(String accountLogin, String password, String verifyCode, String selectPartKey, String type, String dynamicBgSource) {
        // Builds a login request marked as an SMS-code login and sends it with the same captcha
        // retry pattern as sendSmsPassword, but with event 1. The outcome is then passed on
        // according to the view's behavior.
        if (PatchProxy.isSupport(new Object[]{accountLogin, password, verifyCode, selectPartKey, type, dynamicBgSource}, this, changeQuickRedirect, false, "0f4b0911268a718cad51e82bbba9eb00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accountLogin, password, verifyCode, selectPartKey, type, dynamicBgSource}, this, changeQuickRedirect, false, "0f4b0911268a718cad51e82bbba9eb00");
            return;
        }
        // Clearing also removes captcha fields from an earlier retry, so each login attempt starts
        // from only the fields put below.
        mAccountLoginMap.clear();
        mAccountLoginMap.put("login", accountLogin);
        mAccountLoginMap.put("password", password);
        // 设置 选择短信验证码登录
        mAccountLoginMap.put("sms_verify", "1");
        mAccountLoginMap.put("sms_code", verifyCode);
        // Unlike the code request, part_type is always put here, and type has to be non-null
        // because equals is called on it next.
        mAccountLoginMap.put("part_type", type);
        // Example: type "1" with selectPartKey "k1" adds part_key=k1; type "0" sends part_type=0
        // and no part_key.
        if (type.equals("1")) {
            mAccountLoginMap.put("part_key", selectPartKey);
        }
        mAccountLoginMap.put("dynamic_bg_source", dynamicBgSource);
        // Same threading as the code-send chain: error resume on ui, request on io, results on ui.
        Subscription subscription = mEPassportApi.loginWithAccount(mAccountLoginMap)
                .compose(RxTransformer.handleResumeResult())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<User>>>() {
                    public ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public Observable<? extends BizApiResponse<User>> call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "a223ace97199b70d97ec9e3b9780451b", 4611686018427387904L)) {
                            return (Observable<? extends BizApiResponse<User>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "a223ace97199b70d97ec9e3b9780451b");
                        } else {
                            mView.showProgress(false);
                            // The factory resends the login map with captcha_v_token and
                            // captcha_code added, keeping the SMS code and password from the first
                            // attempt.
                            return BizErrorHelper.captchaErrorResume(mView, throwable, 1, new Func2<String, String, Observable<BizApiResponse<User>>>() {
                                public ChangeQuickRedirect changeQuickRedirect;
                                @Override
                                public Observable<BizApiResponse<User>> call(String captchaCode, String captchaVToken) {
                                    if (PatchProxy.isSupport(new Object[]{captchaCode, captchaVToken}, this, changeQuickRedirect, false, "40226dfbd6e7722b37b2633484968c0c", 4611686018427387904L)) {
                                        return (Observable<BizApiResponse<User>>) PatchProxy.accessDispatch(new Object[]{captchaCode, captchaVToken}, this, changeQuickRedirect, false, "40226dfbd6e7722b37b2633484968c0c");
                                    } else {
                                        mAccountLoginMap.put("captcha_v_token", captchaVToken);
                                        mAccountLoginMap.put("captcha_code", captchaCode);
                                        // Subscribed on io for the same reason as the code-send
                                        // retry: it is built on the UI thread.
                                        return mEPassportApi.loginWithAccount(mAccountLoginMap)
                                                .compose(RxTransformer.handleResumeResult())
                                                .subscribeOn(mSchedulerProvider.io());
                                    }
                                }
                            });
                        }
                    }
                })
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    public ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3f22dc2714892e4ada8a63bb2cf34617", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3f22dc2714892e4ada8a63bb2cf34617");
                        } else {
                            mView.showProgress(true);
                        }
                    }
                })
                .subscribe(new Action1<BizApiResponse<User>>() {
                    public ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void call(final BizApiResponse<User> userBizApiResponse) {
                        if (PatchProxy.isSupport(new Object[]{userBizApiResponse}, this, changeQuickRedirect, false, "2351c3dd699c095e2cea79debd56a61d", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{userBizApiResponse}, this, changeQuickRedirect, false, "2351c3dd699c095e2cea79debd56a61d");
                            return;
                        }
                        // After hiding the spinner, getBehavior() decides what a successful login
                        // means; values other than 0, 1 and 2 do nothing more.
                        mView.showProgress(false);
                        switch (mView.getBehavior()) {
                            case 0:
                                // Behavior 0: an ordinary login, and the User from the response
                                // goes to the view.
                                mView.loginSuccess(userBizApiResponse.getData());
                                break;
                            case 1:
                                // Behavior 1: the login confirmed the account, and the
                                // EpassportPlugins verify-user hook gets the activity and the
                                // user.
                                FragmentActivity activity = (FragmentActivity) mView;
                                EpassportPlugins.getInstance().getEpassportVerifyUserHook().onAccountVerifySuccess(activity, userBizApiResponse.getData());
                                break;
                            case 2:
                                // Behavior 2: the logged-in user is added as an account through
                                // DataSourcePlugins; addAccount runs on Schedulers.io and its
                                // Boolean result is handled on the Android main thread.
                                Observable.create(new Observable.OnSubscribe<Boolean>() {
                                                 public ChangeQuickRedirect changeQuickRedirect;
                                                 @Override
                                                 public void call(Subscriber<? super Boolean> subscriber) {
                                                     if (PatchProxy.isSupport(new Object[]{userBizApiResponse, subscriber}, null, changeQuickRedirect, true, "c16e9018d776409195bc84d8c82e5816", 4611686018427387904L)) {
                                                         PatchProxy.accessDispatch(new Object[]{userBizApiResponse, subscriber}, null, changeQuickRedirect, true, "c16e9018d776409195bc84d8c82e5816");
                                                     } else {
                                                         // Emits one Boolean, the result of addAccount, and
                                                         // never calls onCompleted.
                                                         subscriber.onNext(DataSourcePlugins.getInstance().addAccount(userBizApiResponse.getData()));
                                                     }
                                                 }
                                             }
                                )                // 添加账号，结果在主线程提示
                                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
                                    public ChangeQuickRedirect changeQuickRedirect;
                                    // Completion and errors from the add-account source are
                                    // ignored; only onNext gives the user feedback.
                                    @Override
                                    public void onCompleted() {
                                    }
                                    @Override
                                    public void onError(Throwable throwable) {
                                    }
                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        if (PatchProxy.isSupport(new Object[]{aBoolean}, this, changeQuickRedirect, false, "1754e28d6e2901f7c9efba293ec82ff2", 4611686018427387904L)) {
                                            PatchProxy.accessDispatch(new Object[]{aBoolean}, this, changeQuickRedirect, false, "1754e28d6e2901f7c9efba293ec82ff2");
                                            return;
                                        }
                                        // true shows a success toast and finishes the activity;
                                        // false shows a failure toast and leaves the activity
                                        // open.
                                        FragmentActivity activity = (FragmentActivity) mView;
                                        if (aBoolean) {
                                            ToastUtil.show(activity, "添加账号成功");
                                            activity.finish();
                                        } else {
                                            ToastUtil.show(activity, "添加账号失败");
                                        }
                                    }
                                });
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    public ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "a46fb97b3ac342361e547348ef207e34", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "a46fb97b3ac342361e547348ef207e34");
                            return;
                        }
                        // Every failure first goes to BizErrorHelper.handleThrowable. It is then
                        // reported by behavior: loginFailed for 0, the verify hook's failure
                        // callback for 1 and an add-account failure toast for 2.
                        mView.showProgress(false);
                        BizErrorHelper.handleThrowable(mView, throwable);
                        switch (mView.getBehavior()) {
                            case 0:
                                mView.loginFailed(throwable);
                                break;
                            case 1:
                                FragmentActivity activity = (FragmentActivity) mView;
                                EpassportPlugins.getInstance().getEpassportVerifyUserHook().onAccountVerifyFailure(activity, throwable);
                                break;
                            case 2:
                                FragmentActivity addAccActivity = (FragmentActivity) mView;
                                ToastUtil.show(addAccActivity, "添加账号失败");
                                break;
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }


    @Override
    public void unSubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5b44510abcab476d990fc4d2735267de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5b44510abcab476d990fc4d2735267de");
        } else {
            // clear() unsubscribes everything held but, unlike unsubscribe(), leaves the composite
            // usable, so requests started later are still tracked.
            mSubscriptions.clear();
        }
    }

    /**
     * count down after click send password button.
     */
    private void countDown() {
        // Reached only after a code send whose result is 1. ObservableUtil.rxCountDown does the
        // timing with this presenter's scheduler provider and calls the listener below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a11d86fb18afe1c485705d86ae33ad4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a11d86fb18afe1c485705d86ae33ad4");
        } else {
            ObservableUtil.rxCountDown(mSchedulerProvider, new ObservableUtil.CountDownListener() {
                public ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onStart() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d4ef5bbb76d81fdb71787442ef4bfbfe", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d4ef5bbb76d81fdb71787442ef4bfbfe");
                    } else {
                        // Called when the countdown begins, telling the view the code has been
                        // sent.
                        mView.smsAlreadySend();
                    }
                }

                @Override
                public void onBeating(Integer value) {
                    if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, "9e8facc820354e7ad54e684eb108105e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "9e8facc820354e7ad54e684eb108105e");
                    } else {
                        // Each tick's value is passed to the view unchanged.
                        mView.countdown(value);
                    }
                }
            });
        }
    }
}
