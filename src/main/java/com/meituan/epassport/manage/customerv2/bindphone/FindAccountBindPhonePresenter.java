/*
 * Runs the two network steps of binding a new login phone: requesting an SMS code for it, then
 * submitting the phone with that code. Each public method packs its arguments into a parameter map
 * and hands it to a map-taking overload. That overload builds an RxJava chain on
 * ManagerApiService, runs the request on the io scheduler and observes results on the Android main
 * thread. The view given to the constructor shows loading when the chain is subscribed and learns
 * of success, failure or special cases through IFindAccountBindPhoneView callbacks. Every request
 * subscription is added to one shared CompositeSubscription.
 */
package com.meituan.epassport.manage.customerv2.bindphone;

import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FindAccountBindPhonePresenter implements IFindAccountBindPhonePresenter {
    /**
     * Checked by PatchProxy.isSupport at the top of each method; when support is reported, the
     * call goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the loading state and the result callbacks; onNext and onError reach it on the main
     * thread because of observeOn.
     */
    private IFindAccountBindPhoneView iView;

    /**
     * Each request adds its subscription here, so one presenter can hold several in-flight
     * requests at once.
     */
    private CompositeSubscription mCompositeSubscription;

    /**
     * Values 0 and 1; submitNewPhone sends its isForce argument as a decimal string under
     * forceBind, so FORCE goes out as "1".
     */
    public interface BindPhoneType {
        int UNFORCE = 0;
        int FORCE = 1;
    }

    public FindAccountBindPhonePresenter(IFindAccountBindPhoneView iView) {
        // When PatchProxy takes the call, the subscription set and the view are not assigned by
        // this constructor.
        if (PatchProxy.isSupport(new Object[]{iView}, this, changeQuickRedirect, false, "6a79ed2a27d0b729032320e307dc076e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iView}, this, changeQuickRedirect, false, "6a79ed2a27d0b729032320e307dc076e");
        } else {
            mCompositeSubscription = new CompositeSubscription();
            this.iView = iView;
        }
    }

    @Override
    public void sendNewPhoneSmsCode(String ticket, String accountName, int try_times, String phone) {
        if (PatchProxy.isSupport(new Object[]{ticket, accountName, new Integer(try_times), phone}, this, changeQuickRedirect, false, "da14df3ea8edb2dd27696e52915decb2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ticket, accountName, new Integer(try_times), phone}, this, changeQuickRedirect, false, "da14df3ea8edb2dd27696e52915decb2");
            return;
        }
        // ticket is sent as accountId, accountName as findCategory, try_times as interCode and
        // phone as loginPhone; for example, try_times 3 becomes the string "3".
        Map<String, String> params = new HashMap<>();
        params.put("accountId", ticket);
        params.put("findCategory", accountName);
        params.put("interCode", String.valueOf(try_times));
        params.put("loginPhone", phone);
        sendNewPhoneSmsCode(params);
    }

    /**
     * Kept apart from the public overload so the verification callback can resend exactly the same
     * map without rebuilding it.
     */
    private void sendNewPhoneSmsCode(final Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "f9c2cfaf0d8d8ddd6ac9530bbf8586d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "f9c2cfaf0d8d8ddd6ac9530bbf8586d9");
            return;
        }
        // The chain is subscribed at once: doOnSubscribe shows loading, the request runs on the io
        // scheduler, and emissions are observed on the main thread before they reach the
        // subscriber.
        mCompositeSubscription.add(ManagerApiService.getInstance().sendNewPhoneSmsCode(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> iView.showLoading())
                .onErrorResumeNext(throwable -> {
                    // Loading is hidden before verification takes over; if the resumed stream
                    // still fails, onError below hides it again, so hideLoading can run twice.
                    iView.hideLoading();
                    // Runs the verification flow if the server asks for it, then sends the request again
                    return VerifyTransform.onErrorYodaVerification(iView.getFragmentActivity(), throwable, params, t -> sendNewPhoneSmsCode((Map<String, String>) t));
                })
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    // Read only by the PatchProxy checks in this subscriber's onNext and onError.
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> ePassportApiResponse) {
                        if (PatchProxy.isSupport(new Object[]{ePassportApiResponse}, this, changeQuickRedirect, false, "7b16d978529b15756788fea62b37e37f", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{ePassportApiResponse}, this, changeQuickRedirect, false, "7b16d978529b15756788fea62b37e37f");
                            return;
                        }
                        // The response body is not inspected; any emitted item counts as success.
                        iView.hideLoading();
                        iView.onSendNewPhoneSmsCodeSuccess();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "aec02526bd3123d74689d5591339a864", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "aec02526bd3123d74689d5591339a864");
                            return;
                        }
                        iView.hideLoading();
                        // Also reached when the verification path rethrows or its resent request
                        // fails.
                        iView.onSendNewPhoneSmsCodeFailed(throwable);
                    }
                })));
    }

    @Override
    public void submitNewPhone(String ticket, String accountName, int try_times, String phone, String smsCode, boolean clearCode, int isForce) {
        if (PatchProxy.isSupport(new Object[]{ticket, accountName, new Integer(try_times), phone, smsCode, new Byte(clearCode ? (byte) 1 : (byte) 0), new Integer(isForce)}, this, changeQuickRedirect, false, "e60eaf4bf2801db5271e61f5bb95b373", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ticket, accountName, new Integer(try_times), phone, smsCode, new Byte(clearCode ? (byte) 1 : (byte) 0), new Integer(isForce)}, this, changeQuickRedirect, false, "e60eaf4bf2801db5271e61f5bb95b373");
            return;
        }
        // Values are Object because resetPassword is stored as a Boolean while every other entry
        // is a String; for example, clearCode true and isForce 1 give resetPassword true and
        // forceBind "1".
        final Map<String, Object> params = new HashMap<>();
        params.put("accountId", ticket);
        params.put("findCategory", accountName);
        params.put("interCode", String.valueOf(try_times));
        params.put("loginPhone", phone);
        params.put("smsCode", smsCode);
        params.put("resetPassword", clearCode);
        params.put("forceBind", String.valueOf(isForce));
        submitNewPhone(params);
    }

    /**
     * Same pipeline as the SMS request, but errors skip verification; only the already-bound
     * server error is intercepted before onError.
     */
    public void submitNewPhone(final Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "23fd79e4f3cefc60cde54c24e3b8e721", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "23fd79e4f3cefc60cde54c24e3b8e721");
            return;
        }
        mCompositeSubscription.add(ManagerApiService.getInstance().submitNewPhone(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> iView.showLoading())
                .onErrorResumeNext(throwable -> {
                    iView.hideLoading();
                    // Only a ServerException carries a code to check; any other throwable falls
                    // through to be re-emitted.
                    if (throwable instanceof ServerException) {
                        ServerException serverException = (ServerException) throwable;
                        // 1018: the account is already bound, handled by the view instead of as an error
                        if (serverException.code == 1018) {
                            // The view receives the same params map instance that was used for
                            // this request.
                            iView.onCurrentAccountAlreadyBinded(params, serverException.message);
                            // Completing empty means neither onNext nor onError runs, so neither
                            // the success callback nor the failure callback follows.
                            return Observable.empty();
                        }
                    }
                    // Every other error, whether from the server or not, reaches onError below,
                    // which hides loading a second time and reports the failure.
                    return Observable.error(throwable);
                })
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> ePassportApiResponse) {
                        if (PatchProxy.isSupport(new Object[]{ePassportApiResponse}, this, changeQuickRedirect, false, "8f76c01b478b192e457ff4d6189f4661", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{ePassportApiResponse}, this, changeQuickRedirect, false, "8f76c01b478b192e457ff4d6189f4661");
                            return;
                        }
                        iView.hideLoading();
                        // As with the SMS request, any emitted response is treated as success
                        // without looking at its contents.
                        iView.onSubmitNewPhoneSuccess();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "8990c94d52e281324d7b613141ab1665", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "8990c94d52e281324d7b613141ab1665");
                            return;
                        }
                        iView.hideLoading();
                        iView.onSubmitNewPhoneFailed(throwable);
                    }
                })));
    }
}
