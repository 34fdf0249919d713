/*
 * Public holder for login results; toString prints only accessToken and uniqueId, leaving openId
 * and expireTime out.
 */
package com.meituan.umc.library.entity;

/**
 * LoginInfo
 */
public class UMCLoginInfo {
    public String accessToken;
    public String openId;
    public String expireTime;
    public String uniqueId;

    @Override
    public String toString() {
        return "UMCLoginInfo{" +
                "accessToken='" + accessToken + '\'' +
                ", uniqueId='" + uniqueId + '\'' +
                '}';
    }
}
