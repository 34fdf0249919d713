/*
 * Declares SMS and trusted-device login calls as RxJava Observables: sending SMS codes in three
 * ways, logging in by SMS code, by captcha plus SMS or as a trusted device, and verifying an SMS
 * code.
 */
package com.meituan.ssologin.biz.api;

import com.meituan.ssologin.entity.request.NativeCommonSmsCodeRequestDTO;
import com.meituan.ssologin.entity.request.NativeTrustedDeviceDTO;
import com.meituan.ssologin.entity.request.SendSmsCodeRequest;
import com.meituan.ssologin.entity.request.SmsLoginRequest;
import com.meituan.ssologin.entity.request.VerifySmsCaptchaRequest;
import com.meituan.ssologin.entity.response.IamBaseResponse;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.SendSmsCodeResponse;

/**
 * Login methods return LoginResponse, sendNativeCommonSmsCode and sendSmsCode return
 * SendSmsCodeResponse, and the plain-string calls verifySmsCode and sendIamSmsCode return
 * IamBaseResponse and take an ent argument.
 */
public interface LoginApi {
    /**
     * 通用原生协议发短信
     */
    io.reactivex.Observable<SendSmsCodeResponse> sendNativeCommonSmsCode(NativeCommonSmsCodeRequestDTO request);

    /**
     * 信任设备登录
     */
    io.reactivex.Observable<LoginResponse> nativeTrustedDeviceLogin(NativeTrustedDeviceDTO nativeTrustedDeviceRequest);

    /**
     * 发送短信
     */
    io.reactivex.Observable<SendSmsCodeResponse> sendSmsCode(SendSmsCodeRequest request);

    /**
     * 短信验证码登录
     */
    io.reactivex.Observable<LoginResponse> smsLogin2(SmsLoginRequest request);

    /**
     * 验证（+短信）验证码登录
     */
    io.reactivex.Observable<LoginResponse> verifySmsCaptchaLogin(VerifySmsCaptchaRequest request);

    /**
     * 校验短信验证码
     */
    io.reactivex.Observable<IamBaseResponse> verifySmsCode(String phone, String smsCode, String ent);

    /**
     * 发送短信验证码
     */
    io.reactivex.Observable<IamBaseResponse> sendIamSmsCode(String ssoId, String phone, String ent);
}
