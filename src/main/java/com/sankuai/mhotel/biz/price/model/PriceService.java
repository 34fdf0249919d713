/*
 * Declares the HTTP endpoints for price changes as Retrofit-style methods, each returning an
 * RxJava Observable of the parsed response. The prepay goods endpoints cover listing, detail,
 * calculation, validation, check, apply, batch operations, the price calendar, change logs and
 * price-mode confirmation. The group-buy endpoints after the marker comment cover list, detail,
 * validate, needCheck and apply. No state is held here; the implementation comes from the Retrofit
 * instance that creates this interface.
 */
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

import rx.Observable;

public interface PriceService {

    /**
     * Form-encoded: every map entry is sent as a form field, so the keys must match the server's
     * field names.
     */
    @FormUrlEncoded
    @POST("app/v2/changePrice/prepayGoods/apply")
    Observable<APIResult> applyPrepayPrice(@FieldMap Map<String, String> param);

    /**
     * Sends the whole PriceBatchValidateApplyParam as the request body; batchNeedCheck posts the
     * same type, so one param object can serve both calls.
     */
    @POST("app/v1/changePrice/prepayGoods/batchApply")
    Observable<PriceBatchApplyResult> batchApply(@Body PriceBatchValidateApplyParam param);

    @GET("app/v1/changePrice/prepayGoods/selectPrice")
    Observable<PricePrepayGoodsDetail> fetchPricePrepayGoodsDetail(@Query("goodsId") long goodsId,
            @Query("startDate") long startDate, @Query("endDate") long endDate);

    /**
     * Multipart: each map entry becomes a named part carrying its own RequestBody.
     */
    @Multipart
    @POST("app/v1/changePrice/prepayGoods/needCheckV2")
    Observable<NeedCheckResultModel> needCheckPrepayPrice(@PartMap Map<String, RequestBody> param);

    /**
     * Pages by maxGoodsId with a sort flag and no offset, while getPricePrepayList below hits the
     * same path and pages by offset; both send partnerId, poiId and pageSize.
     */
    @GET("app/v2/changePrice/prepayGoods/list")
    Observable<PricePrepayList> getPricePrepayListNew(@Query("partnerId") long partnerId,
                                             @Query("poiId") long poiId,
                                             @Query("maxGoodsId") long maxGoodsId,
                                             @Query("pageSize") int pageSize,
                                             @Query("sort") int sort);

    @GET("app/v2/changePrice/prepayGoods/list")
    Observable<PricePrepayList> getPricePrepayList(@Query("partnerId") long partnerId,
                                           @Query("poiId") long poiId,
                                           @Query("maxGoodsId") long maxGoodsId,
                                           @Query("offset") int offset,
                                           @Query("pageSize") int pageSize);

    /**
     * salePrice and basePrice are boxed Integer so a caller can pass null, and Retrofit leaves a
     * null query value out of the URL.
     */
    @GET("app/v1/changePrice/prepayGoods/calculate")
    Observable<PriceCalculationResult> calculatePrice(@Query("partnerId") long partnerId,
            @Query("poiId") long poiId,
            @Query("priceInfoMode") int priceInfoMode,
            @Query("subRatio") int subRatio,
            @Query("salePrice") Integer salePrice,
            @Query("basePrice") Integer basePrice);


    /**
     * A GET that only reads agreement data for the given partner, poi and businessId, despite the
     * add prefix in its name.
     */
    @GET("app/v1/ebooking/agreement/gw/cooperation")
    Observable<java.util.List<AgreementInfo>> addProductAgreement(@Query("partnerId") long partnerId, @Query("poiId") long poiId, @Query("businessId") int businessId);

    @POST("app/v1/changePrice/prepayGoods/batchNeedCheckV2")
    Observable<BatchNeedCheckResultModel> batchNeedCheck(@Body PriceBatchValidateApplyParam param);

    /**
     * Multipart like needCheckPrepayPrice, and it takes the same map shape.
     */
    @Multipart
    @POST("app/v1/changePrice/prepayGoods/validate")
    Observable<PricePrepayValidateInfo> validatePrepayPrice(@PartMap Map<String, RequestBody> param);

