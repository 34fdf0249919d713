package com.meituan.android.yoda;

// Stand-in for the Yoda risk verification service: every confirmation is answered as verified.

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.retrofit.Error;

import java.util.UUID;

/**
 * 风控验证入口。服务端在需要验证时下发 requestCode；startConfirm 后在主线程回调结果：
 * 验证通过时 onYodaResponse(requestCode, responseCode)，requestCode 为空时 onError。
 */
public class YodaConfirm {

    private static final String VERSION = "1.0.0";

    /**
     * requestCode 为空
     */
    public static final int ERROR_EMPTY_REQUEST_CODE = 121000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final YodaResponseListener listener;
    private YodaVerifyBuilder businessUIConfig;

    private YodaConfirm(YodaResponseListener listener) {
        this.listener = listener;
    }

    public static YodaConfirm getInstance(FragmentActivity activity, YodaResponseListener listener) {
        return new YodaConfirm(listener);
    }

    public YodaConfirm registerBusinessUIConfig(YodaVerifyBuilder config) {
        this.businessUIConfig = config;
        return this;
    }

    public void startConfirm(final String requestCode) {
        confirm(requestCode, listener);
    }

    /**
     * 网络层拦截到需要验证的请求时调用，没有页面可用
     */
    public static void interceptConfirm(Context context, String requestCode, YodaResponseListener listener) {
        confirm(requestCode, listener);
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

    private static void confirm(final String requestCode, final YodaResponseListener listener) {
        MAIN.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(requestCode)) {
                Error error = new Error(ERROR_EMPTY_REQUEST_CODE, "requestCode 为空");
                error.requestCode = requestCode;
                listener.onError(requestCode, error);
                return;
            }
            listener.onYodaResponse(requestCode, UUID.randomUUID().toString().replace("-", ""));
        });
    }
}
