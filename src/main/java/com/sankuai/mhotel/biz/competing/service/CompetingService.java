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

import rx.c;

/**
 * Retrofit endpoints for the competition screens. Every call is keyed by poiId, sent as the
 * "poiId" query parameter. Paths are relative to the client's base URL.
 */
public interface CompetingService {
    @GET("v1/revenue/competition/goodsPrice")
    c<List<CompetingPriceRecordModel>> getCompetingPriceRecordList(@Query("poiId") long poiId, @Query("dateKey") int dateKey);

    @GET("v1/revenue/competition/price")
    c<CompetingPriceListModel> getCompetingPriceList(@Query("poiId") long poiId, @Query("dateKey") int dateKey);

    @GET("v1/revenue/competition/brain")
    c<CompetingBrainModel> getCompetitionBrain(@Query("poiId") long poiId, @Query("type") int type);

    @GET("v1/revenue/competition/channel")
    c<CompetingChannelModel> getCompetitionChannel(@Query("poiId") long poiId);

    @GET("v1/revenue/competition/flow")
    c<CompetingFlowModel> getCompetingFlow(@Query("poiId") long poiId);

    @GET("v1/revenue/competition/ranking")
    c<CompetingRankModel> getCompetitionRanking(@Query("poiId") long poiId, @Query("type") int type);

    /**
     * Unlike the price endpoints, dateKey here is a String, so the caller sends it already
     * formatted. Retrofit leaves out a null query value.
     */
    @GET("v1/revenue/competition/supply")
    c<CompetingSupplyModel> getCompetitionSupply(@Query("poiId") long poiId, @Query("dateKey") String dateKey);

    @GET("v1/revenue/competition/loss")
    c<CompetingLossModel> getCompetingLoss(@Query("poiId") long poiId, @Query("type") int type);
}
