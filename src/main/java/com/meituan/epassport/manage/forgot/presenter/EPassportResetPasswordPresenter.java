/*
 * Runs the two password-reset requests for a view: one by login, SMS code and new password, and
 * one by ticket and new password. Each method builds a string map, sends it through
 * ManagerApiService, and passes the result through RxTransformer.handleResumeResult. The request
 * runs on the IO scheduler and the callbacks are delivered on the Android main thread. The view
 * sees showLoading when the subscription starts, then hideLoading followed by either resetSuccess
 * or resetFail. Every request is added to one CompositeSubscription, which onDestroy unsubscribes,
 * dropping callbacks for any request still in flight.
 */
package com.meituan.epassport.manage.forgot.presenter;

import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.forgot.contract.ResetPasswordConstract;
import com.meituan.epassport.manage.network.ManagerApiService;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportResetPasswordPresenter implements ResetPasswordConstract.Presenter {


    private ResetPasswordConstract.View mView;
    /**
     * Shared by both request methods; once onDestroy has unsubscribed it, RxJava unsubscribes
     * anything added later at once, so the presenter cannot be reused.
     */
    private CompositeSubscription mCompositeSubscription;

    public EPassportResetPasswordPresenter(ResetPasswordConstract.View view) {
        this.mCompositeSubscription = new CompositeSubscription();
        this.mView = view;
    }

    @Override
    public void resetPassword(final String login, final String smsCode, final String password) {

        Map<String, String> map = new HashMap<>();
        map.put("login", login);
        // The part type comes from the global required params and is turned into a string by
        // concatenation, for example 3 becomes "3".
        map.put("partType", ParamsManager.INSTANCE.getRequiredParams().getPartType() + "");
        // The part key is always sent as the literal "0" and is not read from the params.
        map.put("partKey", "0");
        map.put("smsCode", smsCode);
        map.put("password", password);
        // showLoading runs when the subscription is made, before the response arrives. Both
        // callbacks call hideLoading before reporting, so the loading state is cleared on success
        // and on failure.
        mCompositeSubscription.add(ManagerApiService.getInstance().findPasswordResetPassword(map)
                .compose(RxTransformer.<NormalResponse>handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> mView.showLoading())
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> normalResponsePassportApiResponse) {
                        mView.hideLoading();
                        mView.resetSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.resetFail(e);
                    }
                })));
    }

    @Override
    public void resetPasswordByTicket(String ticket, String password) {
        // Sends only the ticket and new password, with no login, part data or SMS code, to a
        // different endpoint from resetPassword.
        Map<String, String> map = new HashMap<>();
        map.put("ticket", ticket);
        map.put("password", password);
        mCompositeSubscription.add(ManagerApiService.getInstance().findAccAndPasswordResetPassword(map)
                .compose(RxTransformer.<NormalResponse>handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> mView.showLoading())
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> normalResponsePassportApiResponse) {
                        mView.hideLoading();
                        mView.resetSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.resetFail(e);
                    }
                })));
    }

    @Override
    public void onDestroy() {
        // The null check only guards the field, which the constructor always sets.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }
}
