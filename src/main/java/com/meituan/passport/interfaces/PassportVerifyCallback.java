/*
 * Extends the base callback with human verification. When handleApiError gets a code that
 * ApiExceptions marks as a verification code, it parses a ticket and request code from the
 * exception data, registers a network-environment plugin for Yoda and starts YodaConfirmHandler.
 * The Yoda listener forwards success, cancel or error to onYodaSuccess, onVerifyError or
 * onYodaError and records monitoring. Other errors go to showError, which toasts by default. The
 * activity is held weakly, so each UI path first checks that it is still available. loginType and
 * action from the SceneInfo tag each record and report.
 */
package com.meituan.passport.interfaces;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.YodaVerifyBuilder;
import com.meituan.android.yoda.plugins.YodaNetEnvPlugin;
import com.meituan.android.yoda.plugins.YodaPluginManager;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ApiExceptions;
import com.meituan.passport.exception.skyeyemonitor.module.SkyeyeMonitor2;
import com.meituan.passport.exception.skyeyemonitor.module.SkyeyeVerifyMonitor;
import com.meituan.passport.handler.YodaConfirmHandler;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.SceneInfo;
import com.meituan.passport.utils.LoginMonitor;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.passport.utils.ToastHelper;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.utils.YodaThemeUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.mhotel.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 用户中心API封装回调
 */
public abstract class PassportVerifyCallback<T> extends PassportBaseCallback<T> {

    /**
     * A weak reference lets a pending request outlive the activity without keeping it in memory.
     */
    private WeakReference<FragmentActivity> activityRef;
    private String loginType;
    private String action;
    /**
     * 是否为第一次人机校验
     */
    private boolean isFirstVerify = true;

    /**
     * executeScene must be non-null; its loginType and action are copied once here.
     */
    public PassportVerifyCallback(FragmentActivity activity, SceneInfo executeScene) {
        activityRef = new WeakReference<>(activity);
        loginType = executeScene.loginType;
        action = executeScene.action;
    }

    /**
     * 从callback 获取Activity对象
     *
     * @return activity
     */
    public FragmentActivity getActivity() {
        if (activityRef == null) {
            return null;
        }
        // Returns null once the activity has been collected, so callers must check the result.
        return activityRef.get();
    }

    /**
     * 子类可以自定义错误展示，默认实现为用Toast展示message
     *
     * @param call      请求
     * @param exception 已经解析处理过的错误
     */
    public void showError(Call<T> call, @NonNull ApiException exception) {
        // If the activity is gone the toast is skipped silently.
        WeakReference<FragmentActivity> ref = activityRef;
        if (ref == null) {
            return;
        }
        FragmentActivity activity = ref.get();
        if (activity == null) {
            return;
        }
        ToastHelper.makeText(activity, exception.getMessage()).show();
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        handleResponse(call, response);
    }

    @Override
    public void handleApiError(final Call<T> call, @NonNull final ApiException exception) {
        if (ApiExceptions.isVerificationCode(exception.code)) {
            final FragmentActivity activity = getActivity();
            if (activity == null) {
                // Without an activity the error is dropped: neither showError nor any verify
                // callback runs.
                return;
            }
            String userTicket = null;
            String requestCode = null;
            YodaVerifyBuilder yodaBuilder = null;
            // Code 101157 carries userTicket plus a "param" query string. Prefixing "?" lets Uri
            // parse it, e.g. param "requestCode=abc&x=1" gives requestCode "abc". Only this case
            // builds a custom title, toast and style.
            if (exception.code == 101157) {
                HashMap<String, String> hashMap = Utils.parseData(exception.data, "userTicket", "param");
                userTicket = hashMap.get("userTicket");
                Uri uri = Uri.parse("?" + hashMap.get("param"));
                requestCode = uri.getQueryParameter("requestCode");
                yodaBuilder = YodaVerifyBuilder.newBuilder()
                        .setTitle(activity.getResources().getString(R.string.passport_confirm_title))
                        .setToastText(activity.getResources().getString(R.string.passport_confirm_toast));
                // A style of -1 is not applied, leaving the builder's default.
                int style = YodaThemeUtils.getYodaStyle(activity, 2);
                if (style != -1) {
                    yodaBuilder.setStyle(style);
                }
            } else {
                // Other verification codes carry "ticket" and "requestCode" directly; yodaBuilder
                // stays null here, so setBusinessUiConfig receives null.
                HashMap<String, String> hashMap = Utils.parseData(exception.data, "ticket", "requestCode");
                userTicket = hashMap.get("ticket");
                requestCode = hashMap.get("requestCode");
            }

            // Done before startConfirm so the plugin is in place when verification starts.
            registerNetEnvProvider();
            // isSVG picks the monitors: manual-captcha codes use the action-aware recordVerify and
            // SkyeyeMonitor2 with "first_yoda_verify_" tags; others use SkyeyeVerifyMonitor with
            // "second_yoda_verify_" tags.
            final boolean isSVG = ApiExceptions.isManualCaptchaCode(exception.code);
            final String capturedTicket = userTicket;
            // The original error code is recorded before the dialog opens; success later records
            // code 1, and error records Yoda's code or -999.
            routeToLogin(activity, isSVG, exception.code);
            YodaConfirmHandler handler = new YodaConfirmHandler(activity);
            handler.setBusinessUiConfig(yodaBuilder);
            handler.startConfirm(requestCode, new YodaResponseListener() {

                @Override
                public void onYodaResponse(String yodaRequestCode, String yodaResponseCode) {
                    // The subclass receives Yoda's request and response codes plus the ticket
                    // captured before the listener was created.
                    onYodaSuccess(exception, yodaRequestCode, yodaResponseCode, capturedTicket);

                    routeToLogin(activity, isSVG, 1);
                    // An empty response code still reaches onYodaSuccess but is reported as a
                    // failure with code 1.
                    if (!TextUtils.isEmpty(yodaResponseCode)) {
                        reportVerify(isSVG);
                    } else {
                        reportVerifyResult(isSVG, 1, "没有responseCode", "no_response_code");
                    }
                }

                @Override
                public void onCancel(String yodaRequestCode) {
                    LogUtils2.log("PassportVerifyCallback.onFail", "YodaVerificationHandler onCancel", "");
                    // Cancel calls onVerifyError and reports code 0, but unlike success and error
                    // it records no verify scene.
                    onVerifyError(exception);
                    reportVerifyResult(isSVG, 0, "取消验证", "cancel");
                }

                @Override
                public void onError(String yodaRequestCode, com.meituan.android.yoda.retrofit.Error error) {
                    // A null error is logged and reported with -999 in place of a code.
                    LogUtils2.log("PassportVerifyCallback.onFail",
                            "YodaVerificationHandler onError code = " + (error != null ? error.code : "-999"), "onError msg = " + (error != null ? error.message : "-999"));
                    onYodaError(exception, yodaRequestCode, error);
                    routeToLogin(activity, isSVG, error != null ? error.code : -999);
                    reportVerifyResult(isSVG, error != null ? error.code : -999, "验证失败", "failed");
                }
            });
        } else {
            // Retry errors are only logged here; like every other non-verification error they
            // still reach showError.
            if (ApiExceptions.isRetryError(exception)) {
                LogUtils2.log("PassportVerifyCallback.onFail", "isRickControlDenied", "");
            }
            showError(call, exception);
        }
    }

