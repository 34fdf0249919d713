package com.meituan.ssologin.config;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 用户业务及接入配置类
 *
 */
public class LoginConfig {

    /**
     * Defaults to 2 and is shared process-wide. Values are stored as given, with no check on zero
     * or negatives.
     */
    public static int retryCount = 2;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取 请求重试次数 设置配置项
     *
     * @return 请求重试次数
     */
    public static int getRetryCount() {
        return retryCount;
    }

    /**
     * 请求重试次数 设置配置项
     *
     * @param retryCount 请求重试次数
     */
    public static void setRetryCount(int retryCount) {
        LoginConfig.retryCount = retryCount;
    }


}
