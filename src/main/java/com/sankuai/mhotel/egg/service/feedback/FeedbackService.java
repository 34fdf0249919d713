package com.sankuai.mhotel.egg.service.feedback;

import com.google.gson.JsonElement;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

/**
 * 意见反馈入口是否展示
 */
public interface FeedbackService {
    @GET("app/v1/feedback/showSwitch")
    Observable<JsonElement> queryFeedbackShowSwitch(@Query("type") int type);
}
