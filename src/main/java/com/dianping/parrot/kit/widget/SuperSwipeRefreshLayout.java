package com.dianping.parrot.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 下拉刷新容器:上方是头部视图,下方是内容(target)。内容已滑到顶部时继续下拉,头部随之露出;
 * 拉过头部高度松手即刷新,直到setRefreshing(false)收起。
 */
public class SuperSwipeRefreshLayout extends LinearLayout {

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    protected View headerView;
    protected View target;
    protected OnPullRefreshListener pullRefreshListener;
    protected boolean refreshing;
    protected boolean targetScrollWithLayout = true;
    private final int touchSlop;
    private final int refreshDistance;
    private float downY;
    private boolean dragging;
    private boolean pullEnable;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.refreshDistance = (int) (50 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 设置内容视图,占满头部之下的空间
     */
    protected void setTarget(View target) {
        if (this.target != null) {
            removeView(this.target);
        }
        this.target = target;
        addView(target, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getTarget() {
        return target;
    }

    public void setHeaderView(View headerView) {
        if (this.headerView != null) {
            removeView(this.headerView);
        }
        this.headerView = headerView;
        addView(headerView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.pullRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        setHeaderHeight(refreshing ? refreshDistance : 0);
    }

    private void setHeaderHeight(int height) {
        if (headerView == null) {
            return;
        }
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        params.height = height;
        headerView.setLayoutParams(params);
    }

    private boolean canPull() {
        return target != null && !refreshing && !target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (canPull() && ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE: {
                int distance = (int) Math.max(0, (ev.getY() - downY) / 2);
                setHeaderHeight(distance);
                boolean enable = distance >= refreshDistance;
                if (pullRefreshListener != null) {
                    pullRefreshListener.onPullDistance(distance);
                    if (enable != pullEnable) {
                        pullRefreshListener.onPullEnable(enable);
                    }
                }
                pullEnable = enable;
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (pullEnable) {
                    pullEnable = false;
                    setRefreshing(true);
                    if (pullRefreshListener != null) {
                        pullRefreshListener.onRefresh();
                    }
                } else {
                    setHeaderHeight(0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