    /**
     * The CacheOrigin is passed per call rather than fixed, so each caller picks the cache origin
     * for this request.
     */
    @GET("app/common/festival")
    Observable<Map<String,String>> fetchFestival(@Origin CacheOrigin cacheOrigin);

    /**
     * The calendar query travels in the POST body rather than as query parameters.
     */
    @POST("app/v1/changePrice/prepayGoods/priceCalendar")
    Observable<List<PriceCalendarInfo>> getPrepayGoodsPriceCalendar(@Body PriceCalendarParams priceCalendarParams);

    /**
     * Takes a pair of log ids, oldLogId and newLogId, alongside goodsId, and returns
     * PriceChangeLog entries, the same type that getPriceChangeLog below returns.
     */
    @GET("app/v1/changePrice/prepayGoods/changePriceLog/detail")
    Observable<List<PriceChangeLog>> getPriceChangeDetail(@Query("partnerId") long partnerId,
                                                 @Query("poiId") long poiId,
                                                 @Query("goodsId") long goodsId,
                                                 @Query("oldLogId") long oldLogId,
                                                 @Query("newLogId") long newLogId);

    @GET("app/v1/changePrice/prepayGoods/changePriceLog/list")
    Observable<List<PriceChangeLog>> getPriceChangeLog(@Query("partnerId") long partnerId,
                                              @Query("poiId") long poiId,
                                              @Query("goodsId") long goodsId);

    @GET("app/v1/common/dialog")
    Observable<PriceDialogInfo> getDialogName(@Query("dialogName") String dialogName);

    @GET("app/v1/prepay/showCreateGoods")
    Observable<ShowCreateGoodsInfo> showCreateGoods(@Query("partnerId") long partnerId,
                                           @Query("poiId") long poiId);

    /**
     * A POST that carries changeId and changeStatus as query parameters and sends no body.
     */
    @POST("app/v1/changePrice/prepayGoods/confirmPriceModel")
    Observable<ConfirmPriceModeResult> confirmPriceMode(@Query("changeId") long changeId,
                                               @Query("changeStatus") String changeStatus);

    @GET("app/v1/changePrice/prepayGoods/getUnconfirmedPriceMode")
    Observable<UnconfirmedPriceMode> getUnconfirmedPriceMode(@Query("partnerId") long partnerId,
                                                    @Query("poiId") long poiId);

    @GET("app/v1/prepay/getContractAndPriceParam")
    Observable<ContractAndPriceResult> getContractAndPrice(@Query("partnerId") long partnerId,
                              @Query("poiId") long poiId);

    /**
     * Posts only the change id as a query parameter; the Boolean is the server's answer for the
     * recall.
     */
    @POST("app/v1/changePrice/prepayGoods/recallSubmit")
    Observable<Boolean> revokeChangePrice(@Query("id") long id);

    @GET("app/v1/changePriceNoCheck/selectPoiAndSignStatus")
    Observable<List<PricePoiSignNoCheckStatus>> selectPoiAndSignStatus();

    //团购
    @GET("app/v1/changePrice/groupGoods/list")
    Observable<DealChangePriceList> getDealChangePriceList(@Query("partnerId") long partnerId,
                                                  @Query("poiId") long poiId,
                                                  @Query("offset") int offset,
                                                  @Query("pageSize") int pageSize);

    @GET("app/v1/changePrice/groupGoods/detail")
    Observable<DealChangePriceDetailInfo> getDealChangePriceDetail(@Query("dealId") long dealId);

    /**
     * validateDealPrice, needCheckDealPrice and applyDealPrice all send the same
     * DealPriceApplyInfo as the body, and only the apply call adds partnerId and poiId as query
     * parameters.
     */
    @POST("app/v1/changePrice/groupGoods/validate")
    Observable<DealChangePriceValidateResult> validateDealPrice(@Body DealPriceApplyInfo applyInfo);

    @POST("app/v1/changePrice/groupGoods/apply")
    Observable<APIResult> applyDealPrice(@Query("partnerId") long partnerId, @Query("poiId") long poiId, @Body DealPriceApplyInfo applyInfo);

    /**
     * Returns a plain APIResult rather than a dedicated model, unlike the prepay needCheck calls.
     */
    @POST("app/v1/changePrice/groupGoods/needCheck")
    Observable<APIResult> needCheckDealPrice(@Body DealPriceApplyInfo applyInfo);
}
