/*
 * Retrofit interface that fetches configuration with a GET to api/v1/getConfig. It sends the SDK
 * version, app version, uuid, app identifier and platform as query parameters and emits the parsed
 * reply through an Observable.
 */
package com.meituan.virtualdoctor.net.service;

import com.meituan.virtualdoctor.model.VdServiceReached;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

public interface VdStrategyService {
    @GET("api/v1/getConfig")
    Observable<VdServiceReached> getStrategyInfo(@Query("sdkVersion") String sdkVersion, @Query("appVersion") String
            appVersion, @Query("uuid") String uuid, @Query("appIdentifier") String appIdentifier, @Query("platform")
            String platform);
}
