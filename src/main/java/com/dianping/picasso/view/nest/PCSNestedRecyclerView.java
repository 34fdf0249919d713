package com.dianping.picasso.view.nest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;

/**
 * Picasso 列表用的 RecyclerView：记下松手时的速度（dp/s 由调用方换算），并可把拖动、滚动与结束事件
 * 交给 PicassoNestedScrollListener（嵌套滚动时 JS 以此得到滚动进度）。
 */
public class PCSNestedRecyclerView extends RecyclerView {
    public interface PicassoNestedScrollListener {
        void onStartScroll();

        void onNestedScroll(int dy);

        void onNestedScrollCaptureOffset(int scrollOffset, float newDy);

        void onNestScrollEnd();

        void onNestScrollEndDrag(float velocityX, float velocityY);
    }

    private VelocityTracker velocityTracker;
    private float velocityX;
    private float velocityY;
    private PicassoNestedScrollListener nestedScrollListener;

    public PCSNestedRecyclerView(Context context) {
        super(context);
        init();
    }

    public PCSNestedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnScrollListener(new OnScrollListener() {
            private int lastState = SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                PicassoNestedScrollListener listener = nestedScrollListener;
                if (listener != null) {
                    if (newState == SCROLL_STATE_DRAGGING) {
                        listener.onStartScroll();
                    } else if (lastState == SCROLL_STATE_DRAGGING) {
                        listener.onNestScrollEndDrag(velocityX, velocityY);
                    }
                    if (newState == SCROLL_STATE_IDLE && lastState != SCROLL_STATE_IDLE) {
                        listener.onNestScrollEnd();
                    }
                }
                lastState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (nestedScrollListener != null) {
                    nestedScrollListener.onNestedScroll(dy);
                }
            }
        });
    }

    public void setPicassoNestedScrollListener(PicassoNestedScrollListener listener) {
        this.nestedScrollListener = listener;
    }

    // 外层下拉刷新进行中时为 true（由外层视图覆写）
    public boolean isPullRefreshing() {
        return false;
    }

    public float getVelocityX() {
        return velocityX;
    }

    public float getVelocityY() {
        return velocityY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            velocityX = 0;
            velocityY = 0;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            velocityTracker.computeCurrentVelocity(1000);
            // 手指向上为正，与内容偏移方向一致
            velocityX = -velocityTracker.getXVelocity();
            velocityY = -velocityTracker.getYVelocity();
            velocityTracker.clear();
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
