package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 登录凭证。refreshIn/expireIn 由服务端按时长（秒）下发，经 TokenMapper 换算为绝对时间（秒）。
 */
@Keep
public class AccessToken implements Serializable {
    private String accessToken;
    private String refreshToken;
    private int expireIn;
    private int refreshIn;

    public AccessToken() {
    }

    public AccessToken(String accessToken, String refreshToken, int expireIn, int refreshIn) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expireIn = expireIn;
        this.refreshIn = refreshIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public int getExpireIn() {
        return expireIn;
    }

    public void setExpireIn(int expireIn) {
        this.expireIn = expireIn;
    }

    public int getRefreshIn() {
        return refreshIn;
    }

    public void setRefreshIn(int refreshIn) {
        this.refreshIn = refreshIn;
    }
}
