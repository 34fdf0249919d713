/*
 * Sends an SMS verification code through the API's sendSmsForPassword call and reports the outcome
 * to the owner's loading, success and failure callbacks. Callers pass source, ticket and input
 * values, which initSMSInfo turns into a stored parameter map that execute posts on an io thread,
 * with the reply handled on the main thread. When the failure is a ServerException that calls for
 * a picture captcha, the stream ends quietly and a captcha dialog opens. The code the user enters
 * is then sent again through execute, with the captcha token and code added to the stored fields.
 * Every request subscription is kept in one composite so that all of them can be cancelled
 * together.
 */
package com.meituan.epassport.component;

import android.text.TextUtils;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.core.basis.ControllerPresenter;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.error.ExceptionHandler;
import com.meituan.epassport.core.error.PicCaptchaProvider;
import com.meituan.epassport.core.extra.Utils;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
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
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 短信验证组件 Presenter
 */
public class SMSVerificationPresenter implements ControllerPresenter {

    /**
     * Each method first asks PatchProxy whether this redirect handles the call. If it does, the
     * call is dispatched there and the body below is skipped, which is why every method starts
     * with the same guard.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This must be set by the members injector before sendSMScode runs, because execute calls it
     * directly.
     */
    @Inject
    public EPassportApi mEPassportApi;
    private CompositeSubscription mSubscriptions;
    /**
     * isNeedCaptcha writes this field and onErrorCaptchaVerification reads it right afterwards to
     * open the dialog; it carries the retry callback.
     */
    private PicCaptchaProvider.CaptchaMessage mCaptchaMessage;
    /**
     * These are the request parameters from the latest initSMSInfo call. Captcha retries reuse
     * them, so a retry resends the same fields.
     */
    private HashMap<String, String> mSMSPassword;

    private ViewControllerOwner<PhoneResult> owner;

