package com.meituan.ssologin.entity.response;

/**
 * 验证码校验返回，code 为 200 时成功
 */
public class CheckCaptchaResponse {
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
    }
}
