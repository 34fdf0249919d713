package com.dianping.picasso.view;

/**
 * 滚动视图接哪些事件：嵌套滚动（否则普通滚动监听）、下拉刷新与回弹、滚动方向变化。
 */
public class PicassoScrollConfiguration {
    public boolean supportNestScroll;
    public boolean needRefreshListener;
    public boolean needDirectionChangeAction;

    public PicassoScrollConfiguration(boolean supportNestScroll, boolean needRefreshListener, boolean needDirectionChangeAction) {
        this.supportNestScroll = supportNestScroll;
        this.needRefreshListener = needRefreshListener;
        this.needDirectionChangeAction = needDirectionChangeAction;
    }
}
