package com.sankuai.mhotel.biz.todo.service;

import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.mhotel.biz.todo.model.TodoListModel;
import com.sankuai.mhotel.egg.bean.APIResult;

public interface TodoService {

    @GET("app/v1/commission/list")
    rx.Observable<TodoListModel> getCommissionList(@Query("poiId") long poiId, @Query("partnerId") long partnerId);

    /**
     * taskIds goes into the URL path as a single string, so any joining of several ids happens
     * before this call.
     */
    @POST("app/v1/commission/dealTask/{taskIds}")
    rx.Observable<APIResult> getCommissionDealTask(@Path("taskIds") String taskIds);

    @POST("app/v1/common/extendadreport")
    rx.Observable<APIResult> getExpandDealTask(@Query("extendAdId") long extendAdId);
}
