/*
 * Looks up customer accounts and an account's category for a find-account screen, and reports the
 * results to an IFindAccountManagerView. Both public account lookups feed one private method,
 * which builds a customerType/customerCode/customerName map; getFindCategory sends only accountId.
 * Each request runs on the io scheduler and delivers its result on the Android main thread.
 * Loading is shown when a request is subscribed and hidden in both onNext and onError before the
 * view is called. Every subscription is added to one CompositeSubscription that the constructor
 * creates and all requests share.
 */
package com.meituan.epassport.manage.customerv2.findaccount;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customerv2.model.CategoryInfo;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FindAccountManagerPresenter implements IFindAccountManagerPresenter {
    /**
     * Static hook passed to every PatchProxy check in this class; when PatchProxy.isSupport
     * returns true, accessDispatch takes the call and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the loading state and the results; it is set once in the constructor and called
     * from every callback on the main thread.
     */
    private IFindAccountManagerView iView;

    /**
     * Holds every request subscription this presenter starts; it is created in the constructor so
     * it is non-null before any request method runs.
     */
    private CompositeSubscription mCompositeSubscription;

    public FindAccountManagerPresenter(IFindAccountManagerView iView) {
        // When PatchProxy takes the constructor call, it returns before either field is assigned.
        if (PatchProxy.isSupport(new Object[]{iView}, this, changeQuickRedirect, false, "8cc5b3e483986006f6dad17221550cfc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iView}, this, changeQuickRedirect, false, "8cc5b3e483986006f6dad17221550cfc");
            return;
        }
        mCompositeSubscription = new CompositeSubscription();
        this.iView = iView;
    }

    /**
     * Personal lookup: the ID number is sent as customerCode and the phone as customerName.
     */
    @Override
    public void getCustomerAcctByPersonalInfos(int customerType, String idNo, String phone) {
        if (PatchProxy.isSupport(new Object[]{customerType, idNo, phone}, this, changeQuickRedirect, false, "d2114d5119d96a75d8479d343046a9e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{customerType, idNo, phone}, this, changeQuickRedirect, false, "d2114d5119d96a75d8479d343046a9e0");
            return;
        }
        getCustomerAcctInfos(customerType, idNo, phone);
    }

    @Override
    public void getCustomerAcctByEnterpriseInfos(int customerType, String bizLicenseCode) {
        if (PatchProxy.isSupport(new Object[]{customerType, bizLicenseCode}, this, changeQuickRedirect, false, "6206ba2af8ddd27a5a30ba43ed01758e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{customerType, bizLicenseCode}, this, changeQuickRedirect, false, "6206ba2af8ddd27a5a30ba43ed01758e");
            return;
        }
        // Enterprise lookup sends an empty customerCode and puts the license code in customerName;
        // for example, type 2 with license "ABC" gives {customerType="2", customerCode="",
        // customerName="ABC"}.
        getCustomerAcctInfos(customerType, "", bizLicenseCode);
    }

    /**
     * Shared account query with three outcomes: the success callback receives a non-empty list, a
     * centered toast is shown when nothing is found, or the failure callback receives the error.
     */
    private void getCustomerAcctInfos(int customerType, String IdOrLicense, String phoneOrLicensePeson) {
        if (PatchProxy.isSupport(new Object[]{customerType, IdOrLicense, phoneOrLicensePeson}, this, changeQuickRedirect, false, "aca721cd9aaa270df38904aa6acb2e75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{customerType, IdOrLicense, phoneOrLicensePeson}, this, changeQuickRedirect, false, "aca721cd9aaa270df38904aa6acb2e75");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The map holds only strings, so the int is sent as its decimal text; 3 becomes "3".
        params.put("customerType", String.valueOf(customerType));
        params.put("customerCode", IdOrLicense);
        params.put("customerName", phoneOrLicensePeson);
        // The response passes through handleResumeResult, and the network call runs on io.
        // Callbacks are observed on the main thread so the view can be touched safely, and
        // showLoading fires as soon as the request is subscribed.
        mCompositeSubscription.add(ManagerApiService.getInstance()
                .getCustomerAcctInfos(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(iView::showLoading)
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<CustomerAccountInfo>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "abf0c6ec5a4bf3fd6fa19abdc427a665", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "abf0c6ec5a4bf3fd6fa19abdc427a665");
                            return;
                        }
                        // Loading is hidden before the failure is reported, so the indicator does
                        // not stay up after an error.
                        iView.hideLoading();
                        iView.onFindCustomerAcctInfoByIdFailed(throwable);
                    }

                    @Override
                    public void onNext(EPassportApiResponse<CustomerAccountInfo> data) {
                        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "33f8cd6f90780ec47ec61af9dec5304e", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "33f8cd6f90780ec47ec61af9dec5304e");
                            return;
                        }
                        iView.hideLoading();
                        // A null response, null data, a null list or an empty list all count as
                        // not found. The user then sees a toast through the view's activity, and
                        // no success callback is made.
                        if (data == null || data.getData() == null || data.getData().getCustomerAcctInfos() == null || data.getData().getCustomerAcctInfos().size() == 0) {
                            ToastUtil.showCenterToast(iView.getFragmentActivity(), "未找到账号，请确认签约身份信息是否正确");
                        } else {
                            iView.onFindCustomerAcctInfoByIdSuccess(data.getData().getCustomerAcctInfos());
                        }
                    }
                })));
    }

    /**
     * Fetches the category for one account; the map's only entry is "accountId".
     */
    @Override
    public void getFindCategory(String accountId) {
        if (PatchProxy.isSupport(new Object[]{accountId}, this, changeQuickRedirect, false, "a0f6d6ed5e3445baeaec70773fd0ef90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accountId}, this, changeQuickRedirect, false, "a0f6d6ed5e3445baeaec70773fd0ef90");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        // Uses the same sequence as the account query: result handling, io for the call,
        // main-thread delivery, and loading on subscribe.
        mCompositeSubscription.add(ManagerApiService.getInstance()
                .getFindCategory(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(iView::showLoading)
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<CategoryInfo>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "9f1998180f4be21a7f0a9d0c15b48a47", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "9f1998180f4be21a7f0a9d0c15b48a47");
                            return;
                        }
                        // Loading is hidden before the error is passed to the view, as in the
                        // account query.
                        iView.hideLoading();
                        iView.onFindCategoryFailed(throwable);
                    }

                    @Override
                    public void onNext(EPassportApiResponse<CategoryInfo> data) {
                        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "fb885f5ec1b75042e31bee3a6a2635f3", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "fb885f5ec1b75042e31bee3a6a2635f3");
                            return;
                        }
                        iView.hideLoading();
                        // The payload goes to the view as returned; the not-found toast is used
                        // only by the account query.
                        iView.onFindCategorySuccess(data.getData());
                    }
                })));
    }
}
