/*
 * Runs the carrier one-key login and reacts to its outcomes. startLogin builds an ordered chain of
 * result handlers and a network-then-API exception chain, then gives LoginRequestBuilder an
 * Observable whose Func2 calls requestLoginFromModel with the carrier token fields from params.
 * The callback handed to YodaResumeHandler leads to createSessionLoginObservable, whose Func2
 * calls requestChinaUnicomLogin with session fields instead. Both requests use the same
 * chinaunicomLoginV2 endpoint and read the shared params, which startLogin checks for null before
 * any of this is built.
 */
package com.meituan.passport.onekeylogin.service;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.RecommendHelper;
import com.meituan.passport.handler.BaseHandler.HandlerChainBuilder;
import com.meituan.passport.handler.exception.ApiExceptionHandler;
import com.meituan.passport.handler.exception.ExceptionHandlerChain;
import com.meituan.passport.handler.exception.NetworkExceptionHandler;
import com.meituan.passport.handler.resume.BaseApiHandler;
import com.meituan.passport.handler.resume.PhoneLoginHandler;
import com.meituan.passport.handler.resume.ResumeChinaUnicomHandler;
import com.meituan.passport.handler.resume.SmsCodeHandler;
import com.meituan.passport.handler.resume.YodaResumeHandler;
import com.meituan.passport.handler.resume.ResumeAccountHandler;
import com.meituan.passport.handler.resume.recommend.BindNewPhoneErrorResumeHandler;
import com.meituan.passport.handler.resume.recommend.LoginCommonErrorResumeHandler;
import com.meituan.passport.handler.resume.recommend.RecommendAccountHandler;
import com.meituan.passport.handler.resume.recommend.RecommendCloseHandler;
import com.meituan.passport.converter.LoginRequestBuilder;
import com.meituan.passport.onekeylogin.model.OneKeyLoginParams;
import com.meituan.passport.pojo.User;
import com.meituan.passport.service.BaseRequestService;
import com.meituan.passport.utils.ObservableUtils;
import com.meituan.passport.utils.ApiServiceProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import rx.Observable;

