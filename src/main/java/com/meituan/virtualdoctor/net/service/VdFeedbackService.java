/*
 * Retrofit interface that posts feedback as a multipart form to api/v1/uploadFeedback. Each map
 * entry becomes one named part, and the parsed reply arrives through an RxJava Observable.
 */
package com.meituan.virtualdoctor.net.service;

import com.meituan.virtualdoctor.model.VdFeedbackResp;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PartMap;

import java.util.Map;

import rx.Observable;

public interface VdFeedbackService {
    @Multipart
    @POST("api/v1/uploadFeedback")
    Observable<VdFeedbackResp> postFeedback(@PartMap Map<String, RequestBody> map);
}
