package com.sankuai.mhotel.biz.doctor.service;

import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.mhotel.biz.doctor.model.ConsumeDataModel;
import com.sankuai.mhotel.biz.doctor.model.DoctorHeadModel;
import com.sankuai.mhotel.biz.doctor.model.DoctorTaskListModel;
import com.sankuai.mhotel.biz.doctor.model.DoctorTrendModel;
import com.sankuai.mhotel.egg.bean.APIResult;

import rx.c;

/**
 * Endpoint paths are relative and resolve against the base URL of the retrofit instance that
 * builds this interface.
 */
public interface DoctorService {
    @GET("v1/revenue/dr/aim/data")
    c<DoctorHeadModel> getAimData(@Query("poiId") long poiId);

    /**
     * Shares its path with getAimData and differs only by HTTP method. Every value, even on this
     * POST, is sent as a query parameter.
     */
    @POST("v1/revenue/dr/aim/data")
    c<APIResult> setAimData(@Query("poiId") long poiId, @Query("aimId") long aimId, @Query("totalDay") int totalDay, @Query("aimRoomNightNum") int aimRoomNightNum);

    @GET("v1/revenue/dr/change/data")
    c<DoctorTrendModel> getTrendData(@Query("poiId") long poiId, @Query("aimId") long aimId);

    @GET("v1/revenue/dr/task/list")
    c<DoctorTaskListModel> getTaskList(@Query("poiId") long poiId, @Query("aimId") long aimId);

    @GET("v1/revenue/dr/consume/data")
    c<ConsumeDataModel> getConsumeData(@Query("poiId") long poiId, @Query("dayNum") int dayNum);
}
