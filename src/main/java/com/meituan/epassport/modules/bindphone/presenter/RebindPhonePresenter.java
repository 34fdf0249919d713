/*
 * Runs the requests of a phone rebind: sending and verifying an SMS code for the account's current
 * number or for a new number, and binding the new number once its code verifies. Each public call
 * fills one of two reusable parameter maps and branches to a private method. That method's RxJava
 * chain reads the map, adds captcha fields when the error path asks for them, and reports
 * progress, countdowns and outcomes to the view. Every chain's subscription joins one
 * CompositeSubscription, which unSubscribe cancels; the countdown after a successful send runs on
 * a separate shared handler.
 */
package com.meituan.epassport.modules.bindphone.presenter;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.modules.bindphone.RebindPhoneContract;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.utils.CountDownHandler;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class RebindPhonePresenter implements RebindPhoneContract.Presenter {

    /**
     * Map key that both parameter maps carry; sendSmsCode and verifySmsCode write it with the same
     * literal on every call, before any other entry.
     */
    private static final String VERIFY_EVENT = "verify_event";

    /**
     * Static hook read at the top of every method and callback here. When PatchProxy.isSupport
     * returns true for a call, the arguments go to PatchProxy.accessDispatch and the method
     * returns without running the rest of its body, or returns the dispatched result cast to its
     * own return type.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Parameters for both send endpoints. sendSmsCode clears and refills them, sendOldSmsCode or
     * sendNewSmsCode reads them inside its chain, and a captcha retry adds captcha_v_token and
     * captcha_code, which stay until the next clear.
     */
    private HashMap<String, String> mSendSmsCodeMap;

    /**
     * Parameters for the verify endpoints, rebuilt by verifySmsCode. Besides the verify calls,
     * every bindMobile request in verifyNewSmsCode and handleVerifySmsResult copies its mobile and
     * intercode entries, so those two keys must be filled before a new-number verify runs.
     */
    private HashMap<String, String> mVerifySmsCodeMap;

    /**
     * Receives every progress, countdown, dialog and result callback. Most calls to it in the
     * chains come after observeOn(mSchedulerProvider.ui()), so they are delivered on the UI
     * scheduler.
     */
    private RebindPhoneContract.View mView;

    @Inject
    public EPassportApi mEPassportApi;

    /**
     * Supplies the io scheduler that requests subscribe on and the ui scheduler that results and
     * errors are observed on; countdown also hands it to CountDownHandler.
     */
    private BaseSchedulerProvider mSchedulerProvider;

    /**
     * Holds the subscription of every request chain. Under RxJava 1, a Subscription added after
     * this composite has been unsubscribed is unsubscribed at once, so a request started after
     * unSubscribe is cancelled right after it is subscribed.
     */
    private CompositeSubscription mSubscriptions;

    /**
     * Builds a presenter with an explicit API client. Both maps and the composite are created
     * here, so each presenter keeps its own request state and none of it is shared between
     * instances.
     */
    public RebindPhonePresenter(RebindPhoneContract.View view, EPassportApi ePassportApi,
                                BaseSchedulerProvider schedulerProvider) {
        // If PatchProxy takes this call, it returns before any field is set, leaving both maps,
        // the view and the composite null.
        Object[] objects = {view, ePassportApi, schedulerProvider};
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "89375e1f11d9ad5fc5a0dffd583540a3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirectTarget, false, "89375e1f11d9ad5fc5a0dffd583540a3");
            return;
        }
        mSendSmsCodeMap = new HashMap<>();
        mVerifySmsCodeMap = new HashMap<>();
        mView = view;
        mEPassportApi = ePassportApi;
        mSchedulerProvider = schedulerProvider;
        mSubscriptions = new CompositeSubscription();
    }

    public RebindPhonePresenter(RebindPhoneContract.View view, BaseSchedulerProvider schedulerProvider) {
        Object[] objects = {view, schedulerProvider};
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "8b6cb60d9c6db0909cd5335ff1cdbf47",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirectTarget, false, "8b6cb60d9c6db0909cd5335ff1cdbf47");
            return;
        }
        mSendSmsCodeMap = new HashMap<>();
        mVerifySmsCodeMap = new HashMap<>();
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mSubscriptions = new CompositeSubscription();
    }

    /**
     * Resets mSendSmsCodeMap and routes on smsToNew. True sends to the given new number through
     * the plain sendSmsCode endpoint; false goes through sendLoggedInAccountSmsCode for the
     * logged-in account's number.
     */
    @Override
    public void sendSmsCode(String mobile, String intercode, boolean smsToNew) {
        // PatchProxy takes an Object array, so the boolean is boxed as a Byte: 1 for true, 0 for
        // false.
        Object[] objects = {mobile, intercode, new Byte(smsToNew ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "44ae783419e8a06d06ff94fd86ab9499",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirectTarget, false, "44ae783419e8a06d06ff94fd86ab9499");
            return;
        }
        // Clearing first removes any captcha_v_token and captcha_code left by an earlier captcha
        // retry, so a fresh send carries no stale captcha fields.
        mSendSmsCodeMap.clear();
        mSendSmsCodeMap.put(VERIFY_EVENT, "6");
        // part_type is read from the global account params on every call and turned into text by
        // concatenation with an empty string; a part type of 3 is stored as "3".
        mSendSmsCodeMap.put("part_type", "" + AccountGlobal.INSTANCE.getAccountParams().getPartType());
        mSendSmsCodeMap.put("mobile", mobile);
        mSendSmsCodeMap.put("intercode", intercode);
        // The map has to be complete before branching, because both private send methods read it
        // only from inside their request chains.
        if (smsToNew) {
            sendNewSmsCode();
        } else {
            sendOldSmsCode();
        }
    }

    /**
     * Resets mVerifySmsCodeMap with the code and number and routes on oldToNew. True runs
     * verifyNewSmsCode, which verifies the code and then binds the new number; false runs
     * verifyOldSmsCode for the account's current number.
     */
    @Override
    public void verifySmsCode(String smsCode, String mobile, String intercode, boolean oldToNew) {
        Object[] objects = {smsCode, mobile, intercode, new Byte(oldToNew ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "dee2a7bef083bc5260e567a2cbd5feb2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirectTarget, false, "dee2a7bef083bc5260e567a2cbd5feb2");
            return;
        }
        // Clearing removes captcha fields from an earlier round. It also replaces the mobile and
        // intercode that bind requests copy, so a chain still waiting, such as one waiting for the
        // bind dialog, reads whatever this call writes.
        mVerifySmsCodeMap.clear();
        mVerifySmsCodeMap.put(VERIFY_EVENT, "6");
        mVerifySmsCodeMap.put("part_type", "" + AccountGlobal.INSTANCE.getAccountParams().getPartType());
        mVerifySmsCodeMap.put("mobile", mobile);
        // The code entered by the user is sent only in verify requests; none of the bind maps
        // built later copies it.
        mVerifySmsCodeMap.put("sms_code", smsCode);
        mVerifySmsCodeMap.put("intercode", intercode);
        if (oldToNew) {
            verifyNewSmsCode();
        } else {
            verifyOldSmsCode();
        }
    }

    /**
     * Cancels every chain added to mSubscriptions, stopping pending requests and their view
     * callbacks. The countdown handler is not part of the composite and keeps running.
     */
    @Override
    public void unSubscribe() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "5d8e4fe82dc847aeced8f5ed10bb2762",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirectTarget, false, "5d8e4fe82dc847aeced8f5ed10bb2762");
            return;
        }
        mSubscriptions.unsubscribe();
    }

    /**
     * Sends a code to the logged-in account's number. Every error first passes through
     * captchaErrorResume, whose callback resends with captcha fields. A response whose data result
     * is 1 starts the old-number countdown, and errors still left reach
     * BizErrorHelper.handleThrowable.
     */
    private void sendOldSmsCode() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "7b33c355d3aa81de5435ff44e2692d65",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirectTarget, false, "7b33c355d3aa81de5435ff44e2692d65");
            return;
        }
        // observeOn(ui) sits before onErrorResumeNext so that showProgress(false) and
        // captchaErrorResume run on the UI scheduler. The retry built inside that handler adds its
        // own subscribeOn(io) to move its request off the UI thread.
        Subscription subscription = ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            @Override
            public Observable<BizApiResponse<PhoneResult>> call(String fp, String uuid) {
                Object[] objects = {fp, uuid};
                ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                if (PatchProxy.isSupport(objects, this, redirectTarget, false, "c7b5e6aaa90532ff830b2fb31ab1a37a",
                        4611686018427387904L)) {
                    return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(objects, this, redirectTarget, false,
                            "c7b5e6aaa90532ff830b2fb31ab1a37a");
                } else {
                    //发送老手机号验证码前半段
                    BizInitParams params = AccountGlobal.INSTANCE.getAccountParams();
                    // fp and uuid come from ObservableUtil.appendParams and are written to the
                    // shared BizInitParams before the API call is made.
                    params.setFingerPrint(fp);
                    params.setUuid(uuid);
                    return mEPassportApi.sendLoggedInAccountSmsCode(mSendSmsCodeMap);
                }
            }
        }).compose(RxTransformer.<PhoneResult>handleResumeResult())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(new Func1<Throwable, Observable<BizApiResponse<PhoneResult>>>() {
                    @Override
                    public Observable<BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        Object[] objects = {throwable};
                        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "d83b954bb5130c66faa1bfb163f1dbef",
                                4611686018427387904L)) {
                            return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(objects, this, redirectTarget, false,
                                    "d83b954bb5130c66faa1bfb163f1dbef");
                        } else {
                            // Progress is hidden before the error goes to captchaErrorResume. The
                            // outcome of any resumed request still reaches the subscriber actions
                            // below, which hide progress again.
                            mView.showProgress(false);
                            return BizErrorHelper.captchaErrorResume(mView, throwable, 7,
                                    new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                                        @Override
                                        public Observable<BizApiResponse<PhoneResult>> call(String captchaCode, String captchaToken) {
                                            Object[] objects = {captchaCode, captchaToken};
                                            ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                                            if (PatchProxy.isSupport(objects, this, redirectTarget, false, "98faa96dfa0ec08ea20b56217c81f83f",
                                                    4611686018427387904L)) {
                                                return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(objects, this, redirectTarget, false,
                                                        "98faa96dfa0ec08ea20b56217c81f83f");
                                            } else {
                                                //发送老手机号验证码后半段
                                                mSendSmsCodeMap.put("captcha_v_token", captchaToken);
                                                mSendSmsCodeMap.put("captcha_code", captchaCode);
                                                // The retry gets the same handleResumeResult
                                                // transformer as the first attempt and subscribes on
                                                // io, because it is created inside a handler that
                                                // runs on the UI scheduler.
                                                return mEPassportApi.sendLoggedInAccountSmsCode(mSendSmsCodeMap)
                                                        .compose(RxTransformer.<PhoneResult>handleResumeResult())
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
                    @Override
                    public void call() {
                        Object[] objects = new Object[0];
                        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "1a95283539ed925716ffaebe37ef4e4c",
                                4611686018427387904L)) {
                            PatchProxy.accessDispatch(objects, this, redirectTarget, false, "1a95283539ed925716ffaebe37ef4e4c");
                        } else {
                            // No subscribeOn follows this doOnSubscribe, so it runs on the thread
                            // that calls subscribe and the progress indicator appears before the
                            // request starts.
                            mView.showProgress(true);
                        }
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    @Override
                    public void call(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {
                        Object[] objects = {phoneResultBizApiResponse};
                        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "e5628b50ed5e975e17bdb3af74a57d4b",
                                4611686018427387904L)) {
                            PatchProxy.accessDispatch(objects, this, redirectTarget, false, "e5628b50ed5e975e17bdb3af74a57d4b");
                        } else {
                            // Only a response with non-null data whose result is 1 counts as sent.
                            // A null response, null data or any other result just hides progress,
                            // with no countdown and no error shown.
                            mView.showProgress(false);
                            if (phoneResultBizApiResponse != null && phoneResultBizApiResponse.getData() != null && phoneResultBizApiResponse.getData().getResult() == 1) {
                                // true selects the old-number callbacks in countdown:
                                // oldSmsAlreadySend at the start and oldCountDown on each tick.
                                countdown(true);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Object[] objects = {throwable};
                        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "240c1febb8449b10fbb9cf15e6314268",
                                4611686018427387904L)) {
                            PatchProxy.accessDispatch(objects, this, redirectTarget, false, "240c1febb8449b10fbb9cf15e6314268");
                        } else {
                            // Reached by errors that the captcha step did not turn into a
                            // response, and by errors raised by the retry itself.
                            mView.showProgress(false);
                            BizErrorHelper.handleThrowable(mView, throwable);
                        }
                    }
                });
        // Tracked so unSubscribe can cancel the request and keep its callbacks from reaching the
        // view.
        mSubscriptions.add(subscription);
    }

    /**
     * Builds the same chain as sendOldSmsCode, with the same captcha handling, against the plain
     * sendSmsCode endpoint for the new number; a success starts the countdown that reports through
     * the new-number view callbacks.
     */
    private void sendNewSmsCode() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "d9adf28c2ec1a8bc0c6e555ce8a7e226",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirectTarget, false, "d9adf28c2ec1a8bc0c6e555ce8a7e226");
            return;
        }
        Subscription subscription = ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            @Override
            public Observable<BizApiResponse<PhoneResult>> call(String fp, String uuid) {
                Object[] objects = {fp, uuid};
                ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                if (PatchProxy.isSupport(objects, this, redirectTarget, false, "f71bb46ed2de1ae75873be06f3509fb8",
                        4611686018427387904L)) {
                    return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(objects, this, redirectTarget, false,
                            "f71bb46ed2de1ae75873be06f3509fb8");
                } else {
                    BizInitParams params = AccountGlobal.INSTANCE.getAccountParams();
                    params.setFingerPrint(fp);
                    params.setUuid(uuid);
                    // Sends whatever mSendSmsCodeMap holds at this point, including any captcha
                    // fields added by a retry since the last sendSmsCode.
                    return mEPassportApi.sendSmsCode(mSendSmsCodeMap);
                }
            }
        }).compose(RxTransformer.<PhoneResult>handleResumeResult())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(new Func1<Throwable, Observable<BizApiResponse<PhoneResult>>>() {
                    @Override
                    public Observable<BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        Object[] objects = {throwable};
                        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "43421857750cf0d38690f59791ec920e",
                                4611686018427387904L)) {
                            return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(objects, this, redirectTarget, false,
                                    "43421857750cf0d38690f59791ec920e");
                        } else {
                            mView.showProgress(false);
                            // Passes the same value as the old-number send; the retry callback
                            // below resends through sendSmsCode after adding the captcha fields.
                            return BizErrorHelper.captchaErrorResume(mView, throwable, 7,
                                    new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                                        @Override
                                        public Observable<BizApiResponse<PhoneResult>> call(String captchaCode, String captchaToken) {
                                            Object[] objects = {captchaCode, captchaToken};
                                            ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                                            if (PatchProxy.isSupport(objects, this, redirectTarget, false, "18002b2b7e754fb857f983576cc5ef11",
                                                    4611686018427387904L)) {
                                                return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(objects, this, redirectTarget, false,
                                                        "18002b2b7e754fb857f983576cc5ef11");
                                            } else {
                                                //发送新手机号验证码后半段
                                                mSendSmsCodeMap.put("captcha_v_token", captchaToken);
                                                mSendSmsCodeMap.put("captcha_code", captchaCode);
                                                // Composed and scheduled like the first attempt, so
                                                // its result goes through the same transformer and
                                                // reaches the subscriber below.
                                                return mEPassportApi.sendSmsCode(mSendSmsCodeMap)
                                                        .compose(RxTransformer.<PhoneResult>handleResumeResult())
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
                    @Override
                    public void call() {
                        Object[] objects = new Object[0];
                        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "6fda771e8727eeb472001c556d3e3fcb",
                                4611686018427387904L)) {
                            PatchProxy.accessDispatch(objects, this, redirectTarget, false, "6fda771e8727eeb472001c556d3e3fcb");
                        } else {
                            mView.showProgress(true);
                        }
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    @Override
                    public void call(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {
                        Object[] objects = {phoneResultBizApiResponse};
                        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "8c9d4ffefde4d9e3fb6f3b6fe5970758",
                                4611686018427387904L)) {
                            PatchProxy.accessDispatch(objects, this, redirectTarget, false, "8c9d4ffefde4d9e3fb6f3b6fe5970758");
                        } else {
                            mView.showProgress(false);
                            if (phoneResultBizApiResponse != null && phoneResultBizApiResponse.getData() != null && phoneResultBizApiResponse.getData().getResult() == 1) {
                                // false selects the new-number callbacks in countdown:
                                // newSmsAlreadySend at the start and newCountDown on each tick.
                                countdown(false);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Object[] objects = {throwable};
                        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "dac66ce14ed855e384cc28d4dac64f51",
                                4611686018427387904L)) {
                            PatchProxy.accessDispatch(objects, this, redirectTarget, false, "dac66ce14ed855e384cc28d4dac64f51");
                        } else {
                            mView.showProgress(false);
                            BizErrorHelper.handleThrowable(mView, throwable);
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Verifies the code sent to the logged-in account's number through
     * verifyLoggedInAccountSmsCode. Only data result 1 calls verifyOldSmsSuccess; unlike the send
     * paths, no countdown follows.
     */
    private void verifyOldSmsCode() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "61d810e8a43240c2bbaa8452ee641f65",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirectTarget, false, "61d810e8a43240c2bbaa8452ee641f65");
            return;
        }
        Subscription subscription = ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            @Override
            public Observable<BizApiResponse<PhoneResult>> call(String fp, String uuid) {
                Object[] objects = {fp, uuid};
                ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                if (PatchProxy.isSupport(objects, this, redirectTarget, false, "b04f076dea469fdba5b519f430e2e65b",
                        4611686018427387904L)) {
                    return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(objects, this, redirectTarget, false,
                            "b04f076dea469fdba5b519f430e2e65b");
                } else {
                    //校验老手机号验证码前半段
                    BizInitParams params = AccountGlobal.INSTANCE.getAccountParams();
                    params.setFingerPrint(fp);
                    params.setUuid(uuid);
                    // The verify map sent here holds the verify event, part_type, mobile, sms_code
                    // and intercode written by verifySmsCode.
                    return mEPassportApi.verifyLoggedInAccountSmsCode(mVerifySmsCodeMap);
                }
            }
        }).compose(RxTransformer.<PhoneResult>handleResumeResult())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(new Func1<Throwable, Observable<BizApiResponse<PhoneResult>>>() {
                    @Override
                    public Observable<BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        Object[] objects = {throwable};
                        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "80eb4a45eab1b24e80f5f3aca1aa0bc2",
                                4611686018427387904L)) {
                            return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(objects, this, redirectTarget, false,
                                    "80eb4a45eab1b24e80f5f3aca1aa0bc2");
                        } else {
                            mView.showProgress(false);
                            // The verify paths pass 6 where the send paths pass 7; the callback
                            // below sends the same verify request again with the captcha fields
                            // added.
                            return BizErrorHelper.captchaErrorResume(mView, throwable, 6,
                                    new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                                        @Override
                                        public Observable<BizApiResponse<PhoneResult>> call(String captchaCode, String captchaToken) {
                                            Object[] objects = {captchaCode, captchaToken};
                                            ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                                            if (PatchProxy.isSupport(objects, this, redirectTarget, false, "106bac068300c10271ebc71a94db0e2f",
                                                    4611686018427387904L)) {
                                                return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(objects, this, redirectTarget, false,
                                                        "106bac068300c10271ebc71a94db0e2f");
                                            } else {
                                                //校验老手机号验证码后半段
                                                mVerifySmsCodeMap.put("captcha_v_token", captchaToken);
                                                // Both captcha entries remain in mVerifySmsCodeMap
                                                // until the next verifySmsCode call clears it.
                                                mVerifySmsCodeMap.put("captcha_code", captchaCode);
                                                return mEPassportApi.verifyLoggedInAccountSmsCode(mVerifySmsCodeMap)
                                                        .compose(RxTransformer.<PhoneResult>handleResumeResult())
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
                    @Override
                    public void call() {
                        Object[] objects = new Object[0];
                        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "71396f7dd8cb5bb7a66f989d5ab82e07",
                                4611686018427387904L)) {
                            PatchProxy.accessDispatch(objects, this, redirectTarget, false, "71396f7dd8cb5bb7a66f989d5ab82e07");
                        } else {
                            mView.showProgress(true);
                        }
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    @Override
                    public void call(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {
                        Object[] objects = {phoneResultBizApiResponse};
                        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "4731a397803b8f9587bd9a984c5f672a",
                                4611686018427387904L)) {
                            PatchProxy.accessDispatch(objects, this, redirectTarget, false, "4731a397803b8f9587bd9a984c5f672a");
                        } else {
                            mView.showProgress(false);
                            // As in the send paths, a response without result 1 only hides
                            // progress, and the view is told nothing else.
                            if (phoneResultBizApiResponse != null && phoneResultBizApiResponse.getData() != null && phoneResultBizApiResponse.getData().getResult() == 1) {
                                mView.verifyOldSmsSuccess();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Object[] objects = {throwable};
                        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "89efb3be97c0d69501496bdfdb2ba81a",
                                4611686018427387904L)) {
                            PatchProxy.accessDispatch(objects, this, redirectTarget, false, "89efb3be97c0d69501496bdfdb2ba81a");
                        } else {
                            mView.showProgress(false);
                            // The error is handled by BizErrorHelper after progress is hidden, the
                            // same order the send paths use.
                            BizErrorHelper.handleThrowable(mView, throwable);
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Verifies the new number's code and binds it, in up to three stages. handleVerifySmsResult
     * turns the verify response into a bind request; the first error handler resumes with a
     * captcha-backed bind; the second handler, on server code 1018, waits for the user's
     * confirmation and sends a forced bind. The view's success callback runs only for a final
     * response whose result is 1.
     */
    private void verifyNewSmsCode() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "b6961989d3cd7557b3385e6cb4db136f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirectTarget, false, "b6961989d3cd7557b3385e6cb4db136f");
            return;
        }
        Subscription subscription = ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            @Override
            public Observable<BizApiResponse<PhoneResult>> call(String fp, String uuid) {
                Object[] objects = {fp, uuid};
                ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                if (PatchProxy.isSupport(objects, this, redirectTarget, false, "1843d5ab0d00dee169e4605222de35b3",
                        4611686018427387904L)) {
                    return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(objects, this, redirectTarget, false,
                            "1843d5ab0d00dee169e4605222de35b3");
                } else {
                    BizInitParams params = AccountGlobal.INSTANCE.getAccountParams();
                    params.setFingerPrint(fp);
                    params.setUuid(uuid);
                    // flatMap chains the bind after the verify, so the bind is sent only once the
                    // verify response has been checked. From here on the stream carries the bind
                    // response, not the verify one.
                    return mEPassportApi.verifySmsCode(mVerifySmsCodeMap)
                            .flatMap(new Func1<BizApiResponse<PhoneResult>, Observable<BizApiResponse<PhoneResult>>>() {
                                @Override
                                public Observable<BizApiResponse<PhoneResult>> call(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {
                                    Object[] objects = {phoneResultBizApiResponse};
                                    ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                                    if (PatchProxy.isSupport(objects, this, redirectTarget, false, "b0f9f3539df5001401eaaf7c4b8ec22e",
                                            4611686018427387904L)) {
                                        return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(objects, this, redirectTarget, false,
                                                "b0f9f3539df5001401eaaf7c4b8ec22e");
                                    } else {
                                        // Any failure in the verify response, including one still
                                        // failing after handleVerifySmsResult's own captcha round,
                                        // surfaces as an error for the handlers below.
                                        return handleVerifySmsResult(phoneResultBizApiResponse);
                                    }
                                }
                            });
                }
            }
        }).compose(RxTransformer.<PhoneResult>handleResumeResult())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(new Func1<Throwable, Observable<BizApiResponse<PhoneResult>>>() {
                    @Override
                    public Observable<BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        Object[] objects = {throwable};
                        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "ea4722dad38e187d8ce6148d3b72ab78",
                                4611686018427387904L)) {
                            return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(objects, this, redirectTarget, false,
                                    "ea4722dad38e187d8ce6148d3b72ab78");
                        } else {
                            mView.showProgress(false);
                            // The captcha retry on this path is a bind, not a new verify. It sends
                            // bindMobile with forcebind 0, the number from mVerifySmsCodeMap and
                            // the captcha fields.
                            return BizErrorHelper.captchaErrorResume(mView, throwable, 6,
                                    new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                                        @Override
                                        public Observable<BizApiResponse<PhoneResult>> call(String captchaCode, String captchaToken) {
                                            Object[] objects = {captchaCode, captchaToken};
                                            ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                                            if (PatchProxy.isSupport(objects, this, redirectTarget, false, "984a706d3961201b591b7ca22fc047ae",
                                                    4611686018427387904L)) {
                                                return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(objects, this, redirectTarget, false,
                                                        "984a706d3961201b591b7ca22fc047ae");
                                            } else {
                                                // A new map is built for the bind, so the captcha
                                                // fields are not written into mVerifySmsCodeMap on
                                                // this path.
                                                HashMap<String, String> newPhoneBindMap = new HashMap<>();
                                                newPhoneBindMap.put("forcebind", "0");
                                                newPhoneBindMap.put("mobile", mVerifySmsCodeMap.get("mobile"));
                                                newPhoneBindMap.put("intercode", mVerifySmsCodeMap.get("intercode"));
                                                newPhoneBindMap.put("captcha_v_token", captchaToken);
                                                newPhoneBindMap.put("captcha_code", captchaCode);
                                                // The captcha-backed bind is composed and scheduled
                                                // like the other retries and feeds the same
                                                // downstream handlers, including the 1018 check.
                                                return mEPassportApi.bindMobile(newPhoneBindMap)
                                                        .compose(RxTransformer.<PhoneResult>handleResumeResult())
                                                        .subscribeOn(mSchedulerProvider.io());
                                            }
                                        }
                                    });
                        }
                    }
                })
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<PhoneResult>>>() {
                    @Override
                    public Observable<? extends BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        Object[] objects = {throwable};
                        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "103ae2215d579bdf930fba84f0f76ebe",
                                4611686018427387904L)) {
                            return (Observable<? extends BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(objects, this, redirectTarget, false,
                                    "103ae2215d579bdf930fba84f0f76ebe");
                        } else {
                            // This second handler sees errors that got past the captcha handler.
                            // Only a ServerException carrying code 1018 is recovered; every other
                            // error is re-emitted unchanged so that the subscriber's error action
                            // receives it.
                            if (throwable instanceof ServerException) {
                                ServerException serverException = (ServerException) throwable;
                                // 1018: the new phone number is already bound, ask before forcing the bind
                                if (serverException.code == 1018) {
                                    // The dialog shows the server's message, and the chain then
                                    // waits on publishBindObservable. Each item it emits sends a
                                    // bind with forcebind 1 and no captcha fields; if it never
                                    // emits, no bind and no result follow.
                                    mView.showBindDialogFragment(serverException.message);
                                    return mView.publishBindObservable()
                                            .flatMap(new Func1<Void, Observable<BizApiResponse<PhoneResult>>>() {
                                                @Override
                                                public Observable<BizApiResponse<PhoneResult>> call(Void aVoid) {
                                                    Object[] objects = {aVoid};
                                                    ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                                                    if (PatchProxy.isSupport(objects, this, redirectTarget, false, "65afd489c35803856211be9929b11d89",
                                                            4611686018427387904L)) {
                                                        return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(objects, this, redirectTarget, false,
                                                                "65afd489c35803856211be9929b11d89");
                                                    } else {
                                                        // The map is built when the user confirms, so mobile
                                                        // and intercode are the values mVerifySmsCodeMap
                                                        // holds at that moment.
                                                        HashMap<String, String> newPhoneBindMap = new HashMap<>();
                                                        newPhoneBindMap.put("forcebind", "1");
                                                        newPhoneBindMap.put("mobile", mVerifySmsCodeMap.get("mobile"));
                                                        newPhoneBindMap.put("intercode", mVerifySmsCodeMap.get("intercode"));
                                                        return mEPassportApi.bindMobile(newPhoneBindMap)
                                                                .compose(RxTransformer.<PhoneResult>handleResumeResult())
                                                                .subscribeOn(mSchedulerProvider.io());
                                                    }
                                                }
                                            });
                                } else {
                                    // A ServerException with any other code is passed on
                                    // unchanged.
                                    return Observable.error(throwable);
                                }
                            } else {
                                // Errors that are not a ServerException, such as the one
                                // handleVerifySmsResult raises for a result other than 1, are
                                // passed on unchanged.
                                return Observable.error(throwable);
                            }
                        }
                    }
                })
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        Object[] objects = new Object[0];
                        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "2ff7300ddf2b4180eda4cc16a3e6d229",
                                4611686018427387904L)) {
                            PatchProxy.accessDispatch(objects, this, redirectTarget, false, "2ff7300ddf2b4180eda4cc16a3e6d229");
                        } else {
                            // The progress indicator shows once, when this chain is subscribed;
                            // the retries and the forced bind do not show it again.
                            mView.showProgress(true);
                        }
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    @Override
                    public void call(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {
                        Object[] objects = {phoneResultBizApiResponse};
                        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "2ff914dbf679cdf90f05dc3e00a06dc8",
                                4611686018427387904L)) {
                            PatchProxy.accessDispatch(objects, this, redirectTarget, false, "2ff914dbf679cdf90f05dc3e00a06dc8");
                        } else {
                            mView.showProgress(false);
                            // The response checked here is whichever one the chain ended with: the
                            // bind from handleVerifySmsResult, the captcha-backed bind or the
                            // forced bind.
                            if (phoneResultBizApiResponse != null &&
                                    phoneResultBizApiResponse.getData() != null && phoneResultBizApiResponse.getData().result == 1) {
                                // intercode and mobile are joined with no separator, so intercode
                                // "86" and mobile "1234567" give "861234567". A missing entry
                                // would appear as the text "null".
                                mView.verifyNewSmsSuccess(mVerifySmsCodeMap.get("intercode") + mVerifySmsCodeMap.get("mobile"));
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Object[] objects = {throwable};
                        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "91435511d9d1a579aacbf184c3a87dd4",
                                4611686018427387904L)) {
                            PatchProxy.accessDispatch(objects, this, redirectTarget, false, "91435511d9d1a579aacbf184c3a87dd4");
                        } else {
                            // The view hears of the failure first, and the shared error handling
                            // runs after it.
                            mView.verifyNewSmsFailure(throwable);
                            BizErrorHelper.handleThrowable(mView, throwable);
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Maps one verify response to the next step. A success with result 1 becomes a plain bind with
     * forcebind 0, and a success with any other result becomes an error with a fixed message. A
     * failed response is wrapped in a ServerException built from its error code and message and
     * passed to captchaErrorResume, here with the value 1.
     */
    private Observable<BizApiResponse<PhoneResult>> handleVerifySmsResult(BizApiResponse<PhoneResult> response) {
        Object[] objects = {response};
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "ee75f836e6169bb633a122502cb5d6c2",
                4611686018427387904L)) {
            return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(objects, this, redirectTarget, false,
                    "ee75f836e6169bb633a122502cb5d6c2");
        } else {
            // Expects a non-null response that has data when isSuccess is true and an error object
            // when it is false; both are read without a check.
            if (response.isSuccess()) {
                if (response.getData().getResult() == 1) {
                    // 绑定给新手机号
                    HashMap<String, String> newPhoneBindMap = new HashMap<>();
                    newPhoneBindMap.put("forcebind", "0");
                    newPhoneBindMap.put("mobile", mVerifySmsCodeMap.get("mobile"));
                    newPhoneBindMap.put("intercode", mVerifySmsCodeMap.get("intercode"));
                    // Returned uncomposed and unscheduled; verifyNewSmsCode's chain applies
                    // handleResumeResult and the io scheduler around it.
                    return mEPassportApi.bindMobile(newPhoneBindMap);
                } else {
                    // This error has no server code, so the 1018 handler in verifyNewSmsCode
                    // re-emits it to the subscriber's error action.
                    return Observable.error(new Exception("手机号验证失败"));
                }
            } else {
                // The failed body is turned into a ServerException so that captchaErrorResume gets
                // a Throwable, the same kind of input it gets from the onErrorResumeNext handlers
                // elsewhere.
                return BizErrorHelper.captchaErrorResume(mView,
                        new ServerException(response.getError().getCode(), response.getError().getMessage()), 1,
                        new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
                            @Override
                            public Observable<BizApiResponse<PhoneResult>> call(String captchaCode, String captchaToken) {
                                Object[] objects = {captchaCode, captchaToken};
                                ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                                if (PatchProxy.isSupport(objects, this, redirectTarget, false, "67b4296e6f7b8d3ee4aab40f86fc56b8",
                                        4611686018427387904L)) {
                                    return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(objects, this, redirectTarget, false,
                                            "67b4296e6f7b8d3ee4aab40f86fc56b8");
                                } else {
                                    // After the captcha, the verify request is sent again with the
                                    // same map, now carrying the captcha fields, and goes through
                                    // the same result checks. This time a failed response becomes
                                    // an error directly instead of starting another captcha round.
                                    mVerifySmsCodeMap.put("captcha_v_token", captchaToken);
                                    mVerifySmsCodeMap.put("captcha_code", captchaCode);
                                    // Reuses mVerifySmsCodeMap, so the captcha fields written just
                                    // above stay in it after this request until verifySmsCode
                                    // clears it.
                                    return mEPassportApi.verifySmsCode(mVerifySmsCodeMap)
                                            .flatMap(new Func1<BizApiResponse<PhoneResult>, Observable<BizApiResponse<PhoneResult>>>() {
                                                @Override
                                                public Observable<BizApiResponse<PhoneResult>> call(BizApiResponse<PhoneResult> phoneResultBizApiResponse) {
                                                    Object[] objects = {phoneResultBizApiResponse};
                                                    ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                                                    if (PatchProxy.isSupport(objects, this, redirectTarget, false, "acfca747306fd2661c70a228a8d54663",
                                                            4611686018427387904L)) {
                                                        return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(objects, this, redirectTarget, false,
                                                                "acfca747306fd2661c70a228a8d54663");
                                                    } else {
                                                        if (phoneResultBizApiResponse.isSuccess()) {
                                                            if (phoneResultBizApiResponse.getData().getResult() == 1) {
                                                                // 绑定给新手机号
                                                                HashMap<String, String> newPhoneBindMap = new HashMap<>();
                                                                // Same bind as the first pass: forcebind 0 and the
                                                                // number from the verify map, without the captcha
                                                                // fields.
                                                                newPhoneBindMap.put("forcebind", "0");
                                                                newPhoneBindMap.put("mobile", mVerifySmsCodeMap.get("mobile"));
                                                                newPhoneBindMap.put("intercode", mVerifySmsCodeMap.get("intercode"));
                                                                return mEPassportApi.bindMobile(newPhoneBindMap);
                                                            } else {
                                                                return Observable.error(new Exception("手机号验证失败"));
                                                            }
                                                        } else {
                                                            // A failed response here becomes an error carrying
                                                            // the server's code and message, so a code of 1018
                                                            // can still lead to the forced-bind dialog in
                                                            // verifyNewSmsCode.
                                                            return Observable.error(new ServerException(phoneResultBizApiResponse.getError().getCode(), phoneResultBizApiResponse.getError().getMessage()));
                                                        }
                                                    }
                                                }
                                            });
                                }
                            }
                        });
            }
        }
    }

    /**
     * Starts the shared CountDownHandler and routes its callbacks by smsToOld to the old-number or
     * new-number view methods. The handler is stopped from inside the tick whose value is 0.
     */
    private void countdown(boolean smsToOld) {
        Object[] objects = {new Byte(smsToOld ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirectTarget = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirectTarget, false, "58a53d0b30568e978e1b3b1427a1781c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirectTarget, false, "58a53d0b30568e978e1b3b1427a1781c");
            return;
        }
        // The handler comes from getInstance and is never added to mSubscriptions, so unSubscribe
        // leaves a running countdown alone.
        CountDownHandler.getInstance().execute(mSchedulerProvider, new CountDownHandler.CountDownListener() {
            @Override
            public void onStart() {
                Object[] objects = new Object[0];
                ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                if (PatchProxy.isSupport(objects, this, redirectTarget, false, "b0fd93a4a36cfd9242b97432179c5c60",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(objects, this, redirectTarget, false, "b0fd93a4a36cfd9242b97432179c5c60");
                } else {
                    // onStart only reports that the code was sent; the countdown values arrive
                    // through onBeating.
                    if (smsToOld) {
                        mView.oldSmsAlreadySend();
                    } else {
                        mView.newSmsAlreadySend();
                    }
                }
            }

            @Override
            public void onBeating(Integer times) {
                Object[] objects = {times};
                ChangeQuickRedirect redirectTarget = changeQuickRedirect;
                if (PatchProxy.isSupport(objects, this, redirectTarget, false, "ad55cf830d9a674fa3955470023442a4",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(objects, this, redirectTarget, false, "ad55cf830d9a674fa3955470023442a4");
                } else {
                    // Progress is hidden on every tick, not just the first one.
                    mView.showProgress(false);
                    if (smsToOld) {
                        mView.oldCountDown(times);
                    } else {
                        mView.newCountDown(times);
                    }
                    // A tick of 0 is still passed to the view before the handler stops, so the
                    // view sees the final 0; if ticks arrive as 2, 1, 0, all three are shown and
                    // the handler stops after the last.
                    if (times == 0) {
                        CountDownHandler.getInstance().stop();
                    }
                }
            }
        });
    }
}
