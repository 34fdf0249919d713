package com.sankuai.mhotel.biz.verify.model;

import com.sankuai.meituan.retrofit2.CacheOrigin;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Origin;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.mhotel.egg.bean.dao.CouponDetail;
import com.sankuai.mhotel.egg.bean.verify.VerifyHistory;
import com.sankuai.mhotel.egg.bean.verify.VerifyHistoryList;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 验证记录和券详情（验证页下方的记录、验证记录页、搜索和券详情页），经 ApiClientHub 调用。
 */
public interface CouponHistoryService {

    /**
     * 验证页下方的验证记录，按天分组，新的在前。
     */
    @GET("app/v1/coupon/history")
    Observable<VerifyHistoryList> getVerifyHistoryList(@Query("poiId") long poiId, @Query("partnerId") long partnerId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 验证记录页：按团购和时间段（毫秒，两端都含）筛选，limit 为天数。
     */
    @GET("app/v1/coupon/history")
    Observable<List<VerifyHistory>> getVerifyHistoryList(@Query("poiId") long poiId, @Query("partnerId") long partnerId, @Query("dealId") long dealId,
                                                         @Query("startTime") long startTime, @Query("endTime") long endTime, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 单张券的详情，参数见 CouponDetailFragment。
     */
    @GET("app/v1/coupon/detail")
    Observable<CouponDetail> getCouponDetail(@QueryMap Map<String, String> params, @Origin CacheOrigin cacheOrigin);

    /**
     * 门店详情，验证记录页用其中的团购（groupGoods）做筛选。
     */
    @GET("app/v1/coupon/poi/detail")
    Observable<PoiDetail> fetchPoiDetailInfo(@Query("poiId") long poiId, @Query("bizacctId") long bizAcctId);
}
