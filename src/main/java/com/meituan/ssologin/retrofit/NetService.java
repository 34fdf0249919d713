package com.meituan.ssologin.retrofit;

import com.meituan.ssologin.entity.request.AccountChannelLoginRequest;
import com.meituan.ssologin.entity.request.AccountChannelRequestDTO;
import com.meituan.ssologin.entity.request.AssociateAssistedRequestCodeRequestDTO;
import com.meituan.ssologin.entity.request.CaptchaRequest;
import com.meituan.ssologin.entity.request.CheckTodoRequest;
import com.meituan.ssologin.entity.request.CheckedPhoneAndMisRequest;
import com.meituan.ssologin.entity.request.LoginUserVO;
import com.meituan.ssologin.entity.request.NativeCommonSmsCodeRequestDTO;
import com.meituan.ssologin.entity.request.NativeTrustedDeviceDTO;
import com.meituan.ssologin.entity.request.PwdAuthRequest;
import com.meituan.ssologin.entity.request.PwdLoginRequest;
import com.meituan.ssologin.entity.request.ResetPasswordRequest;
import com.meituan.ssologin.entity.request.SendIamSmsCaptchaRequest;
import com.meituan.ssologin.entity.request.SendSmsCodeRequest;
import com.meituan.ssologin.entity.request.SmsLoginRequest;
import com.meituan.ssologin.entity.request.TgcLoginRequest;
import com.meituan.ssologin.entity.request.VerifyIamImgCaptchaRequest;
import com.meituan.ssologin.entity.request.VerifyIamSmsCaptchaRequest;
import com.meituan.ssologin.entity.request.VerifySmsCaptchaRequest;
import com.meituan.ssologin.entity.response.AccountChannelResponseVO;
import com.meituan.ssologin.entity.response.AssociateAssistedRequestCodeResponseVO;
import com.meituan.ssologin.entity.response.CheckCaptchaResponse;
import com.meituan.ssologin.entity.response.CheckedPhoneAndMisResponse;
import com.meituan.ssologin.entity.response.DegradedResponse;
import com.meituan.ssologin.entity.response.DeleteDeviceResponse;
import com.meituan.ssologin.entity.response.DeviceBaseResponse;
import com.meituan.ssologin.entity.response.DeviceListResponse;
import com.meituan.ssologin.entity.response.EncryptionKeyResponse;
import com.meituan.ssologin.entity.response.IamBaseResponse;
import com.meituan.ssologin.entity.response.IamImgCaptchaResponse;
import com.meituan.ssologin.entity.response.LoginImgCaptchaResponse;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.SendSmsCodeResponse;
import com.meituan.ssologin.entity.response.TgcLoginResponse;
import com.meituan.ssologin.entity.response.YodaCodeResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * SSO 登录服务（默认服务）与 IAM 服务（alt 服务）的接口
 */
public interface NetService {

    /**
     * 账号密码登录
     */
    @POST("sson/login/pwd")
    Observable<LoginResponse> pwdLogin(@Body PwdLoginRequest request);

    /**
     * 获取密码加密密钥
     */
    @POST("sson/login/encryption/key")
    Observable<EncryptionKeyResponse> getEncryptionKey(@Body PwdLoginRequest request);

    /**
     * 查询是否降级到网页登录
     */
    @GET("sson/login/degraded")
    Observable<DegradedResponse> getDegradedMethod();

    /**
     * 获取 yoda 验证的 requestCode
     */
    @POST("sson/login/yoda/requestCode")
    Observable<YodaCodeResponse> getYodaRequestCode(@Body LoginUserVO request);

    /**
     * yoda 验证通过后登录
     */
    @POST("sson/login/yoda/check")
    Observable<LoginResponse> chechYodaResponse(@Body LoginUserVO request);

    /**
     * yoda 验证通过后信任设备登录
     */
    @POST("sson/login/yoda/device")
    Observable<LoginResponse> chechDeviceYodaResponse(@Body LoginUserVO request);

    /**
     * 协助登录
     */
    @POST("sson/login/assist")
    Observable<LoginResponse> loginAssistResponse(@Body LoginUserVO request);

    /**
     * 待办校验后登录
     */
    @POST("sson/login/todo/check")
    Observable<LoginResponse> checkTodoLogin(@Body CheckTodoRequest request);

    /**
     * 查询账号的登录渠道
     */
    @POST("sson/login/channel")
    Observable<AccountChannelResponseVO> checkThirdLogin(@Body AccountChannelLoginRequest request);

