package com.meituan.android.mss.msi.upload.auth;

import android.support.annotation.Keep;

/**
 * 业务鉴权接口的返回：auth 为签名串对应的 Authorization。
 */
@Keep
public class AuthResponse {
    public String auth;
}
