/*
 * Runs account-and-password login for a fragment: setParams stores AccountParams, and login builds
 * an account-login request from PassportServiceFactory and executes it. The outcome comes back
 * through two callbacks. The success callback saves the mobile number and login type in
 * LoginConfig and reports the result. One error handler, created in the constructor and reused by
 * every request, reports failures and sends only code 101005 to the view's showError on the UI
 * thread. Because that handler lives as long as the presenter, its 101005 counter adds up across
 * login attempts.
 */
package com.meituan.passport.login.fragment.presenter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.PassportServiceFactory;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.converter.LoginErrorHandler;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ApiExceptions;
import com.meituan.passport.exception.skyeyemonitor.module.AccountLoginMonitor;
import com.meituan.passport.login.LoginConfig;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.AccountParams;
import com.meituan.passport.pojo.request.LoginParams;
import com.meituan.passport.presenter.BasePresenter;
import com.meituan.passport.service.AccountRequest;
import com.meituan.passport.service.RequestType;
import com.meituan.passport.successcallback.LoginSuccessCallback;
import com.meituan.passport.utils.AnalyticsHelper;
import com.meituan.passport.utils.ErrorReporter;
import com.meituan.passport.utils.LoginMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

/**
 * 账号登录
 */

public class AccountLoginPresenter extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by the constructor and cleared by detach; passed to each new request and success
     * callback.
     */
    private Fragment fragment;
    /**
     * Stays null until setParams receives an AccountParams; login does nothing while it is null.
     */
    private AccountParams accountParams;
    private LoginErrorHandler loginErrorHandler;

    public AccountLoginPresenter(Fragment fragment, LoginContract.LoginView loginView) {
        super(loginView);
        if (PatchProxy.isSupport(new Object[]{fragment, loginView}, this, changeQuickRedirect, false, "c03c4bf4c6fcf7165a299cb1b5f7d1db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment, loginView}, this, changeQuickRedirect, false, "c03c4bf4c6fcf7165a299cb1b5f7d1db");
            return;
        }
        // One handler serves the presenter's whole lifetime, so state such as retryCount carries
        // over between login calls.
        loginErrorHandler = new LoginErrorHandler() {
            public ChangeQuickRedirect changeQuickRedirect;
            // Counts 101005 errors over all requests made by this presenter; it is only
            // incremented, never reset.
            private int retryCount = 0;

            @Override
            public boolean handleError(ApiException e, boolean abroad) {
                if (PatchProxy.isSupport(new Object[]{e, new Byte(abroad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6c5e316f23526066c7af159af6968164", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{e, new Byte(abroad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6c5e316f23526066c7af159af6968164");
                }
                // Here fragment is the constructor argument captured by the handler, not the
                // field, so detach setting the field to null does not stop this reporting.
                if (fragment != null && e != null) {
                    // This is "account" once RecommendHelper says the recommendation step
                    // finished, otherwise "-999"; the same value tags both result reports below.
                    final String loginType =
                        RecommendHelper.getInstance().isRecommendFinished() ? "account" : "-999";
                    LoginMonitor.getInstance().reportResult(getHostActivity(), e.code, loginType, "login");
                    ErrorReporter.getInstance().reportLoginFailure(fragment.getActivity(), e.code);
                    if (e.code == 101005) {
                        retryCount++;
                        // The first three 101005 errors send the analytics event; from the fourth
                        // on, the count itself is attached to the exception instead, e.g. the
                        // fourth gives extra message "4".
                        if (retryCount > 3) {
                            e.setExtraMessage(String.valueOf(retryCount));
                        } else {
                            AnalyticsHelper.reportEvent(this, "b_tsbc6wta", "c_01clrpum");
                        }
                        // The view gets the error before the monitors, and false is returned only
                        // on this path; every other path, including a null fragment or error,
                        // returns true.
                        dispatchError(e);
                        AccountLoginMonitor.reportPasswordWrong(e);
                        LoginMonitor.getInstance().reportFinalResult(fragment.getActivity(), loginType, "login", e.code);
                        return false;
                    }

                    // Codes counted as retry errors and codes 401 to 405 are left out of the
                    // other-exception report.
                    if (!ApiExceptions.isRetryError(e) && !Arrays.asList(403, 404, 401, 402, 405).contains(e.code)) {
                        AccountLoginMonitor.reportOtherException(e);
                    }

                    // The final result is recorded only for codes outside the risk codes, 101157,
                    // 121048, 121060 and 401 to 405; for those, no final result is reported here.
                    if (!ApiExceptions.isRiskCode(e.code) && e.code != 101157 &&
                            !Arrays.asList(403, 404, 401, 402, 405).contains(e.code) && e.code != 121048 && e.code != 121060) {
                        LoginMonitor.getInstance().reportFinalResult(fragment.getActivity(), loginType, "login", e.code);
                    }
                }
                return true;
            }
        };
        this.fragment = fragment;
    }

    @Override
    public void setParams(LoginParams params) {
        // Params of any other LoginParams type are ignored and the earlier value is kept.
        if (params instanceof AccountParams) {
            this.accountParams = (AccountParams) params;
        }
    }

    @Override
    public void login() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "511981a179297bed9a455b79655779af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "511981a179297bed9a455b79655779af");
            return;
        }
        if (accountParams == null) {
            return;
        }
        // A fresh request is built per call, but all of them share loginErrorHandler.
        createLoginTask().execute();
    }

    @Override
    public void detach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6d383057abbb34ee0c5b408ed0b9cc0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6d383057abbb34ee0c5b408ed0b9cc0e");
            return;
        }
        // Only the field is cleared; the error handler keeps its own captured fragment, and later
        // requests get a null fragment.
        super.detach();
        this.fragment = null;
    }

    @NonNull
    private AccountRequest<AccountParams, User> createLoginTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e92cda66f28a94df8bc8fb8c12c7454", 4611686018427387904L)) {
            return (AccountRequest<AccountParams, User>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e92cda66f28a94df8bc8fb8c12c7454");
        }
        // The factory returns a general request type that is cast to the account-login form
        // expected for TYPE_ACCOUNT_LOGIN.
        AccountRequest<AccountParams, User> request = (AccountRequest<AccountParams, User>) PassportServiceFactory.getInstance().create(RequestType.TYPE_ACCOUNT_LOGIN);
        request.setParams(accountParams);
        request.setFragment(fragment);
        // The callback is handed the params as they are now, so a later setParams does not change
        // a request already built.
        request.setSuccessCallback(new AccountLoginSuccessCallback(fragment, accountParams));
        request.setErrorHandler(loginErrorHandler);
        return request;
    }

    private void dispatchError(@NonNull final ApiException error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "82f284af441401658fac0cb4d231d64b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "82f284af441401658fac0cb4d231d64b");
            return;
        }
        // The view is checked when posting and read again inside run, where showError is called on
        // the UI thread.
        if (getView() != null) {
            runOnUiThread(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "342016d83f67eac5a3c0d0b4056110af", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "342016d83f67eac5a3c0d0b4056110af");
                        return;
                    }
                    getView().showError(error);
                }
            });
        }
    }

    /**
     * Adds account-specific bookkeeping before handing the user on to LoginSuccessCallback.
     */
    public static class AccountLoginSuccessCallback extends LoginSuccessCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        private AccountParams accountParams;

        public AccountLoginSuccessCallback(Fragment fragment, AccountParams accountParams) {
            super(fragment);
            if (PatchProxy.isSupport(new Object[]{fragment, accountParams}, this, changeQuickRedirect, false, "806a4e8fb64f9250a16cf3a54e5d1cf2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{fragment, accountParams}, this, changeQuickRedirect, false, "806a4e8fb64f9250a16cf3a54e5d1cf2");
                return;
            }
            this.accountParams = accountParams;
        }

        @Override
        public void onSuccess(User result, Fragment fragment) {
            if (PatchProxy.isSupport(new Object[]{result, fragment}, this, changeQuickRedirect, false, "019f2d164928db96933e8d716e2ce34d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{result, fragment}, this, changeQuickRedirect, false, "019f2d164928db96933e8d716e2ce34d");
                return;
            }
            // Bookkeeping runs only while the fragment is attached; super.onSuccess below is
            // called either way.
            if (fragment != null && fragment.isAdded()) {
                // Only logins that carry a mobile number save login type ACCOUNT and the country
                // code and number in LoginConfig.
                if (accountParams.mobile != null) {
                    LoginConfig.getInstance(ContextHolder.getContext()).setLoginType(LoginConfig.LoginType.ACCOUNT);
                    String areaCode = accountParams.mobile.getValue().countryCode;
                    String phoneNo = accountParams.mobile.getValue().number;
                    LoginConfig.getInstance(ContextHolder.getContext()).setMobile(areaCode, phoneNo);
                }
                ErrorReporter.getInstance().reportLoginSuccess(fragment.getActivity());
                // Result code 1 marks success in both reports; the final one also depends on the
                // inherited shouldReport flag.
                LoginMonitor.getInstance().reportResult(fragment.getActivity(), 1, "account", "login");
                if (shouldReport) {
                    LoginMonitor.getInstance().reportFinalResult(fragment.getActivity(), "account", "login", 1);
                }
            }
            super.onSuccess(result, fragment);
        }
    }
}
