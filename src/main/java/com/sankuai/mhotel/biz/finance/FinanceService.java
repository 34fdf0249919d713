/*
 * Declares the finance endpoints of the HTTP API as a Retrofit interface, so callers get an rx
 * Observable per request instead of building requests by hand. The reads are statement-party,
 * next-time and billing lookups, plus detail lists for one statement keyed by a stmtId string:
 * group deals, coupons, preferential items, refunds, payable accounts and corrections. Every list
 * call pages with offset and limit query parameters. confirmStatement is the one write, and it
 * sends businessType and stmtId as a form-encoded POST body rather than in the URL.
 */
package com.sankuai.mhotel.biz.finance;

import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.mhotel.egg.bean.finance.FinanceAdjustAmountList;
import com.sankuai.mhotel.egg.bean.finance.FinanceAggregateAmountList;
import com.sankuai.mhotel.egg.bean.finance.FinanceBillingList;
import com.sankuai.mhotel.egg.bean.finance.FinanceConfirmResponse;
import com.sankuai.mhotel.egg.bean.finance.FinanceHybridAmountList;
import com.sankuai.mhotel.egg.bean.finance.FinanceNextTime;
import com.sankuai.mhotel.egg.bean.finance.FinancePartyList;
import com.sankuai.mhotel.egg.bean.finance.FinanceProjectAmountList;

import rx.Observable;

public interface FinanceService {

    /**
     * offset and limit are sent unchanged as ints, so the caller does any paging arithmetic, such
     * as offset 20 with limit 20 for a second page of twenty rows. This is the only list here with
     * no partyId, stmtId or businessType filter.
     */
    @GET("app/v1/finance/selectStatementParty")
    Observable<FinancePartyList> fetchStatementParty(@Query("offset") int offset,
                                            @Query("limit") int limit);

    /**
     * Takes no paging arguments and returns a single FinanceNextTime rather than a list.
     * businessType is the same key that filters getFinanceBillingList, the payable account,
     * preferential and refund lists, and confirmStatement.
     */
    @GET("app/v1/finance/selectNextTime")
    Observable<FinanceNextTime> fetchNextTime(@Query("businessType") String businessType);

    /**
     * 获取结算明细列表
     */
    @GET("app/v1/finance/selectList")
    Observable<FinanceBillingList> getFinanceBillingList(@Query("partyId") String partyId,
                                                @Query("businessType") String businessType,
                                                @Query("offset") int offset,
                                                @Query("limit") int limit);

    /**
     * 获取团购订单列表
     */
    @GET("app/v1/finance/selectGroupDealList")
    Observable<FinanceAggregateAmountList> getGroupDealList(@Query("stmtId") String stmtId,
                                                   @Query("offset") int offset,
                                                   @Query("limit") int limit);

    /**
     * 获取券码列表
     */
    @GET("app/v1/finance/selectGroupCouponList")
    Observable<FinanceProjectAmountList> getGroupCouponList(@Query("stmtId") String stmtId,
                                                   @Query("productId") String productId,
                                                   @Query("offset") int offset,
                                                   @Query("limit") int limit);

    /**
     * 获取优惠列表
     */
    @GET("app/v1/finance/selectGroupPreferentialList")
    Observable<FinanceProjectAmountList> getGroupPreferentialList(@Query("stmtId") String stmtId,
                                                         @Query("productId") String productId,
                                                         @Query("offset") int offset,
                                                         @Query("limit") int limit);

    /**
     * 获取退款明细列表
     */
    @GET("app/v1/finance/selectGroupRefundList")
    Observable<FinanceProjectAmountList> getGroupRefundList(@Query("stmtId") String stmtId,
                                                   @Query("productId") String productId,
                                                   @Query("offset") int offset,
                                                   @Query("limit") int limit);

    /**
     * 获取应付账户列表
     */
    @GET("app/v1/finance/selectPayableAccountList")
    Observable<FinanceHybridAmountList> getPayableAccountList(@Query("stmtId") String stmtId,
                                                     @Query("businessType") String businessType,
                                                     @Query("offset") int offset,
                                                     @Query("limit") int limit);

    /**
     * 获取预付款调账列表
     */
    @GET("app/v1/finance/selectPrepayCorrectionList")
    Observable<FinanceAdjustAmountList> getPrepayCorrectionList(@Query("stmtId") String stmtId,
                                                       @Query("offset") int offset,
                                                       @Query("limit") int limit);

    /**
     * 获取团购调账列表
     */
    @GET("app/v1/finance/selectGroupCorrectionList")
    Observable<FinanceAdjustAmountList> getGroupCorrectionList(@Query("stmtId") String stmtId,
                                                      @Query("offset") int offset,
                                                      @Query("limit") int limit);

    /**
     * 获取优惠明细列表
     */
    @GET("app/v1/finance/selectPreferentialList")
    Observable<FinanceHybridAmountList> getPreferentialList(@Query("stmtId") String stmtId,
                                                   @Query("businessType") String businessType,
                                                   @Query("offset") int offset,
                                                   @Query("limit") int limit);

    /**
     * 获取退款明细列表
     */
    @GET("app/v1/finance/selectRefundList")
    Observable<FinanceHybridAmountList> getRefundList(@Query("stmtId") String stmtId,
                                             @Query("businessType") String businessType,
                                             @Query("offset") int offset,
                                             @Query("limit") int limit);

    /**
     * 对账单确认接口
     */
    @FormUrlEncoded
    @POST("app/v1/finance/confirmStatement")
    Observable<FinanceConfirmResponse> confirmStatement(@Field("businessType") String businessType,
                                               @Field("stmtId") String stmtId);
}
