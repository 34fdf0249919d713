/*
 * Pages a RecyclerView like a view pager. Its two touch overrides share the down point, the
 * previous point and one VelocityTracker, and on each move they decide whether this view or its
 * parent gets the gesture through requestDisallowInterceptTouchEvent. The direction field picks
 * the paging axis. Edge tests compare completely visible item positions with the
 * PicassoViewPagerAdapter page count, so that adapter type and a LazyViewPager must be set before
 * moves arrive. Each touch-up records a possible click, the fling velocity and the up time for
 * getters, while the public dispatch methods relay page events to registered listeners.
 */
package com.dianping.picassocommonmodules.widget;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.dianping.picasso.view.scroller.PicassoScrollViewParentInterface;

import java.util.ArrayList;

public class ScrollPageRecyclerView extends RecyclerView implements PicassoScrollViewParentInterface {
    private boolean bounce;//弹性效果
    private int touchSlop = 0;//系统最小滑动距离
    /**
     * Previous event coordinates, written at the end of both touch overrides; the edge checks
     * compare the current coordinate with these to get the finger's direction.
     */
    private float lastX = 0;
    private float lastY = 0;
    /**
     * Point of ACTION_DOWN, from which move classification and the click slop test measure total
     * displacement.
     */
    private float downX = 0;
    private float downY = 0;
    /**
     * Fling velocity in pixels per second from the last ACTION_UP, sign inverted and zero on an
     * axis the layout manager cannot scroll; kept until the next up.
     */
    private float velocityX;
    private float velocityY;
    private long lastTouchUpTime = 0;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL in onTouchEvent.
     */
    private boolean isTouch = false;
    /**
     * Obtained lazily by either touch override, and recycled and nulled on detach so it is
     * obtained again after reattach.
     */
    private VelocityTracker velocityTracker;
    private boolean ignoreTouch;
    //page change listeners that receive the dispatched page events
    public ArrayList<ViewPager.OnPageChangeListener> pageListeners = new ArrayList<>();
    /**
     * Its bouncing state is read on every move and nested pre-scroll, so it has to be set before
     * touches arrive; it also receives auto-play pause and resume.
     */
    public LazyViewPager lazyViewPager = null;
    private View.OnClickListener clickListener;
    /**
     * When this or parentInterceptDisabled is true, both touch overrides return false at once, so
     * this view neither scrolls nor intercepts.
     */
    private boolean disableScroll = false;
    private boolean parentInterceptDisabled = false; //disable onTouch parent intercept
    /**
     * Compared only with LinearLayoutManager.HORIZONTAL; any other value makes the vertical axis
     * the paging axis.
     */
    private int direction; //mirror of view pager direction

    public ScrollPageRecyclerView(Context context) {
        this(context, null);
    }

