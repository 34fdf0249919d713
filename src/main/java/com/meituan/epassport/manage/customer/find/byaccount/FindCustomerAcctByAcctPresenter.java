/*
 * Looks up the customer accounts tied to a login name and reports them to the view.
 * findCustomerAcctInfoByAcct sends the login to ManagerApiService on the io scheduler and shows
 * loading on subscribe. On the main thread it then hides loading and passes either the account
 * data or the error to the view. The subscription is kept in the inherited compositeSubscription.
 */
package com.meituan.epassport.manage.customer.find.byaccount;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.manage.customer.find.VerifyPresenter;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.network.ManagerApiService;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FindCustomerAcctByAcctPresenter extends VerifyPresenter implements IFindCustomerAcctByAcctPresenter {
    private IFindCustomerAcctByAcctView iView;

    public FindCustomerAcctByAcctPresenter(IFindCustomerAcctByAcctView iView) {
        super(iView);
        this.iView = iView;
    }

    @Override
    public void findCustomerAcctInfoByAcct(String account) {
        // The request body holds a single entry, login mapped to the account text exactly as
        // given, with no trimming or empty check.
        Map<String, String> accountBody = new HashMap<>(2);
        accountBody.put("login", account);
        Subscription subscription = ManagerApiService.getInstance().getCustomerAcctInfosByAcc(accountBody)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(iView::showLoading)
                .subscribe(result -> {
                    iView.hideLoading();
                    EPassportApiResponse<CustomerAccountInfo> response = (EPassportApiResponse<CustomerAccountInfo>) result;
                    // A null response or null data still hides loading but calls neither the
                    // success nor the failure callback, so the view gets nothing further.
                    if (response != null && response.getData() != null) {
                        iView.onGetCustomerAcctInfoByAcctSuccess(response.getData());
                    }
                }, throwable -> {
                    iView.hideLoading();
                    iView.onGetCustomerAcctInfoByAcctFailed(throwable);
                });
        compositeSubscription.add(subscription);
    }
}
