package com.meituan.epassport.manage.network;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.manage.customer.model.CheckPhoneInfo;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.model.LegalPersonInfo;
import com.meituan.epassport.manage.customer.model.LegalPersonResultInfo;
import com.meituan.epassport.manage.customer.model.QualificationTypesInfo;
import com.meituan.epassport.manage.customer.model.RecognizeLicenseInfo;
import com.meituan.epassport.manage.customer.model.SubmitInfo;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customerv2.model.CategoryInfo;
import com.meituan.epassport.manage.device.model.DeviceLogInfo;
import com.meituan.epassport.manage.device.model.DeviceManageInfo;
import com.meituan.epassport.manage.forgot.model.AccInfo;
import com.meituan.epassport.manage.forgot.model.BizAccountInfo;
import com.meituan.epassport.manage.forgot.model.PhoneInfo;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;

import java.util.Map;

import rx.Observable;
import com.sankuai.meituan.retrofit2.MultipartBody;

/**
 * 账户管理网络接口
 */
public interface IManagerApi {

    /**********************************************************
     * 客户账号找回相关接口
     **********************************************************/
    /**
     * 获取客户账号信息
     *
     * @return rx.Observable<com.meituan.epassport.base.network.model.EPassportApiResponse<com.meituan.epassport.manage.customer.model.CustomerAccountInfo>>
     */
    @POST("/gw/customerAcctFind/getCustomerAcctInfos")
    @FormUrlEncoded
    Observable<EPassportApiResponse<CustomerAccountInfo>> getCustomerAcctInfos(@FieldMap Map<String, String> params);

    /***
     * 根据账号获取客户账号信息
     * @return rx.Observable<com.meituan.epassport.base.network.model.EPassportApiResponse<com.meituan.epassport.manage.customer.model.CustomerAccountInfo>>
     */
    @POST("/gw/customerAcctFind/getCustomerAcctInfosByAcct")
    @FormUrlEncoded
    Observable<EPassportApiResponse<CustomerAccountInfo>> getCustomerAcctInfosByAcc(@FieldMap Map<String, String> params);

    /**
     * 验证账号信息
     * @return rx.Observable<com.meituan.epassport.base.network.model.EPassportApiResponse<com.meituan.epassport.base.network.model.NormalResponse>>
     */
    @POST("/gw/customerAcctFind/verify")
    @FormUrlEncoded
    Observable<EPassportApiResponse<NormalResponse>> getFindVerify(@FieldMap Map<String, String> params);

    /***
     * 获取找回类别
     */
    @POST("/gw/customerAcctFind/getFindCategory")
    @FormUrlEncoded
    Observable<EPassportApiResponse<CategoryInfo>> getFindCategory(@FieldMap Map<String, String> params);

    /***
     * 获取资质类型
     */
    @POST("/gw/customerAcctFind/getQualificationTypes")
    @FormUrlEncoded
    Observable<EPassportApiResponse<QualificationTypesInfo>> getQualificationTypes(@FieldMap Map<String, String> params);

    /**
     * 电子营业执照
     */
    @POST("/gw/customerAcctFind/getELicense")
    @FormUrlEncoded
    Observable<EPassportApiResponse<NormalResponse>> getELicense(@FieldMap Map<String, String> params);

    /**
     * 提交信息
     */
    @POST("/gw/customerAcctFind/submit")
    @FormUrlEncoded
    Observable<EPassportApiResponse<SubmitInfo>> infoSubmit(@FieldMap Map<String, Object> params);

    /**
     * 获取法人信息
     */
    @FormUrlEncoded
    @POST("/gw/customerAcctFind/getLegalPersonInfo")
    Observable<EPassportApiResponse<LegalPersonInfo>> getLegalPersonInfo(@Field("requestCode") String requestCode);

    /**
     * 验证法人信息
     */
    @FormUrlEncoded
    @POST("/gw/customerAcctFind/verifyLegalPersonInfo")
    Observable<EPassportApiResponse<LegalPersonResultInfo>> verifyLegalPersonInfo(@FieldMap Map<String, String> params);

    /**
     * 上传文件
     */
    @POST("/gw/upload/native")
    @Multipart
    Observable<EPassportApiResponse<UploadFileInfo>> uploadFile(@Part MultipartBody.Part file);

    /**
     * 识别营业执照
     */
    @POST("/gw/customerAcctFind/recognizeBusinessLicense")
    @FormUrlEncoded
    Observable<EPassportApiResponse<RecognizeLicenseInfo>> recognizeLicense(@FieldMap Map<String, String> params);

    /**
     * 发送短信验证码
     */
    @POST("/gw/customerAcctFind/sendCustomerSmsCode")
    @FormUrlEncoded
    Observable<EPassportApiResponse<NormalResponse>> sendCustomerSmsCode(@FieldMap Map<String, String> params);

