/*
 * Declares the captcha calls as RxJava Observables: fetching a login image captcha, fetching and
 * verifying an IAM image captcha by ssoId, and checking a captcha from passport, ticket and
 * randstr.
 */
package com.meituan.ssologin.biz.api;

import com.meituan.ssologin.entity.request.CaptchaRequest;
import com.meituan.ssologin.entity.response.CheckCaptchaResponse;
import com.meituan.ssologin.entity.response.IamBaseResponse;
import com.meituan.ssologin.entity.response.IamImgCaptchaResponse;
import com.meituan.ssologin.entity.response.LoginImgCaptchaResponse;

/**
 * CaptchaApiImpl implements it and chooses the base URL per method.
 */
public interface CaptchaApi {
    /**
    * 获取登录图形验证码
    */
    io.reactivex.Observable<LoginImgCaptchaResponse> getLoginImgCaptcha2(CaptchaRequest request);

    /**
     * 获取IAM图形验证码
     */
    io.reactivex.Observable<IamImgCaptchaResponse> getIamImgCaptcha2(String ssoId);

    /**
    * 校验IAM图形验证码
    */
    io.reactivex.Observable<IamBaseResponse> verifyIamImgCaptcha2(String imgCaptchavalue, String ssoId);

    /**
     * 验证验证码
     */
    io.reactivex.Observable<CheckCaptchaResponse> checkCaptcha2(String passport, String ticket, String randstr);
}
