package com.meituan.ssologin.entity.response;

import com.meituan.ssologin.entity.AuthFactor;

import java.util.List;

/**
 * 登录接口返回，code 为 200 时成功
 */
public class LoginResponse {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String ssoid;
        private String tgc;
        private String tgcCookieName;
        private int tgcCookieExpireTime;
        private String firstLoginType;
        private String account;
        private String type;
        private List<String> authWay;
        private List<AuthFactor> factorList;
        private String message;
        private String applyUrl;
        private String mobile;
        private String interCode;
        private String todoCheckUrl;

        public String getSsoid() {
            return ssoid;
        }

        public String getTgc() {
            return tgc;
        }

        public String getTgcCookieName() {
            return tgcCookieName;
        }

        public int getTgcCookieExpireTime() {
            return tgcCookieExpireTime;
        }

        public String getFirstLoginType() {
            return firstLoginType;
        }

        public String getAccount() {
            return account;
        }

        public String getType() {
            return type;
        }

        public List<String> getAuthWay() {
            return authWay;
        }

        public List<AuthFactor> getFactorList() {
            return factorList;
        }

        public String getMessage() {
            return message;
        }

        public String getApplyUrl() {
            return applyUrl;
        }

        public String getTodoCheckUrl() {
            return todoCheckUrl;
        }

        public String getMobile() {
            return mobile;
        }

        public String getInterCode() {
            return interCode;
        }
    }
}
