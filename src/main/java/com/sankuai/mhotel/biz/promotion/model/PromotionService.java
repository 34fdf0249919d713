/*
 * Declares a Retrofit-style HTTP client for hotel promotions. Each method maps to one endpoint and
 * returns an RxJava Observable of the parsed response bean. Callers can page through promotion
 * history and prepaid goods, fetch one goods detail, create or cancel a promotion, and read
 * festival data. Annotated parameters become query-string entries, except in the create call,
 * which sends a form body.
 */
package com.sankuai.mhotel.biz.promotion.model;

import com.sankuai.meituan.retrofit2.CacheOrigin;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Origin;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.mhotel.egg.bean.promotion.PromotionConfigResult;
import com.sankuai.mhotel.egg.bean.promotion.PromotionHistoryList;
import com.sankuai.mhotel.egg.bean.promotion.PromotionHistoryResult;
import com.sankuai.mhotel.egg.bean.promotion.PromotionPrepayGoodsDetail;
import com.sankuai.mhotel.egg.bean.promotion.PromotionProductList;

import java.util.Map;

import rx.Observable;

public interface PromotionService {

    /**
     * History is paged by pageNum and pageSize and filtered by the promotionStatus string.
     * Arguments run poiId first, then partnerId.
     */
    @GET("app/v1/promotion/list")
    Observable<PromotionHistoryList> getPromotionHistoryList(@Query(value = "poiId") long poiId,
                                                    @Query(value = "partnerId") long partnerId,
                                                    @Query(value = "promotionStatus") String status,
                                                    @Query(value = "pageNum") int pageNum,
                                                    @Query(value = "pageSize") int pageSize);


    /**
     * Here partnerId comes before poiId, the reverse of the history call, so positional callers
     * must keep the order. Paging sends maxGoodsId, offset, limit and pageSize together.
     */
    @GET("app/v1/promotion/prepayGoodsList")
    Observable<PromotionProductList> getPromotionProductList(@Query(value = "partnerId") long partnerId,
                                                    @Query(value = "poiId") long poiId,
                                                    @Query(value = "maxGoodsId") long maxGoodsId,
                                                    @Query(value = "offset") int offset,
                                                    @Query(value = "limit") int limit,
                                                    @Query(value = "pageSize") int pageSize);

    @GET("app/v1/promotion/prepayGoodsDetail")
    Observable<PromotionPrepayGoodsDetail> getPromotionProductDetail(@Query(value = "partnerId") long partnerId,
                                                            @Query(value = "poiId") long poiId,
                                                            @Query(value = "goodsId") long goodsId);

    @FormUrlEncoded
    @POST("app/v1/promotion/create")
    Observable<PromotionConfigResult> configPromotion(@FieldMap Map<String, String> form);

    /**
     * This POST carries all identifiers as query parameters and has no body.
     */
    @POST("app/v1/promotion/cancel")
    Observable<PromotionHistoryResult> cancelPromotion(@Query(value = "poiId") long poiId,
                                              @Query(value = "partnerId") long partnerId,
                                              @Query(value = "goodsId") int goodsId,
                                              @Query(value = "promotionId") int promotionId);

    @GET("app/common/festival")
    public Observable<Map<String, String>> fetchFestival(@Origin CacheOrigin cacheOrigin);
}