    /**
     * 校验协助登录请求码
     */
    @POST("sson/login/assist/check")
    Observable<AssociateAssistedRequestCodeResponseVO> checkAssisted(@Body AssociateAssistedRequestCodeRequestDTO request);

    /**
     * 查询三方账号的登录渠道
     */
    @POST("sson/login/channel/third")
    Observable<AccountChannelResponseVO> getAccountChannelInfo(@Body AccountChannelRequestDTO request);

    /**
     * 校验账号与手机号
     */
    @POST("sson/login/phone/check")
    Observable<CheckedPhoneAndMisResponse> checkedPhoneAndMis(@Body CheckedPhoneAndMisRequest request);

    /**
     * 账号密码授权
     */
    @POST("sson/auth/pwd")
    Observable<LoginResponse> pwdAuth(@Body PwdAuthRequest request);

    /**
     * 发送登录短信验证码
     */
    @POST("sson/login/sms/send")
    Observable<SendSmsCodeResponse> sendLoginSmsCode(@Body SendSmsCodeRequest request);

    /**
     * 通用原生协议发短信
     */
    @POST("sson/native/sms/send")
    Observable<SendSmsCodeResponse> sendCommonSmsCode(@Body NativeCommonSmsCodeRequestDTO request);

    /**
     * 短信验证码校验登录
     */
    @POST("sson/login/sms/verify")
    Observable<LoginResponse> verifySmsCaptcha(@Body VerifySmsCaptchaRequest request);

    /**
     * 信任设备验证登录
     */
    @POST("sson/native/trusted/verify")
    Observable<LoginResponse> verifyCommonCaptcha(@Body NativeTrustedDeviceDTO request);

    /**
     * 短信验证码登录
     */
    @POST("sson/login/sms")
    Observable<LoginResponse> smsLogin(@Body SmsLoginRequest request);

    /**
     * tgc 换取 ssoid，三个 token 作为请求头带上
     */
    @POST("sson/login/tgc")
    Observable<TgcLoginResponse> getSsoId(@Body TgcLoginRequest request, @Header("iamdc_tgc") String iamdcTgc,
                                          @Header("x_tgt_s") String xTgtS, @Header("x_tgt_d") String xTgtD);

    /**
     * tgc 授权登录
     */
    @POST("sson/login/tgc/auth")
    Observable<TgcLoginResponse> getSsoIdAuth(@Body TgcLoginRequest request);

    /**
     * 登录图片验证码
     */
    @POST("sson/login/captcha")
    Observable<LoginImgCaptchaResponse> getLoginImgCaptcha(@Body CaptchaRequest request);

    /**
     * 校验滑块/图片验证结果
     */
    @GET("sson/login/captcha/check")
    Observable<CheckCaptchaResponse> checkCaptcha(@Query("passport") String passport, @Query("ticket") String ticket,
                                                  @Query("randstr") String randstr);

    /**
     * IAM 发送短信验证码
     */
    @POST("iam/captcha/sms/send")
    Observable<IamBaseResponse> sendIamSmsCaptcha(@Body SendIamSmsCaptchaRequest request);

    /**
     * IAM 校验短信验证码
     */
    @POST("iam/captcha/sms/verify")
    Observable<IamBaseResponse> verifyIamSmsCaptcha(@Body VerifyIamSmsCaptchaRequest request);

    /**
     * IAM 图片验证码
     */
    @GET("iam/captcha/img")
    Observable<IamImgCaptchaResponse> getIamImgCaptcha(@Query("ssoid") String ssoid);

    /**
     * IAM 校验图片验证码
     */
    @POST("iam/captcha/img/verify")
    Observable<IamBaseResponse> verifyIamImgCaptcha(@Body VerifyIamImgCaptchaRequest request);

    /**
     * IAM 重置密码
     */
    @POST("iam/password/reset")
    Observable<IamBaseResponse> resetPassword(@Body ResetPasswordRequest request);

    /**
     * 已登录设备列表，cookie 为 ssoid cookie
     */
    @GET("iam/devices")
    Observable<DeviceBaseResponse<DeviceListResponse>> queryDevices(@Header("Cookie") String cookie);

    /**
     * 删除已登录设备
     */
    @POST("iam/devices/delete")
    Observable<DeviceBaseResponse<DeleteDeviceResponse>> deleteDevice(@Header("Cookie") String cookie,
                                                                     @Query("deviceId") String deviceId);
}
