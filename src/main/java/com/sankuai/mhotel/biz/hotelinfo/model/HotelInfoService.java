/*
 * Declares the hotel image endpoints as Retrofit calls: list grouped images, delete or replace
 * one, read the current front image, and submit a new front image. Each method returns an rx
 * Observable, so no request goes out until someone subscribes. Callers pick the threads, as
 * FrontImageListActivity does with the io and main schedulers.
 */
package com.sankuai.mhotel.biz.hotelinfo.model;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.mhotel.egg.bean.picture.PictureChangeResult;
import com.sankuai.mhotel.egg.bean.picture.PictureImageGroup;
import com.sankuai.mhotel.egg.bean.picture.PictureImageInfoResult;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The delete and change endpoints are POSTs but carry all their arguments as URL query parameters;
 * applyFrontImage is the only call that sends an object as the request body.
 */
public interface HotelInfoService {
    /**
     * 获取图片分组列表
     */
    @GET("app/v1/image/selectImages")
    Observable<List<PictureImageGroup>> selectImage(@Query("poiId") long poiId);

    /**
     * 删除图片
     */
    @POST("app/v1/image/delete")
    Observable<Map<Long, Boolean>> deleteImage(@Query("poiId") long poiId, @Query("id") long id);

    /**
     * 替换图片
     */
    @POST("app/v1/image/change")
    Observable<PictureChangeResult> changeImage(@Query("poiId") long poiId, @Query("id") long id,
                                       @Query("imageCategory") String type, @Query("roomId") long roomId,
                                       @Query("typeId") long typeId);

    /**
     * 获取首图信息
     */
    @GET("app/v1/image/frontImage")
    Observable<PictureImageInfoResult> fetchFrontImage(@Query("poiId") long poiId);

    /**
     * 提交设置首图接口
     */
    @POST("app/v1/image/applyFrontImage")
    Observable<ApplyFrontImageResult> applyFrontImage(@Body ApplyFrontImageRequest request);
}
