package com.meituan.epassport.thirdparty.network;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.thirdparty.bindthirdinfo.ThirdBindInfo;
import com.meituan.epassport.thirdparty.model.ScanLoginResult;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.Map;

import rx.Observable;

/**
 * 第三方的网络业务接口
 */

public interface IThirdPartyApi {
    /**
     * 二维码扫码
     *
     * @param token      当前用户token
     * @param uniqueId   APP当前用户Id
     * @param pcUuid     pc网页二维码的uuid
     * @param state      state参数
     * @param authType   授权类型
     * @return 扫码成功后的数据
     */
    @FormUrlEncoded
    @POST("gw/qrcode/scan")
    Observable<EPassportApiResponse<ScanLoginResult>> qrCodeScan(
            @Field("token") String token,
            @Field("uniqueId") String uniqueId,
            @Field("pcUuid") String pcUuid,
            @Field("state") String state,
            @Field("authType") int authType);

    /**
     * 二维码登录,App确认登录
     *
     * @param token        当前用户token
     * @param type         当前用户类型
     * @param uniqueId     APP当前用户Id
     * @param pcUuid       pc网页二维码的uuid
     * @param state        state参数
     * @param authType     授权类型
     * @param requestCode  请求code
     * @param responseCode 确认/拒绝
     * @param secondVerify 二次鉴权
     * @param ticket       二次验证结果的ticket
     * @return 扫码登录结果
     */
    @FormUrlEncoded
    @POST("/gw/qrcode/login")
    Observable<EPassportApiResponse<ScanLoginResult>> appScanConfirmLogin(
            @Field("token") String token,
            @Field("type") int type,
            @Field("uniqueId") String uniqueId,
            @Field("pcUuid") String pcUuid,
            @Field("state") String state,
            @Field("authType") int authType,
            @Field("requestCode") String requestCode,
            @Field("responseCode") String responseCode,
            @Field("secondVerify") String secondVerify,
            @Field("ticket") String ticket
    );


    /**
     * yoda 接口请求code
     *
     * @param params
     * @return 返回对应的请求code
     */
    @FormUrlEncoded
    @POST("/gw/third/ct/code")
    Observable<EPassportApiResponse<NormalResponse>> getYodaAuthorize(@FieldMap Map<String, String> params);

    /**
     * ct登录
     *
     * @param params
     * @return TokenBaseModel
     */
    @FormUrlEncoded
    @POST("/gw/third/ct/login")
    Observable<EPassportApiResponse<TokenBaseModel>> loginByTC(@FieldMap Map<String, String> params);

    /**
     * ct登录绑定
     *
     * @param encodeParams
     * @return Observable
     */
    @FormUrlEncoded
    @POST("/gw/third/ct/loginBind")
    Observable<EPassportApiResponse<NormalResponse>> loginBindNationAuth(@FieldMap(encoded = true) Map<String, String> encodeParams);

    /**
     * ct绑定
     *
     * @param encodeParams
     * @return Observable
     */
    @FormUrlEncoded
    @POST("/gw/third/ct/bind")
    Observable<EPassportApiResponse<NormalResponse>> bindNationAuth(@FieldMap(encoded = true) Map<String, String> encodeParams);

    /**
     * ct解绑
     *
     * @param encodeParams
     * @return Observable
     */
    @FormUrlEncoded
    @POST("/gw/third/ct/unbind")
    Observable<EPassportApiResponse<NormalResponse>> unBindNationAuth(@FieldMap(encoded = true) Map<String, String> encodeParams);


    /**
     * 绑定微信
     *
     * @param bindWx 参数合集
     * @return Observable
     */
    @FormUrlEncoded
    @POST("/gw/third/wechat/bind")
    Observable<EPassportApiResponse<NormalResponse>> bindWX(@FieldMap(encoded = true) Map<String, String> bindWx);

    /**
     * WeChat login. Unlike the bind and unbind calls, this map is not marked encoded, so the HTTP
     * layer encodes its keys and values. A success carries a TokenBaseModel.
     */
    @FormUrlEncoded
    @POST("/gw/third/wechat/login")
    Observable<EPassportApiResponse<TokenBaseModel>> loginByWX(@FieldMap Map<String, String> params);

    /**
     * Fetches third-party binding info as a ThirdBindInfo. The values are plain and are encoded by
     * the HTTP layer, so callers must not pre-encode them.
     */
    @FormUrlEncoded
    @POST("/gw/third/bindInfo")
    Observable<EPassportApiResponse<ThirdBindInfo>> getBindInfo(@FieldMap Map<String, String> params);


    /**
     * 解绑微信
     *
     * @param unbindWx 参数合集
     * @return Observable
     */
    @FormUrlEncoded
    @POST("/gw/third/wechat/unbind")
    Observable<EPassportApiResponse<NormalResponse>> unBindWX(@FieldMap(encoded = true) Map<String, String> unbindWx);

    /**
     * Apple unbind. The map is marked encoded = true and is sent as given, so callers must
     * URL-encode the values first. Raw reserved characters such as '&' or '=' would split or
     * corrupt the form fields.
     */
    @FormUrlEncoded
    @POST("/gw/third/apple/unbind")
    Observable<EPassportApiResponse<NormalResponse>> unBindApple(@FieldMap(encoded = true) Map<String, String> unBindApple);
}
