package com.sankuai.mhotel.biz.comment.fragment;

import com.sankuai.mhotel.biz.comment.type.CommentType;

/**
 * 评价列表页（一个评价类型一页）对外的操作：换门店/标签筛选、回复后更新一条、回复框弹出时把那条滚到可见处。
 */
public interface CommentListView {

    CommentType getCommentType();

    void setPoiFilter(long poiId, String label);

    void updateReply(long commentId, long replyTime, String reply);

    void adjustScroll(int position, int reservedHeight, int offsetTop, int offsetBottom, int extraTop, int extraBottom);
}