    /**
     * 注册网络环境
     */
    private void registerNetEnvProvider() {
        // Set on the shared YodaPluginManager each time a verification starts; the environment is
        // re-read on every getNetEnv call.
        YodaPluginManager.getInstance().setNetEnvPlugin(new YodaNetEnvPlugin() {
            @Override
            public int getNetEnv() {
                return toYodaType(PluginManager.getInstance().getEnvironmentPlugin().getEnvironment());
            }
        });
    }

    /**
     * yoda type 转换
     *
     * @param type
     * @return
     */
    private int toYodaType(int type) {
        // Environment 3 maps to Yoda type 5; 1 and every other value give 1, e.g. environment 2
        // gives 1.
        int yodaType = 1;
        switch (type) {
            case 1:
                yodaType = 1;
                break;
            case 3:
                yodaType = 5;
                break;
        }
        return yodaType;
    }

    /**
     * 二次验证成功的回调
     *
     * @param exception     api方法的回调错误
     * @param requestCode   验证时后端返回的requestCode
     * @param responseCode  验证后返回的responseCode
     * @param userTicket    本次API接口返回的错误码携带的userTicket
     */
    public abstract void onYodaSuccess(@NonNull ApiException exception, String requestCode, String responseCode, String userTicket);

    /**
     * 点击了二次验证框里关闭按钮的后的回调
     *
     * @param exception api方法的回调错误
     */
    public void onVerifyError(@NonNull ApiException exception) {

    }

    /**
     * 二次验证失败时调用
     *
     * @param exception api方法的回调错误
     * @param requestCode 验证时后端返回的requestCode
     * @param error 携带的错误信息
     */
    public void onYodaError(@NonNull ApiException exception, String requestCode, com.meituan.android.yoda.retrofit.Error error) {

    }

    /**
     *
     * @param call 请求
     * @param response 返回体
     */
    public abstract void handleResponse(Call<T> call, Response<T> response);

    /**
     * 统计验证场景
     */
    private void routeToLogin(FragmentActivity activity, boolean isSVG, int code) {
        // Only the manual-captcha branch passes the scene's action along with the code.
        if (isSVG) {
            LoginMonitor.getInstance().recordVerify(activity, loginType, action, code);
        } else {
            LoginMonitor.getInstance().recordVerify(activity, loginType, code);
        }
    }

    /**
     * 上报验证成功
     */
    private void reportVerify(boolean isSVG) {
        if (isSVG) {
            SkyeyeMonitor2.reportSuccess(loginType, isFirstVerify);
        } else {
            SkyeyeVerifyMonitor.reportSuccess(loginType, isFirstVerify);
        }
    }

    /**
     * 上报验证失败或取消
     */
    private void reportVerifyResult(boolean isSVG, int code, String msg, String tag) {
        if (isSVG) {
            // The tag becomes e.g. "first_yoda_verify_cancel" for a cancelled manual captcha.
            SkyeyeMonitor2.reportFailure(code, msg, loginType, isFirstVerify, "first_yoda_verify_" + tag);
        } else {
            SkyeyeVerifyMonitor.reportFailure(code, msg, loginType, isFirstVerify, "second_yoda_verify_" + tag);
        }
    }

}
