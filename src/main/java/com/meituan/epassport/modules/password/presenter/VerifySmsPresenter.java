/*
 * Runs the SMS step of a verification flow for a view. Both public entry points fill one shared
 * parameter map with the mobile number, country code, verify event and part type, then send it
 * through the passport API either to request a code or to check one. Requests run on the io
 * scheduler and report back on the ui scheduler, turning the view's progress indicator on and off
 * and, on success, starting the countdown or reporting that the code was verified. When sending
 * fails with a server error that calls for Yoda verification, the presenter opens that check and
 * resends once it reports back with its codes. Every subscription goes into one
 * CompositeSubscription, which onDestroy releases.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.core.error.YodaVerificationProvider;
import com.meituan.epassport.modules.password.FindPasswordConst;
import com.meituan.epassport.modules.password.contract.VerifySmsContract;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.RetrofitHelper;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EPassportApi;
import com.meituan.epassport.utils.ObservableUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

/**
 * Every method and callback here first asks PatchProxy.isSupport whether a redirect is registered
 * on changeQuickRedirect. If so, it passes its arguments to accessDispatch and returns without
 * running the body below, so edits to that body have no effect while such a redirect is active.
 */
public class VerifySmsPresenter implements VerifySmsContract.Presenter {

    /**
     * Static, so one value governs the guards of every instance and of the anonymous callbacks,
     * which read this same field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private EPassportApi mApi;
    private VerifySmsContract.View mView;
    private BaseSchedulerProvider mSchedulerProvider;
    /**
     * Read only to pick the verify_event value through FindPasswordConst.getVerifyEvent.
     */
    private int mMode;
    /**
     * Request body for both the send and the verify calls. It is held by reference, so the
     * caller's map is changed in place. Keys are only added or overwritten, never removed, so a
     * later request still carries earlier entries such as sms_code, request_code or response_code.
     */
    private Map<String, String> mMap;
    /**
     * Collects the subscriptions made by sendSms and verifySms so that onDestroy can cancel them
     * together.
     */
    private CompositeSubscription mCompositeSubscription;

    public VerifySmsPresenter(VerifySmsContract.View view, int mode, Map<String, String> map) {
        // The int mode is boxed into an Integer because the guard takes its arguments as an Object
        // array.
        if (PatchProxy.isSupport(new Object[]{view, new Integer(mode), map}, this, changeQuickRedirect, false, "13bd7b56ce9a77960ec317512b4b6063", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(mode), map}, this, changeQuickRedirect, false, "13bd7b56ce9a77960ec317512b4b6063");
            return;
        }
        // The API and scheduler provider are fetched once here and reused by every later request.
        mApi = RetrofitHelper.getEpassportAPI();
        mSchedulerProvider = SchedulerProvider.getInstance();
        mView = view;
        mMode = mode;
        mMap = map;
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void sendSmsCode(String interCode, String mobile) {
        if (PatchProxy.isSupport(new Object[]{interCode, mobile}, this, changeQuickRedirect, false, "5016731f23f5ed111276692e58cbe582", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{interCode, mobile}, this, changeQuickRedirect, false, "5016731f23f5ed111276692e58cbe582");
            return;
        }
        // A null map, whether from the constructor or setMap, is replaced with a new empty map
        // before any key is written.
        if (mMap == null) {
            mMap = new HashMap<>();
        }
        mMap.put("verify_event", FindPasswordConst.getVerifyEvent(mMode));
        mMap.put("mobile", mobile);
        mMap.put("intercode", interCode);
        // Appending "" turns the part type into text, so a part type of 2 is stored as "2".
        mMap.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
        // The first send passes true, which is the value handed to showProgress when the request
        // starts.
        sendSms(true);
    }

