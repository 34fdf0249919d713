/*
 * Declares the HTTP endpoints for room status, SMS verification, picture upload and batch room
 * changes, using Retrofit-style annotations. Each method maps to a relative path. @Body objects
 * are serialized as the request body, and @Query, @Path and @FieldMap values go into the URL or
 * form. All methods but one return an rx Observable; pictureUploadSync returns a Call for callers
 * that need a blocking request.
 */
package com.sankuai.mhotel.biz.room.model;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.bean.room.CloseRoomParams;
import com.sankuai.mhotel.egg.bean.room.KpInfo;
import com.sankuai.mhotel.egg.bean.room.NotifyClickBody;
import com.sankuai.mhotel.egg.bean.room.PhoneCode;
import com.sankuai.mhotel.egg.bean.room.RoomGoodsWrapper;
import com.sankuai.mhotel.egg.bean.room.RoomInfo;
import com.sankuai.mhotel.egg.bean.room.SendSmsCodeBody;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface RoomService {

    /**
     * Both the partner id and the test key travel as query parameters.
     */
    @GET("app/v1/abtest/checkAbTestByKey")
    Observable<Boolean> checkABTest(@Query("partnerId") long partnerId, @Query("key") String key);

    @POST("app/v1/roomstatus/CloseRoomSubmit")
    Observable<APIResult> closeRoomSubmit(@Body CloseRoomParams closeRoomParams);

    @GET("app/v1/smsCommon/getKpPhone")
    Observable<KpInfo> fetchKpInfo();

    @POST("app/v1/roomstatus/notifyClick")
    Observable<APIResult> notifyClick(@Body NotifyClickBody notifyClickBody);

    @POST("app/v1/smsCommon/sendSmsCode")
    Observable<APIResult> sendSmsCode(@Body SendSmsCodeBody sendSmsCodeBody);

    @POST("app/v1/smsCommon/checkSmsCode")
    Observable<Boolean> checkSmsCode(@Body PhoneCode phoneCode);

    /**
     * Sends the file as a single multipart part; same path as pictureUploadSync, differing only in
     * the return type.
     */
    @Multipart
    @POST("app/v1/picture/common/upload")
    Observable<PictureUploadResult> pictureUpload(@Part MultipartBody.Part file);

    /**
     * Returns a Call so the caller decides between synchronous execution and enqueuing.
     */
    @Multipart
    @POST("app/v1/picture/common/upload")
    Call<PictureUploadResult> pictureUploadSync(@Part MultipartBody.Part file);

    /**
     * Shares RoomCommonBodyParams with batchCheck, so both requests carry the same partner, POI,
     * category, dates and room ids.
     */
    @POST("app/v1/roomstatus/exchange/statistics")
    Observable<RoomExchangeStatisticsResult> exchangeStatistics(
            @Body RoomCommonBodyParams commonBodyParams);

    /**
     * Answers with a plain Boolean rather than a detailed result.
     */
    @POST("app/v1/roomstatus/batchchange")
    Observable<Boolean> batchOperate(@Body RoomBatchOperateParams operateParams);

    /**
     * Returns the RoomBatchCheckResult that RoomBatchDeniedReasonActivity shows when the check
     * does not pass.
     */
    @POST("app/v1/roomstatus/batchcheck")
    Observable<RoomBatchCheckResult> batchCheck(@Body RoomCommonBodyParams commonBodyParams);

    @FormUrlEncoded
    @POST("app/v3/roomstatus/containerId/{containerId}/date/{date}/operator/{operator}")
    Observable<List<RoomInfo>> modifyStatus(@Path("containerId") String containerId,
            @Path("date") String date, @Path("operator") String operator,
            @Query("roomCategory") String roomCategory, @FieldMap Map<String, String> goodsList);

    /**
     * The entire query string comes from the map, so callers must supply every parameter
     * themselves.
     */
    @GET("app/v4/roomStatus/list")
    Observable<RoomGoodsWrapper> fetchRoomStatusList(@QueryMap Map<String, String> paramMap);

    /**
     * 获取房间的售卖状态
     *
     * @param beginDate 当天的毫秒
     * @param endDate   当天的毫秒
     */
    @GET("app/v4/roomStatus/info")
    Observable<RoomInfo> fetchRoomInfo(
            @Query("poiId") long poiId,
            @Query("partnerId") long partnerId,
            @Query("roomId") long roomId,
            @Query("beginDate") long beginDate,
            @Query("endDate") long endDate);


}
