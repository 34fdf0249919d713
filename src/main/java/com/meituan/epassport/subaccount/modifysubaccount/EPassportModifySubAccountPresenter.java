/*
 * Loads one sub-account's details and submits edits to its remarks, password, login phone or login
 * name, reporting progress and outcome to a view. Each public overload builds a flat
 * String-to-String parameter map and hands it to one of two private senders. Each sender shows
 * loading, runs the request on the io scheduler, delivers on the main thread, hides loading and
 * calls the matching success or failure callback on the view. Every request subscription joins one
 * CompositeSubscription that onDestroy tears down. A failed edit first goes through
 * VerifyTransform, which can resend an edited map through the same sender.
 */
package com.meituan.epassport.subaccount.modifysubaccount;

import android.text.TextUtils;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.subaccount.modifysubaccount.model.SubAccountInfo;
import com.meituan.epassport.subaccount.network.SubAccountApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportModifySubAccountPresenter implements IEPassportModifySubAccountPresenter {
    /**
     * Patch redirect consulted at the top of every method and callback here except
     * onHiddenChanged. When PatchProxy.isSupport reports a match, the arguments go to
     * accessDispatch and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives loading state and results. It is also the source of the FragmentActivity handed to
     * the verification step when an edit fails.
     */
    private IEPassportModifySubAccountView mModifySubAccountView;
    /**
     * Holds every in-flight request so that onDestroy can cancel them together. Once unsubscribed,
     * RxJava unsubscribes anything added later at once, so requests made after onDestroy never
     * reach the view.
     */
    private CompositeSubscription mSubscription;

    public EPassportModifySubAccountPresenter(IEPassportModifySubAccountView modifySubAccountView) {
        if (PatchProxy.isSupport(new Object[]{modifySubAccountView}, this, changeQuickRedirect, false, "bf0c8ebf6257130c20a9e0158a86fbfb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{modifySubAccountView}, this, changeQuickRedirect, false, "bf0c8ebf6257130c20a9e0158a86fbfb");
            return;
        }
        // Created before any request method can run, because both private senders add their
        // subscriptions to it.
        mSubscription = new CompositeSubscription();
        mModifySubAccountView = modifySubAccountView;
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b4575951e3703fbe85ee020659ea80c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b4575951e3703fbe85ee020659ea80c8");
        }
    }

    /**
     * Ends the presenter's network work. It is meant to be called when the view is torn down, so
     * that no callback touches a dead view.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "59be068cb2e897ca2311e34069da4ca2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "59be068cb2e897ca2311e34069da4ca2");
        } else {
            // Cancels every request added so far, including resends from the verification step,
            // and stops their success and failure callbacks.
            mSubscription.unsubscribe();
        }
    }

    /**
     * Visibility changes are deliberately ignored; requests keep running while hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) { }

    @Override
    public void querySubAccountInfo(String bizAcctId) {
        if (PatchProxy.isSupport(new Object[]{bizAcctId}, this, changeQuickRedirect, false, "0d95ccce496c610bf958ff584634081d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bizAcctId}, this, changeQuickRedirect, false, "0d95ccce496c610bf958ff584634081d");
        } else {
            // The empty string fails the TextUtils.isEmpty check in the overload below, so no pthd
            // key is sent.
            querySubAccountInfo(bizAcctId, "");
        }
    }

    @Override
    public void querySubAccountInfo(String bizAcctId, String pthd) {
        if (PatchProxy.isSupport(new Object[]{bizAcctId, pthd}, this, changeQuickRedirect, false, "a27c59163b5657156e725bc42b311bf8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bizAcctId, pthd}, this, changeQuickRedirect, false, "a27c59163b5657156e725bc42b311bf8");
            return;
        }
        // Query map holds bizAcctId and the current SDK token, plus pthd only when it is
        // non-empty. For example, bizAcctId "42" with pthd "" yields exactly two keys.
        Map<String, String> params = new HashMap<>();
        params.put("bizAcctId", bizAcctId);
        params.put("token", EPassportSdkManager.getToken());

        if (!TextUtils.isEmpty(pthd)) {
            params.put("pthd", pthd);
        }

        querySubAccountInfo(params);
    }

    /**
     * Shared sender for the info query. Unlike modifySubAccount, a failure here goes straight to
     * the view with no verification retry.
     */
    private void querySubAccountInfo(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "72b4fe78699562c1fa9ed8506773dbe6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "72b4fe78699562c1fa9ed8506773dbe6");
            return;
        }
        // Shown before subscribing. Both callbacks below hide it again, so each request ends with
        // one hideLoading.
        mModifySubAccountView.showLoading();
        // subscribeOn moves the network call to the io pool, and observeOn moves both callbacks to
        // the Android main thread, where view methods may be called.
        mSubscription.add(SubAccountApiService.getInstance().getSubAccountInfo(params)
                .compose(RxTransformer.<SubAccountInfo>handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EPassportApiResponse<SubAccountInfo>>() {
                    @Override
                    public void call(EPassportApiResponse<SubAccountInfo> subAccountInfoEPassportApiResponse) {
                        if (PatchProxy.isSupport(new Object[]{subAccountInfoEPassportApiResponse}, EPassportModifySubAccountPresenter.this, changeQuickRedirect, false, "4afe267441c95ebcefdb19b2dcd6a88e", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{subAccountInfoEPassportApiResponse}, EPassportModifySubAccountPresenter.this, changeQuickRedirect, false, "4afe267441c95ebcefdb19b2dcd6a88e");
                            return;
                        }
                        mModifySubAccountView.hideLoading();
                        // Only the data part of the wrapped response is passed on; the envelope
                        // stays here.
                        mModifySubAccountView.onQuerySubAccInfoSuccess(subAccountInfoEPassportApiResponse.getData());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, EPassportModifySubAccountPresenter.this, changeQuickRedirect, false, "6a6eb16b2944f31e7fb8666af0ba4c97", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, EPassportModifySubAccountPresenter.this, changeQuickRedirect, false, "6a6eb16b2944f31e7fb8666af0ba4c97");
                            return;
                        }
                        mModifySubAccountView.hideLoading();
                        // The raw Throwable is forwarded so the view can decide how to report it.
                        mModifySubAccountView.onQuerySubAccInfoFailed(throwable);
                    }
                }));
    }

    @Override
    public void modifySubAccountName(String bizAcctId, String remarks) {
        if (PatchProxy.isSupport(new Object[]{bizAcctId, remarks}, this, changeQuickRedirect, false, "52d1ea73ed9360679f06432ad6394f92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bizAcctId, remarks}, this, changeQuickRedirect, false, "52d1ea73ed9360679f06432ad6394f92");
        } else {
            // Empty pthd and roleId mean neither key is added downstream.
            modifySubAccountName(bizAcctId, remarks, "", "");
        }
    }

    @Override
    public void modifySubAccountName(String bizAcctId, String remarks, String pthd, String roleId) {
        if (PatchProxy.isSupport(new Object[]{bizAcctId, remarks, pthd, roleId}, this, changeQuickRedirect, false, "caed9801faa2113192805e9dc6af5c92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bizAcctId, remarks, pthd, roleId}, this, changeQuickRedirect, false, "caed9801faa2113192805e9dc6af5c92");
            return;
        }
        // Every edit map starts with the same base: bizAcctId, token and partType as a string.
        // partKey is added only when ParamsManager has a non-empty one.
        Map<String, String> params = new HashMap<>();
        params.put("bizAcctId", bizAcctId);
        params.put("token", EPassportSdkManager.getToken());
        params.put("partType", String.valueOf(ParamsManager.INSTANCE.getRequiredParams().getPartType()));

        if (!TextUtils.isEmpty(ParamsManager.INSTANCE.getRequiredParams().getPartKey())) {
            params.put("partKey", ParamsManager.INSTANCE.getRequiredParams().getPartKey());
        }

        // Unlike the combined modifySubAccount overloads, remarks and its flag are sent even when
        // remarks is empty. The flag is the literal string "true".
        params.put("remarks", remarks);
        params.put("isSetRemarks", String.valueOf(true));

        if (!TextUtils.isEmpty(pthd)) {
            params.put("pthd", pthd);
        }

        if (!TextUtils.isEmpty(roleId)) {
            params.put("roleId", roleId);
        }

        // Funnels into the shared sender, which adds loading, threading and the verification
        // retry.
        modifySubAccount(params);
    }

    @Override
    public void modifySubAccountPassword(String bizAcctId, String password) {
        if (PatchProxy.isSupport(new Object[]{bizAcctId, password}, this, changeQuickRedirect, false, "91a34746c49a1bbd6ce4f3cb85b4b14a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bizAcctId, password}, this, changeQuickRedirect, false, "91a34746c49a1bbd6ce4f3cb85b4b14a");
        } else {
            // Delegates with empty pthd and roleId, so neither key is sent.
            modifySubAccountPassword(bizAcctId, password, "", "");
        }
    }

    @Override
    public void modifySubAccountPassword(String bizAcctId, String password, String pthd, String roleId) {
        if (PatchProxy.isSupport(new Object[]{bizAcctId, password, pthd, roleId}, this, changeQuickRedirect, false, "5569ed819451ef68f36ac61d2a21e774", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bizAcctId, password, pthd, roleId}, this, changeQuickRedirect, false, "5569ed819451ef68f36ac61d2a21e774");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("bizAcctId", bizAcctId);
        params.put("token", EPassportSdkManager.getToken());
        params.put("partType", String.valueOf(ParamsManager.INSTANCE.getRequiredParams().getPartType()));

        if (!TextUtils.isEmpty(ParamsManager.INSTANCE.getRequiredParams().getPartKey())) {
            params.put("partKey", ParamsManager.INSTANCE.getRequiredParams().getPartKey());
        }

        // Password and isSetPassword="true" are added with no emptiness check. Callers must
        // validate the password first.
        params.put("password", password);
        params.put("isSetPassword", String.valueOf(true));

        if (!TextUtils.isEmpty(pthd)) {
            params.put("pthd", pthd);
        }

        if (!TextUtils.isEmpty(roleId)) {
            params.put("roleId", roleId);
        }

        modifySubAccount(params);
    }

    /**
     * phoneCode is passed on unchecked; this path has no zero guard, unlike the combined
     * overloads.
     */
    @Override
    public void modifySubAccountPhone(String bizAcctId, int phoneCode, String phone) {
        if (PatchProxy.isSupport(new Object[]{bizAcctId, new Integer(phoneCode), phone}, this, changeQuickRedirect, false, "5d0408e2f5ee6c0087ea86a4ba750a86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bizAcctId, new Integer(phoneCode), phone}, this, changeQuickRedirect, false, "5d0408e2f5ee6c0087ea86a4ba750a86");
        } else {
            // Same delegation pattern: empty pthd and roleId leave those keys out.
            modifySubAccountPhone(bizAcctId, phoneCode, phone, "", "");
        }
    }

    @Override
    public void modifySubAccountPhone(String bizAcctId, int phoneCode, String phone, String pthd, String roleId) {
        if (PatchProxy.isSupport(new Object[]{bizAcctId, new Integer(phoneCode), phone, pthd, roleId}, this, changeQuickRedirect, false, "510b767af18a9d9bc0b4f537b3e893fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bizAcctId, new Integer(phoneCode), phone, pthd, roleId}, this, changeQuickRedirect, false, "510b767af18a9d9bc0b4f537b3e893fb");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("bizAcctId", bizAcctId);
        params.put("token", EPassportSdkManager.getToken());
        params.put("partType", String.valueOf(ParamsManager.INSTANCE.getRequiredParams().getPartType()));

        if (!TextUtils.isEmpty(ParamsManager.INSTANCE.getRequiredParams().getPartKey())) {
            params.put("partKey", ParamsManager.INSTANCE.getRequiredParams().getPartKey());
        }

        // The country calling code travels as a decimal string, e.g. 86 becomes "86". Both values
        // and the flag are sent even if phone is empty.
        params.put("loginInterCode", String.valueOf(phoneCode));
        params.put("loginPhone", phone);
        params.put("isSetLoginPhone", String.valueOf(true));

        if (!TextUtils.isEmpty(pthd)) {
            params.put("pthd", pthd);
        }

        if (!TextUtils.isEmpty(roleId)) {
            params.put("roleId", roleId);
        }

        modifySubAccount(params);
    }

    @Override
    public void modifySubAccount(String bizAcctId, String remarks, String password, int phoneCode, String phone) {
        if (PatchProxy.isSupport(new Object[]{bizAcctId, remarks, password, new Integer(phoneCode), phone}, this, changeQuickRedirect, false, "b10e9d7165251a6273fb4ae489a99e50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bizAcctId, remarks, password, new Integer(phoneCode), phone}, this, changeQuickRedirect, false, "b10e9d7165251a6273fb4ae489a99e50");
        } else {
            // Delegates with empty pthd and roleId.
            modifySubAccount(bizAcctId, remarks, password, phoneCode, phone, "", "");
        }
    }

    /**
     * Sends only the fields that are present, each with its own isSet flag. Empty or null strings
     * are skipped, so the request changes only what the caller filled in.
     */
    @Override
    public void modifySubAccount(String bizAcctId, String remarks, String password, int phoneCode, String phone, String pthd, String roleId) {
        if (PatchProxy.isSupport(new Object[]{bizAcctId, remarks, password, new Integer(phoneCode), phone, pthd, roleId}, this, changeQuickRedirect, false, "c8c09aab192056ccb2ea5047b017a319", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bizAcctId, remarks, password, new Integer(phoneCode), phone, pthd, roleId}, this, changeQuickRedirect, false, "c8c09aab192056ccb2ea5047b017a319");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", EPassportSdkManager.getToken());
        params.put("bizAcctId", bizAcctId);
        params.put("partType", String.valueOf(ParamsManager.INSTANCE.getRequiredParams().getPartType()));

        if (!TextUtils.isEmpty(ParamsManager.INSTANCE.getRequiredParams().getPartKey())) {
            params.put("partKey", ParamsManager.INSTANCE.getRequiredParams().getPartKey());
        }

        // TextUtils.isEmpty is true for null and for "", so either value leaves remarks out. A
        // blank remark can't be set through this overload.
        if (!TextUtils.isEmpty(remarks)) {
            params.put("remarks", remarks);
            params.put("isSetRemarks", String.valueOf(true));
        }

        if (!TextUtils.isEmpty(password)) {
            params.put("password", password);
            params.put("isSetPassword", String.valueOf(true));
        }

        // The phone is set only when both parts are present. For example, phoneCode 0 with phone
        // "5551234" adds no phone keys, and 86 with "" adds none either.
        if (phoneCode != 0 && !TextUtils.isEmpty(phone)) {
            params.put("loginInterCode", String.valueOf(phoneCode));
            params.put("loginPhone", phone);
            params.put("isSetLoginPhone", String.valueOf(true));
        }

        if (!TextUtils.isEmpty(pthd)) {
            params.put("pthd", pthd);
        }

        if (!TextUtils.isEmpty(roleId)) {
            params.put("roleId", roleId);
        }

        // If no field was present, the map still holds only the base keys and is still sent.
        modifySubAccount(params);
    }

    @Override
    public void modifySubAccount(String bizAcctId, String login, String remarks, String password, int phoneCode, String phone) {
        if (PatchProxy.isSupport(new Object[]{bizAcctId, login, remarks, password, new Integer(phoneCode), phone}, this, changeQuickRedirect, false, "f7b93eca8d0ccf8a2e9a9f8149e113ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bizAcctId, login, remarks, password, new Integer(phoneCode), phone}, this, changeQuickRedirect, false, "f7b93eca8d0ccf8a2e9a9f8149e113ac");
        } else {
            // Delegates with empty pthd and roleId.
            modifySubAccount(bizAcctId, login, remarks, password, phoneCode, phone, "", "");
        }
    }

    /**
     * Same as the five-field version, with an optional login as well. Each present field adds its
     * value and its isSet flag. For example, login "shop01", empty remarks and password, and
     * phoneCode 0 give the base keys plus login and isSetLogin="true".
     */
    @Override
    public void modifySubAccount(String bizAcctId, String login, String remarks, String password, int phoneCode, String phone, String pthd, String roleId) {
        if (PatchProxy.isSupport(new Object[]{bizAcctId, login, remarks, password, new Integer(phoneCode), phone, pthd, roleId}, this, changeQuickRedirect, false, "2f31a06a2ae5c522c630ffe9df4e05a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bizAcctId, login, remarks, password, new Integer(phoneCode), phone, pthd, roleId}, this, changeQuickRedirect, false, "2f31a06a2ae5c522c630ffe9df4e05a8");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", EPassportSdkManager.getToken());
        params.put("bizAcctId", bizAcctId);
        params.put("partType", String.valueOf(ParamsManager.INSTANCE.getRequiredParams().getPartType()));

        if (!TextUtils.isEmpty(ParamsManager.INSTANCE.getRequiredParams().getPartKey())) {
            params.put("partKey", ParamsManager.INSTANCE.getRequiredParams().getPartKey());
        }

        if (!TextUtils.isEmpty(login)) {
            params.put("login", login);
            params.put("isSetLogin", String.valueOf(true));
        }

        if (!TextUtils.isEmpty(remarks)) {
            params.put("remarks", remarks);
            params.put("isSetRemarks", String.valueOf(true));
        }

        if (!TextUtils.isEmpty(password)) {
            params.put("password", password);
            params.put("isSetPassword", String.valueOf(true));
        }

        // Both the code and the number must be present. A zero code alone suppresses all three
        // phone keys.
        if (phoneCode != 0 && !TextUtils.isEmpty(phone)) {
            params.put("loginInterCode", String.valueOf(phoneCode));
            params.put("loginPhone", phone);
            params.put("isSetLoginPhone", String.valueOf(true));
        }

        if (!TextUtils.isEmpty(pthd)) {
            params.put("pthd", pthd);
        }

        if (!TextUtils.isEmpty(roleId)) {
            params.put("roleId", roleId);
        }

        modifySubAccount(params);
    }

    /**
     * Shared sender for every edit. request is captured by the error handler so the same map can
     * be handed to the verification step.
     */
    private void modifySubAccount(Map<String, String> request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "268e0a971cb2d33ebeb8a422081765dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "268e0a971cb2d33ebeb8a422081765dd");
            return;
        }
        mModifySubAccountView.showLoading();

        // onErrorResumeNext sits after observeOn, so it runs on the main thread and can touch the
        // view and its activity. Its returned Observable replaces the failed stream, and whatever
        // that stream emits or throws reaches the two subscribe callbacks below.
        mSubscription.add(SubAccountApiService.getInstance().merchantModifySubAccount(request)
                .compose(RxTransformer.<NormalResponse>handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<EPassportApiResponse<NormalResponse>>>() {
                    @Override
                    public Observable<EPassportApiResponse<NormalResponse>> call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{request, throwable}, EPassportModifySubAccountPresenter.this, changeQuickRedirect, false, "d093f5f7965b96a0c222cc79bedef4d4", 4611686018427387904L)) {
                            return (Observable<EPassportApiResponse<NormalResponse>>) PatchProxy.accessDispatch(new Object[]{request, throwable}, EPassportModifySubAccountPresenter.this, changeQuickRedirect, false, "d093f5f7965b96a0c222cc79bedef4d4");
                        }
                        // Hidden before verification starts, so any prompt shown by the
                        // verification step is not covered by the loading state.
                        mModifySubAccountView.hideLoading();
                        // Gets the activity, the error and the original parameter map. It also
                        // gets a callback that can resend a map.
                        return VerifyTransform.onErrorYodaVerification(mModifySubAccountView.getFragmentActivity(), throwable,
                                request, new Action1<Map<String, String>>() {
                                    @Override
                                    public void call(Map<String, String> map) {
                                        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "49902dccc6a3e13bf85f87e4dd1593d8", 4611686018427387904L)) {
                                            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "49902dccc6a3e13bf85f87e4dd1593d8");
                                        } else {
                                            // Re-enters this sender with the map from the
                                            // verification step. That starts a new request with
                                            // its own showLoading and its own subscription in
                                            // mSubscription.
                                            modifySubAccount(map);
                                        }
                                    }
                                });
                    }
                })
                .subscribe(new Action1<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void call(EPassportApiResponse<NormalResponse> subAccountInfoEPassportApiResponse) {
                        if (PatchProxy.isSupport(new Object[]{subAccountInfoEPassportApiResponse}, EPassportModifySubAccountPresenter.this, changeQuickRedirect, false, "a60ef79c5080b6a7567057e616fe59eb", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{subAccountInfoEPassportApiResponse}, EPassportModifySubAccountPresenter.this, changeQuickRedirect, false, "a60ef79c5080b6a7567057e616fe59eb");
                            return;
                        }
                        // The payload of the response is ignored. Reaching this callback is
                        // itself treated as success.
                        mModifySubAccountView.hideLoading();
                        mModifySubAccountView.onModifySubAccSuccess();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, EPassportModifySubAccountPresenter.this, changeQuickRedirect, false, "fb246dd90bb32d40841cd69bdacd3549", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, EPassportModifySubAccountPresenter.this, changeQuickRedirect, false, "fb246dd90bb32d40841cd69bdacd3549");
                            return;
                        }
                        // Reached when the request fails and the Observable returned by the
                        // verification step also ends in an error. The view gets that final
                        // Throwable.
                        mModifySubAccountView.hideLoading();
                        mModifySubAccountView.onModifySubAccFailed(throwable);
                    }
                }));
    }
}
