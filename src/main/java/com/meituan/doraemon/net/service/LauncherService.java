/*
 * Declares a Retrofit GET to a fixed relative path that sends every map entry as a query parameter
 * and emits the parsed model.
 */
package com.meituan.doraemon.net.service;

import com.meituan.doraemon.launcher.MCResponseModel;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.QueryMap;

import java.util.Map;

import rx.Observable;

public interface LauncherService {

    @GET("/api/miniprogram/getMiniProgram")
    Observable<MCResponseModel> getDoraemonInfo(@QueryMap Map<String, Object> params);
}
