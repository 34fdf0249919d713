/*
 * Runs the China Telecom one-key login: start builds a resume-handler chain, an exception-handler
 * chain and a login request, then passes them to RequestConverter with the success callback. The
 * first request comes from login, which sends the mobile number held in params. When
 * RetryResumeHandler retries through ChinaTelecomGatewayCallback, retryLogin builds a new request
 * via ChinaTelecomTokenFunc and loginWithRetryParams. All three request methods read the shared
 * params.
 */
package com.meituan.passport.onekeylogin.service;

import android.support.annotation.RestrictTo;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.LoginModeConfig;
import com.meituan.passport.converter.RequestConverter;
import com.meituan.passport.handler.HandlerChain;
import com.meituan.passport.handler.exception.BaseExceptionHandler;
import com.meituan.passport.handler.exception.DefaultExceptionHandler;
import com.meituan.passport.handler.exception.LoginExceptionHandler;
import com.meituan.passport.handler.resume.BaseApiHandler;
import com.meituan.passport.handler.resume.ChooseLoginResumeHandler;
import com.meituan.passport.handler.resume.OperatorResumeHandler;
import com.meituan.passport.handler.resume.RetryResumeHandler;
import com.meituan.passport.handler.resume.SceneResumeHandler;
import com.meituan.passport.handler.resume.StatusResumeHandler;
import com.meituan.passport.handler.resume.recommend.RecommendCallbackHandler;
import com.meituan.passport.handler.resume.recommend.RecommendFallbackHandler;
import com.meituan.passport.handler.resume.recommend.RecommendPromptHandler;
import com.meituan.passport.handler.resume.recommend.RecommendUpgradeHandler;
import com.meituan.passport.onekeylogin.model.OneKeyLoginParams;
import com.meituan.passport.pojo.User;
import com.meituan.passport.service.BaseLoginService;
import com.meituan.passport.utils.ApiUtils;
import com.meituan.passport.utils.ObservableUtils;
import com.sankuai.mhotel.R;

import rx.Observable;
import rx.functions.Func2;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ChinaTelecomLoginService  extends BaseLoginService<OneKeyLoginParams, User> {

    @Override
    public void start() {

        FragmentActivity activity = this.getActivity();
        // Scene type for the retry, choose-login and status handlers; recommend mode swaps in
        // "-999", the same value RetryResumeHandler also gets as its final argument.
        String sceneType = "china_tele";

        if (LoginModeConfig.getInstance().isRecommendMode()){
            sceneType = "-999";
        }

        // Without an activity or params, nothing is built or sent, and start returns silently.
        if (activity == null || params == null) {
            return;
        }

        // Resume handlers are added in this order, with retry first. The operator and scene
        // handlers get the fixed name "china_tele" rather than sceneType, so recommend mode leaves
        // them unchanged. The operator handler reads the mobile number and country code values
        // when the chain is built.
        BaseApiHandler loginChoosePasswordLogin =
                (BaseApiHandler) HandlerChain.Builder.create()
                        .add(new RetryResumeHandler(activity, new ChinaTelecomGatewayCallback(this), sceneType, "-999"))
                        .add(new ChooseLoginResumeHandler(activity, getSuccessCallback(), getResumeCallback(), "", sceneType, "login"))
                        .add(new StatusResumeHandler(activity, "", 500, "", sceneType, "login"))
                        // 推荐通道升级
                        .add(new RecommendUpgradeHandler(activity, 500, getSuccessCallback()))
                        .add(new RecommendCallbackHandler(activity, getRecommendCallback()))
                        .add(new RecommendPromptHandler(activity))
                        .add(new OperatorResumeHandler(activity, "", "", "china_tele", params.mobile.getValue(),
                                params.countryCode.getValue(), getSuccessCallback(), "login"))
                        .add(new SceneResumeHandler(activity, getSuccessCallback(), getResumeCallback(), "china_tele", "login"))
                        .add(new RecommendFallbackHandler(activity))
                        .build();

        BaseExceptionHandler exceptionHandler =
                (BaseExceptionHandler) HandlerChain.Builder.create()
                        .add(new LoginExceptionHandler(activity, getExceptionCallback()))
                        .add(new DefaultExceptionHandler(activity, getExceptionCallback()))
                        .build();

        Func2<String, String, Observable<User>> call = new ChinaTelecomLoginFunc(this);

        Observable<User> userObservable = ObservableUtils.create(call);

        // Executes the request with both handler chains, the activity's fragment manager, the
        // success callback and the login-loading text.
        RequestConverter.create()
                .resumeHandler(loginChoosePasswordLogin)
                .exceptionHandler(exceptionHandler)
                .fragmentManager(activity.getSupportFragmentManager())
                .observable(userObservable)
                .callback(getSuccessCallback())
                .loadingText(R.string.passport_login_loading)
                .execute();
    }

    /**
     * Retry request: the first argument, which login fills with the mobile number, is sent empty.
     * The retry's appId, operator and secret fill the three slots that login leaves empty, while
     * token, auth code, country code and extra params are passed the same way in both.
     */
    public final Observable loginWithRetryParams(String appId, String operator, String secret, String token, String authCode) {
        return ApiUtils.getApiService().chinatelecomLogin("", authCode, token, params.countryCode.getValue(), appId, operator, secret,
                params.getExtraParams());
    }

    /**
     * First-attempt request, sent with an empty appId, operator and secret.
     */
    public final Observable login(String token, String authCode) {
        return ApiUtils.getApiService().chinatelecomLogin(params.mobile.getValue(), authCode, token, params.countryCode.getValue(), "", "", "", params.getExtraParams());
    }

    /**
     * Each retry gets a new observable whose function carries this retry's appId, operator and
     * secret into loginWithRetryParams.
     */
    public final Observable retryLogin(String appId, String operator, String secret) {
        return ObservableUtils.create(new ChinaTelecomTokenFunc(this, appId, operator, secret));
    }
}
