package com.dianping.picassocontroller.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 包住一个可滚动视图，提供下拉刷新与两端回弹：内容滚到头后继续拖动，内容按阻尼跟手位移；松手时
 * 下拉超过阈值（且允许刷新）则停在阈值处进入刷新，否则弹回。位移以像素报给 OnRefreshListener：
 * 顶部下拉为负，底部上拉为正。
 */
public class PCSSwipeLayout extends FrameLayout {
    public interface OnRefreshListener {
        // 松手触发刷新，upstairsDy 为停住的下拉距离
        void onRefresh(float upstairsDy);

        void onBounce(int x, int y, boolean scrollManually);

        void onBounceRelease();

        void onBounceEnd();
    }

    private static final float DAMPING = 0.5f;
    private static final long ANIMATION_DURATION = 250;

    private final int touchSlop;
    private final int refreshThreshold;
    private View contentView;
    private View headerView;
    private OnRefreshListener listener;
    private boolean refreshEnable = true;
    private boolean verticalBounce = true;
    private boolean horizontalBounce;
    private boolean refreshing;
    private boolean stoppingRefresh;
    private boolean dragging;
    private boolean horizontalDrag;
    private float downX;
    private float downY;
    private float offset;
    private ValueAnimator animator;

    public PCSSwipeLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setContentView(View view) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 下拉时露出的头部，位于内容上方。
     */
    public void setHeaderView(View view, int height) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = view;
        if (view != null) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
            addView(view, lp);
            view.setTranslationY(offset - height);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshEnable(boolean enable) {
        this.refreshEnable = enable;
    }

    public void setBounceEnable(boolean vertical, boolean horizontal) {
        this.verticalBounce = vertical;
        this.horizontalBounce = horizontal;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isStoppingRefresh() {
        return stoppingRefresh;
    }

    public boolean isBouncing() {
        return offset != 0;
    }

    public void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        horizontalDrag = false;
        animateTo(refreshThreshold, null);
    }

    public void stopRefresh() {
        if (!refreshing || stoppingRefresh) {
            return;
        }
        stoppingRefresh = true;
        animateTo(0, new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                stoppingRefresh = false;
            }
        });
    }

    private boolean canPullFromStart(boolean horizontal) {
        return contentView != null && !(horizontal ? contentView.canScrollHorizontally(-1) : contentView.canScrollVertically(-1));
    }

    private boolean canPullFromEnd(boolean horizontal) {
        return contentView != null && !(horizontal ? contentView.canScrollHorizontally(1) : contentView.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (stoppingRefresh || (animator != null && animator.isRunning())) {
                    break;
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                boolean horizontal = Math.abs(dx) > Math.abs(dy);
                float d = horizontal ? dx : dy;
                if (Math.abs(d) <= touchSlop) {
                    break;
                }
                boolean allowed = horizontal ? horizontalBounce : (verticalBounce || refreshEnable);
                if (allowed && ((d > 0 && canPullFromStart(horizontal)) || (d < 0 && canPullFromEnd(horizontal)
                        && (horizontal || verticalBounce)))) {
                    dragging = true;
                    horizontalDrag = horizontal;
                    downX = ev.getX() - (horizontal ? offset / DAMPING : 0);
                    downY = ev.getY() - (horizontal ? 0 : offset / DAMPING);
                }
                break;
            default:
                break;
        }
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float d = horizontalDrag ? ev.getX() - downX : ev.getY() - downY;
                setOffset(d * DAMPING, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                release();
                return true;
            default:
                return true;
        }
    }

    private void release() {
        if (!horizontalDrag && refreshEnable && !refreshing && offset >= refreshThreshold) {
            refreshing = true;
            final float held = refreshThreshold;
            animateTo(refreshThreshold, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRefresh(held);
                    }
                }
            });
            return;
        }
        if (refreshing && offset > 0) {
            animateTo(refreshThreshold, null);
            return;
        }
        if (listener != null) {
            listener.onBounceRelease();
        }
        animateTo(0, null);
    }

    private void setOffset(float value, boolean manual) {
        offset = value;
        if (contentView != null) {
            if (horizontalDrag) {
                contentView.setTranslationX(value);
            } else {
                contentView.setTranslationY(value);
            }
        }
        if (headerView != null && !horizontalDrag) {
            headerView.setTranslationY(value - headerView.getHeight());
        }
        if (listener != null) {
            int reported = (int) -value;
            listener.onBounce(horizontalDrag ? reported : 0, horizontalDrag ? 0 : reported, manual);
        }
    }

    private void animateTo(float target, final Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue(), false);
            }
        });
        final boolean backToRest = target == 0;
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                if (end != null) {
                    end.run();
                }
                if (backToRest && listener != null) {
                    listener.onBounceEnd();
                }
            }
        });
        animator.start();
    }
}
