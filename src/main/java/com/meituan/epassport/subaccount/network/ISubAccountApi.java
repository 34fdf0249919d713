package com.meituan.epassport.subaccount.network;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.subaccount.modifysubaccount.model.SubAccountInfo;
import com.meituan.epassport.subaccount.registersubaccount.model.SubAccountModel;
import com.meituan.epassport.subaccount.rmsaccount.model.RmsCheckSignMobileModel;
import com.meituan.epassport.subaccount.rmsaccount.model.RmsSignUpSmsModel;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.Map;

import rx.Observable;

/**
 * 子账号网络接口
 */
public interface ISubAccountApi {

    /**
     * 创建子账号
     */
    @POST("/gw/subAccount/create")
    @FormUrlEncoded
    Observable<EPassportApiResponse<SubAccountModel>> createSubAccount(@FieldMap(encoded = true) Map<String, String> paramsMap);

    /**
     * 查询子账号信息
     */
    @POST("/gw/subAccount/info")
    @FormUrlEncoded
    Observable<EPassportApiResponse<SubAccountInfo>> getSubAccountInfo(@FieldMap(encoded = true) Map<String, String> paramsMap);

    /**
     * 商家修改子账号
     */
    @POST("/gw/subAccount/merchantModify")
    @FormUrlEncoded
    Observable<EPassportApiResponse<NormalResponse>> merchantModifySubAccount(@FieldMap(encoded = true) Map<String, String> paramsMap);

    /**
     * 注册：发送短信验证码
     */
    @POST("/gw/rms/signup/sendSmsCode")
    @FormUrlEncoded
    Observable<EPassportApiResponse<RmsSignUpSmsModel>> sendRmsSignUpSmsCode(@FieldMap(encoded = true) Map<String, String> paramsMap);

    /**
     * 注册：校验短信验证码
     */
    @POST("/gw/rms/signup/verifySmsCode")
    @FormUrlEncoded
    Observable<EPassportApiResponse<NormalResponse>> verifySignUpSmsCode(@FieldMap(encoded = true) Map<String, String> paramsMap);

    /**
     * 注册：校验手机号
     */
    @POST("/gw/rms/signup/checkMobile")
    @FormUrlEncoded
    Observable<EPassportApiResponse<RmsCheckSignMobileModel>> checkSignMobile(@FieldMap(encoded = true) Map<String, String> paramsMap);

    /**
     * 注册
     */
    @POST("/gw/rms/signup")
    @FormUrlEncoded
    Observable<EPassportApiResponse<RmsCheckSignMobileModel>> rmsSignUp(@FieldMap(encoded = true) Map<String, String> paramsMap);
}
