package com.meituan.android.yoda.config;

import com.meituan.android.yoda.retrofit.Error;

/**
 * 判断验证失败后是留在当前页重试，还是结束验证
 */
public class ErrorChecker {

    /**
     * 网络不通（请求没有到达服务端）
     */
    public static final int CODE_NETWORK = -1;

    /**
     * 验证已失效（requestCode 不存在或已用过）
     */
    public static final int CODE_REQUEST_INVALID = 121044;

    /**
     * 验证失败次数过多
     */
    public static final int CODE_TOO_MANY_FAILURES = 121050;

    private ErrorChecker() {
    }

    public static boolean shouldExit(int code) {
        return code == CODE_REQUEST_INVALID || code == CODE_TOO_MANY_FAILURES;
    }

    public static boolean isNetworkError(Error error) {
        return error != null && error.code == CODE_NETWORK;
    }
}
