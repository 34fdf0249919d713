/*
 * Declares the HTTP endpoints, as retrofit2-style annotated methods, for reading and setting a
 * per-poiId aim, fetching its trend and task list by aimId, and fetching consume data over a
 * number of days; each call returns an rx Observable of the parsed response body.
 */
package com.sankuai.mhotel.biz.doctor.service;

import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.mhotel.biz.doctor.model.ConsumeDataModel;
import com.sankuai.mhotel.biz.doctor.model.DoctorHeadModel;
import com.sankuai.mhotel.biz.doctor.model.DoctorTaskListModel;
import com.sankuai.mhotel.biz.doctor.model.DoctorTrendModel;
import com.sankuai.mhotel.egg.bean.APIResult;

import rx.Observable;

public interface DoctorService {
    @GET("v1/revenue/dr/aim/data")
    Observable<DoctorHeadModel> getAimData(@Query("poiId") long poiId);

    /**
     * Same path as getAimData but sent as POST, and every argument still goes in the query string
     * rather than in a request body.
     */
    @POST("v1/revenue/dr/aim/data")
    Observable<APIResult> setAimData(@Query("poiId") long poiId, @Query("aimId") long aimId, @Query("totalDay") int totalDay, @Query("aimRoomNightNum") int aimRoomNightNum);

    @GET("v1/revenue/dr/change/data")
    Observable<DoctorTrendModel> getTrendData(@Query("poiId") long poiId, @Query("aimId") long aimId);

    @GET("v1/revenue/dr/task/list")
    Observable<DoctorTaskListModel> getTaskList(@Query("poiId") long poiId, @Query("aimId") long aimId);

    @GET("v1/revenue/dr/consume/data")
    Observable<ConsumeDataModel> getConsumeData(@Query("poiId") long poiId, @Query("dayNum") int dayNum);
}
