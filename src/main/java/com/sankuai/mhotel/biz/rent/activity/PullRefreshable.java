package com.sankuai.mhotel.biz.rent.activity;

import com.sankuai.mhotel.biz.rent.fragment.PullRefreshHost;

/**
 * 可随列表下拉一起刷新的公寓订单页面
 */
public interface PullRefreshable extends PullRefreshHost {
}
