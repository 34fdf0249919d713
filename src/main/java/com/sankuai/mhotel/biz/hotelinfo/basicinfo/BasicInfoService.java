/*
 * Declares the hotel basic-info endpoints as annotated methods, each returning an rx Observable of
 * its result model. Reads pass their inputs as query parameters: a poiId, meta id, type and
 * condition, or a longitude and latitude as ints. Writes send a parameter object as the request
 * body, and the image upload sends a single multipart part. Nothing here runs until an Observable
 * is subscribed.
 */
package com.sankuai.mhotel.biz.hotelinfo.basicinfo;

import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.bean.hotelinfo.BooleanDataResult;
import com.sankuai.mhotel.egg.bean.hotelinfo.HotelInfoLocation;
import com.sankuai.mhotel.egg.bean.hotelinfo.HotelInfoUploadPicResultModel;
import com.sankuai.mhotel.egg.bean.hotelinfo.IntDataResult;
import com.sankuai.mhotel.egg.bean.hotelinfo.PoiAttrCorrectionReportParams;
import com.sankuai.mhotel.egg.bean.hotelinfo.PoiBaseInfoModel;
import com.sankuai.mhotel.egg.bean.hotelinfo.PoiCorrectionReportParams;
import com.sankuai.mhotel.egg.bean.hotelinfo.TdcPoiDataBaseParams;

/**
 * 获取酒店基础信息
 */
public interface BasicInfoService {

    /**
     * 根据poiId 获取基本信息
     */
    @GET("app/v1/poi/basicInfo")
    rx.Observable<PoiBaseInfoModel> fetchBasicInfo(@Query("poiId") long poiId);

    /**
     * 查询数据是否已经存在
     */
    @GET("app/v1/meta/search/exist")
    rx.Observable<BooleanDataResult> searchExistABTest(@Query("metaId") int metaId
            , @Query("metaType") int metaType
            , @Query("condition") String data);

    /**
     * 添加数据
     */
    @POST("tdc/themis/poi/addData")
    rx.Observable<IntDataResult> addPoiData(@Body TdcPoiDataBaseParams params);

    /**
     * 查询该数据的审核状态
     */
    @GET("tdc/themis/poi/approveStatus")
    rx.Observable<IntDataResult> approveStatus(@Query("poiId") long poiId);

    /**
     * data {@link HotelInfoLocation}
     */
    @GET("app/v1/poi/getlocation")
    rx.Observable<HotelInfoLocation> getLocation(@Query("longitude") int longitude
            , @Query("latitude") int latitude);

    /**
     * Sends the file as the only part of a multipart POST. Unlike the other calls, its path begins
     * with "/". Under Retrofit's URL resolution, such a path is taken from the host root instead
     * of being appended to the base URL path.
     */
    @Multipart
    @POST("/gw/img/upload/common")
    rx.Observable<HotelInfoUploadPicResultModel> uploadVerifyPic(@Part MultipartBody.Part file);

    /**
     * 上报地图纠错
     *
     * @param params 上传参数
     * @return result  {@link APIResult}
     */
    @POST("tdc/themis/correction/reportPoiCorrection")
    rx.Observable<APIResult> reportPoiCorrection(@Body PoiCorrectionReportParams params);

    /**
     * 上报属性纠错
     *
     * @param params 上传参数
     * @return result  {@link APIResult}
     */
    @POST("tdc/themis/correction/reportPoiAttrCorrection")
    rx.Observable<APIResult> reportPoiAttrCorrection(@Body PoiAttrCorrectionReportParams params);
}