    /**
     * 获取请求码
     */
    @POST("gw/customerAcctFind/getRequestCode")
    @FormUrlEncoded
    Observable<EPassportApiResponse<CustomerAccountInfo>> getRequestCode(@FieldMap Map<String, String> params);

    /**
     * 校验手机号
     */
    @POST("/gw/customerAcctFind/checkPhone")
    @FormUrlEncoded
    Observable<EPassportApiResponse<CheckPhoneInfo>> checkPhone(@FieldMap Map<String, String> params);

    /**
     * 校验密码
     */
    @POST("/gw/customerAcctFind/checkPasswordLegal")
    @FormUrlEncoded
    Observable<EPassportApiResponse<CustomerAccountInfo>> verifyPassword(@FieldMap Map<String, String> params);

    /**
     * 发送邮箱验证码
     * @param params
     */
    @POST("/gw/modifyEmail/oldEmail/sendEmailCode")
    @FormUrlEncoded
    Observable<EPassportApiResponse<NormalResponse>> sendOldEmailCode(@FieldMap Map<String, String> params);

    /**
     * 发送新手机号验证码
     */
    @POST("/gw/customerAcctFind/sendNewPhoneSmsCode")
    @FormUrlEncoded
    Observable<EPassportApiResponse<NormalResponse>> sendNewPhoneSmsCode(@FieldMap Map<String, String> params);

    /**
     * 提交手机号
     */
    @POST("/gw/customerAcctFind/submitNewPhone")
    @FormUrlEncoded
    Observable<EPassportApiResponse<NormalResponse>> submitNewPhone(@FieldMap Map<String, Object> params);

    /**
     * 提交校验信息
     */
    @POST("/gw/customerAcctFind/submitVerifiyInfo")
    @FormUrlEncoded
    Observable<EPassportApiResponse<NormalResponse>> submitVerifiyInfo(@FieldMap Map<String, Object> params);

    /**
     * 发送新邮箱验证码
     * @param params
     */
    @POST("/gw/modifyEmail/newEmail/sendEmailCode")
    @FormUrlEncoded
    Observable<EPassportApiResponse<NormalResponse>> sendEmailCode(@FieldMap Map<String, String> params);

    /**
     * 用新邮箱验证码验证新邮箱
     * @param params
     */
    @POST("/gw/modifyEmail/newEmail/verifyEmailCode")
    @FormUrlEncoded
    Observable<EPassportApiResponse<NormalResponse>> verifyEmailCode(@FieldMap Map<String, String> params);

    /**********************************************************
     * 账号中心相关
     **********************************************************/

    /**
     * 修改姓名
     * @param params
     */
    @POST("/gw/account/modify/name")
    @FormUrlEncoded
    Observable<EPassportApiResponse<NormalResponse>> modifyName(@FieldMap(encoded = true) Map<String, String> params);

    /**
     * 修改账号信息
     * @param params
     */
    @POST("/gw/account/modify/info")
    @FormUrlEncoded
    Observable<EPassportApiResponse<NormalResponse>> modifyAccountInfo(@FieldMap(encoded = true) Map<String, String> params);

    /**
     * 修改手机号，提交新手机
     */
    @POST("/gw/modifyPhone/submit")
    @FormUrlEncoded
    Observable<EPassportApiResponse<NormalResponse>> verifyNewMobile(@FieldMap Map<String, String> params);

    /**
     * 发送新手机验证码
     */
    @POST("/gw/modifyPhone/newPhone/sendSmsCode")
    @FormUrlEncoded
    Observable<EPassportApiResponse<NormalResponse>> sendNewMobileSmsCode(@FieldMap Map<String, String> params);

    /**
     * 发送验证码的网络请求
     * @param params
     */
    @POST("/gw/modifyPhone/oldPhone/sendSmsCode")
    @FormUrlEncoded
    Observable<EPassportApiResponse<NormalResponse>> sendOldMobileSmsCode(@FieldMap Map<String, String> params);

    /**
     * 用旧邮箱验证码验证旧邮箱
     * @param params
     */
    @POST("/gw/modifyEmail/oldEmail/verifyEmailCode")
    @FormUrlEncoded
    Observable<EPassportApiResponse<NormalResponse>> verifyOldEmailCode(@FieldMap Map<String, String> params);

    /**
     *  校验短信验证码信息是否正确的网络请求
     * @param params
     */
    @POST("/gw/modifyPhone/oldPhone/verifySmsCode")
    @FormUrlEncoded
    Observable<EPassportApiResponse<NormalResponse>> verifyOldMobile(@FieldMap Map<String, String> params);

    /**
     * 重置登录名的网络请求
     * @param params
     */
    @POST("/gw/account/reset/login")
    @FormUrlEncoded
    Observable<EPassportApiResponse<NormalResponse>> resetLoginName(@FieldMap(encoded = true) Map<String, String> params);

    /**
     * 商户修改密码
     * @param params
     */
    @POST("gw/account/merchantModifyPassword")
    @FormUrlEncoded
    Observable<EPassportApiResponse<NormalResponse>> resetPassword(@FieldMap(encoded = true) Map<String, String> params);

