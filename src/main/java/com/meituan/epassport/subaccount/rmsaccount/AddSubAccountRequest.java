/*
 * Sends a request that creates a sub-account and reports the outcome to callbacks the caller
 * supplies. A caller builds it with an activity, fills fields through the chained setters,
 * registers listeners, then calls startRequest. That call packs the fields and the SDK token into
 * a string map and subscribes to the API call. The call runs on an IO thread, results arrive on
 * the main thread, and errors pass through a verification step that needs the activity to still be
 * alive.
 */
package com.meituan.epassport.subaccount.rmsaccount;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.utils.GsonUtil;
import com.meituan.epassport.subaccount.network.SubAccountApiService;
import com.meituan.epassport.subaccount.registersubaccount.model.SubAccountModel;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AddSubAccountRequest {

    protected OnSuccessListener<SubAccountModel> successListener;
    protected OnFailListener failListener;

    private String interCode;
    private String loginPhone;
    private String login;
    private String roleId;
    private String remarks;
    private String password;
    private String name;
    private String pthd;
    private String partKey;
    private boolean reuse;
    private Map<String, Object> smsParam;

    /**
     * Holds every subscription this request starts, including any started through the method
     * reference handed to the verification step, so clearRequest can drop them all at once.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * Weak so a pending request does not keep the activity alive; once it is collected, errors
     * skip verification and go straight to the fail listener.
     */
    private WeakReference<FragmentActivity> mActivity;

    public AddSubAccountRequest(FragmentActivity activity) {
        mActivity = new WeakReference<>(activity);
        mCompositeSubscription = new CompositeSubscription();
    }

    /**
     * Sets only these two fields; the others keep earlier values, null (or false for reuse) if
     * never set.
     */
    public AddSubAccountRequest setParams(String loginPhone, String login) {
        this.loginPhone = loginPhone;
        this.login = login;
        return this;
    }

    public AddSubAccountRequest setAllParams(String interCode, String loginPhone, String login, String roleId,
                                             String remarks, String password, String name, String pthd,
                                             String partKey, boolean reuse, Map<String, Object> smsParam) {
        this.interCode = interCode;
        this.loginPhone = loginPhone;
        this.login = login;
        this.roleId = roleId;
        this.remarks = remarks;
        this.password = password;
        this.name = name;
        this.pthd = pthd;
        this.partKey = partKey;
        this.reuse = reuse;
        this.smsParam = smsParam;
        return this;
    }

    public AddSubAccountRequest setSuccessListener(OnSuccessListener<SubAccountModel> successListener) {
        this.successListener = successListener;
        return this;
    }

    public AddSubAccountRequest setFailListener(OnFailListener failListener) {
        this.failListener = failListener;
        return this;
    }

    public void startRequest() {
        // With no login and no phone, for example login "" and loginPhone null, nothing is sent
        // and neither listener is called.
        if (TextUtils.isEmpty(login) && TextUtils.isEmpty(loginPhone)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("login", login);
        map.put("roleId", roleId);
        map.put("remarks", remarks);
        map.put("password", password);
        map.put("loginInterCode", interCode);
        map.put("loginPhone", loginPhone);
        map.put("name", name);
        map.put("pthd", pthd);
        map.put("partKey", partKey);
        // The flag is sent as the string "true" or "false".
        map.put("reuse", String.valueOf(reuse));
        // The token is read at send time, not when the fields are set.
        map.put("token", EPassportSdkManager.getToken());
        // The key is sent only when there are SMS parameters, and then as a JSON string.
        if (smsParam != null && !smsParam.isEmpty()) {
            map.put("smsParam", GsonUtil.toJson(smsParam));
        }
        addSubAccount(map);
    }

    private void addSubAccount(Map<String, String> map) {
        mCompositeSubscription.add(
                SubAccountApiService.getInstance().
                        createSubAccount(map)
                        .compose(RxTransformer.handleResumeResult())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        // On error, hand over to the verification flow, which retries the request when passed
                        .onErrorResumeNext(e -> {
                            // mActivity is always set by the constructor, so only the referent can
                            // be missing here.
                            if (mActivity != null && mActivity.get() != null) {
                                return VerifyTransform.onErrorYodaVerification(mActivity.get(), e, map,
                                        this::addSubAccount);
                            }
                            return Observable.error(e);
                        })
                        .subscribe(response -> {
                            // A null response reaches neither listener.
                            if (successListener != null && response != null) {
                                successListener.onSuccess(response.getData());
                            }
                        }, throwable -> {
                            if (failListener != null) {
                                failListener.onError(throwable);
                            }
                        })
        );
    }

    public void clearRequest() {
        if (mCompositeSubscription != null) {
            // Unsubscribes everything but leaves the set usable, so startRequest can run again
            // afterwards.
            mCompositeSubscription.clear();
        }
    }
}
