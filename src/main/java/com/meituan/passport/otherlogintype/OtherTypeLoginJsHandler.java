/*
 * Serves a JS bridge call from a web page that offers login methods other than the default one,
 * branching on the "loginType" argument. For "face" it chains three steps: faceLoginApply sends an
 * apply request, doWithFaceLoginApplyResult runs a face verification with the returned
 * requestCode, and faceLogin exchanges the ticket and verification result for a User that
 * loginSuccess signs in. For "loginOther" it only sets a result Intent and finishes the hosting
 * activity. exec must run first, because it stores the activity in activityWeakRef, which every
 * later step reads and stops on when empty. All errors reach JS through baseCallbackError, which
 * also clears the LoginMonitor login flow.
 */
package com.meituan.passport.otherlogintype;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.YodaVerifyBuilder;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.passport.api.ICallbackBase;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ApiExceptions;
import com.meituan.passport.exception.babel.BabelErrorLog;
import com.meituan.passport.exception.skyeyemonitor.module.FaceLoginApplyMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.FaceLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.FaceVerificationMonitor;
import com.meituan.passport.handler.VerifyLoginHandler;
import com.meituan.passport.handler.YodaConfirmHandler;
import com.meituan.passport.interfaces.PassportVerifyCallback;
import com.meituan.passport.network.CallRequestBuilder;
import com.meituan.passport.pojo.SceneInfo;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.CommonRequestParams;
import com.meituan.passport.pojo.response.FaceLoginApplyResult;
import com.meituan.passport.utils.ApiServiceProvider;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.passport.utils.LoginMonitor;
import com.meituan.passport.utils.LoginUtils;
import com.meituan.passport.utils.ToastHelper;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.utils.YodaThemeUtils;
import com.sankuai.meituan.android.knb.bean.KNBJsErrorInfo;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.mhotel.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One instance serves one bridge call. Its network and verification callbacks call back into this
 * instance after exec has returned, so they depend on the activity stored by exec.
 */
public class OtherTypeLoginJsHandler extends BaseJsHandler {
    /**
     * Key of the extra put in the result Intent, so that the activity's caller knows what to do
     * after this one finishes.
     */
    public static final String KEY_NEXT_FOR_WHAT = "next_for_what";
    /**
     * Value set by onActivityResult after request code 10001 comes back.
     */
    public static final String VALUE_SHOULD_CLOSE_LOGIN_ACTIVITY = "should_close_login_activity";
    /**
     * Value set by exec when loginType is "loginOther".
     */
    public static final String VALUE_SHOULD_POP_BACK_DYNA_ACC_FRAGMENT = "should_pop_back_dynamic_account_fragment";

    /**
     * 该类和Activity的关系：非强关联
     */
    protected WeakReference<FragmentActivity> activityWeakRef;

    /**
     * Returns null before exec has stored an activity or once the activity has been collected;
     * every step below then returns without reporting anything to JS.
     */
    public FragmentActivity getActivity() {
        if (activityWeakRef == null) return null;
        return activityWeakRef.get();
    }


    @Override
    public void exec() {
        // All three conditions must hold before the FragmentActivity cast below. Otherwise JS gets
        // -999, and activityWeakRef is left as it was.
        if (jsHost() == null || !(jsHost().getActivity() instanceof FragmentActivity)
                || jsHost().getContext() == null) {
            baseCallbackError(-999, "context is null");
            LogUtils2.logError("OtherTypeLoginJsHandler.exec", "context is null", "");
            return;
        }
        FragmentActivity activity = (FragmentActivity) jsHost().getActivity();
        // Stored weakly, so pending network and verification callbacks do not keep the activity
        // alive; each callback re-reads it through getActivity().
        activityWeakRef = new WeakReference<>(activity);

        // A missing argument becomes "", which matches neither branch and ends in the -2 error.
        String loginType = jsBean().argsJson.optString("loginType", "");
        if (TextUtils.equals(loginType, "face")) {
            LoginMonitor.getInstance().setLoginFlow("无法接收验证码流程");
            LoginMonitor.getInstance().markLoginType(activity, true ,"人脸登录");
            LoginMonitor.getInstance().reportLoginStart(activity, "face_login", "login");;
            SceneInfo sceneInfo = new SceneInfo("face_login", "login");
            // The first apply request passes the holder's login type value as loginToken, with
            // empty requestCode and yodaToken; onYodaSuccess re-issues the request with non-empty
            // values.
            faceLoginApply(OtherLoginTypeHolder.getInstance().getLoginType(), "", "", sceneInfo);
        } else if (TextUtils.equals(loginType, "loginOther")) {
            Intent intent = new Intent();
            // The caller receives RESULT_OK with this value and is expected to pop back to its
            // dynamic account screen.
            intent.putExtra(KEY_NEXT_FOR_WHAT, VALUE_SHOULD_POP_BACK_DYNA_ACC_FRAGMENT);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            // Any other value, including the empty default, is reported to JS as -2 and logged
            // with the value received.
            baseCallbackError(-2, "login types must be wrong");
            LogUtils2.logError("meituan.otherLoginType", "loginType 参数错误：" + loginType, "");
        }
    }


