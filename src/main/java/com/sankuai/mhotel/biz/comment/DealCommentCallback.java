package com.sankuai.mhotel.biz.comment;

import com.sankuai.mhotel.egg.bean.comment.DealExtraComment;

/**
 * 评价列表页回报给宿主页面：加载结果（按等级）、列表被触摸、列表是否在顶部。
 */
public interface DealCommentCallback {

    void onCommentLoaded(DealExtraComment dealExtraComment, String level);

    void onListTouched();

    void setAtListTop(boolean atListTop);
}
