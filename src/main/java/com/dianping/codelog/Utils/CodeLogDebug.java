package com.dianping.codelog.Utils;

import android.util.Log;

/**
 * 日志组件自身的调试输出：d 为普通信息，w 为异常情况。
 */
public final class CodeLogDebug {

    private CodeLogDebug() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