    /**
     * Builds the apply call from the common params and request extra, and runs it through
     * CallRequestBuilder with the activity's fragment manager. The anonymous
     * PassportVerifyCallback routes each outcome either to the next step or to a JS error.
     */
    private void faceLoginApply(String loginToken, String requestCode, String yodaToken, SceneInfo sceneInfo) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        CommonRequestParams commonRequestParams = new CommonRequestParams();
        Call<FaceLoginApplyResult> call = ApiServiceProvider.getApiService().faceLoginApply(commonRequestParams.getParams(),
                loginToken, requestCode, yodaToken, ApiServiceProvider.getRequestExtra());
        CallRequestBuilder.create()
                .setCall(call)
                .setFragmentManager(activity.getSupportFragmentManager())
                .setCallback(new PassportVerifyCallback<FaceLoginApplyResult>(activity, sceneInfo) {
                    @Override
                    public void handleResponse(Call<FaceLoginApplyResult> call,
                                                  Response<FaceLoginApplyResult> response) {
                        // A null response, a failed status or an empty body all become
                        // emptyResponseError, which is reported both to the monitor and to JS.
                        if (response != null
                                && response.isSuccessful()
                                && response.body() != null) {
                            FaceLoginApplyResult result = response.body();
                            // The next step runs before the success is reported to the monitor.
                            doWithFaceLoginApplyResult(result, sceneInfo);
                            FaceLoginApplyMonitor.reportSuccess();
                        } else {
                            ApiException error = ApiExceptions.emptyResponseError();
                            FaceLoginApplyMonitor.reportFailure(error);
                            callbackError(error);
                        }
                    }

                    @Override
                    public void onYodaSuccess(@NonNull ApiException exception, String requestCode, String score, String yodaToken) {
                        // Re-runs the apply request positionally: the received yodaToken goes into
                        // the loginToken slot, requestCode stays the same, and score goes into the
                        // yodaToken slot.
                        faceLoginApply(yodaToken, requestCode, score, sceneInfo);
                    }

                    @Override
                    public void onYodaError(@NonNull ApiException exception, String requestCode, Error error) {
                        super.onYodaError(exception, requestCode, error);
                        // With a null Error, JS gets -999 and "unKnow_exception".
                        baseCallbackError(error != null ? error.code : -999,
                                error != null ? error.message : "unKnow_exception");
                    }

                    @Override
                    public void onVerifyError(@NonNull ApiException exception) {
                        super.onVerifyError(exception);
                        // A verification failure reaches JS as a cancel error built from the
                        // original exception, not as the original exception.
                        ApiException cancelException = ApiExceptions.buildCancelError(exception);
                        callbackError(cancelException);
                    }

                    @Override
                    public void showError(Call<FaceLoginApplyResult> call, @NonNull ApiException exception) {
                        callbackError(exception);
                        // The message is shown as a toast and also sent to JS.
                        ToastHelper.showToast(null, activity, exception.getMessage());
                        FaceLoginApplyMonitor.reportFailure(exception);
                    }

                    @Override
                    public void handleApiError(Call<FaceLoginApplyResult> call, @NonNull ApiException exception) {
                        // Manual captcha codes are reported as the login result before the
                        // superclass handles them; other codes go straight to the superclass.
                        if (ApiExceptions.isManualCaptchaCode(exception.code)) {
                            LoginMonitor.getInstance().reportLoginResult(activity, exception.code, "face_login", "login");
                        }
                        super.handleApiError(call, exception);
                    }
                })
                .execute();
    }


    /**
     * 处理人脸的接口返回结果
     */
    private void doWithFaceLoginApplyResult(FaceLoginApplyResult result, SceneInfo sceneInfo) {
        FragmentActivity activity = getActivity();
        if (null == activity) {
            return;
        }
        // Face verification status goes to LoginMonitor as 2 here, as 1 when a response arrives,
        // and as the error code on failure.
        LoginMonitor.getInstance().reportFaceVerifyStatus(activity, 2);

        // 人脸验证配置
        JSONObject jsonObject = new JSONObject();
        try {
            // A failing put is only printed, and the builder still receives the (possibly empty)
            // object.
            jsonObject.put("ignoreFaceGuide", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        YodaConfirmHandler confirmHandler = new YodaConfirmHandler(activity);
        YodaVerifyBuilder builder = YodaVerifyBuilder
                .create()
                .setExtra(jsonObject)
                .setTitle(activity.getResources().getString(R.string.passport_confirm_title));
        // 设置验证主题
        int style = YodaThemeUtils.getThemeStyle(activity, 2);
        // -1 means no theme was found, so the builder keeps its default.
        if (style != -1) {
            builder.setTheme(style);
        }
        confirmHandler.setBusinessUiConfig(builder);
        // Verification is keyed by the requestCode from the apply result. result.ticket is
        // captured by the listener for faceLogin.
        confirmHandler.startConfirm(result.requestCode, new YodaResponseListener() {

            @Override
            public void onYodaResponse(String requestCode, String score) {
                LoginMonitor.getInstance().reportFaceVerifyStatus(activity, 1);
                // An empty score is counted as a monitor failure, but faceLogin is still called
                // with it.
                if (!TextUtils.isEmpty(score)) {
                    FaceVerificationMonitor.reportSuccess();
                } else {
                    FaceVerificationMonitor.reportFailure(-999, "人脸验证无responseCode", "face_verification_no_response_code");
                }
                faceLogin(result.ticket, requestCode, score, sceneInfo);
            }

            @Override
            public void onCancel(String requestCode) {
                FaceVerificationMonitor.reportFailure(0, "人脸验证取消", "face_verification_cancel");
                // A cancel reaches JS as code 0, not as a negative error code.
                baseCallbackError(0, "人脸验证取消");
                BabelErrorLog.addMessage("人脸验证取消");
            }

            @Override
            public void onError(String requestCode, Error error) {
                // With a null Error, code -999 and a fixed message are used for the monitor, for
                // JS and for the log.
                int code = error != null ? error.code : -999;
                String msg = error != null ? error.message : "人脸验证失败";
                LoginMonitor.getInstance().reportFaceVerifyStatus(activity, code);
                FaceVerificationMonitor.reportFailure(code, msg, "face_verification_failed");
                baseCallbackError(code, msg);
                BabelErrorLog.addMessage("人脸验证失败" + code);
            }
        });
    }

    /**
     * Sends the apply ticket together with the verification's requestCode and score (passed as
     * yodaToken), and turns the returned User into a login.
     */
    private void faceLogin(String ticket, String requestCode, String yodaToken, SceneInfo sceneInfo) {
        FragmentActivity context = getActivity();
        if (null == context) {
            return;
        }
        CommonRequestParams commonRequestParams = new CommonRequestParams();
        Call<User> call = ApiServiceProvider.getApiService().faceLogin(commonRequestParams.getParams(),
                ticket, requestCode, yodaToken, ApiServiceProvider.getRequestExtra());
        CallRequestBuilder.create()
                .setCall(call)
                .setFragmentManager(context.getSupportFragmentManager())
                .setCallback(new PassportVerifyCallback<User>(context, sceneInfo) {
                    @Override
                    public void handleResponse(Call<User> call, Response<User> response) {
                        if (response != null
                                && response.isSuccessful()
                                && response.body() != null) {
                            // Success reports 1 as both result and finish, then signs in with the
                            // body.
                            LoginMonitor.getInstance().reportLoginResult(context, 1, "face_login", "login");
                            LoginMonitor.getInstance().reportLoginFinish(context, "face_login", "login", 1);
                            FaceLoginMonitor.reportSuccess();
                            loginSuccess(response.body());
                        } else {
                            // A missing or unsuccessful body reports -999 as both result and
                            // finish before the JS error.
                            LoginMonitor.getInstance().reportLoginResult(context, -999, "face_login", "login");
                            LoginMonitor.getInstance().reportLoginFinish(context, "face_login", "login",-999);
                            ApiException error = ApiExceptions.emptyResponseError();
                            FaceLoginMonitor.reportFailure(error);
                            callbackError(error);
                        }
                    }

                    @Override
                    public void onYodaSuccess(@NonNull ApiException exception, String requestCode, String score, String yodaToken) {
                        // Only exception code 101157 continues, by verifying the login again;
                        // other codes do nothing here.
                        if (exception.code == 101157) {
                            // The outcome arrives through ticketLoginCallback, which ends in
                            // either loginSuccess or a JS error.
                            VerifyLoginHandler verifyLoginHandler = new VerifyLoginHandler(getActivity(), ticketLoginCallback);
                            verifyLoginHandler.verifyLogin(yodaToken, requestCode, score);
                        }
                    }

                    @Override
                    public void onYodaError(@NonNull ApiException exception, String requestCode, Error error) {
                        super.onYodaError(exception, requestCode, error);
                        baseCallbackError(error != null ? error.code : -999,
                                error != null ? error.message : "unKnow_exception");
                    }

                    @Override
                    public void onVerifyError(@NonNull ApiException exception) {
                        super.onVerifyError(exception);
                        ApiException cancelException = ApiExceptions.buildCancelError(exception);
                        callbackError(cancelException);
                    }

                    @Override
                    public void showError(Call<User> call, @NonNull ApiException exception) {
                        callbackError(exception);
                        ToastHelper.showToast(null, context, exception.getMessage());
                        FaceLoginMonitor.reportFailure(exception);
                    }

                    @Override
                    public void handleApiError(Call<User> call, @NonNull ApiException exception) {
                        // The raw code is reported as the result, but code 101157 is reported as
                        // finish value 1. For example, 101157 gives result 101157 and finish 1,
                        // while 500 gives 500 for both.
                        int code = exception.code;
                        LoginMonitor.getInstance().reportLoginResult(context, code, "face_login", "login");
                        if (code == 101157) {
                            code = 1;
                        }
                        LoginMonitor.getInstance().reportLoginFinish(context, "face_login", "login",code);
                        super.handleApiError(call, exception);
                    }
                })
                .execute();
    }

    /**
     * Shared by every VerifyLoginHandler created in faceLogin.
     */
    private ICallbackBase<User> ticketLoginCallback = new ICallbackBase<User>() {
        @Override
        public void onSuccess(User user) {
            loginSuccess(user);
        }

        @Override
        public void onFailed(Throwable throwable) {
            // Failures that are not ApiException reach JS as -999 with "unKnow_exception".
            if (throwable instanceof ApiException) {
                callbackError((ApiException) throwable);
            } else {
                baseCallbackError(-999, "unKnow_exception");
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10001 is handled; any other request code gets only the superclass
        // behaviour.
        if (requestCode == 10001) {
            FragmentActivity activity = getActivity();
            if (activity == null) return;
            Intent intent = new Intent();
            //Activity的调用者会接收这个key和具体的值，以进行正确的逻辑处理
            intent.putExtra(KEY_NEXT_FOR_WHAT, VALUE_SHOULD_CLOSE_LOGIN_ACTIVITY);
            activity.setResult(Activity.RESULT_OK, intent);
            // The holder's login type is cleared before finishing, so a later exec starts without
            // the old value.
            OtherLoginTypeHolder.getInstance().clearLoginType();
            activity.finish();
        }
    }

    /**
     * Final step of both faceLogin and ticketLoginCallback.
     */
    private void loginSuccess(@NonNull User user) {
        FragmentActivity activity = getActivity();
        if (null == activity) {
            return;
        }
        // The flow label set in exec is cleared once login succeeds, as it is on every error.
        LoginMonitor.getInstance().setLoginFlow(null);
        // The numeric and boolean arguments are passed as given to LoginUtils.login.
        LoginUtils.login(user, activity, 800, 800, false);

        Map<String, String> extra = new HashMap<>();
        // The ticket and a "loginSuccess" close key are carried in the map passed to Utils.a
        // below.
        extra.put("ticket", user.ticket);
        extra.put("closekey", "loginSuccess");
        // JS receives the success callback before Utils.a is called.
        jsCallback();
        Utils.a(activity, "https://passport.example/user/other-login", extra);
    }


    /**
     * Maps an ApiException's code and message onto the JS error callback.
     */
    private void callbackError(@NonNull ApiException apiException) {
        baseCallbackError(apiException.code, apiException.getMessage());
    }

    private void baseCallbackError(int code, String message) {
        // Every error this class reports to JS goes through here, so the login flow label never
        // outlives a failed attempt.
        LoginMonitor.getInstance().setLoginFlow(null);
        jsCallbackError(new KNBJsErrorInfo(code, message));
    }

    @Override
    public String getSignature() {
        // Returns a fixed signature string.
        return "SdbPPNg/sTubrRJEBv2Xq17JBcrI2kWtg/xJ5Wqw9i5p+ppXRSCLWOYvP4DQB8VdM50z0SYNZWqibF2+LU1tpw==";
    }

}
