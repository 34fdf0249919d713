// Stand-in for the pull-to-refresh library's base view (the patched fork is not served): a vertical layout
// holding a header and the refreshable view; pulling down past the header's height and releasing starts a
// refresh and calls the listener, onRefreshComplete() hides the header again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingView;
import com.handmark.pulltorefresh.library.internal.TextLoadingView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH;

        boolean canPullDown() {
            return this == PULL_DOWN_TO_REFRESH || this == BOTH;
        }
    }

    // OnRefreshListener
    public interface b<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;

    private Mode mode = Mode.PULL_DOWN_TO_REFRESH;
    private T refreshableView;
    private LoadingView headerView;
    private b<T> onRefreshListener;
    private f<T> onRefreshListener2;
    private boolean refreshing;
    private boolean beingDragged;
    private float initialY;
    private float lastY;
    private final int touchSlop;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, (AttributeSet) null);
        this.mode = mode;
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        headerView = new TextLoadingView(context);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        setHeaderVisible(false);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public LoadingView getHeaderLayout() {
        return headerView;
    }

    public void setOnRefreshListener(b<T> listener) {
        this.onRefreshListener = listener;
    }

    public void setOnRefreshListener(f<T> listener) {
        this.onRefreshListener2 = listener;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode == null ? Mode.DISABLED : mode;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing() {
        setRefreshing(true);
    }

    // 进入刷新状态；doScroll 为 true 时同时通知监听者
    public void setRefreshing(boolean doScroll) {
        if (refreshing) {
            return;
        }
        refreshing = true;
        setHeaderVisible(true);
        headerView.refreshing();
        if (doScroll) {
            notifyRefresh();
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
        headerView.reset();
        setHeaderVisible(false);
    }

    private void notifyRefresh() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
        if (onRefreshListener2 != null) {
            onRefreshListener2.onPullDownToRefresh(this);
        }
    }

    private void setHeaderVisible(boolean visible) {
        headerView.setVisibility(visible ? VISIBLE : GONE);
        if (!visible) {
            headerView.setPadding(0, 0, 0, 0);
        }
    }

    private int headerHeight() {
        int h = headerView.getHeight();
        return h > 0 ? h : (int) (48 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mode.canPullDown() || refreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                if (dy > touchSlop && isReadyForPullDown()) {
                    lastY = event.getY();
                    beingDragged = true;
                }
                break;
            default:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mode.canPullDown() || refreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                return isReadyForPullDown();
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged && event.getY() - initialY > touchSlop && isReadyForPullDown()) {
                    beingDragged = true;
                }
                if (beingDragged) {
                    lastY = event.getY();
                    float pull = Math.max(0, (lastY - initialY) / FRICTION);
                    setHeaderVisible(pull > 0);
                    headerView.onPullY(pull);
                    if (pull >= headerHeight()) {
                        headerView.releaseToRefresh();
                    } else {
                        headerView.pullToRefresh();
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if ((lastY - initialY) / FRICTION >= headerHeight()) {
                        setRefreshing(true);
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
