/*
 * Sends an account id and a candidate password to the manager API and passes the outcome to the
 * view, showing loading while the request runs. The request runs on the IO scheduler and its
 * result is delivered on the Android main thread. Each request's subscription goes into one
 * CompositeSubscription so onDestroy can cancel whatever is still in flight.
 */
package com.meituan.epassport.manage.customer.phoneinactive.resetpassword;

import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CustomerResetPasswordPresenter implements ICustomerResetPasswordPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CompositeSubscription compositeSubscription;

    private ICustomerResetPasswordView iView;

    public CustomerResetPasswordPresenter(ICustomerResetPasswordView iView) {

        if (PatchProxy.isSupport(new Object[]{iView}, this, changeQuickRedirect, false, "8c2447c70b71baa4a9a850017dd2d698", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iView}, this, changeQuickRedirect, false, "8c2447c70b71baa4a9a850017dd2d698");
            return;
        }
        compositeSubscription = new CompositeSubscription();
        this.iView = iView;
    }

    @Override
    public void verifyPassword(String accountId, String password) {

        if (PatchProxy.isSupport(new Object[]{accountId, password}, this, changeQuickRedirect, false, "4660da5509ad4a61ab99db3114cde3b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accountId, password}, this, changeQuickRedirect, false, "4660da5509ad4a61ab99db3114cde3b5");
            return;
        }
        // A fresh map is built for each call. A null id or password is passed through as a null
        // value.
        Map<String, String> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("password", password);
        Subscription subscribe = ManagerApiService.getInstance()
                .verifyPassword(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(iView::showLoading)
                .subscribe(data -> {
                    // Loading is hidden before the result is passed on, so the success and failure
                    // paths both leave the view idle.
                    iView.hideLoading();
                    iView.onVerifySuccess();
                }, throwable -> {
                    iView.hideLoading();
                    iView.onVerifyFailed(throwable);
                });
        // Kept so onDestroy can cancel the request if the screen goes away first.
        compositeSubscription.add(subscribe);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    @Override
    public void onPause() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "929c74b01d73912c5f41ec08fae7fb54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "929c74b01d73912c5f41ec08fae7fb54");
            return;
        }
    }

    @Override
    public void onDestroy() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "948fe576e5e81cd4700edda485b96e19", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "948fe576e5e81cd4700edda485b96e19");
            return;
        }
        // Unsubscribes any pending request, so neither callback reaches the view after this. The
        // composite can still accept new requests.
        compositeSubscription.clear();
    }
}
