/*
 * Declares Retrofit POST calls that report a token to the server or delete it, each sending its
 * info object as the request body.
 */
package com.sankuai.mhotel.egg.service.net;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.mhotel.egg.bean.parrot.ParrotApiResult;
import com.sankuai.mhotel.egg.bean.parrot.ParrotDeleteInfo;
import com.sankuai.mhotel.egg.bean.parrot.ParrotReportInfo;

import rx.Observable;

public interface ParrotReportService {
    @POST("app/v1/touch/route/hotel/report-token")
    Observable<ParrotApiResult> reportToken(@Body ParrotReportInfo info);
    /**
     * Returns the same result type as reportToken, so both replies can be handled alike.
     */
    @POST("app/v1/touch/route/hotel/delete-token")
    Observable<ParrotApiResult> deleteToken(@Body ParrotDeleteInfo info);
}
