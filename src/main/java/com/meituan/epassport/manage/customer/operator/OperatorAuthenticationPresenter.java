/*
 * Drives the operator-authentication screen: it fetches the legal person's details for a request
 * code, verifies the name, identity number and phone entered for it, and submits the chosen
 * accounts. Each call builds a request to ManagerApiService, runs it on the IO scheduler and
 * delivers results on the Android main thread. The view's loading state is shown on subscribe and
 * hidden on success or error before the matching view callback runs. Every subscription joins one
 * CompositeSubscription, which onDestroy clears.
 */
package com.meituan.epassport.manage.customer.operator;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.customer.model.LegalPersonInfo;
import com.meituan.epassport.manage.customer.model.LegalPersonResultInfo;
import com.meituan.epassport.manage.network.ManagerApiService;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OperatorAuthenticationPresenter implements IOperatorAuthenticationPresenter {
    private IOperatorAuthenticationView iView;
    private CompositeSubscription compositeSubscription;

    public OperatorAuthenticationPresenter(IOperatorAuthenticationView iView) {
        compositeSubscription = new CompositeSubscription();
        this.iView = iView;
    }

    @Override
    public void onDestroy() {
        // In RxJava 1, clear() unsubscribes pending requests so no callback reaches a destroyed
        // view, but unlike unsubscribe() it leaves the composite open for later add calls.
        compositeSubscription.clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void getLegalPersonInfo(String requestCode) {
        // showLoading runs when subscribe is called, on the calling thread, before the request
        // starts; the network work runs on Schedulers.io() and the callbacks come back on the main
        // thread, where the view may be touched.
        Subscription subscription = ManagerApiService.getInstance().getLegalPersonInfo(requestCode)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(iView::showLoading)
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<LegalPersonInfo>>() {
                    @Override
                    public void onNext(EPassportApiResponse<LegalPersonInfo> response) {
                        iView.hideLoading();
                        // A null response or null data gets only a toast: neither the success nor
                        // the failure callback runs, so the view just sees hideLoading.
                        if (response == null || response.getData() == null) {
                            ToastUtil.showCenterToast(iView.getFragmentActivity(), "");
                            return;
                        }
                        iView.onGetLegalPersonInfoSuccess(response.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        iView.hideLoading();
                        iView.onGetLegalPersonInfoFailed(e);
                    }
                }));
        // Kept so that onDestroy can cancel the request if the view goes away first.
        compositeSubscription.add(subscription);
    }

    @Override
    public void verifyLegalPersonInfo(String requestCode, String name, String identityId, String phone) {
        // All four values go in exactly as given, nulls included, under fixed string keys.
        HashMap<String, String> params = new HashMap<>();
        params.put("requestCode", requestCode);
        params.put("name", name);
        params.put("identityId", identityId);
        params.put("phone", phone);

        Subscription subscription = ManagerApiService.getInstance().verifyLegalPersonInfo(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(iView::showLoading)
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<LegalPersonResultInfo>>() {
                    @Override
                    public void onNext(EPassportApiResponse<LegalPersonResultInfo> response) {
                        iView.hideLoading();
                        // Same handling as in getLegalPersonInfo: a null response or null data
                        // gets a toast and a return, with no success or failure callback.
                        if (response == null || response.getData() == null) {
                            ToastUtil.showCenterToast(iView.getFragmentActivity(), "");
                            return;
                        }
                        iView.onVerifyLegalPersonInfoSuccess(response.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        iView.hideLoading();
                        iView.onVerifyLegalPersonInfoFailed(e);
                    }
                }));
        compositeSubscription.add(subscription);
    }

    @Override
    public void submit(String accountIds, String requestCode, String responseCode, int customerType, boolean isResetPwd) {
        Map<String, Object> params = new HashMap<>();
        // The single accountIds string goes in unchanged under the key accountId.
        params.put("accountId", accountIds);
        params.put("requestCode", requestCode);
        params.put("responseCode", responseCode);
        // customerType is sent as text, so 2 becomes "2", while resetPassword stays a Boolean;
        // this is why the map holds Object values.
        params.put("customerType", String.valueOf(customerType));
        params.put("resetPassword", isResetPwd);
        Subscription subscription = ManagerApiService.getInstance().infoSubmit(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(iView::showLoading)
                .subscribe(data -> {
                    // The response value is ignored; success only tells the view that the submit
                    // finished.
                    iView.hideLoading();
                    iView.onSubmitSuccess();
                }, e -> {
                    iView.hideLoading();
                    iView.onSubmitFailed(e);
                });
        compositeSubscription.add(subscription);
    }

}
