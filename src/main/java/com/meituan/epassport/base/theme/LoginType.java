package com.meituan.epassport.base.theme;

/**
 * 登录页的 Tab：ACCOUNT_MOBILE 密码登录+验证码登录；TYPE_MODO 仅验证码；TYPE_PWD_ONLY 仅密码；TYPE_MIX 验证码+密码
 */
public enum LoginType {
    ACCOUNT_MOBILE,
    TYPE_MODO,
    TYPE_PWD_ONLY,
    TYPE_MIX
}
