package com.sankuai.mhotel.egg.service.feedback;

import com.google.gson.JsonElement;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.mhotel.egg.bean.APIResult;

import rx.Observable;

/**
 * 意见反馈：入口是否展示，提交意见
 */
public interface FeedbackService {
    @GET("app/v1/feedback/showSwitch")
    Observable<JsonElement> queryFeedbackShowSwitch(@Query("type") int type);

    @FormUrlEncoded
    @POST("app/v1/feedback")
    Observable<APIResult> feedback(@Field("content") String content, @Field("contact") String contact);
}
