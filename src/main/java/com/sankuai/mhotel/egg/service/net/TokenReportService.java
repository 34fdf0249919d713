/*
 * Declares a Retrofit POST call that reports a push token for a business account.
 */
package com.sankuai.mhotel.egg.service.net;

import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.mhotel.egg.bean.APIResult;

import rx.Observable;

public interface TokenReportService {
    /**
     * All three values travel as URL query parameters, so the request has no body.
     */
    @POST("app/v1/push/receiveToken")
    Observable<APIResult> report(@Query("bizAcctId")int bizAcctId,
                                 @Query("bizLoginToken")String token,
                                 @Query("json")String json);
}
