package com.meituan.android.mrn.monitor;

import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

/**
 * 错误收集服务的上报接口。
 */
public interface IMRNApiLog {
    @FormUrlEncoded
    @POST("log")
    Observable<String> log(@Header("Referer") String referer, @Field("v") String version, @Field("data") String data);
}
