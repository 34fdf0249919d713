/*
 * Sends a request for a sign-up SMS code to a mobile number and reports the parsed model to a
 * success listener or the error to a fail listener. Callers chain the setters for params and
 * listeners, then call startRequest, and call clearRequest to cancel pending work. Errors first
 * pass to a verification step tied to the activity, which can re-run sendSmsCode with the same
 * params.
 */
package com.meituan.epassport.subaccount.rmsaccount;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.subaccount.network.SubAccountApiService;
import com.meituan.epassport.subaccount.rmsaccount.model.RmsSignUpSmsModel;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RMSSendSignUpSmsCodeRequest {

    /**
     * Held weakly so a pending request does not keep the activity alive; once it is collected,
     * errors skip verification and go to the fail listener.
     */
    private WeakReference<FragmentActivity> mActivity;
    /**
     * Collects every subscription, including ones started again by verification, so clearRequest
     * cancels them all.
     */
    private CompositeSubscription mCompositeSubscription;
    protected OnFailListener failListener;
    protected OnSuccessListener<RmsSignUpSmsModel> successListener;
    private String interCode;
    private String mobile;


    public RMSSendSignUpSmsCodeRequest(FragmentActivity activity) {
        this.mActivity = new WeakReference<>(activity);
        this.mCompositeSubscription = new CompositeSubscription();
    }

    public RMSSendSignUpSmsCodeRequest setParams(String interCode, String mobile) {
        this.interCode = interCode;
        this.mobile = mobile;
        return this;
    }

    public RMSSendSignUpSmsCodeRequest setSuccessListener(OnSuccessListener<RmsSignUpSmsModel> listener) {
        this.successListener = listener;
        return this;
    }

    public RMSSendSignUpSmsCodeRequest setFailListener(OnFailListener listener) {
        this.failListener = listener;
        return this;
    }

    public void startRequest() {
        // A null or empty mobile returns silently, and neither listener is called.
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        // Default to the mainland China dialing code
        if (TextUtils.isEmpty(interCode)) {
            // The default is written back to the field, so later calls reuse it.
            interCode = String.valueOf(86);
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("interCode", interCode);

        sendSmsCode(params);
    }

    private void sendSmsCode(Map<String, String> params) {
        // The network call runs on an io thread, and both listeners are called on the main thread.
        mCompositeSubscription.add(SubAccountApiService.getInstance().sendRmsSignUpSmsCode(params)
            .compose(RxTransformer.<RmsSignUpSmsModel>handleResumeResult())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(throwable -> {
                // Hand the error to the verification flow, which retries the request once verified
                if (mActivity != null && mActivity.get() != null) {
                    return VerifyTransform.<RmsSignUpSmsModel>onErrorYodaVerification(mActivity.get(), throwable, params,
                            param -> sendSmsCode(param));
                }
                return Observable.error(throwable);
            })
            .subscribe(response -> {
                // A null response calls neither listener.
                if (successListener != null && response != null) {
                    successListener.onSuccess((RmsSignUpSmsModel)response.getData());
                }
            },
            throwable -> {
                if (failListener != null) {
                    failListener.onError(throwable);
                }
            }));
    }

    public void clearRequest() {
        if (mCompositeSubscription != null) {
            // Using clear instead of unsubscribe keeps the composite usable, so startRequest can
            // be called again afterward.
            mCompositeSubscription.clear();
        }
    }
}
