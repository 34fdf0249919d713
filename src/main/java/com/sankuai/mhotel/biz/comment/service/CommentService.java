/*
 * Declares the HTTP endpoints for a store's reviews as a Retrofit interface: a filtered, paged
 * review list, a score summary, and submitting a merchant reply. Each method returns an RxJava
 * Observable of its response model. The paths are relative to the base URL of the Retrofit
 * instance that creates this service.
 */
package com.sankuai.mhotel.biz.comment.service;

import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.mhotel.biz.comment.model.CommentInfoModel;
import com.sankuai.mhotel.biz.comment.model.CommentReplyModel;
import com.sankuai.mhotel.biz.comment.model.CommentSummaryModel;

import rx.Observable;

public interface CommentService {

    /**
     * 获取点评列表
     *
     * @param poiId          门店ID
     * @param offset         翻页偏移
     * @param limit          每页条数
     * @param commentLevel   点评等级
     * @param readedStatus   已读状态
     * @param replyedStatus  回复状态
     * @param label          标签筛选
     */
    @GET("app/v1/comment/list")
    Observable<CommentInfoModel> getCommentInfo(@Query("poiId") long poiId,
                                       @Query("offset") int offset,
                                       @Query("limit") int limit,
                                       @Query("commentLevel") String commentLevel,
                                       @Query("readStatus") String readedStatus,
                                       @Query("replyStatus") String replyedStatus,
                                       @Query("label") String label);
    /**
     * Fetches the score summary for one store, passing poiId as a query parameter. It uses the v2
     * path, while the list and reply calls use v1.
     */
    @GET("app/v2/comment/summary")
    Observable<CommentSummaryModel> getCommentSummary(@Query("poiId") long poiId);

    @FormUrlEncoded
    @POST("app/v1/comment/reply")
    Observable<CommentReplyModel> getCommentReply(@Field("feedbackId") long feedbackId,
                                         @Field("bizReply") String bizReply);



}
