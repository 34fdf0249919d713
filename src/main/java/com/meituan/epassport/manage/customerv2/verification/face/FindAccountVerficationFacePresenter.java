/*
 * Sends the two face-recovery requests for its view. Each one builds a parameter map, runs the
 * call on an IO thread and delivers results on the Android main thread. The view shows loading
 * when the request is subscribed and hides it on either outcome. Success only hides loading, while
 * errors are passed back to the view for handling. Every subscription is added to one shared
 * CompositeSubscription.
 */
package com.meituan.epassport.manage.customerv2.verification.face;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.network.ManagerApiService;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FindAccountVerficationFacePresenter implements IFindAccountVerficationFacePresenter {

    private IFindAccountVerficationFaceView iView;
    private CompositeSubscription mCompositeSubscription;

    public FindAccountVerficationFacePresenter(IFindAccountVerficationFaceView iView) {
        this.mCompositeSubscription = new CompositeSubscription();
        this.iView = iView;
    }

    @Override
    public void getFaceFindVerify(String accountId, String findCategory, String legalPersonName, String legalPersonIDNumber) {
        Map<String, String> map = new HashMap<>();
        map.put("accountId", accountId);
        map.put("findCategory", findCategory);
        map.put("legalPersonName", legalPersonName);
        map.put("legalPersonIDNumber", legalPersonIDNumber);
        getFaceFindVerify(map);
    }

    @Override
    public void getFaceFindVerify(String accountId, String findCategory) {
        Map<String, String> map = new HashMap<>();
        map.put("accountId", accountId);
        map.put("findCategory", findCategory);
        getFaceFindVerify(map);
    }


    /**
     * Both public overloads end here, which keeps one pipeline for the verify endpoint.
     */
    private void getFaceFindVerify(Map<String, String> map) {
        mCompositeSubscription.add(ManagerApiService.getInstance()
                .getFindVerify(map)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(iView::showLoading)
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        // A successful verify triggers no view callback, so the flow moves on only
                        // through onError.
                        iView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Loading is hidden before the error is forwarded, so any confirmation the
                        // view starts does not run under the spinner.
                        iView.hideLoading();
                        iView.onGetFaceFindVerifyFailed(e);
                    }
                })));
    }

    @Override
    public void submitVerifiyInfo(String accountId, String findCategory, String legalPersonName, String legalPersonIDNumber, String requestCode, String responseCode) {
        // The map is typed with Object values, unlike the verify map, but every value put here is
        // a String.
        Map<String, Object> map = new HashMap<>();
        map.put("accountId", accountId);
        map.put("findCategory", findCategory);
        map.put("legalPersonName", legalPersonName);
        map.put("legalPersonIDNumber", legalPersonIDNumber);
        map.put("requestCode", requestCode);
        map.put("responseCode", responseCode);

        // Same threading and loading pattern as the verify call. A failure is passed to
        // onSubmitVerifiyInfoFailed, where error 2002 is treated as success.
        mCompositeSubscription.add(ManagerApiService.getInstance()
                .submitVerifiyInfo(map)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(iView::showLoading)
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        iView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        iView.hideLoading();
                        iView.onSubmitVerifiyInfoFailed(e);
                    }
                })));
    }

}
