/*
 * Declares the protocol endpoints in Retrofit style, each returning an rx Observable: a detail
 * lookup by template id, the list for a business, a check for a poi and partner, and posts to
 * sign, sign privacy terms or quit with a request body.
 */
package com.sankuai.mhotel.biz.contract.service;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.mhotel.biz.contract.model.ContractInfo;
import com.sankuai.mhotel.biz.contract.model.ContractParams;
import com.sankuai.mhotel.biz.contract.model.PrivacyParams;

import java.util.List;

import rx.Observable;

public interface ContractService {

    @GET("app/v1/protocol/info")
    Observable<ContractInfo> getContractDetail(@Query("agreementTemplateId") long agreementTemplateId);

    @GET("app/v1/protocol/allprotocols")
    Observable<List<ContractInfo>> getBusinessContracts(@Query("businessId") int businessId);

    @GET("app/v1/protocol/check")
    Observable<Boolean> checkContract(@Query("businessId") long businessId, @Query("poiId") long poiId, @Query("partnerId") long partnerId);

    /**
     * signPrivacy and signContract post to the same path and differ only in the body type.
     */
    @POST("app/v1/protocol/deal")
    Observable<Boolean> signPrivacy(@Query("businessId") long businessId, @Query("signFrom") int signFrom, @Body PrivacyParams params);

    @POST("app/v1/protocol/deal")
    Observable<Boolean> signContract(@Query("businessId") long businessId, @Query("signFrom") int signFrom, @Body ContractParams params);

    @POST("app/v1/protocol/invalid")
    Observable<Boolean> quitContract(@Query("businessId") long businessId, @Query("partnerId") long partnerId, @Query("signFrom") int signFrom, @Body ContractParams params);
}
