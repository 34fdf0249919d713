/*
 * Runs a third-party login for an already authorized account. setParams keeps the request and its
 * OAuthModel only when the request wraps that model type. login then builds an OAuthService from
 * the fragment, login type, success callback and error handler, and starts it. setParams must come
 * before login, or login returns without doing anything. The error handler and the inner success
 * callback report outcomes to monitoring singletons keyed by the model's type.
 */
package com.meituan.passport.oauthlogin;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.RecommendHelper;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ApiExceptions;
import com.meituan.passport.exception.skyeyemonitor.module.OauthBindMonitor;
import com.meituan.passport.converter.LoginErrorHandler;
import com.meituan.passport.login.fragment.presenter.LoginContract;
import com.meituan.passport.oauthlogin.model.OAuthModel;
import com.meituan.passport.oauthlogin.service.OAuthService;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.LoginParams;
import com.meituan.passport.pojo.request.ThirdPartyLoginRequest;
import com.meituan.passport.presenter.BasePresenter;
import com.meituan.passport.successcallback.BaseSuccessCallback;
import com.meituan.passport.utils.ErrorReporter;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.passport.utils.LoginMonitor;
import com.meituan.passport.utils.LoginUtils;

public class OAuthLoginPresenter extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginPresenter {

    /**
     * Set together with request by setParams; both stay null until a matching request arrives.
     */
    private OAuthModel model;
    private Fragment fragment;
    private String loginType;

    private ThirdPartyLoginRequest<OAuthModel> request;

    public OAuthLoginPresenter(Fragment fragment, String loginType, LoginContract.LoginView loginView) {
        super(loginView);
        this.fragment = fragment;
        this.loginType = loginType;
    }

    @Override
    public void setParams(LoginParams params) {
        // Requests of any other type, or whose wrapped value is not an OAuthModel, are ignored and
        // leave the earlier fields unchanged.
        if (params instanceof ThirdPartyLoginRequest) {
            ThirdPartyLoginRequest request = (ThirdPartyLoginRequest) params;
            if (request.param.getValue() instanceof OAuthModel) {
                this.request = request;
                this.model = this.request.param.getValue();
            }
        }
    }

    @Override
    public void login() {
        if (request == null || model == null) {
            return;
        }
        OAuthService service = new OAuthService();
        service.setActivity(fragment.getActivity());
        service.setFragment(fragment);
        service.setSuccessCallback(new OAuthSuccessCallback(fragment, model));
        service.setErrorHandler(new LoginErrorHandler() {

            @Override
            public boolean handleError(ApiException e, boolean shouldRetry) {
                // errorType starts as the model's type but becomes "-999" while RecommendHelper
                // reports the recommend flow unfinished; only the LoginMonitor calls use it, while
                // ErrorReporter and OauthBindMonitor get the model type itself.
                String errorType = OAuthLoginPresenter.this.model.type;
                if (!RecommendHelper.getInstance().isRecommendFinished()) {
                    errorType = "-999";
                }
                if (e != null && fragment != null) {
                    LoginMonitor.getInstance().reportLogin(fragment.getActivity(), errorType, "login");
                }
                // Codes 401 through 405 inclusive skip failure reporting; for example 403 is
                // skipped, while 400 or 406 is reported.
                if (e != null && (e.code < 401 || e.code > 405) && fragment != null) {
                    ErrorReporter.getInstance().reportFailure(fragment.getActivity(), loginType, OAuthLoginPresenter.this.model.type, e.code);
                    LoginMonitor.getInstance().reportLoginResult(fragment.getActivity(), e.code, errorType,
                            "login");
                }
                // Only errors that ApiExceptions does not class as retry errors reach
                // OauthBindMonitor.
                if (e != null && !ApiExceptions.isRetryError(e)) {
                    OauthBindMonitor.reportOtherError(e, OAuthLoginPresenter.this.model.type);
                }
                // Tracing skips the same 401 to 405 range plus these two further codes.
                if (e != null && (e.code < 401 || e.code > 405) && e.code != 101157 && e
                        .code != 101155 && fragment != null) {
                    LoginMonitor.getInstance().traceLoginResult(fragment.getActivity(), errorType, "login", e.code);
                }
                // Returns true for every error, including a null one.
                return true;
            }
        });
        service.setLoginType(loginType);
        service.setParams(request);
        service.start();
    }

    /**
     * A non-static inner class, so it can read the presenter's loginType when reporting.
     */
    public class OAuthSuccessCallback extends BaseSuccessCallback<User> {

        private OAuthModel model;

        public OAuthSuccessCallback(Fragment fragment, OAuthModel model) {
            super(fragment);
            this.model = model;
        }

        @Override
        public void onSuccess(User user, Fragment fragment) {
            // This parameter shadows the field of the same name; a null fragment ends the callback
            // with no reporting at all.
            if (fragment == null) {
                return;
            }
            // Success goes to each monitor with code 1 in the slot where failures pass e.code.
            ErrorReporter.getInstance().reportSuccess(fragment.getActivity(), loginType, model.type, 1);
            OauthBindMonitor.reportSuccess(model.type, null);
            LoginMonitor.getInstance().reportLogin(fragment.getActivity(), model.type, "login");
            LoginMonitor.getInstance().reportLoginResult(fragment.getActivity(), 1, model.type,
                    "login");
            if (traceEnabled) {
                LoginMonitor.getInstance().traceLoginResult(fragment.getActivity(), model.type, "login", 1);
            }
            // A detached fragment only gets a log line; LoginUtils.login runs only when the
            // fragment is attached and handleLogin is set, using the type code
            // RecommendUserManager gives for model.type.
            if (fragment.isAdded()) {
                LogUtils2.log("OauthLoginCallback.onSuccess", "OAuthFragment isAdded()=true");
                if (handleLogin) {
                    LoginUtils.login(user, fragment.getActivity(), 300,
                            RecommendUserManager.getInstance().getTypeCode(model.type), true);
                }
            } else {
                LogUtils2.log("OauthLoginCallback.onSuccess", "OAuthFragment isAdded()=false");
            }

        }

        /**
         * The activity-based overload does nothing, so success is handled only through the
         * fragment variant.
         */
        @Override
        public void onSuccess(User data, FragmentActivity fragmentActivity) {

        }
    }

}