    public ScrollPageRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollPageRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Nested scrolling stays off until setBounce(true) turns it on.
        setNestedScrollingEnabled(false);
    }

    public void setDisableScroll(boolean disableScroll) {
        this.disableScroll = disableScroll;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setLazyViewPager(LazyViewPager pager) {
        lazyViewPager = pager;
    }

    public void setBounce(boolean bounce) {
        this.bounce = bounce;
        setNestedScrollingEnabled(bounce);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Showing the window resumes the pager's auto-play and hiding it pauses it; nothing
        // happens without a pager.
        if (visibility == VISIBLE) {
            if (lazyViewPager != null) {
                lazyViewPager.resumeAutoPlay();
            }
        } else if (visibility == INVISIBLE || visibility == GONE) {
            if (lazyViewPager != null) {
                lazyViewPager.pauseAutoPlay();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (disableScroll||parentInterceptDisabled) {
            return false;
        }
        boolean handled;
        float x = ev.getX();
        float y = ev.getY();
        boolean justAddMovement = false;
        if(velocityTracker == null){
            velocityTracker = VelocityTracker.obtain();
        }
        // The tracker gets this copy, which is recycled before returning.
        MotionEvent event = MotionEvent.obtain(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                isTouch = true;
                handled = super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
                float moveDx = Math.abs(x - downX);
                float moveDy = Math.abs(y - downY);
                // Example: touchSlop 16, down at (100,100), up at (110,95): dx 10 and dy 5 are
                // both under 16, so the tap reaches clickListener, and the event still goes on to
                // RecyclerView.
                if (moveDx < touchSlop && moveDy < touchSlop && clickListener != null) {
                    clickListener.onClick(this);
                }
                isTouch = false;
                lastTouchUpTime = SystemClock.elapsedRealtime();
                // The up event is added before the velocity is computed, and this flag stops the
                // step after the switch from adding it twice.
                justAddMovement = true;
                velocityTracker.addMovement(event);
                // Units of 1000 give pixels per second, capped at RecyclerView's maximum fling
                // velocity.
                velocityTracker.computeCurrentVelocity(1000, getMaxFlingVelocity());

                if (getLayoutManager() != null && getLayoutManager().canScrollHorizontally()) {
                    // Negated, so a finger moving left gives a positive value.
                    velocityX = -velocityTracker.getXVelocity();
                }else{
                    velocityX = 0;
                }

                if (getLayoutManager() != null && getLayoutManager().canScrollVertically()) {
                    velocityY = -velocityTracker.getYVelocity();
                }else{
                    velocityY = 0;
                }
                velocityTracker.clear();
                handled = super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Here the flag tests the cross axis: with a horizontal direction it is true for a
                // vertical move past touchSlop, the opposite of the same-named flag in
                // onInterceptTouchEvent.
                boolean canScrollHorizontally = direction == LinearLayoutManager.HORIZONTAL ? isVerticalMove(x, y) : isHorizontalMove(x, y);

                boolean isMoveToEdge = direction == LinearLayoutManager.HORIZONTAL ? isAtHorizontalEdge(x) : isAtVerticalEdge(y);
                // The adapter has to be a PicassoViewPagerAdapter here, or the cast throws.
                boolean pagingEnabled = ((PicassoViewPagerAdapter)getAdapter()).isPagingEnabled();
                //滑动到最左最右时，由pagingEnabled决定是否禁止父view拦截
                if (isMoveToEdge && !lazyViewPager.isBouncing()) {
                    getParent().requestDisallowInterceptTouchEvent(pagingEnabled);
                    // With bounce off the short-circuit skips RecyclerView, so the edge move is
                    // consumed without scrolling; with bounce on RecyclerView scrolls and its
                    // result is returned.
                    if (!bounce || super.onTouchEvent(ev)) {
                        handled = true;
                    } else {
                        handled = false;
                    }
                } else if (canScrollHorizontally && getScrollState() != SCROLL_STATE_DRAGGING && !lazyViewPager.isBouncing()){
                    // A cross-axis move while not dragging releases the parent so it can take the
                    // gesture.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    handled = super.onTouchEvent(ev);
                } else {
                    // Any other move, including every move while the pager is bouncing or this
                    // view is dragging, keeps the parent from intercepting and scrolls normally.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    handled = super.onTouchEvent(ev);
                }
                break;
                // Resets the tracker and touch flag, then falls through to the default case so
                // RecyclerView also sees the cancel.
                case MotionEvent.ACTION_CANCEL:
                velocityTracker.clear();
                isTouch = false;
                default:
                handled = super.onTouchEvent(ev);
        }
        if(!justAddMovement){
            velocityTracker.addMovement(event);
        }
        event.recycle();
        // Stored last, so the edge checks during this event compared against the previous
        // position.
        lastX = x;
        lastY = y;
        return handled;
    }

    public boolean getIsTouch() {
        return isTouch;
    }

    public long getLastTouchUpTime() {
        return lastTouchUpTime;
    }

    public float getVelocityX() {
        return velocityX;
    }

    public float getVelocityY() {
        return velocityY;
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        //回弹中且未拖拽时，不分发该类型的嵌套预滚动
        if (lazyViewPager.isBouncing() && type == ViewCompat.TYPE_TOUCH && getScrollState() != SCROLL_STATE_DRAGGING) {
            return false;
        } else {
            return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (disableScroll||parentInterceptDisabled) {
            return false;
        }

        RecyclerView.Adapter adapter = getAdapter();
        // An empty pager never intercepts, so this method's edge checks never run with a page
        // count of zero.
        if(adapter != null && adapter instanceof PicassoViewPagerAdapter && ((PicassoViewPagerAdapter) adapter).getPageCount() == 0){
            return false;
        }

        if(velocityTracker == null){
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        boolean handled;
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                handled = super.onInterceptTouchEvent(ev);
                // The parent is kept from intercepting until a move is classified; the MOVE case
                // releases it only for cross-axis moves.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Here the first flag is the paging axis and the second the cross axis. Example:
                // horizontal direction, touchSlop 16, down (100,100), now (130,110): dx 30 beats
                // dy 10 and the slop, so the move is along the paging axis.
                boolean canScrollHorizontally = direction == LinearLayoutManager.HORIZONTAL ? isHorizontalMove(x, y): isVerticalMove(x, y);
                boolean canScrollVertically = direction == LinearLayoutManager.HORIZONTAL ? isVerticalMove(x, y) : isHorizontalMove(x, y);
                boolean isMoveToEdge = direction == LinearLayoutManager.HORIZONTAL ? isAtHorizontalEdge(x) : isAtVerticalEdge(y);

                //非拖拽状态时再处理事件
                if (getScrollState() != SCROLL_STATE_DRAGGING && !lazyViewPager.isBouncing()) {
                    if (canScrollHorizontally) {
                        // Away from the edges, or with bounce on, RecyclerView decides; at an edge
                        // with bounce off the move is intercepted so onTouchEvent consumes it
                        // without scrolling.
                        if (!isMoveToEdge || bounce) {
                            handled = super.onInterceptTouchEvent(ev);
                        } else {
                            handled = true;
                        }
                    } else if (canScrollVertically) {
                        //另一方向滑动时允许父view拦截
                        getParent().requestDisallowInterceptTouchEvent(false);
                        handled = false;
                    } else {
                        // Moves within touchSlop, or with equal displacement on both axes, are not
                        // intercepted yet.
                        handled = false;
                    }
                } else {
                    handled = super.onInterceptTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.clear();
            default:
                handled = super.onInterceptTouchEvent(ev);
        }
        lastX = x;
        lastY = y;
        return handled;
    }

    /**
     * @param parentInterceptDisabled 为true时本view不处理触摸与拦截事件
     */
    @Override
    public void disableParentIntercept(boolean parentInterceptDisabled) {
        this.parentInterceptDisabled = parentInterceptDisabled;
    }

    private boolean isHorizontalMove(float x, float y) {
        // Displacement must be strictly larger than both the other axis and touchSlop, so equal
        // displacements count as neither direction.
        return Math.abs(x - downX) > Math.abs(y - downY) && Math.abs(x - downX) > touchSlop;
    }

    private boolean isVerticalMove(float x, float y) {
        return Math.abs(y - downY) > Math.abs(x - downX) && Math.abs(y - downY) > touchSlop;
    }

    private boolean isAtHorizontalEdge(float x) {
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        if (manager == null) {
            return false;
        }
        boolean atStart = manager.findFirstCompletelyVisibleItemPosition() == 0 && x > lastX;
        boolean atEnd = manager.findLastCompletelyVisibleItemPosition() == ((PicassoViewPagerAdapter) getAdapter()).getPageCount() - 1 && lastX > x;
        // The expression reduces to atStart || atEnd. Example: 5 pages, last completely visible
        // item 4, lastX 300, x 280: the finger moves left at the last page, so atEnd and the
        // result are true.
        return !(!atStart || atEnd) || atStart || atEnd;
    }

    private boolean isAtVerticalEdge(float y) {
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        if (manager == null) {
            return false;
        }
        // Same test on the y axis: y greater than lastY means the finger moves down while the
        // first page is fully shown.
        boolean atStart = manager.findFirstCompletelyVisibleItemPosition() == 0 && y > lastY;
        boolean atEnd = manager.findLastCompletelyVisibleItemPosition() == ((PicassoViewPagerAdapter) getAdapter()).getPageCount() - 1 && lastY > y;
        return !(!atStart || atEnd) || atStart || atEnd;
    }

    public void setOnTouchClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void dispatchPageScrolled(int i, float v, int i1) {
        // Forwards to listeners in the order they were added; nothing happens if the public list
        // is null or empty.
        if (pageListeners != null && pageListeners.size() > 0) {
            for (ViewPager.OnPageChangeListener listener : pageListeners) {
                listener.onPageScrolled(i, v, i1);
            }
        }
    }

    public void dispatchPageSelected(int index) {
        if (pageListeners != null && pageListeners.size() > 0) {
            for (ViewPager.OnPageChangeListener listener : pageListeners) {
                listener.onPageSelected(index);
            }
        }
    }

    public void dispatchPageScrollStateChanged(int scrollState) {
        if (pageListeners != null && pageListeners.size() > 0) {
            for (ViewPager.OnPageChangeListener listener : pageListeners) {
                listener.onPageScrollStateChanged(scrollState);
            }
        }
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (pageListeners == null) {
            pageListeners = new ArrayList<>();
        }
        // Recreates the list if the public field was nulled, and skips a listener already present
        // by equals.
        if (!pageListeners.contains(listener)) {
            pageListeners.add(listener);
        }
    }

    public void removeOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (pageListeners == null) {
            pageListeners = new ArrayList<>();
        }
        // Removes one matching entry; a null list is first replaced with an empty one.
        if (pageListeners.contains(listener)) {
            pageListeners.remove(listener);
        }
    }
}
