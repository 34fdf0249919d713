package com.meituan.epassport.base.widgets.loadrefreshlayout;

/**
 * 列表滑到底部时加载更多
 */
public interface OnLoadListener {

    void onLoad();
}
