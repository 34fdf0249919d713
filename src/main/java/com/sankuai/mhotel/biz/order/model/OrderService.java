/*
 * Declares the HTTP endpoints for hotel order work as a Retrofit-style interface: each method's
 * annotations give the verb, the relative path and how every argument is sent (path segment, query
 * parameter, form field or JSON body), and each call returns an RxJava Observable of the decoded
 * response. Nothing here keeps state or calls another method, so callers may invoke them in any
 * order. Several endpoints share one path through overloads that differ only by an extra taskId
 * query parameter.
 */
package com.sankuai.mhotel.biz.order.model;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.bean.order.OrderDetail;
import com.sankuai.mhotel.egg.bean.order.OrderFlow;
import com.sankuai.mhotel.egg.bean.order.OrderList;
import com.sankuai.mhotel.egg.bean.order.OrderListParams;
import com.sankuai.mhotel.egg.bean.order.OrderNumResult;
import com.sankuai.mhotel.egg.bean.order.OrderResult;
import com.sankuai.mhotel.egg.bean.order.OrderRoomType;
import com.sankuai.mhotel.egg.bean.order.VerifyOrderResult;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface OrderService {

    /**
     * The whole map is serialized as the request body, so its keys are chosen by the caller and
     * are not checked here.
     */
    @POST("app/v1/prepay/cancel/sendOrder")
    Observable<SendOrderResult> cancelSendOrder(@Body Map<String, Object> map);

    @PUT("app/v2/resaleOrder/confirmStatus")
    Observable<APIResult> confirmResaleOrder(@Query("orderId") long orderId);

    @GET("app/v1/order/contactPhone")
    Observable<DidPhone> fetchDidPhone(@Query("orderId") long orderId, @Query("userId") long userId);

    @GET("app/v2/resaleOrder/oldOrders")
    Observable<List<OrderDetail>> fetchOldOrderDetailList(@Query("orderId") long orderId);

    @GET("app/v2/order/{orderId}")
    Observable<OrderDetail> fetchOrderDetail(@Path("orderId") long orderId, @Query("userId") long userId);

    /**
     * All four values travel as query parameters; statusList is one string rather than a list, so
     * the caller must join several statuses itself.
     */
    @GET("app/v2/order/status/count")
    Observable<OrderNumResult> fetchOrderNumber(@Query("poiId") String poiId, @Query("partnerId") String partnerId, @Query("statusList") String statusList, @Query("needOnsitePaymentCount") boolean needOnsitePaymentCount);

    @GET("app/v1/order/rooms")
    Observable<List<OrderRoomType>> fetchRoomTypeList(@Query("poiId") long poiId, @Query("partnerId") long partnerId);

    @GET("app/v1/order/cashPayChangeDetails")
    Observable<CashPayChangeDetail> getCashPayChangeDetails(@Query("orderId") long orderId);

    @GET("app/v1/extraOrder/goodsList")
    Observable<OrderExtraGoodsDetailsModel> getExtraGoodsList();

    @GET("app/v1/order/{orderId}/flow")
    Observable<List<OrderFlow>> getOrderFlow(@Path("orderId") long orderId);

    /**
     * Reads a list but uses POST, because the filter object is sent as a request body and not as
     * query parameters.
     */
    @POST("app/v2/order/list")
    Observable<OrderList> getOrderList(@Body OrderListParams orderListParams);

    /**
     * Takes orderId as a String where the other order lookups take a long; requiredSensitiveData
     * is passed through unchanged as a query string.
     */
    @GET("app/v2/order/sensitiveData/{orderId}")
    Observable<SensitiveData> getSensitiveData(@Path("orderId") String orderId, @Query("requiredSensitiveData") String requiredSensitiveData, @Query("userId") long userId);

    /**
     * Form-encoded, so each map entry becomes one form field, while taskId goes in the query
     * string. This overload and the next one post to the same status path.
     */
    @FormUrlEncoded
    @POST("app/v1/order/{orderId}/status")
    Observable<OrderResult> operateOrder(@Path("orderId") String orderId, @Query("taskId") String taskId, @FieldMap Map<String, String> map);

    /**
     * Same request as the overload above but with no taskId query parameter.
     */
    @FormUrlEncoded
    @POST("app/v1/order/{orderId}/status")
    Observable<OrderResult> operateOrder(@Path("orderId") String orderId, @FieldMap Map<String, String> map);

    /**
     * Mixes transports: os is sent in the query string and the model as the request body.
     */
    @POST("app/v1/extraOrder/saveExtraGoodsDetails")
    Observable<APIResult> saveExtraGoodsDetails(@Query("os") String os, @Body OrderDepartureDebitSaveModel model);

    @POST("app/v1/extraOrder/cancel/{orderId}")
    Observable<APIResult> saveExtraNoGoodsDetails(@Path("orderId") String orderId);

    @POST("app/v1/order/auto/known")
    Observable<APIResult> setAutoAcceptKnown(@Body Map<String, Object> params);

    /**
     * Form-encoded call that sends the order, room, confirmation and the source and target verify
     * status ints as separate form fields.
     */
    @FormUrlEncoded
    @POST("app/v1/order/xf/verify")
    Observable<VerifyOrderResult> verifyOrder(@Field("orderId") long orderId, @Field("roomId") String roomId, @Field("confirmationId") String confirmationId, @Field("sourceVerifyStatus") int sourceVerifyStatus, @Field("targetVerifyStatus") int targetVerifyStatus);

    /**
     * Same form fields as the overload above, plus taskId in the query string.
     */
    @FormUrlEncoded
    @POST("app/v1/order/xf/verify")
    Observable<VerifyOrderResult> verifyOrder(@Query("taskId") String taskId, @Field("orderId") long orderId, @Field("roomId") String roomId, @Field("confirmationId") String confirmationId, @Field("sourceVerifyStatus") int sourceVerifyStatus, @Field("targetVerifyStatus") int targetVerifyStatus);
}