    @Override
    public void verifySmsCode(String interCode, String mobile, String smsCode) {
        if (PatchProxy.isSupport(new Object[]{interCode, mobile, smsCode}, this, changeQuickRedirect, false, "6ac7d69eeb4b3901e199fa80170afdbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{interCode, mobile, smsCode}, this, changeQuickRedirect, false, "6ac7d69eeb4b3901e199fa80170afdbf");
            return;
        }
        if (mMap == null) {
            mMap = new HashMap<>();
        }
        mMap.put("verify_event", FindPasswordConst.getVerifyEvent(mMode));
        mMap.put("mobile", mobile);
        mMap.put("intercode", interCode);
        mMap.put("part_type", AccountGlobal.INSTANCE.getAccountParams().getPartType() + "");
        // Same keys as sendSmsCode plus the code the user typed. The other keys are written again
        // here because setMap may have replaced the map in between.
        mMap.put("sms_code", smsCode);
        verifySms();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "7f1e42b357f951244fc55719d11e3a11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "7f1e42b357f951244fc55719d11e3a11");
            return;
        }
        // In RxJava 1, a CompositeSubscription that has been unsubscribed also unsubscribes
        // anything added to it later. After this call, any new send or verify request is cancelled
        // at once.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    private void sendSms(final boolean needRefreshUUID) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, to fit the guard's Object
        // array.
        if (PatchProxy.isSupport(new Object[]{new Byte(needRefreshUUID ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "48d03ae7404530961f8832b5216200af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(needRefreshUUID ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "48d03ae7404530961f8832b5216200af");
            return;
        }
        // appendParams supplies a fingerprint and a uuid to this callback, which returns the
        // observable that performs the actual send.
        mCompositeSubscription.add(ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<PhoneResult>>>() {
            @Override
            public Observable<BizApiResponse<PhoneResult>> call(String fp, String uuid) {
                if (PatchProxy.isSupport(new Object[]{fp, uuid}, this, changeQuickRedirect, false, "c83959a00e0294f057ce49bb8c824a12", 4611686018427387904L)) {
                    return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{fp, uuid}, this, changeQuickRedirect, false, "c83959a00e0294f057ce49bb8c824a12");
                }
                // A second guard, keyed on the outer presenter rather than on the anonymous
                // callback, so a redirect on either object can take over this step.
                if (PatchProxy.isSupport(new Object[]{fp, uuid}, VerifySmsPresenter.this, changeQuickRedirect, false, "d7cced18b7c5d327aa00b1e40dde969c", 4611686018427387904L)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{fp, uuid}, VerifySmsPresenter.this, changeQuickRedirect, false, "d7cced18b7c5d327aa00b1e40dde969c");
                }
                // The fingerprint and uuid are written into the global account params before the
                // request is built, so the send call goes out with the current values.
                BizInitParams bizInitParams = AccountGlobal.INSTANCE.getAccountParams();
                bizInitParams.setFingerPrint(fp);
                bizInitParams.setUuid(uuid);
                // mMap is read at this moment rather than captured earlier, so request_code and
                // response_code added by the Yoda callback are included in the resend.
                return mApi.sendSmsCodeV2(mMap);
            }
        }).compose(RxTransformer.<PhoneResult>handleResumeResult())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(new Func1<Throwable, Observable<BizApiResponse<PhoneResult>>>() {
                    @Override
                    public Observable<BizApiResponse<PhoneResult>> call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "5f0e986ec045cff80c4402f74a5d4ff7", 4611686018427387904L)) {
                            return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "5f0e986ec045cff80c4402f74a5d4ff7");
                        }
                        // Because this operator sits after observeOn, handleSendSmsYoga runs on
                        // the ui scheduler. It needs that thread because it updates the view and
                        // launches a check tied to the view's activity.
                        return handleSendSmsYoga(throwable);
                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4bc4b8a1bf9e28619c7a87e6c3ad7ab3", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4bc4b8a1bf9e28619c7a87e6c3ad7ab3");
                            return;
                        }
                        if (PatchProxy.isSupport(new Object[]{new Byte(needRefreshUUID ? (byte) 1 : (byte) 0)}, VerifySmsPresenter.this, changeQuickRedirect, false, "a3c572ae98df68dd0a14bde0af212630", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{new Byte(needRefreshUUID ? (byte) 1 : (byte) 0)}, VerifySmsPresenter.this, changeQuickRedirect, false, "a3c572ae98df68dd0a14bde0af212630");
                            return;
                        }
                        // The operator sits below subscribeOn, so it runs on whichever thread
                        // subscribes. That is the caller of sendSmsCode, or the Yoda callback when
                        // resending.
                        mView.showProgress(needRefreshUUID);
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    @Override
                    public void call(BizApiResponse<PhoneResult> phoneResultApiResult) {
                        if (PatchProxy.isSupport(new Object[]{phoneResultApiResult}, this, changeQuickRedirect, false, "4c40c9f583b9b7c9176c59e4d88b1ea8", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{phoneResultApiResult}, this, changeQuickRedirect, false, "4c40c9f583b9b7c9176c59e4d88b1ea8");
                            return;
                        }
                        if (PatchProxy.isSupport(new Object[]{phoneResultApiResult}, VerifySmsPresenter.this, changeQuickRedirect, false, "2b16cf09a1894146b0f548e037fa2074", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{phoneResultApiResult}, VerifySmsPresenter.this, changeQuickRedirect, false, "2b16cf09a1894146b0f548e037fa2074");
                            return;
                        }
                        mView.showProgress(false);
                        // The countdown starts only when the response has data with result equal
                        // to 1. For a result of 0, the progress indicator is hidden and nothing
                        // else happens, and no error is shown.
                        if (phoneResultApiResult != null && phoneResultApiResult.getData() != null && phoneResultApiResult.getData().result == 1) {
                            mView.countDown();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "1eae29f7d38a199ff4e2713d799969d6", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "1eae29f7d38a199ff4e2713d799969d6");
                            return;
                        }
                        if (PatchProxy.isSupport(new Object[]{throwable}, VerifySmsPresenter.this, changeQuickRedirect, false, "2ec115818a07623b0c601ebe504b6ad8", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, VerifySmsPresenter.this, changeQuickRedirect, false, "2ec115818a07623b0c601ebe504b6ad8");
                            return;
                        }
                        mView.showProgress(false);
                        // Reached after handleSendSmsYoga has passed the error on. Errors that did
                        // not start a Yoda check end here, and so do those that did, whose error
                        // is forwarded as well.
                        BizErrorHelper.handleThrowable(mView, throwable);
                    }
                }));
    }

    /**
     * 处理异常Yoda验证
     */
    final Observable<BizApiResponse<PhoneResult>> handleSendSmsYoga(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "3d5de30c5e87d6e61155839f448cf5f6", 4611686018427387904L)) {
            return (Observable<BizApiResponse<PhoneResult>>) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "3d5de30c5e87d6e61155839f448cf5f6");
        }
        // Only a ServerException is examined for Yoda. Any other throwable goes straight to the
        // final Observable.error.
        if (e instanceof ServerException) {
            mView.showProgress(false);
            // isNeedYoda builds a message builder from the server error, and its isNeedYoda flag
            // decides whether the check is started.
            YodaVerificationProvider.YodaMessage.Builder builder = YodaVerificationProvider.isNeedYoda((ServerException) e);
            if (builder.isNeedYoda()) {
                // The callback receives the codes issued by the Yoda check and stores them in the
                // shared map so that the next send carries them.
                builder.fun2(new Func2<String, String, Void>() {
                    @Override
                    public Void call(String requestCode, String responseCode) {
                        if (PatchProxy.isSupport(new Object[]{requestCode, responseCode}, this, changeQuickRedirect, false, "47e36b960659a324f1121dd6db31c956", 4611686018427387904L)) {
                            return (Void) PatchProxy.accessDispatch(new Object[]{requestCode, responseCode}, this, changeQuickRedirect, false, "47e36b960659a324f1121dd6db31c956");
                        }
                        if (PatchProxy.isSupport(new Object[]{requestCode, responseCode}, VerifySmsPresenter.this, changeQuickRedirect, false, "a20d87408741de24e9945f6ad9a0b0eb", 4611686018427387904L)) {
                            return (Void) PatchProxy.accessDispatch(new Object[]{requestCode, responseCode}, VerifySmsPresenter.this, changeQuickRedirect, false, "a20d87408741de24e9945f6ad9a0b0eb");
                        }
                        mMap.put("request_code", requestCode);
                        mMap.put("response_code", responseCode);
                        // Resends with false. It subscribes a fresh chain that is added to the
                        // same CompositeSubscription, so onDestroy also cancels the resend.
                        sendSms(false);
                        return null;
                    }
                });
                YodaVerificationProvider.YodaMessage yodaMessage = builder.build();
                try {
                    // Opens the check on the view's activity. If that launch throws, the launch
                    // exception replaces the server error as the one passed downstream.
                    YodaVerificationProvider.of(mView.getFragmentActivity(), yodaMessage);
                } catch (Exception exception) {
                    return Observable.error(exception);
                }
            }
        }
        // Even when a Yoda check was started, the original error is still emitted. The
        // subscriber's error handler therefore runs as well, calling showProgress(false) a second
        // time and passing the error to BizErrorHelper.
        return Observable.error(e);
    }

    /**
     * Sends the shared map as it stands to the verify endpoint. There is no Yoda step here, so any
     * failure goes directly to the error handler below.
     */
    private void verifySms() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a7b778d72b587e782aca52fc83cd336c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a7b778d72b587e782aca52fc83cd336c");
            return;
        }
        mCompositeSubscription.add(mApi.verifySmsCode(mMap)
                .compose(RxTransformer.<PhoneResult>handleResumeResult())
                .subscribeOn(mSchedulerProvider.io()).observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "849367643492c23705b69b9687c84939", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "849367643492c23705b69b9687c84939");
                            return;
                        }
                        if (PatchProxy.isSupport(new Object[]{}, VerifySmsPresenter.this, changeQuickRedirect, false, "37f96b18a014ff04b34169029277019e", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{}, VerifySmsPresenter.this, changeQuickRedirect, false, "37f96b18a014ff04b34169029277019e");
                            return;
                        }
                        // Progress is always shown with true here, unlike sendSms, which passes
                        // its flag through.
                        mView.showProgress(true);
                    }
                })
                .subscribe(new Action1<BizApiResponse<PhoneResult>>() {
                    @Override
                    public void call(BizApiResponse<PhoneResult> mobileResult) {
                        if (PatchProxy.isSupport(new Object[]{mobileResult}, this, changeQuickRedirect, false, "2daf5a36734bd95ba64699ebbc080afc", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{mobileResult}, this, changeQuickRedirect, false, "2daf5a36734bd95ba64699ebbc080afc");
                            return;
                        }
                        if (PatchProxy.isSupport(new Object[]{mobileResult}, VerifySmsPresenter.this, changeQuickRedirect, false, "6c27246f2a14f51208f2b3fe0e509e36", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{mobileResult}, VerifySmsPresenter.this, changeQuickRedirect, false, "6c27246f2a14f51208f2b3fe0e509e36");
                            return;
                        }
                        mView.showProgress(false);
                        // onVerifySuccess is called only for a response whose data has result
                        // equal to 1. Any other result hides the progress indicator and does
                        // nothing more.
                        if (mobileResult != null && mobileResult.getData() != null && mobileResult.getData().result == 1) {
                            mView.onVerifySuccess();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "1045dde9d03e129f71155ca97a840cbf", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "1045dde9d03e129f71155ca97a840cbf");
                            return;
                        }
                        if (PatchProxy.isSupport(new Object[]{throwable}, VerifySmsPresenter.this, changeQuickRedirect, false, "32c1300a423c2c11d43d60259225541f", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, VerifySmsPresenter.this, changeQuickRedirect, false, "32c1300a423c2c11d43d60259225541f");
                            return;
                        }
                        mView.showProgress(false);
                        // Hides progress before passing the error to BizErrorHelper, which reports
                        // it to the view.
                        BizErrorHelper.handleThrowable(mView, throwable);
                    }
                }));
    }

    /**
     * Replaces the shared request map, which may be null. The next send or verify call rewrites
     * its own keys into whatever map is held at that point.
     */
    public void setMap(Map<String, String> map) {
        this.mMap = map;
    }
}
