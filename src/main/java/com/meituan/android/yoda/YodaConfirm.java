package com.meituan.android.yoda;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.action.ActionLauncher;
import com.meituan.android.yoda.config.launch.LaunchConfig;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ResUtil;

/**
 * 风控验证入口。服务端在需要验证时下发 requestCode；startConfirm 后向验证服务取这个 requestCode 的页面数据，
 * 按验证方式打开验证页，用户过了验证、服务端校验通过后在主线程回调 onYodaResponse(requestCode, responseCode)；
 * 用户关闭为 onCancel，requestCode 为空或验证失败为 onError。
 */
public class YodaConfirm {

    private static final String VERSION = "1.0.0";

    /**
     * requestCode 为空
     */
    public static final int ERROR_EMPTY_REQUEST_CODE = 121000;

    /**
     * 没有可以打开验证页的页面（网络层拦截时只有 Context）
     */
    public static final int ERROR_NO_ACTIVITY = 121001;

    private final FragmentActivity activity;
    private final YodaResponseListener listener;
    private YodaVerifyBuilder businessUIConfig;

    private YodaConfirm(FragmentActivity activity, YodaResponseListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static YodaConfirm getInstance(FragmentActivity activity, YodaResponseListener listener) {
        ResUtil.init(activity);
        return new YodaConfirm(activity, listener);
    }

    public YodaConfirm registerBusinessUIConfig(YodaVerifyBuilder config) {
        this.businessUIConfig = config;
        return this;
    }

    public void startConfirm(final String requestCode) {
        confirm(activity, requestCode, listener);
    }

    /**
     * 网络层拦截到需要验证的请求时调用；context 是页面时在它上面打开验证页
     */
    public static void interceptConfirm(Context context, String requestCode, YodaResponseListener listener) {
        ResUtil.init(context);
        confirm(context instanceof FragmentActivity ? (FragmentActivity) context : null, requestCode, listener);
    }

    /**
     * 网络层可以交给 Yoda 处理验证
     */
    public static boolean isInterceptReady() {
        return true;
    }

    public static String getVersion() {
        return VERSION;
    }

    private static void confirm(final FragmentActivity activity, final String requestCode, final YodaResponseListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(requestCode)) {
                fail(listener, requestCode, new Error(ERROR_EMPTY_REQUEST_CODE, "requestCode 为空"));
                return;
            }
            if (activity == null || activity.isFinishing()) {
                fail(listener, requestCode, new Error(ERROR_NO_ACTIVITY, "无法打开验证页面"));
                return;
            }
            ActionLauncher.of(ActionLauncher.LAUNCH_DIALOG).launch(LaunchConfig.getInstance().getLaunchParams(), null,
                    requestCode, activity, -1, listener, null);
        });
    }

    private static void fail(YodaResponseListener listener, String requestCode, Error error) {
        error.requestCode = requestCode;
        listener.onError(requestCode, error);
    }
}
