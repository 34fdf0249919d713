/*
 * Declares the revenue home-page and function-permission HTTP GET calls. Each method maps its
 * arguments to query parameters of a fixed relative path and returns an RxJava Observable of the
 * response model. Five of the seven calls send the partner id as well as the store id, and the
 * methods share no state.
 */
package com.sankuai.mhotel.biz.revenue.service;

import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.mhotel.biz.revenue.model.RevenueBannerModel;
import com.sankuai.mhotel.biz.revenue.model.RevenueCompetingModel;
import com.sankuai.mhotel.biz.revenue.model.RevenueFunctionAuthResult;
import com.sankuai.mhotel.biz.revenue.model.RevenueFunctionModel;
import com.sankuai.mhotel.biz.revenue.model.RevenueProphetModel;
import com.sankuai.mhotel.biz.revenue.model.RevenueSpecialRecommendModel;
import com.sankuai.mhotel.biz.revenue.model.RevenueStrategyModel;

import rx.Observable;

public interface RevenueService {
    @GET("v1/revenue/home/v1/banner")
    Observable<RevenueBannerModel> getBanner(
            @Query("poiId") long poiId);

    @GET("v1/revenue/home/v1/function")
    Observable<RevenueFunctionModel> getFunction(
            @Query("poiId") long poiId,
            @Query("partnerId") long partnerId);

    /**
     * The type argument is passed through unchanged as the type query parameter; its accepted
     * values are not defined here.
     */
    @GET("v1/revenue/home/v1/strategy")
    Observable<RevenueStrategyModel> getStrategy(
            @Query("poiId") long poiId,
            @Query("partnerId") long partnerId,
            @Query("type") int type);

    /**
     * Reads the events path, sending only poiId.
     */
    @GET("v1/revenue/home/v1/events")
    Observable<RevenueProphetModel> getProphet(
            @Query("poiId") long poiId);

    @GET("v1/revenue/home/v1/competing")
    Observable<RevenueCompetingModel> getCompeting(
            @Query("poiId") long poiId,
            @Query("partnerId") long partnerId);

    /**
     * offset and limit are sent as given, so the caller pages through the list by advancing offset
     * itself, for example offset 0 and then 10 with a limit of 10.
     */
    @GET("v1/revenue/home/v1/recommend")
    Observable<RevenueSpecialRecommendModel> getRecommend(
            @Query("poiId") long poiId,
            @Query("partnerId") long partnerId,
            @Query("offset") int offset,
            @Query("limit") int limit);

    /**
     * 功能展示权限接口
     *
     * @param poiId      门店id
     * @param partnerId  partner id
     * @param target     展示类型
     * @return 功能展示权限
     */
    @GET("v1/revenue/payment/function/auth")
    Observable<RevenueFunctionAuthResult> functionAuth(@Query("poiId") long poiId, @Query("partnerId") long partnerId, @Query("type") int target);
}