    /**
     * 查询当前账号信息
     * @param accessToken
     */
    @POST("/gw/account/getAcctInfoV2")
    @FormUrlEncoded
    Observable<EPassportApiResponse<BizAccountInfo>> getCurrentAccountInfo(@Field("accessToken") String accessToken);

    /**
     * 根据token查询当前账号信息
     * @param params
     */
    @POST("/gw/account/queryAcctInfoByToken")
    @FormUrlEncoded
    Observable<EPassportApiResponse<BizAccountInfo>> queryAcctInfoByToken(@FieldMap(encoded = true) Map<String, String> params);

    /**
     *  展示登录设备
     * @param params
     */
    @POST("/gw/login/getLoginDevice")
    @FormUrlEncoded
    Observable<EPassportApiResponse<DeviceManageInfo>> getLoginDevice(@FieldMap(encoded = true) Map<String, Object> params);


    /**
     * 登出指定登录设备
     * @param params
     */
    @POST("/gw/login/logoutByDevice")
    @FormUrlEncoded
    Observable<EPassportApiResponse<NormalResponse>> logoutByDevice(@FieldMap(encoded = true) Map<String, String> params);


    /**********************************************************
     * 绑定手机
     **********************************************************/

    /**
     * 绑定手机
     * @param params
     */
    @POST("/gw/account/mobileBind")
    @FormUrlEncoded
    Observable<EPassportApiResponse<NormalResponse>> mobileBind(@FieldMap(encoded = true) Map<String, String> params);


    /**
     * 发送绑定手机的验证码
     * @param params
     */
    @POST("/gw/account/bindPhone/sendSmsCode")
    @FormUrlEncoded
    Observable<EPassportApiResponse<NormalResponse>> sendBindSmsCode(@FieldMap(encoded = true) Map<String, String> params);


    /**********************************************************
     * 忘记密码
     **********************************************************/

    /**
     * 找密码-账号-获取账号列表
     * @param params
     * @return 账号信息
     */
    @POST("/gw/account/merchantfindAccount")
    @FormUrlEncoded
    Observable<EPassportApiResponse<AccInfo>> findAccAndPasswordGetAccountList(@FieldMap(encoded = true) Map<String, String> params);

    /**
     * 找密码-获取掩码手机号
     * @param params
     * @return 掩码手机号
     */
    @POST("/gw/account/merchantfindPassword/maskMobile")
    @FormUrlEncoded
    Observable<EPassportApiResponse<PhoneInfo>> findPasswordGetMaskMobile(@FieldMap(encoded = true) Map<String, String> params);

    /**
     * 找密码-账号-发送验证码
     * @param params
     * @return 发送验证码
     */
    @POST("/gw/account/merchantfindAccount/sendSmsCode")
    @FormUrlEncoded
    Observable<EPassportApiResponse<NormalResponse>> findAccAndPasswordSendSms(@FieldMap(encoded = true) Map<String, String> params);

    /**
     * 找密码-账号-重置密码
     * @param params
     * @return 重置密码
     */
    @POST("/gw/account/merchantfindPasswordByTicket")
    @FormUrlEncoded
    Observable<EPassportApiResponse<NormalResponse>> findAccAndPasswordResetPassword(@FieldMap(encoded = true) Map<String, String> params);

    /**
     * 找密码-发送验证码
     * @param params
     * @return 发送验证码
     */
    @POST("/gw/account/merchantfindPassword/sendSmsCode")
    @FormUrlEncoded
    Observable<EPassportApiResponse<NormalResponse>> findPasswordSendSms(@FieldMap(encoded = true) Map<String, String> params);

    /**
     * 找密码-输入账号-验证验证码
     * @param params
     * @return 验证验证码
     */
    @POST("/gw/account/merchantfindPassword/verifySmsCode")
    @FormUrlEncoded
    Observable<EPassportApiResponse<NormalResponse>> findPasswordVerifySms(@FieldMap(encoded = true) Map<String, String> params);

    /**
     * 重置密码
     * @param params
     * @return 重置密码
     */
    @POST("/gw/account/merchantfindPassword")
    @FormUrlEncoded
    Observable<EPassportApiResponse<NormalResponse>> findPasswordResetPassword(@FieldMap(encoded = true) Map<String, String> params);

    /**********************************************************
     * 登录日志
     **********************************************************/

    /**
     * 查询登录日志
     * @param params
     * @return 查询登录日志实体
     */
    @POST("/gw/login/getLoginLog")
    @FormUrlEncoded
    Observable<EPassportApiResponse<DeviceLogInfo>> getLoginLog(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * 获取业务账号信息
     * @param token
     * @return 查询结果
     */
    @POST("/gw/login/getBizAccount")
    @FormUrlEncoded
    Observable<EPassportApiResponse<TokenBaseModel>> getBgSources(@Field("token") String token);
}
