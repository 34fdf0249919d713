package com.sankuai.mhotel.biz.price.model;

import com.sankuai.meituan.retrofit2.CacheOrigin;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.Origin;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PartMap;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.mhotel.egg.bean.APIResult;
import com.sankuai.mhotel.egg.bean.price.DealChangePriceDetailInfo;
import com.sankuai.mhotel.egg.bean.price.DealChangePriceList;
import com.sankuai.mhotel.egg.bean.price.DealChangePriceValidateResult;
import com.sankuai.mhotel.egg.bean.price.DealPriceApplyInfo;
import com.sankuai.mhotel.egg.bean.price.PriceDialogInfo;
import com.sankuai.mhotel.egg.bean.price.PricePoiSignNoCheckStatus;
import com.sankuai.mhotel.egg.bean.price.UnconfirmedPriceMode;
import com.sankuai.mhotel.egg.bean.price.prepay.BatchNeedCheckResultModel;
import com.sankuai.mhotel.egg.bean.price.prepay.ConfirmPriceModeResult;
import com.sankuai.mhotel.egg.bean.price.prepay.NeedCheckResultModel;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayGoodsDetail;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayList;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayValidateInfo;

import java.util.List;
import java.util.Map;

import rx.c;

public interface PriceService {

    /**
     * A single apply is form-encoded under v2. The single check and validate calls send multipart
     * parts, and the batch calls send a JSON body.
     */
    @FormUrlEncoded
    @POST("app/v2/changePrice/prepayGoods/apply")
    c<APIResult> applyPrepayPrice(@FieldMap Map<String, String> param);

    /**
     * Takes the same PriceBatchValidateApplyParam as batchNeedCheck, so one built param can serve
     * both steps.
     */
    @POST("app/v1/changePrice/prepayGoods/batchApply")
    c<PriceBatchApplyResult> batchApply(@Body PriceBatchValidateApplyParam param);

    /**
     * startDate and endDate go out as raw longs; any unit conversion is left to the caller.
     */
    @GET("app/v1/changePrice/prepayGoods/selectPrice")
    c<PricePrepayGoodsDetail> fetchPricePrepayGoodsDetail(@Query("goodsId") long goodsId,
            @Query("startDate") long startDate, @Query("endDate") long endDate);

    /**
     * Part values must already be RequestBody instances, unlike the plain string map taken by
     * applyPrepayPrice.
     */
    @Multipart
    @POST("app/v1/changePrice/prepayGoods/needCheckV2")
    c<NeedCheckResultModel> needCheckPrepayPrice(@PartMap Map<String, RequestBody> param);

    /**
     * Uses the same path as getPricePrepayList. This variant pages by maxGoodsId with a sort code
     * and sends no offset.
     */
    @GET("app/v2/changePrice/prepayGoods/list")
    c<PricePrepayList> getPricePrepayListNew(@Query("partnerId") long partnerId,
                                             @Query("poiId") long poiId,
                                             @Query("maxGoodsId") long maxGoodsId,
                                             @Query("pageSize") int pageSize,
                                             @Query("sort") int sort);

    /**
     * Sends both maxGoodsId and offset, but no sort.
     */
    @GET("app/v2/changePrice/prepayGoods/list")
    c<PricePrepayList> getPricePrepayList(@Query("partnerId") long partnerId,
                                           @Query("poiId") long poiId,
                                           @Query("maxGoodsId") long maxGoodsId,
                                           @Query("offset") int offset,
                                           @Query("pageSize") int pageSize);

    /**
     * salePrice and basePrice are boxed so a caller may pass null for either, unlike the primitive
     * arguments.
     */
    @GET("app/v1/changePrice/prepayGoods/calculate")
    c<PriceCalculationResult> calculatePrice(@Query("partnerId") long partnerId,
            @Query("poiId") long poiId,
            @Query("priceInfoMode") int priceInfoMode,
            @Query("subRatio") int subRatio,
            @Query("salePrice") Integer salePrice,
            @Query("basePrice") Integer basePrice);


    @GET("app/v1/ebooking/agreement/gw/cooperation")
    c<java.util.List<AgreementInfo>> addProductAgreement(@Query("partnerId") long partnerId, @Query("poiId") long poiId, @Query("businessId") int businessId);

