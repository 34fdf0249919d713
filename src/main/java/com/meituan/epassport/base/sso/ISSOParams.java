package com.meituan.epassport.base.sso;

/**
 * 账号需要经 SSO 登录时使用的参数
 */
public interface ISSOParams {

    int getSsoHostAppId();

    /**
     * SSO 登录页的标题（作为回调地址传给 SSO）
     */
    String getSsoTitle();
}
