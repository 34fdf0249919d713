/*
 * Runs a two-step sign-in through a national identity certificate, passing each outcome to the
 * view it was built with. requestThirdPlatformCode asks the server for an authorization request
 * code and sends it to CallYodaManagerHelper, which reports a token and transaction id back to the
 * view. nationLogin then submits the caller's category and codes to the login endpoint. Failed
 * logins pass through the verification and SSO handlers, which can restart the login with new
 * parameters. A 1201 server error stores a ticket for getTicketCode. Every request is held in one
 * CompositeSubscription that onDestroy clears.
 */
package com.meituan.epassport.thirdparty.loginbynationauth;

import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.TokenMapper;
import com.meituan.epassport.base.sso.SSOTransform;
import com.meituan.epassport.base.thirdparty.nationcertificate.IEPassportNationLoginPresenter;
import com.meituan.epassport.base.thirdparty.nationcertificate.IEPassportNationLoginView;
import com.meituan.epassport.base.utils.LogUtils;
import com.meituan.epassport.thirdparty.CallYodaManagerHelper;
import com.meituan.epassport.thirdparty.network.ThirdPartyApiService;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportNationLoginPresenter implements IEPassportNationLoginPresenter {

    /**
     * log TAG
     */
    private static final String TAG = "EPassportNationLoginPresenter";

    private IEPassportNationLoginView mLoginView;

    /**
     * Stays null until onLoginError sees a 1201 server error; no other code path writes it.
     */
    private String ticket;
    /**
     * rx生命周期
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * A null view fails here, so the view field is non-null for the presenter's whole life.
     */
    public EPassportNationLoginPresenter(IEPassportNationLoginView loginView) {

        if (loginView == null) {
            throw new NullPointerException("IEPassportLoginView is null");
        }
        this.mLoginView = loginView;
    }

    @Override
    public String getTicketCode() {
        return ticket;
    }

    @Override
    public void requestThirdPlatformCode() {
        // Both result callbacks below call hideLoading, so the loading state ends on either
        // outcome.
        mLoginView.showLoading();

        Map<String, String> params = new HashMap<>();
        params.put("appid", ParamsManager.INSTANCE.getRequiredParams().getAppid());
        params.put("orgId", ParamsManager.INSTANCE.getRequiredParams().getOrgId());
        // The category is fixed for this step, while nationLogin takes its category from the
        // caller.
        params.put("thirdCategory", "CT_DID_APP");

        // The network call runs on the io scheduler and results arrive on the main thread so they
        // can touch the view. Adding the subscription to the composite lets onDestroy cancel it.
        mCompositeSubscription.add(ThirdPartyApiService.getInstance()
                .getYodaAuthorize(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onThirdPlatformCodeResponse, this::onThirdPlatformCodeError));
    }

    private void onThirdPlatformCodeResponse(EPassportApiResponse response) {
        mLoginView.hideLoading();
        // Missing data or a missing needVerity object counts as failure, and no verification
        // screen is opened.
        if (response.getData() == null || ((NormalResponse) response.getData()).getNeedVerity() == null) {
            //当needverify字段为空时，表示授权失败
            mLoginView.onNationCodeFail();
            return;
        }
        String verityUrl = ((NormalResponse) response.getData()).getNeedVerity().getVerifyRequestCode();
        // Only the verify request code is passed on; a success forwards the token and transaction
        // id unchanged to the view.
        CallYodaManagerHelper.getInstance().callYoda(mLoginView, verityUrl, new CallYodaManagerHelper.onYodaAuth() {
            @Override
            public void onYodaSuceess(String token, String transactionId) {
                mLoginView.onNationCodeSuccess(token, transactionId);
            }

            @Override
            public void onYodaFailed(String errorMessage, String errorCode) {
                mLoginView.onNationCodeFail();
            }
        });
    }

    private void onThirdPlatformCodeError(Throwable e) {
        mLoginView.hideLoading();
        if (mLoginView != null) {
            mLoginView.onNationCodeFail();
        }
    }

    @Override
    public void nationLogin(String category, String requestCode, String responseCode) {
        Map<String, String> params = new HashMap<>();

        params.put("requestCode", requestCode);
        params.put("responseCode", responseCode);
        params.put("appid", ParamsManager.INSTANCE.getRequiredParams().getAppid());
        params.put("orgId", ParamsManager.INSTANCE.getRequiredParams().getOrgId());
        params.put("thirdCategory", category);

        nationLogin(params);
    }

    /**
     * The verification and SSO handlers also call this overload with their rebuilt parameter maps,
     * so a retry shows loading again and starts a new request in the same composite.
     */
    private void nationLogin(Map<String, String> params) {
        LogUtils.message("EPassportNationLoginPresenter", "nationLogin");
        mLoginView.showLoading();

        // TokenMapper runs on the io thread before the switch to the main thread. The two
        // onErrorResumeNext stages run in order: the verification handler sees an error first, and
        // any error its Observable emits goes to the SSO handler. Only what both pass on reaches
        // onLoginError.
        mCompositeSubscription.add(ThirdPartyApiService.getInstance()
                .loginByTC(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .map(TokenMapper.map())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> onLoginYodaError(params, throwable))
                .onErrorResumeNext(throwable -> onLoginSsoError(params, throwable))
                .subscribe(this::onLoginSuccess, this::onLoginError));
    }

    /**
     * Loading is hidden first, because the verification flow hands control to the activity before
     * any retry begins.
     */
    private Observable<EPassportApiResponse<TokenBaseModel>> onLoginYodaError(Map<String, String> params, Throwable throwable) {

        mLoginView.hideLoading();
        return VerifyTransform.onErrorYodaVerification(mLoginView.getFragmentActivity(), throwable,
                params, newParams -> nationLogin((Map<String, String>) newParams));
    }

    /**
     * Same pattern as the verification handler, but it starts the SSO flow for errors that step
     * passes on.
     */
    private Observable<EPassportApiResponse<TokenBaseModel>> onLoginSsoError(Map<String, String> params, Throwable throwable) {
        mLoginView.hideLoading();
        return SSOTransform.onErrorSSOLogin(mLoginView.getFragmentActivity(), throwable,
                params, newParams -> nationLogin((Map<String, String>) newParams));
    }

    private void onLoginSuccess(EPassportApiResponse response) {
        LogUtils.message("EPassportNationLoginPresenter", "nationLogin success");
        mLoginView.hideLoading();
        // The account is stored first and then read back, so the view gets the persisted token
        // model, not the raw response.
        EPassportPersistUtil.setAccount((TokenBaseModel) response.getData());
        mLoginView.onNationLoginSuccess(EPassportPersistUtil.getTokenBaseModel());
    }

    private void onLoginError(Throwable e) {
        mLoginView.hideLoading();
        if (e instanceof ServerException) {
            ServerException serverException = (ServerException) e;

            // 1201: account needs to be bound before login
            if (serverException.code == 1201) {
                // The ticket is kept so getTicketCode can return it later. onNationLoginFail
                // below is skipped for this error.
                ticket = serverException.getExceptionData().getTicket();
                mLoginView.onNationLoginNeedBind(ticket, true);
                return;
            }
        }

        // Any error that is not a 1201 ServerException, including non-server throwables, ends here
        // as a login failure.
        if (mLoginView != null) {
            mLoginView.onNationLoginFail(e);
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
        // clear cancels pending requests but leaves the composite usable, so later calls can still
        // add subscriptions.
        mCompositeSubscription.clear();
    }
}
