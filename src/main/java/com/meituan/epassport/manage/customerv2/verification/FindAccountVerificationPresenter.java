/*
 * Loads the recovery verification categories for an account and hands them to a view. The
 * constructor stores the view and creates a CompositeSubscription. getFindCategory sends the
 * account id to ManagerApiService, runs the request on the io scheduler and delivers results on
 * the Android main thread. The view's loading indicator is shown on subscribe and hidden on
 * success or error, before the matching view callback runs. Every request's subscription is added
 * to the same composite.
 */
package com.meituan.epassport.manage.customerv2.verification;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.customerv2.model.CategoryInfo;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 找回账号，身份验证
 */
public class FindAccountVerificationPresenter implements IFindAccountVerificationPresenter {
    /**
     * When PatchProxy.isSupport accepts a call, each method below hands it to
     * PatchProxy.accessDispatch and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all calls to getFindCategory; each request's subscription is added here.
     */
    private CompositeSubscription mCompositeSubscription;
    private IFindAccountVerificationView iView;

    public FindAccountVerificationPresenter(IFindAccountVerificationView view) {
        Object[] params = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "dc0b1c0fa356ae95345ff49dc35a7e82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "dc0b1c0fa356ae95345ff49dc35a7e82");
            return;
        }
        // Not reached when the constructor call was dispatched, which leaves both fields null.
        this.mCompositeSubscription = new CompositeSubscription();
        this.iView = view;
    }

    @Override
    public void getFindCategory(String accountId) {
        Object[] params = {accountId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "d9ba3c9cc6748a3d37fae24686e5f809", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "d9ba3c9cc6748a3d37fae24686e5f809");
            return;
        }
        // The request body has the single key accountId; a null id is stored as a null value,
        // which HashMap allows.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("accountId", accountId);
        // handleResumeResult is applied first, then subscribeOn puts the network work on io and
        // observeOn moves onNext and onError to the main thread.
        Observable observable = ManagerApiService.getInstance().getFindCategory(hashMap).compose(RxTransformer.handleResumeResult()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // doOnSubscribe comes after subscribeOn, so showLoading runs on the thread calling
        // getFindCategory, before the request starts; the anonymous subscriber is wrapped in
        // SelfSafeSubscriber and overrides only onNext and onError.
        this.mCompositeSubscription.add(observable.doOnSubscribe(iView::showLoading).subscribe(new SelfSafeSubscriber(new AbstractSubscriber<EPassportApiResponse<CategoryInfo>>() {
            // Separate from the presenter's static field of the same name; it guards only this
            // subscriber's two methods.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNext(EPassportApiResponse<CategoryInfo> response) {
                Object[] params = {response};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(params, this, redirect, false, "4788485701ae8a054339f4e8936a50d9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(params, this, redirect, false, "4788485701ae8a054339f4e8936a50d9");
                    return;
                }
                // Loading is hidden before the data is passed on; getData() goes to the view
                // without a null check.
                FindAccountVerificationPresenter.this.iView.hideLoading();
                FindAccountVerificationPresenter.this.iView.onFindCategorySuccess(response.getData());
            }

            @Override
            public void onError(Throwable throwable) {
                Object[] params = {throwable};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(params, this, redirect, false, "b04f1d054b43c0c801dea6214e2b5627", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(params, this, redirect, false, "b04f1d054b43c0c801dea6214e2b5627");
                    return;
                }
                // Same order as onNext: hide loading, then pass the throwable to the view
                // unchanged.
                FindAccountVerificationPresenter.this.iView.hideLoading();
                FindAccountVerificationPresenter.this.iView.onFindCategoryFailed(throwable);
            }
        })));
    }
}