public class ChinaUnicomLoginService extends BaseRequestService<OneKeyLoginParams, User> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void startLogin() {
        // Robust redirect check: when a patch is registered for this method, accessDispatch runs
        // in its place and the body is skipped; the same guard opens each method below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2c72a7b1038020fd9b8a15b38691d254", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2c72a7b1038020fd9b8a15b38691d254");
            return;
        }
        FragmentActivity activity = getActivity();
        // loginType is the source tag given to the handlers; in recommend mode it becomes "-999",
        // the same value as recommendVersion, otherwise it stays "china_unicom".
        String loginType = "china_unicom";
        String recommendVersion = "-999";
        if (RecommendHelper.getInstance().isRecommendMode()) {
            loginType = recommendVersion;
        }
        // Both are dereferenced below (the fragment manager and the params fields), so a missing
        // activity or params ends the login silently with no request made.
        if (activity == null || params == null) {
            return;
        }

        // The callback lets YodaResumeHandler start a session-based request through
        // createSessionLoginObservable on this same service.
        YodaResumeHandler yodaResumeHandler = new YodaResumeHandler(activity,
                new ChinaUnicomLoginCallback(this), loginType, recommendVersion);
        PhoneLoginHandler phoneLoginHandler = new PhoneLoginHandler(activity, getScene(), getPhone(), "", loginType, "login");
        SmsCodeHandler smsCodeHandler = new SmsCodeHandler(activity, "", 500, "", loginType, "login");
        RecommendAccountHandler recommendAccountHandler = new RecommendAccountHandler(activity, 500, getScene());
        BindNewPhoneErrorResumeHandler bindNewPhoneErrorResumeHandler = new BindNewPhoneErrorResumeHandler(activity,
                getLoginFragment());
        LoginCommonErrorResumeHandler loginCommonErrorResumeHandler = new LoginCommonErrorResumeHandler(activity);
        // Reads the carrier login hint, client version, session token and login source from params
        // at this point, which relies on the null check above.
        ResumeAccountHandler resumeAccountHandler = new ResumeAccountHandler(activity, "", "", "china_unicom",
                params.carrierLoginHint.getValue(), params.clientVersion.getValue(), params.sessionToken.getValue(), params.loginSource.getValue(),
                getScene(), "login");
        ResumeChinaUnicomHandler resumeChinaUnicomHandler = new ResumeChinaUnicomHandler(activity, getScene(), getPhone(),
                "china_unicom", "login");
        // The chain built next adds these handlers in this order, yodaResumeHandler first and
        // recommendCloseHandler last, and the built result is cast to BaseApiHandler<User>.
        RecommendCloseHandler recommendCloseHandler = new RecommendCloseHandler(activity);
        // 登录结果处理Handler链
        BaseApiHandler<User> loginResponseHandler = (BaseApiHandler<User>) HandlerChainBuilder.<User>create()
                .addHandler(yodaResumeHandler)
                .addHandler(phoneLoginHandler)
                .addHandler(smsCodeHandler)
                .addHandler(recommendAccountHandler)
                .addHandler(bindNewPhoneErrorResumeHandler)
                .addHandler(loginCommonErrorResumeHandler)
                .addHandler(resumeAccountHandler)
                .addHandler(resumeChinaUnicomHandler)
                .addHandler(recommendCloseHandler)
                .build();

        // 网络与API异常处理
        NetworkExceptionHandler networkExceptionHandler = new NetworkExceptionHandler(activity, getRequestTag());
        // The exception chain adds the network handler before the API handler; both are tagged
        // with getRequestTag().
        ApiExceptionHandler apiExceptionHandler = new ApiExceptionHandler(activity, getRequestTag());
        // 登录异常处理Handler链
        ExceptionHandlerChain<User> exceptionHandlerChain =
                (ExceptionHandlerChain<User>) HandlerChainBuilder.<User>create()
                        .addHandler(networkExceptionHandler)
                        .addHandler(apiExceptionHandler)
                        .build();
        // 常规登录请求
        Observable<User> observable = ObservableUtils.create(new ChinaUnicomAccountLoginFunc(this));
        // Wires the request: loginResponseHandler for results, the exception chain for errors, the
        // activity's fragment manager, a loading message, and the Observable from
        // ChinaUnicomAccountLoginFunc as the API call, whose Func2 leads to requestLoginFromModel.
        LoginRequestBuilder.create()
                .responseHandler(loginResponseHandler)
                .exceptionHandler(exceptionHandlerChain)
                .fragmentManager(activity.getSupportFragmentManager())
                .api(observable)
                .scene(getScene())
                .loadingMessage(R.string.passport_login_loading)
                .build();
    }

    /**
     * Builds the session-based Observable used by ChinaUnicomLoginCallback: its
     * ChinaUnicomLoginFunc stores the three strings and later passes them, with the two values its
     * Func2 receives, to requestChinaUnicomLogin.
     */
    public final Observable createSessionLoginObservable(String sessionId, String operatorType, String loginHint) {
        if (PatchProxy.isSupport(new Object[]{sessionId, operatorType, loginHint}, this, changeQuickRedirect, false, "41cb73640dbad4705c98713052d02e60", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{sessionId, operatorType, loginHint}, this, changeQuickRedirect, false, "41cb73640dbad4705c98713052d02e60");
        }
        return ObservableUtils.create(new ChinaUnicomLoginFunc(this, sessionId, operatorType, loginHint));
    }

    /**
     * Session-based request: the three carrier slots are sent empty, verifyToken and verifyCode
     * take slots four and five, and the session id, operator type and login hint fill slots seven
     * to nine. params is dereferenced without a check; the paths built in startLogin only reach
     * here after its null check.
     */
    public final Observable requestChinaUnicomLogin(String sessionId, String operatorType, String loginHint, String verifyCode, String verifyToken) {
        if (PatchProxy.isSupport(new Object[]{sessionId, operatorType, loginHint, verifyCode, verifyToken}, this, changeQuickRedirect, false, "47501de7c4ced844072229eba8339da5", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{sessionId, operatorType, loginHint, verifyCode, verifyToken}, this, changeQuickRedirect, false, "47501de7c4ced844072229eba8339da5");
        }
        return ApiServiceProvider.getService().chinaunicomLoginV2("", "", "", verifyToken, verifyCode, params.loginSource.getValue(), sessionId, operatorType, loginHint, params.getLoginScene());
    }

    /**
     * Token-based mirror of requestChinaUnicomLogin: carrierLoginHint, clientVersion and
     * sessionToken fill slots one to three and the three session slots are sent empty. The second
     * parameter goes to slot four and the first to slot five, the same slots verifyToken and
     * verifyCode use in the other request.
     */
    public final Observable requestLoginFromModel(String operatorType, String loginHint) {
        if (PatchProxy.isSupport(new Object[]{operatorType, loginHint}, this, changeQuickRedirect, false, "d0226b3a728b28f023b973fd6fe5cc76", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{operatorType, loginHint}, this, changeQuickRedirect, false, "d0226b3a728b28f023b973fd6fe5cc76");
        }
        return ApiServiceProvider.getService().chinaunicomLoginV2(params.carrierLoginHint.getValue(),
                params.clientVersion.getValue(),
                params.sessionToken.getValue(),
                loginHint,
                operatorType,
                params.loginSource.getValue(), "", "", "", params.getLoginScene());
    }

}
