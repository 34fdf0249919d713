package com.meituan.epassport.base.network;

import com.meituan.epassport.base.network.model.AccountInfo;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.NoSecretDataModel;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.RefreshToken;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.Map;

import rx.Observable;

/**
 * 登录、注册与 token 的网络接口
 */
public interface IEpassportBaseApi {

    /**
     * 账号密码登录
     */
    @FormUrlEncoded
    @POST("/gw/account/login")
    Observable<EPassportApiResponse<TokenBaseModel>> accountLogin(@FieldMap Map<String, String> params);

    /**
     * 手机验证码登录；手机号绑定多个账号时返回错误码 1046 与可选账号列表
     */
    @FormUrlEncoded
    @POST("/gw/account/mobileLogin")
    Observable<EPassportApiResponse<MobileSwitchResponse>> mobileLogin(@FieldMap Map<String, String> params);

    /**
     * 发送登录短信验证码
     */
    @FormUrlEncoded
    @POST("/gw/account/mobileLogin/sendSmsCode")
    Observable<EPassportApiResponse<NormalResponse>> sendLoginSmsCode(@FieldMap Map<String, String> params);

    /**
     * 发送登录语音验证码
     */
    @FormUrlEncoded
    @POST("/gw/account/mobileLogin/sendVoiceCode")
    Observable<EPassportApiResponse<NormalResponse>> sendLoginVoiceCode(@FieldMap Map<String, String> params);

    /**
     * 发送注册短信验证码
     */
    @FormUrlEncoded
    @POST("/gw/account/signup/sendSmsCode")
    Observable<EPassportApiResponse<NormalResponse>> sendSignUpSmsCode(@FieldMap Map<String, String> params);

    /**
     * 手机号注册
     */
    @FormUrlEncoded
    @POST("/gw/account/signup")
    Observable<EPassportApiResponse<TokenBaseModel>> accountSignUp(@FieldMap Map<String, String> params);

    /**
     * 刷新 token
     */
    @FormUrlEncoded
    @POST("/gw/account/refreshToken")
    Observable<EPassportApiResponse<RefreshToken>> refreshToken(@FieldMap Map<String, String> params);

    /**
     * 退出登录
     */
    @FormUrlEncoded
    @POST("/gw/account/logout")
    Observable<EPassportApiResponse<NormalResponse>> logout(@FieldMap Map<String, String> params);

    /**
     * 免密登录：按 token 查询账号
     */
    @FormUrlEncoded
    @POST("/gw/account/noSecretLogin/acctInfo")
    Observable<EPassportApiResponse<NoSecretDataModel>> noSecretLoginAccountInfo(@Field("token") String token);

    /**
     * 登录页背景资源
     */
    @FormUrlEncoded
    @POST("/gw/account/bgSources")
    Observable<EPassportApiResponse<AccountInfo>> getBgSources(@FieldMap Map<String, String> params);
}
