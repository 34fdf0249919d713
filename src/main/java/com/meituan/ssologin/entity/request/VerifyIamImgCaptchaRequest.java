package com.meituan.ssologin.entity.request;

/**
 * IAM 图片验证码校验请求
 */
public class VerifyIamImgCaptchaRequest {
    private String imgCaptcha;
    private String ssoid;

    public VerifyIamImgCaptchaRequest(String imgCaptcha, String ssoid) {
        this.imgCaptcha = imgCaptcha;
        this.ssoid = ssoid;
    }
}
