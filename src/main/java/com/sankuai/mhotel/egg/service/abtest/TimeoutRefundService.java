/*
 * Declares a Retrofit-style endpoint that POSTs a parameter map as the request body to the
 * timeout-refund processing path and emits the raw response body through an RxJava Observable.
 */
package com.sankuai.mhotel.egg.service.abtest;

import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.Map;

import rx.Observable;

public interface TimeoutRefundService {

    @POST("app/v1/timeoutRefund/process")
    Observable<ResponseBody> processTimeoutRefund(@Body Map<String, Object> params);
}
