/*
 * Declares the Retrofit service for login, sign-up, SMS and voice codes, captcha, password and
 * account reset, and mobile binding. Retrofit builds the implementation, and each method makes one
 * HTTP call. Every reply is decoded into BizApiResponse with a typed payload, except captcha,
 * which returns the raw body. FormUrlEncoded POSTs send map entries as form fields, and QueryMap
 * GETs send them as URL query parameters. Results are RxJava Observables, so Retrofit's adapter
 * sends the request only when a caller subscribes.
 */
package com.meituan.epassport.network.restfulapi;

import com.meituan.epassport.modules.bindphone.model.BizInfoResult;
import com.meituan.epassport.modules.login.model.LogoutResult;
import com.meituan.epassport.modules.login.model.RefreshToken;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.password.model.AccInfo;
import com.meituan.epassport.modules.password.model.PhoneInfo;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface EPassportApi {
    /**
     * Interface fields are implicitly public static final, so these compile into callers as
     * literal ints. By name, 2001 to 2006 cover captcha and SMS code states, and 1018 covers an
     * already bound mobile.
     */
    public static final int captcha_not_correct = 2004;
    public static final int captcha_not_valid = 2003;
    public static final int mobile_already_bind = 1018;
    public static final int need_captcha_verify = 2001;
    public static final int need_sms_code_verify = 2002;
    public static final int sms_code_not_correct = 2006;
    public static final int sms_code_not_valid = 2005;

    /**
     * FieldMap requires FormUrlEncoded; each entry becomes one form field, and Retrofit rejects a
     * null key or value while building the request.
     */
    @FormUrlEncoded
    @POST("/bizapi/bindmobile")
    Observable<BizApiResponse<PhoneResult>> bindMobile(@FieldMap Map<String, String> map);

    /**
     * Returns the raw ResponseBody instead of a BizApiResponse, so the caller reads and closes the
     * body itself. The token and verify event go as query parameters.
     */
    @GET("/bizverify/captcha")
    Observable<ResponseBody> captcha(@Query("captcha_v_token") String captchaToken, @Query("verify_event") int verifyEvent);

    /**
     * A leading slash makes Retrofit resolve the path from the host root of the base URL. A base
     * URL whose path is /api/ therefore yields /bizapi/resetlogin, not /api/bizapi/resetlogin.
     */
    @FormUrlEncoded
    @POST("/bizapi/resetlogin")
    Observable<BizApiResponse<IntResult>> changeAccount(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/bizapi/resetpassword")
    Observable<BizApiResponse<IntResult>> changePassword(@FieldMap Map<String, String> map);

    @GET("/bizapi/bizinfo")
    Observable<BizApiResponse<BizInfoResult>> getCurrentAccountInfo();

    /**
     * QueryMap entries are URL-encoded and appended to the GET as query parameters.
     */
    @GET("/findaccount/listbymobile")
    Observable<BizApiResponse<AccInfo>> getListByMobile(@QueryMap Map<String, String> map);

    @GET("/findaccount/maskmobile")
    Observable<BizApiResponse<PhoneInfo>> getMaskMobile(@QueryMap Map<String, String> map);

    /**
     * Differs from getMaskMobile only in the path; the request and reply types match.
     */
    @GET("/findaccount/maskmobileV2")
    Observable<BizApiResponse<PhoneInfo>> getMaskMobileV2(@QueryMap Map<String, String> map);

    /**
     * This and loginWithAccountV2 send the same map type to loginv3 and loginv5 and both decode
     * User, so switching between them changes only the endpoint.
     */
    @FormUrlEncoded
    @POST("/bizapi/loginv3")
    Observable<BizApiResponse<User>> loginWithAccount(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/bizapi/loginv5")
    Observable<BizApiResponse<User>> loginWithAccountV2(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/bizapi/mobileloginv3")
    Observable<BizApiResponse<User>> loginWithMobile(@FieldMap Map<String, String> map);

    /**
     * A POST with no FormUrlEncoded and no parameters, so the request body is empty.
     */
    @POST("/bizapi/logout")
    Observable<BizApiResponse<LogoutResult>> logout();

    @FormUrlEncoded
    @POST("/bizapi/mobileLoginViaVoiceV2")
    Observable<BizApiResponse<User>> mobileLoginViaVoice(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/bizapi/mobilesignup")
    Observable<BizApiResponse<User>> mobileSignUp(@FieldMap Map<String, String> map);

    /**
     * Replies with SendSmsResult, the same payload as the SMS login sends, so voice and SMS code
     * requests can be handled alike.
     */
    @FormUrlEncoded
    @POST("/bizverify/sendMobileLoginVoiceCode")
    Observable<BizApiResponse<SendSmsResult>> mobileVoiceVerify(@FieldMap Map<String, String> map);

    /**
     * Like changeAccount and changePassword, the whole payload is IntResult's single int.
     */
    @FormUrlEncoded
    @POST("/bizapi/bizmodify")
    Observable<BizApiResponse<IntResult>> modifySensetive(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/bizapi/refreshtoken")
    Observable<BizApiResponse<RefreshToken>> refreshToken(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/findaccount/resetpassword")
    Observable<BizApiResponse<PhoneResult>> resetPassword(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/bizverify/sendLoggedInAccountSmsCode")
    Observable<BizApiResponse<PhoneResult>> sendLoggedInAccountSmsCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/bizverify/sendMobileLoginSms")
    Observable<BizApiResponse<SendSmsResult>> sendMobileLoginSms(@FieldMap Map<String, String> map);

    /**
     * As with the other V2 pairs here, only the path differs from the first version; input map and
     * reply type are shared.
     */
    @FormUrlEncoded
    @POST("/bizverify/sendMobileLoginSmsV2")
    Observable<BizApiResponse<SendSmsResult>> sendMobileLoginSmsV2(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/bizverify/sendSmsCode")
    Observable<BizApiResponse<PhoneResult>> sendSmsCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/bizverify/sendSmsCodeV2")
    Observable<BizApiResponse<PhoneResult>> sendSmsCodeV2(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/bizverify/sendAccountSmsCode")
    Observable<BizApiResponse<PhoneResult>> sendSmsForPassword(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/bizverify/sendAccountSmsV2")
    Observable<BizApiResponse<PhoneResult>> sendSmsForPasswordV2(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/bizapi/signupv3")
    Observable<BizApiResponse<User>> signUp(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/bizapi/signupv4")
    Observable<BizApiResponse<User>> signUpV2(@FieldMap Map<String, String> map);

    /**
     * The verify calls reply with PhoneResult, the same type as the send calls, so one payload
     * class carries both outcomes.
     */
    @FormUrlEncoded
    @POST("/bizverify/verifyLoggedInAccountSmsCode")
    Observable<BizApiResponse<PhoneResult>> verifyLoggedInAccountSmsCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/bizverify/verifySmsCode")
    Observable<BizApiResponse<PhoneResult>> verifySmsCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/bizverify/verifyAccountSmsCode")
    Observable<BizApiResponse<PhoneResult>> verifySmsPassword(@FieldMap Map<String, String> map);
}