    public SMSVerificationPresenter(ViewControllerOwner<PhoneResult> owner) {
        if (PatchProxy.isSupport(new Object[]{owner}, this, changeQuickRedirect, false, "e688455ed402eb86cf8c7613124d8dd8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{owner}, this, changeQuickRedirect, false, "e688455ed402eb86cf8c7613124d8dd8");
            return;
        }
        this.mSMSPassword = new HashMap<>();
        this.mSubscriptions = new CompositeSubscription();
        this.owner = owner;
    }

    /**
     * Rebuilds the stored parameters. verify_event is always "8", and each other key is added only
     * when its argument is non-empty; for example ("b", "t", "", null) yields login=b,
     * verify_event=8, part_key=t.
     */
    public void initSMSInfo(String bizSource, String userTicket, String inputNo, String dyBizName) {
        if (PatchProxy.isSupport(new Object[]{bizSource, userTicket, inputNo, dyBizName}, this, changeQuickRedirect, false, "e731fa814d85307afda4845de6566c0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bizSource, userTicket, inputNo, dyBizName}, this, changeQuickRedirect, false, "e731fa814d85307afda4845de6566c0c");
            return;
        }
        // Clearing first keeps keys from an earlier call from carrying over when an argument is
        // now empty.
        mSMSPassword.clear();
        if (!TextUtils.isEmpty(bizSource)) {
            mSMSPassword.put("login", bizSource);
        }
        mSMSPassword.put("verify_event", "8");

        if (!TextUtils.isEmpty(dyBizName)) {
            mSMSPassword.put("dynamic_bg_source", dyBizName);
        }

        if (!TextUtils.isEmpty(userTicket)) {
            mSMSPassword.put("part_key", userTicket);
        }

        if (!TextUtils.isEmpty(inputNo)) {
            mSMSPassword.put("part_type", inputNo);
        }
    }

    public void sendSMScode(String bizSource, String userTicket, String inputNo, String dyBizName) {
        if (PatchProxy.isSupport(new Object[]{bizSource, userTicket, inputNo, dyBizName}, this, changeQuickRedirect, false, "63edaff893e29306c49902df78399967", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bizSource, userTicket, inputNo, dyBizName}, this, changeQuickRedirect, false, "63edaff893e29306c49902df78399967");
            return;
        }
        initSMSInfo(bizSource, userTicket, inputNo, dyBizName);
        // Passing mSMSPassword to execute merges the map with itself, so the request carries
        // exactly the stored fields.
        execute(mSMSPassword);
    }

    /**
     * Sends the stored parameters plus any extra entries in map and routes the reply to owner. The
     * stored fields are put last, so they win over an extra entry with the same key; the captcha
     * keys are never stored, so they survive the merge.
     */
    @SuppressWarnings("unchecked")
    private void execute(Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "775c90dd7f7fc54e86c3bd3ff1a67be4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "775c90dd7f7fc54e86c3bd3ff1a67be4");
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (map != null && !map.isEmpty()) {
            params.putAll(map);
        }
        params.putAll(mSMSPassword);

        // The network call runs on io. Because observeOn comes before onErrorResumeNext and
        // subscribe, the captcha handling and all owner callbacks run on the main thread.
        Subscription subscription = mEPassportApi
                .sendSmsForPassword(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    // Shows loading once the request is subscribed. The error, reply and captcha
                    // paths below each dismiss it.
                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "28a7792bac155e71c48b088441e28275", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "28a7792bac155e71c48b088441e28275");
                            return;
                        }
                        owner.showLoading();
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<PhoneResult>>>() {
                    @Override
                    public Observable<? extends BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "a81ed0cb729aca6ce2746200e32507bc", 4611686018427387904L)) {
                            return (Observable<? extends BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "a81ed0cb729aca6ce2746200e32507bc");
                        }
                        // This either swaps the error for an empty stream (captcha shown) or
                        // passes it on to onError.
                        return onErrorCaptchaVerification(throwable);
                    }
                })
                .subscribe(new Subscriber<BizApiResponse<PhoneResult>>() {

                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "57502b749cfc257c1a6aab8e4e7275c7", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "57502b749cfc257c1a6aab8e4e7275c7");
                            return;
                        }
                        // If the owner is gone, no callback reaches it.
                        if (!isAlive()) {
                            return;
                        }
                        owner.dismissLoading();
                        // The throwable is converted through ExceptionHandler.showUserError, and
                        // the returned exception is handed to onPostFailure.
                        EpassportException ePassportException = ExceptionHandler.showUserError(owner, e);
                        owner.onPostFailure(ePassportException);
                    }

                    @Override
                    public void onNext(BizApiResponse<PhoneResult> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "68932bcbf9b208c260cba7ddbf6c4e8d", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "68932bcbf9b208c260cba7ddbf6c4e8d");
                            return;
                        }
                        if (!isAlive()) {
                            return;
                        }
                        owner.dismissLoading();

                        // Success needs a non-null body with result 1. Any other reply only ends
                        // the loading state, with no success or failure callback.
                        if (response != null && response.getData() != null && response.getData().result == 1) {
                            owner.onPostSuccess(response.getData());
                        }
                    }
                });
        // The subscription is kept so that unSubscribe can cancel it; a captcha retry adds a
        // second subscription to the same composite.
        mSubscriptions.add(subscription);
    }

    /**
     * Returns whether the error calls for a picture captcha. As a side effect it builds
     * mCaptchaMessage, so it must run before PicCaptchaProvider.of reads that field.
     */
    private boolean isNeedCaptcha(ServerException capterrorex) {
        if (PatchProxy.isSupport(new Object[]{capterrorex}, this, changeQuickRedirect, false, "d2c088084b12dadd0bbdf4ba893553ea", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{capterrorex}, this, changeQuickRedirect, false, "d2c088084b12dadd0bbdf4ba893553ea");
        }
        final PicCaptchaProvider.CaptchaMessage.Builder builder = PicCaptchaProvider.isNeeded(capterrorex);
        if (!builder.isNeeded()) {
            return false;
        }
        // The token comes from the exception, and event 8 matches the verify_event value that
        // initSMSInfo stores.
        builder.token(capterrorex.getCaptchaToken());
        builder.event(8);
        builder.function(new Func1<String, Void>() {
            @Override
            public Void call(String s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "1aa20c1b394d314ae6d3433cc33a722d", 4611686018427387904L)) {
                    return (Void) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "1aa20c1b394d314ae6d3433cc33a722d");
                }
                Map<String, String> map = new HashMap<>();
                // When the user submits code s, execute runs again with the token and the code
                // merged into the stored fields, giving e.g. {captcha_v_token=T, captcha_code=s,
                // login=b, verify_event=8, part_key=t}.
                map.put("captcha_v_token", builder.getToken());
                map.put("captcha_code", s);
                execute(map);
                return null;
            }
        });
        mCaptchaMessage = builder.build();
        return true;
    }

    /**
     * Called from onErrorResumeNext. When the captcha dialog is opened it returns an empty stream,
     * which completes the request without onNext or onError; otherwise it re-emits the same
     * throwable.
     */
    @SuppressWarnings("unchecked")
    final Observable<BizApiResponse<PhoneResult>> onErrorCaptchaVerification(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "200a683dc1a67b71cf8d4a63f6e8d5b2", 4611686018427387904L)) {
            return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "200a683dc1a67b71cf8d4a63f6e8d5b2");
        }
        // With the owner gone, no dialog is opened. The error passes through, and onError then
        // ignores it because isAlive is still false.
        if (!isAlive()) {
            return Observable.error(throwable);
        }

        // Only a ServerException is checked for a captcha; any other error goes straight to
        // onError.
        if (throwable instanceof ServerException) {
            if (isNeedCaptcha((ServerException) throwable)) {
                PicCaptchaProvider.of(owner.getOwnerFragmentManager(), mCaptchaMessage);
                // The captcha dialog takes over; end this request without an error.
                owner.dismissLoading();
                return Observable.empty();
            } else {
                return Observable.error(throwable);
            }
        } else {
            return Observable.error(throwable);
        }
    }

    /**
     * Delegates to Utils.isAlive with the current owner. Each callback checks this before touching
     * the owner.
     */
    @Override
    public boolean isAlive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "817ba47270cfca281835747f1aded4c5", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "817ba47270cfca281835747f1aded4c5");
        }
        return Utils.isAlive(owner);
    }

    /**
     * Only drops the owner reference; cancelling requests is left to unSubscribe.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a69c2dcc891976ae5e6779fd4f38864", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a69c2dcc891976ae5e6779fd4f38864");
            return;
        }
        owner = null;
    }

    @Override
    public void unSubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0dbd2255be6686805d0861b9eef10e85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0dbd2255be6686805d0861b9eef10e85");
            return;
        }
        // clear unsubscribes every held request but keeps the composite usable for later sends.
        mSubscriptions.clear();
        owner.dismissLoading();
    }
}
