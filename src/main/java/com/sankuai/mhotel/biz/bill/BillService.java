/*
 * Declares the bill endpoints as a retrofit interface. Each method returns an rx Observable that
 * delivers the parsed response bean to its subscriber.
 */
package com.sankuai.mhotel.biz.bill;

import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.mhotel.egg.bean.bill.BillBarCodeInfo;
import com.sankuai.mhotel.egg.bean.bill.BillOpenStatus;
import com.sankuai.mhotel.egg.bean.bill.BillOrderDetail;
import com.sankuai.mhotel.egg.bean.bill.BillOrderList;
import com.sankuai.mhotel.egg.bean.bill.BillToOpenMsg;
import com.sankuai.mhotel.egg.bean.bill.BillToRefundMsg;

import rx.Observable;

/**
 * Bill rest service api.
 */
public interface BillService {

    /**
     * Fetches a single order, passing its id as a query parameter.
     */
    @GET("app/v1/bill/order/detail")
    Observable<BillOrderDetail> fetchOrderDetail(@Query("billOrderId") long billOrderId);

    /**
     * Paged by offset and limit. orderStatus is a boxed Integer, unlike the other parameters, so
     * callers can pass null for it.
     */
    @GET("app/v1/bill/order/list")
    Observable<BillOrderList> getBillOrderList(
            @Query("partnerId") long partnerId,
            @Query("poiId") long poiId,
            @Query("checkInTime") String checkInTime,
            @Query("phone") String phone,
            @Query("orderStatus") Integer orderStatus,
            @Query("offset") int offset,
            @Query("limit") int limit);

    // 缴纳押金，生成二维码信息
    @FormUrlEncoded
    @POST("app/v2/bill/order/create")
    Observable<BillBarCodeInfo> loadBarcodeUrl(
            @Field("partnerId") long partnerId,
            @Field("poiId") long poiId,
            @Field("nightNum") int nightNum,
            @Field("roomNum") int roomNum,
            @Field("roomPayCent") int roomPayCent,
            @Field("depositPayCent") int depositPayCent
    );

    /**
     * partnerIds is a single string, so joining several ids is left to the caller.
     */
    @GET("app/v1/bill/isopened")
    Observable<BillOpenStatus> isBillOpened(
            @Query("partnerIds") String partnerIds
    );

    // 发起退款
    @FormUrlEncoded
    @POST("app/v1/bill/order/refund")
    Observable<BillToRefundMsg> toRefundDeposit(
            @Field("billOrderId") long billOrderId,
            @Field("refundMoneyCent") int refundMoneyCent,
            @Field("orderStatus") int orderStatus,
            @Field("partnerId") long partnerId
    );

    @FormUrlEncoded
    @POST("app/v1/bill/open")
    Observable<BillToOpenMsg> toOpenBill(@Field("partnerIds") String partnerIds);
}
