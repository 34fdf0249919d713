package com.dianping.picassocontroller.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dianping.picasso.PicassoRenderEngine;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.model.PicassoModel;

/**
 * 带下拉刷新与回弹的列表容器：子类在 setInnerView 里建可滚动的内容视图，本类把它放进 PCSSwipeLayout。
 */
public abstract class BaseBounceView<T extends View> extends FrameLayout {
    protected PCSSwipeLayout swipeLayout;
    private T innerView;
    private PicassoView headerView;

    public BaseBounceView(Context context) {
        super(context);
        init(context);
    }

    public BaseBounceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        swipeLayout = new PCSSwipeLayout(context);
        addView(swipeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        innerView = setInnerView(context);
        if (innerView != null) {
            swipeLayout.setContentView(innerView);
        }
    }

    /**
     * 创建内容视图（构造时调用一次）。
     */
    public abstract T setInnerView(Context context);

    public T getInnerView() {
        return innerView;
    }

    public void setOnRefreshListener(PCSSwipeLayout.OnRefreshListener listener) {
        swipeLayout.setOnRefreshListener(listener);
    }

    public void setRefreshEnable(boolean enable) {
        swipeLayout.setRefreshEnable(enable);
    }

    /**
     * 回弹方向："none" 或空为不回弹，"horizontal" 为横向，其余为纵向。
     */
    public void setBounceEnable(String bounceEnable) {
        boolean enabled = !TextUtils.isEmpty(bounceEnable) && !"none".equals(bounceEnable);
        boolean horizontal = "horizontal".equals(bounceEnable);
        swipeLayout.setBounceEnable(enabled && !horizontal, enabled && horizontal);
    }

    public boolean isBouncing() {
        return swipeLayout.isBouncing();
    }

    public boolean isRefreshing() {
        return swipeLayout.isRefreshing();
    }

    public boolean isStoppingRefresh() {
        return swipeLayout.isStoppingRefresh();
    }

    public void startRefresh() {
        swipeLayout.startRefresh();
    }

    public void stopRefresh() {
        swipeLayout.stopRefresh();
    }

    /**
     * 下拉刷新时露出的头部，内容为一棵 Picasso 模型；null 去掉头部。
     */
    public void setHeaderViewModel(PicassoModel model) {
        if (model == null) {
            headerView = null;
            swipeLayout.setHeaderView(null, 0);
            return;
        }
        if (headerView == null) {
            headerView = new PicassoView(getContext());
            headerView.setAllowResize(false);
        }
        PicassoRenderEngine.render(headerView, model);
        swipeLayout.setHeaderView(headerView, model.getViewParams().height);
    }
}
