package com.sankuai.mhotel.biz.comment;

import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.bean.comment.DealExtraComment;
import com.sankuai.mhotel.egg.service.net.retrofit.base.RetrofitFactory;
import com.sankuai.model.Request;

import java.io.IOException;

import rx.Observable;

/**
 * 一家门店（dealId）的评价：level 为 all 或 bad，取第一页（offset 0，每页 10 条）。
 */
public class DealCommentRequest extends Request<DealExtraComment> {

    private static final int LIMIT = 10;

    interface Api {
        @GET("app/v1/comment/deal")
        Observable<DealExtraComment> getDealComments(@Query("dealId") long dealId, @Query("level") String level,
                                                     @Query("offset") int offset, @Query("limit") int limit);
    }

    private final long dealId;
    private String level = "all";

    public DealCommentRequest(long dealId) {
        this.dealId = dealId;
    }

    public DealCommentRequest withLevel(String level) {
        this.level = level;
        return this;
    }

    @Override
    public DealExtraComment execute(Origin origin) throws IOException {
        try {
            return RetrofitFactory.create(MHotelApplication.getInstance(), "https://api-hotel.example/bizapp")
                    .create(Api.class).getDealComments(dealId, level, 0, LIMIT).toBlocking().first();
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
    }
}
