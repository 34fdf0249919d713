/*
 * Presenter that sends three verification requests through ManagerApiService and reports the
 * outcome to its view. Each request method builds a parameter map, runs the call on the io
 * scheduler, and delivers results on the Android main thread. Loading is shown when the
 * subscription starts and hidden on both success and error, before any view callback. Each
 * resulting subscription is added to one CompositeSubscription created in the constructor. Every
 * method and callback first asks PatchProxy whether to hand the call to a patch registered in
 * changeQuickRedirect and, if so, returns without running its own body.
 */
package com.meituan.epassport.manage.customerv2.verification.telicense;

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

public class FindAccountVerficationTelicensePresenter implements IFindAccountVerficationTelicensePresenter {
    /**
     * 热修复
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor; each request calls it from subscriber callbacks on the main
     * thread.
     */
    private IFindAccountVerficationTelicenseView iView;
    /**
     * Collects the subscription of each request this presenter starts, so they can be unsubscribed
     * as a group.
     */
    private CompositeSubscription mCompositeSubscription;

    /**
     * The view must be non-null before a request method runs, because iView::showLoading is bound
     * when the chain is built and a null receiver throws there.
     */
    public FindAccountVerficationTelicensePresenter(IFindAccountVerficationTelicenseView view) {
        // If PatchProxy.isSupport is true, the call goes to PatchProxy.accessDispatch and returns
        // early, leaving both fields unset.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "7cea4fb390f84a94414a4548b5bcd888", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "7cea4fb390f84a94414a4548b5bcd888");
            return;
        }
        // Created before any request can be made, since every request method adds to it without a
        // null check.
        this.mCompositeSubscription = new CompositeSubscription();
        iView = view;
    }

    @Override
    public void getTelicenseFindVerify(String accountId, String findCategory) {
        // Same early-return dispatch as in the constructor, so on a patched call no request is
        // sent.
        if (PatchProxy.isSupport(new Object[]{accountId, findCategory}, this, changeQuickRedirect, false, "c8bd294bed00870c5a9302d5d8557606", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accountId, findCategory}, this, changeQuickRedirect, false, "c8bd294bed00870c5a9302d5d8557606");
            return;
        }
        // Builds the request parameters, for example accountId "42" and findCategory "a" give
        // {accountId=42, findCategory=a}; a null argument is stored as a null value.
        Map<String, String> map = new HashMap<>();
        map.put("accountId", accountId);
        map.put("findCategory", findCategory);
        // handleResumeResult is applied to the raw response first; because doOnSubscribe sits
        // below subscribeOn, showLoading runs on the thread that called this method, while the
        // callbacks run on the main thread.
        mCompositeSubscription.add(ManagerApiService.getInstance().getFindVerify(map)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(iView::showLoading)
                .subscribe(new SelfSafeSubscriber<EPassportApiResponse<NormalResponse>>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "6628cff9e3ce07aa26392f264b9fe735", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "6628cff9e3ce07aa26392f264b9fe735");
                            return;
                        }
                        iView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "a0f0bdff0df3d706d587f8ec8e2cc811", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "a0f0bdff0df3d706d587f8ec8e2cc811");
                            return;
                        }
                        // Loading is hidden before the failure is reported, so the view's error
                        // handling starts with the indicator already gone.
                        iView.hideLoading();
                        iView.onGetTelicenseFindVerifyFailed(e);
                    }
                })));
    }

    @Override
    public void getELicense(String sequence) {
        if (PatchProxy.isSupport(new Object[]{sequence}, this, changeQuickRedirect, false, "f4061fd0450d8fc02219ca6cab281a9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sequence}, this, changeQuickRedirect, false, "f4061fd0450d8fc02219ca6cab281a9a");
            return;
        }
        // Only the sequence value is sent, for example {sequence=s1}.
        Map<String, String> map = new HashMap<>();
        map.put("sequence", sequence);
        // Same scheduling and loading order as the lookup above, so only the endpoint and the
        // callbacks differ.
        mCompositeSubscription.add(ManagerApiService.getInstance().getELicense(map)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(iView::showLoading)
                .subscribe(new SelfSafeSubscriber<EPassportApiResponse<NormalResponse>>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "ce34c48424a2c6497769b130231eee82", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "ce34c48424a2c6497769b130231eee82");
                            return;
                        }
                        iView.hideLoading();
                        // Success is reported to the view only after loading is hidden.
                        iView.onGetELicenseSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "40380b589d802f9e2295c3eae87b54c8", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "40380b589d802f9e2295c3eae87b54c8");
                            return;
                        }
                        iView.hideLoading();
                        // Failures, including any error surfaced by handleResumeResult, reach the
                        // view through this single callback.
                        iView.onGetELicenseFailed(e);
                    }
                })));
    }

    @Override
    public void submitVerifiyInfo(String accountId, String idNumType, String sequence) {
        if (PatchProxy.isSupport(new Object[]{accountId, idNumType, sequence}, this, changeQuickRedirect, false, "a9634c5f05b27b5ff5881a7a34b11523", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accountId, idNumType, sequence}, this, changeQuickRedirect, false, "a9634c5f05b27b5ff5881a7a34b11523");
            return;
        }
        // Uses Object values rather than the String maps above, matching the map type that the
        // service's submitVerifiyInfo takes.
        Map<String, Object> map = new HashMap<>();
        map.put("accountId", accountId);
        map.put("findCategory", idNumType);
        map.put("sequence", sequence);

        // Runs with the same threading and loading order as the other two requests, and is
        // cancelled with them through the shared composite.
        mCompositeSubscription.add(ManagerApiService.getInstance().submitVerifiyInfo(map)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(iView::showLoading)
                .subscribe(new SelfSafeSubscriber<EPassportApiResponse<NormalResponse>>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "52afa8361a9fc964888880cfd2a1651c", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "52afa8361a9fc964888880cfd2a1651c");
                            return;
                        }
                        // The response body is not inspected; success only hides the loading
                        // indicator.
                        iView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "237631aceb2f3a9102db61bb436f3297", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "237631aceb2f3a9102db61bb436f3297");
                            return;
                        }
                        iView.hideLoading();
                        // Errors from the submit request go to the view's submit failure callback
                        // after loading is hidden.
                        iView.onSubmitVerifiyInfoFailed(e);
                    }
                })));
    }


}
