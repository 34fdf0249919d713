package com.meituan.android.mrn.utils;

import android.util.Log;

import com.meituan.android.common.babel.Babel;

/**
 * 把捕获的异常上报到 Babel（tag 为出错位置），同时写 Logan。
 */
public class BabelUtil {
    public static final String TAG_MRN_CATCH_EXCEPTION = "mrn_catch_exception";

    public static void babel(String position, Throwable throwable) {
        LoganUtil.e(position, throwable);
        try {
            Babel.log(TAG_MRN_CATCH_EXCEPTION, position + "\n" + Log.getStackTraceString(throwable));
        } catch (Throwable ignore) {
        }
    }
}
