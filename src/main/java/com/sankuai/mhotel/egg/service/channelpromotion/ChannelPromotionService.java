/*
 * Retrofit interface whose methods each issue a GET and emit the parsed response through an RxJava
 * Observable, covering lottery lookups and draws, popup ad fetching and ad count reporting.
 */
package com.sankuai.mhotel.egg.service.channelpromotion;

import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.mhotel.biz.home.model.HomeLotteryModel;
import com.sankuai.mhotel.biz.home.model.HomeLotteryResultModel;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.bean.startup.StartUpAdModule;

import java.util.List;

import rx.Observable;

public interface ChannelPromotionService {

    @GET("app/v1/lottery/draw")
    Observable<HomeLotteryResultModel> startLottery(@Query("activeId") int activeId);

    @GET("app/v1/lottery/active")
    Observable<HomeLotteryModel> getLotteryActive(@Query("type") int type);

    @GET("app/v1/common/popupads")
    Observable<List<StartUpAdModule>> fetchStartUpAd(@Query("adsType") String adType, @Query("poiId") long poiId, @Query("partnerId") long partnerId);

    /**
     * Same endpoint as the overload above, but sends only adsType, without poiId and partnerId.
     */
    @GET("app/v1/common/popupads")
    Observable<List<StartUpAdModule>> fetchStartUpAd(@Query("adsType") String adType);

    /**
     * Sends adId and countType as query parameters; only the APIResult wrapper is parsed from the
     * reply.
     */
    @GET("app/v1/common/popupadcount")
    Observable<APIResult> uploadCount(@Query("adId") int adId, @Query("countType") int countType);
}
