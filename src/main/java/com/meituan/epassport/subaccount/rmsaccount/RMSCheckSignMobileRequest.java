/*
 * Sends a check of an RMS sub-account's mobile number and SMS code, and hands the result or the
 * error to listeners set by the caller. Callers construct it with an activity, chain setParams and
 * the listener setters, then call startRequest; clearRequest cancels whatever is still in flight.
 * The call runs on the IO scheduler and delivers on the main thread. Errors first go to Yoda
 * verification, which re-sends the same params through checkMobile while the activity can still be
 * reached.
 */
package com.meituan.epassport.subaccount.rmsaccount;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.subaccount.network.SubAccountApiService;
import com.meituan.epassport.subaccount.rmsaccount.model.RmsCheckSignMobileModel;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RMSCheckSignMobileRequest {
    /**
     * A weak reference keeps a pending request from holding the activity alive; once it is
     * collected, verification is skipped and the error passes straight to the fail listener.
     */
    private WeakReference<FragmentActivity> mActivity;
    private String interCode;
    private String mobile;
    private String smsCode;

    /**
     * Collects every subscription, including re-sends started after verification, so clearRequest
     * can cancel them together.
     */
    private CompositeSubscription mCompositeSubscription;
    protected OnSuccessListener<RmsCheckSignMobileModel> successListener;

    protected OnFailListener failListener;

    public RMSCheckSignMobileRequest(FragmentActivity activity) {
        this.mActivity = new WeakReference<>(activity);
        mCompositeSubscription = new CompositeSubscription();
    }

    public RMSCheckSignMobileRequest setParams(String code, String mobile, String smsCode) {
        interCode = code;
        this.mobile = mobile;
        this.smsCode = smsCode;
        return this;
    }

    public RMSCheckSignMobileRequest setSuccessListener(OnSuccessListener<RmsCheckSignMobileModel> successListener) {
        this.successListener = successListener;
        return this;
    }

    public RMSCheckSignMobileRequest setFailListener(OnFailListener failListener) {
        this.failListener = failListener;
        return this;
    }

    public void startRequest() {
        // Both mobile and smsCode must be non-empty, or nothing is sent and neither listener is
        // called.
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(smsCode)) {
            // Default to the China calling code when none was given
            if (TextUtils.isEmpty(interCode)) {
                interCode = String.valueOf(86);
            }
            Map<String, String> params = new HashMap<>();
            params.put("mobile", mobile);
            params.put("interCode", interCode);
            params.put("smsCode", smsCode);
            checkMobile(params);

        }

    }

    private void checkMobile(Map<String, String> params) {
        // onErrorResumeNext sits after observeOn, so the verification step is entered on the main
        // thread.
        mCompositeSubscription.add(SubAccountApiService.getInstance()
                .checkSignMobile(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> handleCheckMobileError(params, throwable))
                .subscribe(this::onCheckMobileSuccess, this::onCheckMobileFailure));
    }

    // Runs Yoda verification while the activity is alive and retries the check afterwards
    private Observable<EPassportApiResponse<RmsCheckSignMobileModel>> handleCheckMobileError(Map<String, String> params, Throwable throwable) {
        if (mActivity != null && mActivity.get() != null) {
            // The callback calls checkMobile again with the same params, which adds a fresh
            // subscription to the composite.
            return VerifyTransform.onErrorYodaVerification(mActivity.get(), throwable, params, requestParams -> checkMobile((Map<String, String>) requestParams));
        } else {
            return Observable.error(throwable);
        }
    }

    private void onCheckMobileSuccess(EPassportApiResponse<RmsCheckSignMobileModel> response) {
        // A null response is dropped silently; otherwise the listener gets getData(), which may
        // itself be null.
        if (successListener != null && response != null) {
            successListener.onSuccess(response.getData());
        }
    }

    private void onCheckMobileFailure(Throwable throwable) {
        if (failListener != null) {
            failListener.onError(throwable);
        }
    }

    /**
     * clear() unsubscribes and empties the composite without closing it, so startRequest can be
     * called again afterwards.
     */
    public void clearRequest() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
    }
}
