/*
 * Verifies an SMS code for a phone number through the sub-account API and reports the result to
 * the listeners on the main thread. Callers chain setParams and the listener setters, then call
 * startRequest, which builds the request map and passes it to verifySmsCode. When the call fails
 * and the activity is still alive, the error goes to VerifyTransform.onErrorYodaVerification with
 * a callback that re-runs verifySmsCode with new params. All subscriptions share one
 * CompositeSubscription, which clearRequest cancels.
 */
package com.meituan.epassport.subaccount.rmsaccount;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.subaccount.network.SubAccountApiService;
import com.meituan.robust.ChangeQuickRedirect;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RMSCheckSmsCodeRequest {

    public static ChangeQuickRedirect changeQuickRedirect;
    protected OnSuccessListener<NormalResponse> successListener;
    protected OnFailListener failListener;
    /**
     * Held weakly so a pending request does not keep the activity from being collected.
     */
    private WeakReference<FragmentActivity> mActivity;
    private CompositeSubscription mCompositeSubscription;
    private String mobile;
    private String interCode;
    private String smsCode;

    public RMSCheckSmsCodeRequest(FragmentActivity activity) {
        this.mActivity = new WeakReference<>(activity);
        mCompositeSubscription = new CompositeSubscription();
    }

    public RMSCheckSmsCodeRequest setParams(String interCode, String mobile, String
            smsCode) {
        this.interCode = interCode;
        this.mobile = mobile;
        this.smsCode = smsCode;
        return this;
    }

    public RMSCheckSmsCodeRequest setSuccessListener(OnSuccessListener<NormalResponse> successListener) {
        this.successListener = successListener;
        return this;
    }

    public RMSCheckSmsCodeRequest setFailListener(OnFailListener failListener) {
        this.failListener = failListener;
        return this;
    }

    public void startRequest() {
        // Without a mobile number or SMS code the call does nothing, and no listener is told.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(smsCode)) {
            return;
        }
        if (TextUtils.isEmpty(interCode)) {
            // An empty code defaults to "86" and is stored in the field, so later calls reuse it.
            interCode = String.valueOf(86);
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("interCode", interCode);
        params.put("smsCode", smsCode);
        verifySmsCode(params);
    }

    private void verifySmsCode(Map<String, String> params) {
        // Errors go to onErrorResumeNext first, and only an error from the observable it returns
        // reaches onVerifySmsCodeFailure.
        mCompositeSubscription.add(SubAccountApiService.getInstance()
                .verifySignUpSmsCode(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> onVerifySmsCodeError(params, throwable))
                .subscribe(response -> onVerifySmsCodeSuccess(response),
                        throwable -> onVerifySmsCodeFailure(throwable)));
    }

    public final Observable<EPassportApiResponse<NormalResponse>> onVerifySmsCodeError(Map<String, String> params, Throwable throwable) {
        if (mActivity != null && mActivity.get() != null) {
            return VerifyTransform.onErrorYodaVerification(mActivity.get(), throwable, params,
                    newParams -> {
                        // 重新校验
                        verifySmsCode((Map<String, String>) newParams);
                    });
        }
        // With no live activity, the original error passes on unchanged to the failure listener.
        return Observable.error(throwable);
    }

    public final void onVerifySmsCodeSuccess(EPassportApiResponse verifyResponse) {
        if (successListener != null && verifyResponse != null) {
            // A null response is dropped silently, and the response data is cast to
            // NormalResponse.
            successListener.onSuccess((NormalResponse) verifyResponse.getData());
        }
    }

    public final void onVerifySmsCodeFailure(Throwable exception) {
        if (failListener != null) {
            failListener.onError(exception);
        }
    }

    public void clearRequest() {
        if (mCompositeSubscription != null) {
            // clear unsubscribes every pending call but keeps the composite usable, so
            // startRequest still works afterwards.
            mCompositeSubscription.clear();
        }
    }
}
