/*
 * Sends a sign-up request built from a mobile number, password and interCode through
 * SubAccountApiService, and reports the outcome to a success or fail listener. Callers chain
 * setParams and the two listener setters, then call startRequest, which checks the fields and
 * hands a parameter map to signUp. The network call runs on the IO scheduler and results arrive on
 * the main thread. While the activity is still alive, an error is first offered to
 * VerifyTransform, which may call signUp again with a map. clearRequest drops every pending
 * subscription.
 */
package com.meituan.epassport.subaccount.rmsaccount;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.subaccount.network.SubAccountApiService;
import com.meituan.epassport.subaccount.rmsaccount.model.RmsCheckSignMobileModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RMSSignUpRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held weakly so a pending request does not keep the activity alive; once it is collected,
     * errors skip verification and go straight to the fail listener.
     */
    private WeakReference<FragmentActivity> mActivity;
    /**
     * Collects the subscription from every signUp call, including retries after verification, so
     * one clearRequest stops them all.
     */
    private CompositeSubscription mCompositeSubscription;
    private String interCode;
    private String mobile;
    private String password;
    protected OnSuccessListener<RmsCheckSignMobileModel> successListener;
    protected OnFailListener failListener;

    public RMSSignUpRequest(FragmentActivity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a replacement for this method, accessDispatch runs it
        // instead and the body below is skipped; the same check opens most methods here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "23390ad3fdaec739e435a629fde3e0b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "23390ad3fdaec739e435a629fde3e0b4");
            return;
        }
        this.mActivity = new WeakReference<>(activity);
        this.mCompositeSubscription = new CompositeSubscription();
    }

    /**
     * Values are only stored, not checked; startRequest reads them later, so this may be called
     * before or after the listener setters.
     */
    public RMSSignUpRequest setParams(String interCode, String mobile, String password) {
        this.interCode = interCode;
        this.mobile = mobile;
        this.password = password;
        return this;
    }

    public RMSSignUpRequest setSuccessListener(OnSuccessListener<RmsCheckSignMobileModel> successListener) {
        this.successListener = successListener;
        return this;
    }

    public RMSSignUpRequest setFailListener(OnFailListener failListener) {
        this.failListener = failListener;
        return this;
    }

    /**
     * If mobile or password is null or empty, nothing is sent and neither listener is called.
     */
    public void startRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f15e57c9039cf1e73752fa7a1695b2c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f15e57c9039cf1e73752fa7a1695b2c1");
        } else if (!TextUtils.isEmpty(this.mobile) && !TextUtils.isEmpty(this.password)) {
            if (TextUtils.isEmpty(this.interCode)) {
                // An empty or null interCode becomes "86" and is written back to the field, so
                // later calls reuse it.
                this.interCode = String.valueOf(86);
            }
            Map<String, String> params = new HashMap<>();
            params.put("mobile", this.mobile);
            params.put("interCode", this.interCode);
            params.put("password", this.password);
            signUp(params);
        }
    }

    private void signUp(final Map<String, String> params) {
        Object[] objArr = {params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9d2ff065f420a2d5bcef5d3b5b057a85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9d2ff065f420a2d5bcef5d3b5b057a85");
            return;
        }
        // onErrorResumeNext comes after observeOn, so the error handler, and any verification UI
        // it starts, runs on the main thread; the returned Observable replaces the failed one for
        // the subscriber below.
        this.mCompositeSubscription.add(SubAccountApiService.getInstance().rmsSignUp(params).compose(RxTransformer.handleResumeResult()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(new Func1() {
            @Override
            public Observable call(Object obj) {
                Throwable e = (Throwable) obj;
                Object[] objArr = {params, e};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, RMSSignUpRequest.this, changeQuickRedirect2, false, "81a6ef289d140217d47215942f96baeb", 4611686018427387904L)) {
                    return (Observable) PatchProxy.accessDispatch(objArr, RMSSignUpRequest.this, changeQuickRedirect2, false, "81a6ef289d140217d47215942f96baeb");
                } else if (RMSSignUpRequest.this.mActivity == null || RMSSignUpRequest.this.mActivity.get() == null) {
                    return Observable.error(e);
                } else {
                    // after a successful verification the request is sent again with the same params
                    return VerifyTransform.onErrorYodaVerification(RMSSignUpRequest.this.mActivity.get(), e, params, new Action1() {
                        @Override
                        public void call(Object map) {
                            // The retry goes through signUp again, so it adds a new subscription
                            // to the same composite and its own error reaches this same handler.
                            RMSSignUpRequest.this.signUp((Map<String, String>) map);
                        }
                    });
                }
            }
        }).subscribe(new Action1() {
            @Override
            public void call(Object obj) {
                EPassportApiResponse<RmsCheckSignMobileModel> response = (EPassportApiResponse<RmsCheckSignMobileModel>) obj;
                Object[] objArr = {response};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, RMSSignUpRequest.this, changeQuickRedirect2, false, "aa96b3218a78771482c610c4f3b08a44", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, RMSSignUpRequest.this, changeQuickRedirect2, false, "aa96b3218a78771482c610c4f3b08a44");
                } else if (RMSSignUpRequest.this.successListener != null && response != null) {
                    RMSSignUpRequest.this.successListener.onSuccess(response.getData());
                }
            }
        }, new Action1() {
            @Override
            public void call(Object obj) {
                Throwable t = (Throwable) obj;
                Object[] objArr = {t};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, RMSSignUpRequest.this, changeQuickRedirect2, false, "e48b699404df304904179c88e54d30f8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, RMSSignUpRequest.this, changeQuickRedirect2, false, "e48b699404df304904179c88e54d30f8");
                } else if (RMSSignUpRequest.this.failListener != null) {
                    RMSSignUpRequest.this.failListener.onError(t);
                }
            }
        }));
    }

    /**
     * CompositeSubscription.clear unsubscribes and removes the pending calls but leaves the
     * composite usable, so startRequest may be called again afterwards.
     */
    public void clearRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7c913e992ab44021ca8456594c8c4bbe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7c913e992ab44021ca8456594c8c4bbe");
        } else if (this.mCompositeSubscription != null) {
            this.mCompositeSubscription.clear();
        }
    }
}
