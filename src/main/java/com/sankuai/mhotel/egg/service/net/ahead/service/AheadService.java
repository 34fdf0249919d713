package com.sankuai.mhotel.egg.service.net.ahead.service;

import com.sankuai.meituan.retrofit2.http.GET;

import rx.Observable;

/**
 * 订单数据的最近更新时间，用于判断预请求缓存是否过期
 */
public interface AheadService {
    @GET("app/v1/help/getOrderUpdateTimeByAccountId")
    Observable<OrderUpdateTime> getOrderUpdateTimeByAccountId();
}
