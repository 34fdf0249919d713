package com.meituan.android.paycommon.lib.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.mhotel.R;

/**
 * 下拉/上拉刷新的容器：上下各一个加载头，中间是可刷新的视图。拉过加载头的高度再松手开始刷新并通知监听者，
 * onRefreshComplete()后收起。
 */
public abstract class PayPullToRefreshBase<T extends View> extends LinearLayout {

    public enum PullMode {
        DISABLED, PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH;

        boolean canPullDown() {
            return this == PULL_DOWN_TO_REFRESH || this == BOTH;
        }

        boolean canPullUp() {
            return this == PULL_UP_TO_REFRESH || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PayPullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PayPullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;

    private PullMode mode = PullMode.PULL_DOWN_TO_REFRESH;
    private T refreshableView;
    private PayLoadingView headerView;
    private PayLoadingView footerView;
    private OnRefreshListener2<T> onRefreshListener;
    private boolean showIndicator = true;
    private boolean refreshing;
    /**
     * 当前拖动的方向：1下拉，-1上拉，0没有拖动
     */
    private int dragging;
    private float initialY;
    private float lastY;
    private final int touchSlop;

    public PayPullToRefreshBase(Context context) {
        this(context, null);
    }

    public PayPullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOrientation(VERTICAL);
        headerView = new TextLoadingView(context);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footerView = new TextLoadingView(context);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        headerView.setVisibility(GONE);
        footerView.setVisibility(GONE);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.onRefreshListener = listener;
    }

    public PullMode getMode() {
        return mode;
    }

    public void setMode(PullMode mode) {
        this.mode = mode == null ? PullMode.DISABLED : mode;
    }

    public boolean isShowIndicator() {
        return showIndicator;
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    public void setFrameImageBackground(Drawable drawable) {
        headerView.setFrameImageBackground(drawable);
        footerView.setFrameImageBackground(drawable);
    }

    public void setPullImageVisibility(int visibility) {
        headerView.setPullImageVisibility(visibility);
        footerView.setPullImageVisibility(visibility);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        refreshing = false;
        headerView.reset();
        footerView.reset();
        headerView.setVisibility(GONE);
        footerView.setVisibility(GONE);
    }

    private void startRefresh(int direction) {
        refreshing = true;
        PayLoadingView view = direction > 0 ? headerView : footerView;
        view.setVisibility(VISIBLE);
        view.refreshing();
        if (onRefreshListener != null) {
            if (direction > 0) {
                onRefreshListener.onPullDownToRefresh(this);
            } else {
                onRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    private int loadingHeight(PayLoadingView view) {
        int h = view.getHeight();
        return h > 0 ? h : (int) (48 * getResources().getDisplayMetrics().density);
    }

    /**
     * 按下后移动超过touchSlop，且可刷新视图已到顶（下拉）或到底（上拉）时开始拖动
     */
    private int dragDirection(float dy) {
        if (dy > touchSlop && mode.canPullDown() && isReadyForPullDown()) {
            return 1;
        }
        if (dy < -touchSlop && mode.canPullUp() && isReadyForPullUp()) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == PullMode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = dragDirection(event.getY() - initialY);
                lastY = event.getY();
                break;
            default:
                dragging = 0;
                break;
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == PullMode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                return (mode.canPullDown() && isReadyForPullDown()) || (mode.canPullUp() && isReadyForPullUp());
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0) {
                    dragging = dragDirection(event.getY() - initialY);
                }
                if (dragging == 0) {
                    return false;
                }
                lastY = event.getY();
                PayLoadingView view = dragging > 0 ? headerView : footerView;
                float pull = Math.max(0, dragging * (lastY - initialY) / FRICTION);
                view.setVisibility(pull > 0 ? VISIBLE : GONE);
                view.onPull(pull / loadingHeight(view));
                if (pull >= loadingHeight(view)) {
                    view.releaseToRefresh();
                } else {
                    view.pullToRefresh();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging == 0) {
                    return false;
                }
                int direction = dragging;
                dragging = 0;
                PayLoadingView dragged = direction > 0 ? headerView : footerView;
                if (direction * (lastY - initialY) / FRICTION >= loadingHeight(dragged)) {
                    startRefresh(direction);
                } else {
                    onRefreshComplete();
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * 加载头：一张帧图和一行提示文字
     */
    static class TextLoadingView extends PayLoadingView {
        private final ImageView frameImage;
        private final ImageView pullImage;
        private final TextView label;

        TextLoadingView(Context context) {
            super(context);
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            row.setPadding(0, padding, 0, padding);
            pullImage = new ImageView(context);
            row.addView(pullImage);
            frameImage = new ImageView(context);
            frameImage.setVisibility(GONE);
            row.addView(frameImage);
            label = new TextView(context);
            label.setTextColor(Color.parseColor("#FF999999"));
            row.addView(label);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            reset();
        }

        @Override
        public void onPull(float f) {
        }

        @Override
        public void pullToRefresh() {
            label.setText(R.string.paycommon__pull_to_refresh);
        }

        @Override
        public void refreshing() {
            frameImage.setVisibility(VISIBLE);
            label.setText(R.string.paycommon__refreshing);
        }

        @Override
        public void releaseToRefresh() {
            label.setText(R.string.paycommon__release_to_refresh);
        }

        @Override
        public void reset() {
            frameImage.setVisibility(GONE);
            label.setText(R.string.paycommon__pull_to_refresh);
        }

        @Override
        public void setFrameImageBackground(Drawable drawable) {
            frameImage.setBackground(drawable);
        }

        @Override
        public void setFrameImageVisibility(int i) {
            frameImage.setVisibility(i);
        }

        @Override
        public void setPullImageVisibility(int visibility) {
            pullImage.setVisibility(visibility);
        }
    }
}
