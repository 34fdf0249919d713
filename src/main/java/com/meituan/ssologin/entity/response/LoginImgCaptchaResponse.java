package com.meituan.ssologin.entity.response;

/**
 * 登录图片验证码返回（captcha 为图片 base64），code 为 200 时成功
 */
public class LoginImgCaptchaResponse {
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
        private String captcha;

        public String getCaptcha() {
            return captcha;
        }
    }
}
