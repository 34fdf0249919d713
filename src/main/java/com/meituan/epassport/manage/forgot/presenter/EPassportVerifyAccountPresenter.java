/*
 * Requests a password-recovery SMS for an account and reports the outcome to a view.
 * sendSmsByAccount builds the request parameters and calls sendSms, which runs the API call on an
 * io thread, delivers results on the main thread, and keeps the subscription in a shared
 * CompositeSubscription that onDestroy cancels. When the request errors, the stream continues with
 * the observable returned by onSendSmsError. Once that verification calls back, onYodaVerified
 * runs sendSms again with the flag false, so the retry hides the loading indicator instead of
 * showing it. Success ends in onVerifySuccess and any error that still gets through ends in
 * onVerifyFail.
 */
package com.meituan.epassport.manage.forgot.presenter;

import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.forgot.contract.VerifyAccountContract;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportVerifyAccountPresenter implements VerifyAccountContract.Presenter {
    /**
     * Every method here passes this to PatchProxy.isSupport first; when that returns true, the
     * call goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only in the constructor and shared by the first request and every retry, so one
     * unsubscribe in onDestroy cancels them all.
     */
    private CompositeSubscription mCompositeSubscription;
    private VerifyAccountContract.View mView;

    public EPassportVerifyAccountPresenter(VerifyAccountContract.View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8a6c00114797658a16c0786dfe63393b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8a6c00114797658a16c0786dfe63393b");
            return;
        }
        this.mCompositeSubscription = new CompositeSubscription();
        this.mView = view;
    }

    @Override // com.meituan.epassport.manage.forgot.contract.VerifyAccountContract.Presenter
    public void sendSmsByAccount(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a8ce44ef542e7c6f17204d04aa6934ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a8ce44ef542e7c6f17204d04aa6934ba");
            return;
        }
        HashMap hashMap = new HashMap();
        // Concatenating with the empty string turns the part type into text, so a part type of 1
        // is sent as "1".
        hashMap.put("partType", "" + ParamsManager.INSTANCE.getRequiredParams().getPartType());
        hashMap.put("partKey", "0");
        // The account text goes in unchanged, with no empty or null check here.
        hashMap.put("login", str);
        // Passing true makes doOnSubscribe show the loading indicator for this first request.
        sendSms(hashMap, true);
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "19aae75d8e0bc154b0185a93a5e3367b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "19aae75d8e0bc154b0185a93a5e3367b");
            return;
        }
        CompositeSubscription compositeSubscription = this.mCompositeSubscription;
        if (compositeSubscription != null) {
            // Cancels any request still pending so that no view callback arrives after the view is
            // gone; in RxJava 1 a later add to an unsubscribed composite is cancelled at once.
            compositeSubscription.unsubscribe();
        }
    }

    private void sendSms(final Map<String, String> map, final boolean z) {
        // The boolean is packed into a Byte so the argument array holds only objects for the patch
        // check.
        Object[] objArr = {map, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6dec5ed9559b63534f085000c1fa008f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6dec5ed9559b63534f085000c1fa008f");
            return;
        }
        // handleResumeResult runs on the raw response before any thread switch. Because
        // onErrorResumeNext and the subscriber both sit after observeOn, onSendSmsError and the
        // view callbacks run on the main thread. doOnSubscribe runs on the thread that calls
        // subscribe, before the io work starts.
        this.mCompositeSubscription.add(ManagerApiService.getInstance().findPasswordSendSms(map).compose(RxTransformer.handleResumeResult()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(th -> onSendSmsError(map, th)).doOnSubscribe(() -> onSendSmsSubscribe(z)).subscribe(new SelfSafeSubscriber(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNext(EPassportApiResponse<NormalResponse> ePassportApiResponse) {
                Object[] objArr = {ePassportApiResponse};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5507a614e4a54a7ed28fc74c1d2ae253", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5507a614e4a54a7ed28fc74c1d2ae253");
                    return;
                }
                // Loading is cleared before the success callback, so the view moves on with no
                // indicator left showing.
                EPassportVerifyAccountPresenter.this.mView.hideLoading();
                EPassportVerifyAccountPresenter.this.mView.onVerifySuccess();
            }

            @Override
            public void onError(Throwable th) {
                Object[] objArr = {th};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1d6b67d01b9f6341bf2150f0fa45177f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1d6b67d01b9f6341bf2150f0fa45177f");
                    return;
                }
                // Reached only when the observable returned by onSendSmsError ends in an error;
                // the view receives that throwable, not the original one.
                EPassportVerifyAccountPresenter.this.mView.hideLoading();
                EPassportVerifyAccountPresenter.this.mView.onVerifyFail(th);
            }
        })));
    }

    // Hands the error to Yoda verification; once verified, the SMS is requested again without a loading indicator.
    private Observable onSendSmsError(final Map map, Throwable th) {
        Object[] objArr = {map, th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8d3840a8f9ae5e95dfd26a0d7267cc3a", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8d3840a8f9ae5e95dfd26a0d7267cc3a");
        }
        // The indicator is hidden before the verification screen needs the activity.
        this.mView.hideLoading();
        // The lambda captures the original request map, so the retry sends the same partType,
        // partKey and login values.
        return VerifyTransform.onErrorYodaVerification(this.mView.getFragmentActivity(), th, map, verifiedParams -> onYodaVerified(map, (Map) verifiedParams));
    }

    private void onYodaVerified(Map map, Map verifiedParams) {
        Object[] objArr = {map, verifiedParams};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9376e0c6fc0aa4cd9f23f4b2c887e729", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9376e0c6fc0aa4cd9f23f4b2c887e729");
            return;
        }
        // false makes the retry's doOnSubscribe hide loading. A retry that fails again goes back
        // through onSendSmsError.
        sendSms(map, false);
    }

    private void onSendSmsSubscribe(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "50733c0bc2ec3ad1d295145eb7dca0c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "50733c0bc2ec3ad1d295145eb7dca0c5");
            return;
        }
        // true is passed only by sendSmsByAccount and false only by the retry after verification.
        if (z) {
            this.mView.showLoading();
        } else {
            this.mView.hideLoading();
        }
    }
}
