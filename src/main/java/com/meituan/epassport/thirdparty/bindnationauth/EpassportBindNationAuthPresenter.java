/*
 * Drives binding a Nation auth credential in two network steps with a Yoda verification in
 * between. requestThirdPlatformCode stores the token and optional bgSource, then asks
 * ThirdPartyApiService for a Yoda authorization. If the response carries a verify request,
 * CallYodaManagerHelper runs the verification, and its success triggers bindNationAuth, which
 * sends the stored token with the two Yoda codes. Each step reports its result or failure back to
 * the view on the main thread. All subscriptions go into one CompositeSubscription that onDestroy
 * clears, and requestThirdPlatformCode must run first because bindNationAuth reads the fields it
 * sets.
 */
package com.meituan.epassport.thirdparty.bindnationauth;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.thirdparty.CallYodaManagerHelper;
import com.meituan.epassport.thirdparty.network.ThirdPartyApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EpassportBindNationAuthPresenter implements IEpassportBindNationAuthPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * -1 means no source was given; bindNationAuth leaves the bgSource parameter out in that case.
     */
    private int bgSource;
    /**
     * Collects every request subscription so onDestroy can cancel them together.
     */
    private CompositeSubscription mCompositeSubscription;
    private IEpassportBindNationAuthView mBindInfoView;
    /**
     * Set by requestThirdPlatformCode and sent later as accessToken; it stays null until that call
     * gets past the finishing check.
     */
    private String requestToken;

    public EpassportBindNationAuthPresenter(IEpassportBindNationAuthView iEpassportBindNationAuthView) {
        Object[] objArr = {iEpassportBindNationAuthView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch handles construction, the fields below are never initialized.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f5166ad520d75b89e76a99d720c819d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f5166ad520d75b89e76a99d720c819d1");
            return;
        }
        this.mCompositeSubscription = new CompositeSubscription();
        this.bgSource = -1;
        // A null view is rejected at once, since every callback and lifecycle check below
        // dereferences it.
        if (iEpassportBindNationAuthView != null) {
            this.mBindInfoView = iEpassportBindNationAuthView;
            return;
        }
        throw new NullPointerException("IEpassportBindNationAuthView is null");
    }

    /**
     * Lets outside code tie its own subscriptions to this presenter's lifetime; they are cleared
     * with the rest in onDestroy.
     */
    public void addDisposable(Subscription subscription) {
        Object[] objArr = {subscription};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2a0a0aea5f5d8de3d8abed96cbddcc0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2a0a0aea5f5d8de3d8abed96cbddcc0d");
        } else {
            this.mCompositeSubscription.add(subscription);
        }
    }

    /**
     * Visibility changes need no action here.
     */
    @Override
    public void onHiddenChanged(boolean z) {
    }

    /**
     * Apart from the patch check this does nothing; running requests keep going while paused.
     */
    @Override
    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "70c6b998b79c28dc3fa8376a38cde066", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "70c6b998b79c28dc3fa8376a38cde066");
        }
    }

    @Override
    public void requestThirdPlatformCode(@NonNull String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "436ec98395337d5d71c1425cd0f2ee0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "436ec98395337d5d71c1425cd0f2ee0e");
        } else {
            // -1 is the no-source sentinel, so this request omits bgSource.
            requestThirdPlatformCode(str, -1);
        }
    }

    @Override
    public void requestThirdPlatformCode(@NonNull String str, int i) {
        Object[] objArr = {str, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1067807e3c3a5b95c4e71ba59ede6ac7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1067807e3c3a5b95c4e71ba59ede6ac7");
        } else if (!LifecycleUtils.isActivityFinish(this.mBindInfoView.getFragmentActivity())) {
            // Saved for the second step, which runs only after the Yoda verification calls back.
            this.requestToken = str;
            this.bgSource = i;
            HashMap hashMap = new HashMap();
            hashMap.put("appid", ParamsManager.INSTANCE.getRequiredParams().getAppid());
            hashMap.put("orgId", ParamsManager.INSTANCE.getRequiredParams().getOrgId());
            // The same appid, orgId and category are sent again in bindNationAuth, so both
            // requests describe one binding.
            hashMap.put("thirdCategory", "CT_DID_APP");
            // Work is subscribed on the IO scheduler and results are observed on the main thread,
            // so the handlers below may touch the view directly; the subscription is kept for
            // onDestroy.
            this.mCompositeSubscription.add(ThirdPartyApiService.getInstance().getYodaAuthorize(hashMap).compose(RxTransformer.handleResumeResult()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {

                @Override // rx.functions.Action1
                public final void call(Object obj) {
                    // The raw Action1 receives Object, so the casts restore the response and error
                    // types.
                    EpassportBindNationAuthPresenter.this.onYodaAuthorizeResult((EPassportApiResponse) obj);
                }
            }, new Action1() {

                @Override // rx.functions.Action1
                public final void call(Object obj) {
                    EpassportBindNationAuthPresenter.this.onYodaAuthorizeError((Throwable) obj);
                }
            }));
        }
    }

    // Starts the Yoda verification when the authorize response asks for it.
    public final void onYodaAuthorizeResult(EPassportApiResponse ePassportApiResponse) {
        Object[] objArr = {ePassportApiResponse};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0ffafb3921d06657be828e405e414495", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0ffafb3921d06657be828e405e414495");
        } else if (ePassportApiResponse.getData() != null && ((NormalResponse) ePassportApiResponse.getData()).getNeedVerity() != null) {
            // On success the two strings Yoda returns become requestCode and responseCode in
            // bindNationAuth; on failure the view is told the code could not be obtained.
            CallYodaManagerHelper.getInstance().callYoda(this.mBindInfoView, ((NormalResponse) ePassportApiResponse.getData()).getNeedVerity().getVerifyRequestCode(), new CallYodaManagerHelper.onYodaAuth() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override // com.meituan.epassport.thirdparty.CallYodaManagerHelper.onYodaAuth
                public void onYodaSuceess(String str, String str2) {
                    Object[] objArr = {str, str2};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8172a116b9d18f6f7a2ecf8ca2a2344f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8172a116b9d18f6f7a2ecf8ca2a2344f");
                    } else {
                        EpassportBindNationAuthPresenter.this.bindNationAuth(str, str2);
                    }
                }

                @Override // com.meituan.epassport.thirdparty.CallYodaManagerHelper.onYodaAuth
                public void onYodaFailed(String str, String str2) {
                    Object[] objArr = {str, str2};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "31ee0970f14bd4e89ce121532f843751", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "31ee0970f14bd4e89ce121532f843751");
                    } else {
                        EpassportBindNationAuthPresenter.this.mBindInfoView.onNationGetCodeFailed();
                    }
                }
            });
        }
    }

    /**
     * Errors from the authorize request end in the same onNationGetCodeFailed callback as a failed
     * Yoda check.
     */
    public final void onYodaAuthorizeError(Throwable th) {
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a6815a34cfd03124ff28987dbc2b7466", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a6815a34cfd03124ff28987dbc2b7466");
            return;
        }
        IEpassportBindNationAuthView iEpassportBindNationAuthView = this.mBindInfoView;
        if (iEpassportBindNationAuthView != null) {
            iEpassportBindNationAuthView.onNationGetCodeFailed();
        }
    }

    private void bindNationAuth(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c30b2a2b40edf7362e370920cc10b371", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c30b2a2b40edf7362e370920cc10b371");
        } else if (!LifecycleUtils.isActivityFinish(this.mBindInfoView.getFragmentActivity())) {
            HashMap hashMap = new HashMap();
            // accessToken comes from the stored request token, so a bind only makes sense after
            // requestThirdPlatformCode has stored one.
            hashMap.put("accessToken", this.requestToken);
            hashMap.put("requestCode", str);
            hashMap.put("responseCode", str2);
            hashMap.put("appid", ParamsManager.INSTANCE.getRequiredParams().getAppid());
            hashMap.put("orgId", ParamsManager.INSTANCE.getRequiredParams().getOrgId());
            hashMap.put("thirdCategory", "CT_DID_APP");
            int i = this.bgSource;
            // Example: requestThirdPlatformCode("t", 3) adds bgSource "3", while the one-argument
            // form leaves bgSource at -1 and the key absent.
            if (i != -1) {
                hashMap.put("bgSource", String.valueOf(i));
            }
            // Loading is shown before subscribing and is hidden in both the success handler and
            // the error handler.
            this.mBindInfoView.showLoading();
            // Tracked in the composite so that a destroy during the request stops the handlers
            // from reaching the view.
            this.mCompositeSubscription.add(ThirdPartyApiService.getInstance().bindNationAuth(hashMap).compose(RxTransformer.handleResumeResult()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {

                @Override // rx.functions.Action1
                public final void call(Object obj) {
                    EpassportBindNationAuthPresenter.this.onBindNationAuthSuccess((EPassportApiResponse) obj);
                }
            }, new Action1() {

                @Override // rx.functions.Action1
                public final void call(Object obj) {
                    EpassportBindNationAuthPresenter.this.onBindNationAuthError((Throwable) obj);
                }
            }));
        }
    }

    /**
     * Runs on the main thread through the bind pipeline.
     */
    public final void onBindNationAuthSuccess(EPassportApiResponse ePassportApiResponse) {
        Object[] objArr = {ePassportApiResponse};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8039e9b77882170b1c1ff4e329d8921d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8039e9b77882170b1c1ff4e329d8921d");
            return;
        }
        // The response body is not read; reaching this handler is treated as success.
        this.mBindInfoView.hideLoading();
        this.mBindInfoView.onNationBindSuccess();
    }

    public final void onBindNationAuthError(Throwable th) {
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3c73a150943861ba95d21d6bbba8e658", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3c73a150943861ba95d21d6bbba8e658");
            return;
        }
        this.mBindInfoView.hideLoading();
        // The Throwable goes to the view as is.
        this.mBindInfoView.onNationBindFail(th);
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "13f5cb99023943c2dab46e0d57722bdd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "13f5cb99023943c2dab46e0d57722bdd");
        } else {
            // clear unsubscribes and removes every tracked request but leaves the composite
            // usable, so new requests could still be added afterwards.
            this.mCompositeSubscription.clear();
        }
    }
}
