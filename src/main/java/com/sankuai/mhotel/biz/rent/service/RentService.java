/*
 * Retrofit endpoint declarations for the rent feature. Each method returns an RxJava Observable
 * whose response is converted into the declared type. The order list is a POST with a JSON body,
 * and the other calls are GETs with query or path parameters.
 */
package com.sankuai.mhotel.biz.rent.service;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.mhotel.biz.rent.model.RentOrderCountModel;
import com.sankuai.mhotel.biz.rent.model.RentOrderDetailModel;
import com.sankuai.mhotel.biz.rent.model.RentOrderFlowModel;
import com.sankuai.mhotel.biz.rent.model.RentOrderListModel;
import com.sankuai.mhotel.biz.rent.model.RentOrderListParamsModel;
import com.sankuai.mhotel.biz.rent.model.RentPoiModel;
import com.sankuai.mhotel.egg.bean.APIResult;

import rx.Observable;

public interface RentService {
    @POST("app/v1/rent/orders")
    Observable<RentOrderListModel> getRentOrders(@Body RentOrderListParamsModel rentOrderListParamsModel);

    /**
     * pageNum and pageSize go out as query parameters, and the reply is decoded as RentPoiModel
     * with its status, message and nested list.
     */
    @GET("app/v1/rent/pois")
    Observable<RentPoiModel> fetchPoiList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("app/v1/rent/orderDetail")
    Observable<RentOrderDetailModel> getRentOrderDetail(@Query("orderId") long orderId);

    /**
     * orderId fills the {orderId} path segment and op is sent as a free string. Only a generic
     * APIResult comes back, not an updated order.
     */
    @GET("app/v1/rent/{orderId}/status")
    Observable<APIResult> operationRentOrderStatus(@Path("orderId") long orderId, @Query("op") String op);

    /**
     * Both ids are sent as given, including 0 when the caller lacked them.
     */
    @GET("app/v1/rent/orderCount")
    Observable<RentOrderCountModel> getRentOrderCount(@Query("poiId") long poiId, @Query("partnerId") long partnerId);

    @GET("app/v1/rent/{orderId}/flow")
    Observable<RentOrderFlowModel> getRentOrderFlow(@Path("orderId") long orderId);

    /**
     * The contract body is delivered as a String rather than a model type.
     */
    @GET("app/v1/rent/showContract")
    Observable<String> showRentContract(@Query("contractId") String contractId);
}
