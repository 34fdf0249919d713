package com.sankuai.mhotel.biz.rival;

/**
 * 竞对列表页：关注关系变了（在酒店详情页关注/取消关注后返回）时重新加载。
 */
public interface RivalRefreshable {
    void refresh();
}
