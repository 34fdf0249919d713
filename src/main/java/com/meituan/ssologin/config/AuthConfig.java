package com.meituan.ssologin.config;

import android.text.TextUtils;

/**
 * tgc 授权登录返回 auth 时保存的授权数据，后续验证请求带上
 */
public class AuthConfig {
    public static String source;
    public static String tgc;
    public static String authStyle;
    public static String clientId;

    public static boolean hasAuthData() {
        return !TextUtils.isEmpty(tgc) && !TextUtils.isEmpty(authStyle);
    }
}
