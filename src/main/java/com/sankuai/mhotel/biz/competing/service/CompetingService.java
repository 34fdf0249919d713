/*
 * Declares the HTTP API for a hotel's competition data. Each method maps to a GET on a path under
 * v1/revenue/competition, sends its arguments as query parameters, and returns an rx Observable of
 * the response model. Every call is keyed by poiId, and some also take a dateKey or an int type.
 * The interface keeps no state, so the calls may be made in any order.
 */
package com.sankuai.mhotel.biz.competing.service;

import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.mhotel.biz.competing.model.CompetingBrainModel;
import com.sankuai.mhotel.biz.competing.model.CompetingChannelModel;
import com.sankuai.mhotel.biz.competing.model.CompetingFlowModel;
import com.sankuai.mhotel.biz.competing.model.CompetingLossModel;
import com.sankuai.mhotel.biz.competing.model.CompetingPriceListModel;
import com.sankuai.mhotel.biz.competing.model.CompetingPriceRecordModel;
import com.sankuai.mhotel.biz.competing.model.CompetingRankModel;
import com.sankuai.mhotel.biz.competing.model.CompetingSupplyModel;

import java.util.List;

import rx.Observable;

public interface CompetingService {
    @GET("v1/revenue/competition/goodsPrice")
    Observable<List<CompetingPriceRecordModel>> getCompetingPriceRecordList(@Query("poiId") long poiId, @Query("dateKey") int dateKey);

    @GET("v1/revenue/competition/price")
    Observable<CompetingPriceListModel> getCompetingPriceList(@Query("poiId") long poiId, @Query("dateKey") int dateKey);

    @GET("v1/revenue/competition/brain")
    Observable<CompetingBrainModel> getCompetitionBrain(@Query("poiId") long poiId, @Query("type") int type);

    @GET("v1/revenue/competition/channel")
    Observable<CompetingChannelModel> getCompetitionChannel(@Query("poiId") long poiId);

    @GET("v1/revenue/competition/flow")
    Observable<CompetingFlowModel> getCompetingFlow(@Query("poiId") long poiId);

    @GET("v1/revenue/competition/ranking")
    Observable<CompetingRankModel> getCompetitionRanking(@Query("poiId") long poiId, @Query("type") int type);

    /**
     * Here dateKey is a String, but the two price endpoints take it as an int, so callers must
     * format the key to match each signature.
     */
    @GET("v1/revenue/competition/supply")
    Observable<CompetingSupplyModel> getCompetitionSupply(@Query("poiId") long poiId, @Query("dateKey") String dateKey);

    @GET("v1/revenue/competition/loss")
    Observable<CompetingLossModel> getCompetingLoss(@Query("poiId") long poiId, @Query("type") int type);
}
