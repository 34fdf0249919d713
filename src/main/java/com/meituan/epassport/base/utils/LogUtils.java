package com.meituan.epassport.base.utils;

import android.util.Log;

/**
 * SDK 关键流程日志（登录、发验证码、token 刷新等）
 */
public class LogUtils {

    private static final String TAG = "EPassport";

    public static void message(String tag, String msg) {
        EpassportPrint.d(TAG, tag + ": " + msg);
    }

    public static void error(String tag, Throwable e) {
        Log.e(TAG, tag, e);
    }

    public static void loginStart(int loginType) {
        message("login", "start, type=" + loginType);
    }

    public static void loginSuccess(int loginType) {
        message("login", "success, type=" + loginType);
    }

    public static void loginFailed(int loginType, Throwable e) {
        message("login", "failed, type=" + loginType + ", error=" + e);
    }

    public static void sendSmsSuccess() {
        message("sms", "send success");
    }

    public static void sendSmsFailed(Throwable e) {
        message("sms", "send failed, error=" + e);
    }
}
