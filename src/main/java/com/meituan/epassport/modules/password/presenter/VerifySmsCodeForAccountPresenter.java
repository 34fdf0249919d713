/*
 * Runs the SMS-based password recovery steps for a view: verifying an SMS code, sending the SMS,
 * and fetching the masked mobile number. Each request is built from an EPassportApi call, run on
 * the io scheduler, delivered on the ui scheduler, and wrapped with a progress indicator, a
 * success callback on the view, and BizErrorHelper for failures. The send and mask requests keep
 * their parameters in the shared mMap field. When a ServerException calls for Yoda verification, a
 * callback adds request_code and response_code to that map and reissues the same request with the
 * progress indicator off. Every subscription goes into one CompositeSubscription, which onDestroy
 * unsubscribes.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.core.error.YodaVerificationProvider;
import com.meituan.epassport.modules.password.contract.VerifySmsCodeForAccountContract;
import com.meituan.epassport.modules.password.model.PhoneInfo;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.RetrofitHelper;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

public class VerifySmsCodeForAccountPresenter implements VerifySmsCodeForAccountContract.Presenter {

    /**
     * Static hook that every method passes to PatchProxy; when a patch is present for a method,
     * the call is dispatched to it and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Collects each request subscription so that onDestroy can cancel all in-flight requests at
     * once.
     */
    private CompositeSubscription mCompositeSubscription;
    private VerifySmsCodeForAccountContract.View mView;
    private EPassportApi mApi;
    private SchedulerProvider mSchedulerProvider;
    /**
     * Parameters of the latest send or mask request, shared by both. A later requestMaskMobile
     * call replaces the map that a pending send retry would use.
     */
    private Map<String, String> mMap;

    public VerifySmsCodeForAccountPresenter(VerifySmsCodeForAccountContract.View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "bf993bd4d6077199813b1fbb4c14d980", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "bf993bd4d6077199813b1fbb4c14d980");
            return;
        }
        // The subscription container, API client and schedulers are created here, so the presenter
        // can issue requests as soon as it is constructed.
        mCompositeSubscription = new CompositeSubscription();
        mApi = RetrofitHelper.getEpassportAPI();
        mSchedulerProvider = SchedulerProvider.getInstance();
        mView = view;
    }

    @Override
    public void verifySmsCode(Map<String, String> map) {
        // The PatchProxy guard at the top of each method follows the same pattern: if a patch
        // claims the call, the rest of the method does not run.
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "d3cdf37d82d5acd184bcc2bfbe863fc0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "d3cdf37d82d5acd184bcc2bfbe863fc0");
            return;
        }
        /*
         * 功能： 使用短信找回/修改密码  验证短信
         * */
        mCompositeSubscription.add(mApi.verifySmsPassword(map)
                .compose(RxTransformer.handleResumeResult())//拦截rx流返回resume
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    // Because subscribeOn sits above this doOnSubscribe, the action runs on the
                    // thread that subscribes, so the spinner appears before the io work starts.
                    @Override
                    public void call() {
                        /*
                         * 功能： 显示/隐藏  加载进度
                         * */
                        mView.showProgress(true);
                    }
                }).subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    @Override
                    public void call(BizApiResponse<PhoneResult> phoneBizApiResponse) {
                        mView.showProgress(false);
                        // Both the response and its data must be non-null. A null body only hides
                        // the spinner, and no callback reaches the view.
                        if (phoneBizApiResponse != null && phoneBizApiResponse.getData() != null) {
                            // Only a result of exactly 1 counts as success. For example, result 0
                            // hides the spinner without calling onVerifySuccess, and no error is
                            // reported.
                            if (phoneBizApiResponse.getData().result == 1) {
                                /*
                                 * 功能： 跳转到 验证成功后的 view *
                                 * */
                                mView.onVerifySuccess();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The spinner is hidden before the error is handled, so it never stays on
                        // after a failed call.
                        mView.showProgress(false);
                        /*
                         * 功能： 处理错误代码
                         * */
                        BizErrorHelper.handleThrowable(mView, throwable);
                    }
                })
        );

    }

    /*
     * 功能： 使用短信找回/修改密码  发送短信过程  v2
     * */
    @Override
    public void sendSmsForAccount(Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "1d22fc97303904ba5af69eb48336db99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "1d22fc97303904ba5af69eb48336db99");
            return;
        }

        // The map is kept so that a Yoda retry in handleSendSmsYoga can add the verification codes
        // to it and resend.
        mMap = map;
        // The value true shows the spinner on this first attempt; retries pass false.
        sendSms(true);
    }

    /*
     * 功能： 抽取 发送短信代码
     * */
    private void sendSms(final boolean b) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch dispatch, because the argument
        // array holds objects.
        if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a0011547e19ce85635537c018c50d21b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a0011547e19ce85635537c018c50d21b");
            return;
        }

        // With no stored map, nothing is sent and the view gets no callback.
        if (mMap != null) {
            /*
             * 功能： 使用短信找回/修改密码  发送短信过程  v2
             * */
            mCompositeSubscription.add(mApi.sendSmsForPasswordV2(mMap)
                    .compose(RxTransformer.handleResumeResult())//拦截rx流返回resume
                    .subscribeOn(mSchedulerProvider.io())
                    .observeOn(mSchedulerProvider.ui())
                    .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<PhoneResult>>>() {
                        // This sits after observeOn, so errors reach this function on the ui
                        // scheduler, where handleSendSmsYoga can update the view and open the Yoda
                        // prompt.
                        @Override
                        public Observable<? extends BizApiResponse<PhoneResult>> call(Throwable throwable) {
                            if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "b467a759d2d9d1e18168733ab15606ff", 4611686018427387904L)) {
                                return (Observable<? extends BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "b467a759d2d9d1e18168733ab15606ff");
                            }
                            // The returned observable always ends in an error, so the subscriber's
                            // error action still runs BizErrorHelper even when a Yoda prompt was
                            // opened.
                            return handleSendSmsYoga(throwable);
                        }
                    })
                    .doOnSubscribe(new Action0() {
                        // The parameter b decides whether the spinner is shown, which keeps a
                        // retry after Yoda verification from showing it again.
                        @Override
                        public void call() {
                            /*
                             * 功能： 显示/隐藏  加载进度
                             * */
                            mView.showProgress(b);
                        }
                    })
                    .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                        @Override
                        public void call(BizApiResponse<PhoneResult> phoneBizApiResponse) {
                            mView.showProgress(false);
                            if (phoneBizApiResponse != null && phoneBizApiResponse.getData() != null) {
                                // As with verification, only result 1 triggers onSendSms; other
                                // values just leave the spinner hidden.
                                if (phoneBizApiResponse.getData().result == 1) {
                                    mView.onSendSms();
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            mView.showProgress(false);
                            /*
                             * 功能： 处理错误代码
                             * */
                            BizErrorHelper.handleThrowable(mView, throwable);
                        }
                    })
            );
        }
    }

    /*
     * 功能： 使用短信找回/修改密码  请求隐码手机号  v2
     * */
    @Override
    public void requestMaskMobile(Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "52b35c1f8da669f579b6501778e01a8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "52b35c1f8da669f579b6501778e01a8b");
            return;
        }

        // Overwrites the map shared with sendSms, so a later Yoda retry for either request uses
        // these parameters.
        mMap = map;
        request(true);
    }

    /*
     * 功能： 抽取 请求隐码手机号代码
     * */
    private void request(final boolean b) {
        // Unlike sendSms, this method does not check mMap for null before passing it to
        // getMaskMobileV2.
        if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d9708633b823bc23f9f7575b985bdee1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d9708633b823bc23f9f7575b985bdee1");
            return;
        }

        /*
         *  功能： 使用短信找回/修改密码  请求隐码手机号  v2
         * */
        mCompositeSubscription.add(mApi.getMaskMobileV2(mMap)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<PhoneInfo>>>() {
                    @Override
                    public Observable<? extends BizApiResponse<PhoneInfo>> call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "f6bec94f3b036aa3f8f98e1a0ad643b6", 4611686018427387904L)) {
                            return (Observable<? extends BizApiResponse<PhoneInfo>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "f6bec94f3b036aa3f8f98e1a0ad643b6");
                        }
                        // Delegates to the mask-specific Yoda handler, whose retry calls request
                        // instead of sendSms.
                        return handleSendSmsYogaForMaskMobile(throwable);
                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Shows the spinner only when b is true, which is the initial call from
                        // requestMaskMobile.
                        mView.showProgress(b);
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneInfo>>() {
                    @Override
                    public void call(BizApiResponse<PhoneInfo> phoneInfoBizApiResponse) {
                        mView.showProgress(false);
                        // Any non-null data passes its maskMobile value to the view; no result
                        // code is checked here, unlike the send and verify paths.
                        if (phoneInfoBizApiResponse != null && phoneInfoBizApiResponse.getData() != null) {
                            mView.onRequestMaskMobile(phoneInfoBizApiResponse.getData().maskMobile);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showProgress(false);
                        // Errors that were passed on from handleSendSmsYogaForMaskMobile also end
                        // up here.
                        BizErrorHelper.handleThrowable(mView, throwable);
                    }
                })

        );
    }

    /**
     * Maps a send failure to a Yoda verification prompt when the server asks for one, and always
     * returns an error observable. The result is the original throwable, or the exception thrown
     * while opening the prompt.
     */
    final Observable<BizApiResponse<PhoneResult>> handleSendSmsYoga(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "3249e8e86135522ac78909ed4c210595", 4611686018427387904L)) {
            return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "3249e8e86135522ac78909ed4c210595");
        }

        // Only a ServerException can start Yoda verification; any other throwable is returned
        // unchanged as an error.
        if (throwable instanceof ServerException) {
            // The spinner is hidden before the prompt opens, so it does not cover the verification
            // UI.
            mView.showProgress(false);
            YodaVerificationProvider.YodaMessage.Builder bulder = YodaVerificationProvider.isNeedYoda((ServerException) throwable);
            if (bulder.isNeedYoda()) {
                // This callback receives two strings from the Yoda flow and stores them in mMap
                // under request_code and response_code. It then resends with the spinner off.
                Func2<String, String, Void> fun2 = new Func2<String, String, Void>() {
                    @Override
                    public Void call(String s, String s1) {
                        if (PatchProxy.isSupport(new Object[]{s, s1}, this, changeQuickRedirect, false, "0ce57ae5f848abd4237b048b6bf20832", 4611686018427387904L)) {
                            return (Void) PatchProxy.accessDispatch(new Object[]{s, s1}, this, changeQuickRedirect, false, "0ce57ae5f848abd4237b048b6bf20832");
                        }
                        mMap.put("request_code", s);
                        mMap.put("response_code", s1);
                        // The retry reuses the stored map, now including the codes, and starts a
                        // new subscription in the same CompositeSubscription.
                        sendSms(false);
                        // Func2 needs a return value; Void allows only null.
                        return null;
                    }
                };
                // The callback must be attached before build, so the built message carries it.
                bulder.fun2(fun2);

                YodaVerificationProvider.YodaMessage yodaMessage = bulder.build();
                try {
                    // The prompt is opened from the view's FragmentActivity. If that throws, the
                    // caught exception replaces the original error.
                    YodaVerificationProvider.of(this.mView.getFragmentActivity(), yodaMessage);
                } catch (Exception e) {
                    return Observable.error(e);
                }
            }
        }
        // Reached after a prompt opens, when no Yoda verification is needed, or for a non-server
        // error. In each case the subscriber's error action runs next.
        return Observable.error(throwable);
    }

    /**
     * Mirrors handleSendSmsYoga for the masked-mobile request, but its Yoda callback calls
     * request(false) instead of sendSms(false).
     */
    final Observable<BizApiResponse<PhoneInfo>> handleSendSmsYogaForMaskMobile(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "abf09f80c667897e2743138936225871", 4611686018427387904L)) {
            return (Observable<BizApiResponse<PhoneInfo>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "abf09f80c667897e2743138936225871");
        }

        if (throwable instanceof ServerException) {
            mView.showProgress(false);
            YodaVerificationProvider.YodaMessage.Builder bulder = YodaVerificationProvider.isNeedYoda((ServerException) throwable);
            if (bulder.isNeedYoda()) {
                Func2<String, String, Void> fun2 = new Func2<String, String, Void>() {
                    @Override
                    public Void call(String s, String s2) {
                        if (PatchProxy.isSupport(new Object[]{s, s2}, this, changeQuickRedirect, false, "bcff3103aa0baa0c5e09692b2be68f91", 4611686018427387904L)) {
                            return (Void) PatchProxy.accessDispatch(new Object[]{s, s2}, this, changeQuickRedirect, false, "bcff3103aa0baa0c5e09692b2be68f91");
                        }
                        // Stores the verification codes in the shared map, so the next
                        // getMaskMobileV2 call sends them with the original parameters.
                        mMap.put("request_code", s);
                        mMap.put("response_code", s2);
                        // Retries with false so the spinner stays hidden during the repeated
                        // request.
                        request(false);
                        return null;
                    }
                };
                bulder.fun2(fun2);

                YodaVerificationProvider.YodaMessage yodaMessage = bulder.build();
                try {
                    // Errors from opening the Yoda prompt are returned as the stream error instead
                    // of reaching the caller.
                    YodaVerificationProvider.of(this.mView.getFragmentActivity(), yodaMessage);
                } catch (Exception e) {
                    return Observable.error(e);
                }
            }
        }
        // The original failure is still reported, so BizErrorHelper handles it even when
        // verification was started.
        return Observable.error(throwable);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "71903bf445cd0c842a7d60edce8c71e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "71903bf445cd0c842a7d60edce8c71e3");
            return;
        }
        // The null check covers the path where a patch replaced the constructor body and the
        // container was never created.
        if (mCompositeSubscription != null) {
            // Unsubscribing stops any pending request and its callbacks, including Yoda retries
            // started afterwards, because an unsubscribed CompositeSubscription unsubscribes
            // anything added to it later.
            mCompositeSubscription.unsubscribe();
        }
    }
}
