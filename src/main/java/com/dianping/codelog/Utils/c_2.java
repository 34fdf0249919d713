package com.dianping.codelog.Utils;

import android.util.Log;

/**
 * 日志组件自身的调试输出：a 为普通信息，b 为异常情况。
 */
public final class c_2 {

    private c_2() {
    }

    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.w(tag, msg);
    }
}