    @POST("app/v1/changePrice/prepayGoods/batchNeedCheckV2")
    c<BatchNeedCheckResultModel> batchNeedCheck(@Body PriceBatchValidateApplyParam param);

    @Multipart
    @POST("app/v1/changePrice/prepayGoods/validate")
    c<PricePrepayValidateInfo> validatePrepayPrice(@PartMap Map<String, RequestBody> param);

    /**
     * The caller picks the cache origin for each request.
     */
    @GET("app/common/festival")
    c<Map<String,String>> fetchFestival(@Origin CacheOrigin cacheOrigin);

    @POST("app/v1/changePrice/prepayGoods/priceCalendar")
    c<List<PriceCalendarInfo>> getPrepayGoodsPriceCalendar(@Body PriceCalendarParams priceCalendarParams);

    /**
     * Takes a pair of log ids, oldLogId and newLogId, for one goodsId.
     */
    @GET("app/v1/changePrice/prepayGoods/changePriceLog/detail")
    c<List<PriceChangeLog>> getPriceChangeDetail(@Query("partnerId") long partnerId,
                                                 @Query("poiId") long poiId,
                                                 @Query("goodsId") long goodsId,
                                                 @Query("oldLogId") long oldLogId,
                                                 @Query("newLogId") long newLogId);

    @GET("app/v1/changePrice/prepayGoods/changePriceLog/list")
    c<List<PriceChangeLog>> getPriceChangeLog(@Query("partnerId") long partnerId,
                                              @Query("poiId") long poiId,
                                              @Query("goodsId") long goodsId);

    @GET("app/v1/common/dialog")
    c<PriceDialogInfo> getDialogName(@Query("dialogName") String dialogName);

    @GET("app/v1/prepay/showCreateGoods")
    c<ShowCreateGoodsInfo> showCreateGoods(@Query("partnerId") long partnerId,
                                           @Query("poiId") long poiId);

    /**
     * Both values travel as query parameters; this POST carries no body.
     */
    @POST("app/v1/changePrice/prepayGoods/confirmPriceModel")
    c<ConfirmPriceModeResult> confirmPriceMode(@Query("changeId") long changeId,
                                               @Query("changeStatus") String changeStatus);

    @GET("app/v1/changePrice/prepayGoods/getUnconfirmedPriceMode")
    c<UnconfirmedPriceMode> getUnconfirmedPriceMode(@Query("partnerId") long partnerId,
                                                    @Query("poiId") long poiId);

    @GET("app/v1/prepay/getContractAndPriceParam")
    c<ContractAndPriceResult> getContractAndPrice(@Query("partnerId") long partnerId,
                              @Query("poiId") long poiId);

    /**
     * The id goes in the query string, and the result is a bare Boolean rather than an APIResult.
     */
    @POST("app/v1/changePrice/prepayGoods/recallSubmit")
    c<Boolean> revokeChangePrice(@Query("id") long id);

    /**
     * Takes no partner or poi id, unlike the other calls here.
     */
    @GET("app/v1/changePriceNoCheck/selectPoiAndSignStatus")
    c<List<PricePoiSignNoCheckStatus>> selectPoiAndSignStatus();

    //团购
    @GET("app/v1/changePrice/groupGoods/list")
    c<DealChangePriceList> getDealChangePriceList(@Query("partnerId") long partnerId,
                                                  @Query("poiId") long poiId,
                                                  @Query("offset") int offset,
                                                  @Query("pageSize") int pageSize);

    @GET("app/v1/changePrice/groupGoods/detail")
    c<DealChangePriceDetailInfo> getDealChangePriceDetail(@Query("dealId") long dealId);

    @POST("app/v1/changePrice/groupGoods/validate")
    c<DealChangePriceValidateResult> validateDealPrice(@Body DealPriceApplyInfo applyInfo);

    /**
     * Only apply adds partnerId and poiId. validate and needCheck send the DealPriceApplyInfo body
     * alone.
     */
    @POST("app/v1/changePrice/groupGoods/apply")
    c<APIResult> applyDealPrice(@Query("partnerId") long partnerId, @Query("poiId") long poiId, @Body DealPriceApplyInfo applyInfo);

    @POST("app/v1/changePrice/groupGoods/needCheck")
    c<APIResult> needCheckDealPrice(@Body DealPriceApplyInfo applyInfo);
}
