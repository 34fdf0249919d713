/*
 * Drives phone rebinding verification for a view. getRequestCode asks the manage API for a request
 * code for an account and hands it to IVerifyView. getResponseCode starts a Yoda confirmation for
 * a token and reports the response code or a failure. Request subscriptions are kept in a
 * CompositeSubscription, which onDestroy clears to drop any pending result.
 */
package com.meituan.epassport.manage.customer.find;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.YodaVerifyBuilder;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.network.ManagerApiService;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class VerifyPresenter implements IVerifyRequest {

    private IVerifyView iView;
    protected CompositeSubscription compositeSubscription;

    public VerifyPresenter(IVerifyView iView) {
        compositeSubscription = new CompositeSubscription();
        this.iView = iView;
    }

    @Override
    public void getRequestCode(String bindToken) {
        Map<String, String> params = new HashMap<>();
        // The incoming bind token is sent as the accountId parameter.
        params.put("accountId", bindToken);
        compositeSubscription.add(ManagerApiService.getInstance().getRequestCode(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(iView::showLoading)
                .subscribe(this::onRequestCodeSuccess, this::onRequestCodeError));
    }

    private void onRequestCodeSuccess(EPassportApiResponse<CustomerAccountInfo> response) {
        iView.hideLoading();
        // With an empty response the loading is hidden, but the view gets neither a success nor a
        // failure call.
        if (response != null && response.getData() != null) {
            iView.onGetRequestCodeSuccess(response.getData().getRequestCode());
        }
    }

    private void onRequestCodeError(Throwable throwable) {
        iView.hideLoading();
        iView.onGetRequestCodeFailed(throwable);
    }



    @Override
    public void getResponseCode(String token) {
        // Exceptions thrown while starting the confirmation are caught here, so they never reach
        // the caller.
        try {
            YodaConfirm
                    .getInstance(iView.getFragmentActivity(), new YodaResponseListener() {
                        @Override
                        public void onYodaResponse(String requestCode, String responseCode) {
                            iView.onGetResponseCodeSuccess(responseCode);
                        }

                        @Override
                        public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                            iView.onGetResponseCodeFailed();
                        }

                        @Override
                        public void onCancel(String requestCode) {

                        }
                    })
                    .registerBusinessUIConfig(YodaVerifyBuilder.getInstance().setTitle("更换绑定手机号"))
                    .startConfirm(token);
        } catch (Exception e) {
            rx.Observable.error(e);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        compositeSubscription.clear();
    }
}
