package com.meituan.ssologin.entity.response;

/**
 * IAM 图片验证码返回（captcha 为图片 base64）
 */
public class IamImgCaptchaResponse extends IamBaseResponse {
    private Data data;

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
