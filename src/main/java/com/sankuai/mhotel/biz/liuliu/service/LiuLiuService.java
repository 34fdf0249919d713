/*
 * Retrofit interface for the insurance endpoints; each method returns an RxJava Observable for one
 * HTTP call to a relative path.
 */
package com.sankuai.mhotel.biz.liuliu.service;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuCanQuitModel;
import com.sankuai.mhotel.biz.liuliu.model.LiuLiuInsurancePoiListResult;
import com.sankuai.mhotel.biz.liuliu.model.sync.LiuLiuCanQuitSyncModel;
import com.sankuai.mhotel.biz.liuliu.model.sync.LiuLiuJoinOrQuitSyncModel;

import rx.Observable;

public interface LiuLiuService {
    @GET("app/v1/insurance/poiList")
    Observable<LiuLiuInsurancePoiListResult> getVPoiList();

    /**
     * The POST bodies are the JoinOrQuitBody and CanQuitBody classes built by the two sync models,
     * and their public fields make up the request body.
     */
    @POST("app/v1/insurance/joinOrQuit")
    Observable<Integer> joinOrQuit(@Body LiuLiuJoinOrQuitSyncModel.JoinOrQuitBody body);

    @POST("app/v1/insurance/canQuit")
    Observable<LiuLiuCanQuitModel> canQuit(@Body LiuLiuCanQuitSyncModel.CanQuitBody body);

    @GET("app/v1/insurance/introImgUrl")
    Observable<String> introImgUrl();
}
