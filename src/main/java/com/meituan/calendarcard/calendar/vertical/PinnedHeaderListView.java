/*
 * Keeps the current section's header drawn over the top of the list while its rows scroll beneath
 * it. The list is its own scroll listener: each onScroll asks the SectionAdapter for the section
 * of the first visible row, fetches and measures that section's header view, and computes
 * headerOffset so that the next section's header row pushes the pinned copy up; dispatchDraw then
 * paints the copy at that offset. Touches that start on the pinned copy are routed to it and
 * become an item click on release, or are handed back to the list once they move past the touch
 * slop. The caller's own scroll listener is stored aside and gets every scroll callback first.
 */
package com.meituan.calendarcard.calendar.vertical;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView with pinned section headers
 */

public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Adapter 顶部提示的接口
     */
    public interface SectionAdapter {
        /**
         * 判断该 item 是否为 header
         *
         * @param position positions
         * @return is header
         */
        boolean isSectionHeader(int position);

        /**
         * 获取该 item 所在分区号
         *
         * @param position positions
         * @return section
         */
        int getSectionForPosition(int position);

        /**
         * 获取该 item 所在分区号第一个位置号
         *
         * @param section section
         * @return first positionForSection
         */
        int getPositionForSection(int section);

        /**
         * 获取分区的 view
         *
         * @param section     section
         * @param convertView convertView
         * @param parent      parent
         * @return header view
         */
        View getHeaderView(int section, View convertView, ViewGroup parent);

        /**
         * item 数量
         * @return count
         */
        int getCount();
    }

    /**
     * 外置 OnScrollListener
     */
    private OnScrollListener userScrollListener;
    /**
     * The same object passed to setAdapter, seen through the section interface; while it is null,
     * pinning and drawing are off.
     */
    private SectionAdapter adapter;
    /**
     * Header view drawn over the list; null when pinning is off or the list's own header views are
     * on screen, which also turns off header touches.
     */
    private View pinnedHeaderView;
    /**
     * Adapter position of the first row of the pinned section; when the next scroll stays in that
     * section, the pinned view is handed back to the adapter as convertView.
     */
    private int headerPosition = 0;
    /**
     * 是否允许顶部固定
     */
    private boolean pinHeaders = true;
    /**
     * Section last laid out by getPinnedHeaderView; a header click also passes it, doubled, as the
     * position.
     */
    private int headerSection = 0;
    /**
     * Vertical shift used to draw the pinned header, zero or negative; it goes negative while the
     * next section's header row overlaps the pinned copy.
     */
    private float headerOffset;
    /**
     * 滚动过程中可见的第一个 item 的位置
     */
    private int firstItemPosition = 0;
    /**
     * Reused by isPointInHeader so that no Rect is allocated per touch event.
     */
    private Rect hitRect = new Rect();
    /**
     * Set by a down that lands in the pinned header, and kept until up, cancel or a drag past
     * touchSlop; while it is set, events are consumed here.
     */
    private View touchedHeaderView;
    private PointF downPoint = new PointF();
    /**
     * Copy of the captured down, replayed to the list when a drag is handed back; recycled in
     * resetTouchState.
     */
    private MotionEvent downEvent;
    private int touchSlop;

    /**
     * 设置是否允许顶部固定
     * @param pinHeaders pinHeaders
     */
    public void setPinHeaders(boolean pinHeaders) {
        this.pinHeaders = pinHeaders;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The cast throws ClassCastException unless the adapter also implements SectionAdapter;
        // null passes and leaves pinning off.
        this.adapter = (SectionAdapter) adapter;
        super.setAdapter(adapter);
    }

    public abstract static class BaseItemClickListener implements AdapterView.OnItemClickListener {

    }

    /**
     * 基础构造函数
     *
     * @param context context
     */
    public PinnedHeaderListView(Context context) {
        super(context);

        // Registers with the superclass directly, because the overridden setOnScrollListener only
        // stores the caller's listener.
        super.setOnScrollListener(this);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * 基础构造函数
     *
     * @param context context
     * @param attrs   attrs
     */
    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        super.setOnScrollListener(this);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * 基础构造函数
     *
     * @param context  context
     * @param attrs    attrs
     * @param defStyle defStyle
     */
    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        super.setOnScrollListener(this);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userScrollListener != null) {
            userScrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // With no adapter, no rows, pinning off, or the list's own header views still showing, the
        // pinned copy is dropped and rows hidden earlier are made visible again.
        if (adapter == null || adapter.getCount() == 0 || !pinHeaders || firstVisibleItem < getHeaderViewsCount()) {
            pinnedHeaderView = null;
            headerOffset = 0;

            // make all visible items shown again
            for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
                final View header = getChildAt(i - firstVisibleItem);
                if (header != null) {
                    header.setVisibility(VISIBLE);
                }
            }
            return;
        }

        // Turns a list position into an adapter position by skipping the header views added to the
        // list.
        firstVisibleItem -= getHeaderViewsCount();

        firstItemPosition = firstVisibleItem;

        final int section = adapter.getSectionForPosition(firstVisibleItem);
        final int sectionPosition = adapter.getPositionForSection(section);

        // The current pinned view is reused only if it already belongs to this section; otherwise
        // the adapter builds a new one.
        final View convertView = (headerPosition == sectionPosition) ? pinnedHeaderView : null;

        pinnedHeaderView = getPinnedHeaderView(firstVisibleItem, section, convertView);
        // Measures again in case the adapter's bind asked for a new layout; otherwise
        // layoutHeaderView returns at once.
        layoutHeaderView(pinnedHeaderView);
        headerPosition = sectionPosition;
        headerOffset = 0.0f;

        // remove current header view from listview and update the offset.
        for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
            if (adapter.isSectionHeader(i)) {
                final View header = getChildAt(i - firstVisibleItem);
                final float headerTop = header.getTop();
                final float pinnedHeaderHeight = pinnedHeaderView.getMeasuredHeight();
                header.setVisibility(VISIBLE);

                if (pinnedHeaderHeight >= headerTop && headerTop > 0) {
                    headerOffset = headerTop - header.getHeight();
                } else if (headerTop <= 0) {
                    header.setVisibility(INVISIBLE);
                }
            }
        }

        // Redraws so that dispatchDraw uses the new view and offset.
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    private View getPinnedHeaderView(int position, int section, View convertView) {
        // A new section or a newly built view needs measuring; a reused view of the same section
        // keeps its layout unless it asked for a new one.
        boolean shouldLayout = (section != headerSection) || (convertView == null);
        View headerView = adapter.getHeaderView(section, convertView, this);

        if (shouldLayout) {
            layoutHeaderView(headerView);
            headerSection = section;
        }

        return headerView;
    }

    private void layoutHeaderView(View headerView) {
        // Skips the work when nothing has changed since the last measure.
        if (!headerView.isLayoutRequested()) {
            return;
        }

        // Width always matches the list; a positive height in the layout params is used as given,
        // and otherwise the view picks its own height.
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        int heightSpec;

        if (params != null && params.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        headerView.measure(widthSpec, heightSpec);
        int height = headerView.getMeasuredHeight();

        // Laid out at the origin; dispatchDraw supplies the vertical position through
        // headerOffset.
        headerView.layout(0, 0, getWidth(), height);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Rows are drawn first so that the pinned header paints over them.
        super.dispatchDraw(canvas);

        if (adapter == null || !pinHeaders || pinnedHeaderView == null) {
            return;
        }

        final int saveCount = canvas.save();
        // Moves the copy by headerOffset and clips it to the header height, so it draws only
        // within its own bounds.
        canvas.translate(0, headerOffset);
        canvas.clipRect(0, 0, getWidth(), pinnedHeaderView.getMeasuredHeight());
        pinnedHeaderView.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Only stores the listener; onScroll and onScrollStateChanged forward to it, so the list's
        // own scroll tracking keeps working.
        userScrollListener = listener;
    }

    /**
     * Overload that takes only BaseItemClickListener subclasses and puts them in the standard
     * listener slot, where performHeaderClick reads them back.
     */
    public void setOnItemClickListener(BaseItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    private void resetTouchState() {
        touchedHeaderView = null;

        if (downEvent != null) {
            downEvent.recycle();
            downEvent = null;
        }
    }

    private boolean performHeaderClick() {
        boolean handled = false;

        if (pinnedHeaderView == null) {
            return handled;
        }

        final OnItemClickListener listener = getOnItemClickListener();
        // A click needs a listener and an enabled row at firstItemPosition, the first visible
        // adapter row from the last scroll; otherwise the touch does nothing and false is
        // returned.
        if (listener != null && getAdapter().isEnabled(firstItemPosition)) {
            final View view = pinnedHeaderView;
            this.playSoundEffect(SoundEffectConstants.CLICK);
            // send accessibility to header view
            if (view != null) {
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
            }
            // The listener gets the section number times two as the position and the header view's
            // id as the row id.
            listener.onItemClick(PinnedHeaderListView.this, view, headerSection * 2, pinnedHeaderView.getId());
            handled = true;
        }

        return handled;
    }

    private boolean isPointInHeader(View headerView, float x, float y) {
        headerView.getHitRect(hitRect);
        // Moves the hit rect by headerOffset to where the header is drawn, extends its bottom by
        // the top padding, and narrows it by the side padding.
        hitRect.top += headerOffset;
        hitRect.bottom += headerOffset + getPaddingTop();
        hitRect.left += getPaddingLeft();
        hitRect.right -= getPaddingRight();

        return hitRect.contains((int) x, (int) y);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        final float x = ev.getX();
        final float y = ev.getY();
        final int action = ev.getAction();

        // A new capture starts only on a down inside the drawn header while no earlier capture is
        // open.
        if (action == MotionEvent.ACTION_DOWN && touchedHeaderView == null) {

            if (pinnedHeaderView != null && isPointInHeader(pinnedHeaderView, x, y)) {
                touchedHeaderView = pinnedHeaderView;
                downPoint.x = x;
                downPoint.y = y;
                downEvent = MotionEvent.obtain(ev);
            }
        }

        // 如果摁到顶部固定View区域，则由其消化事件
        if (touchedHeaderView != null) {
            // Events go to the header only while the finger is over it.
            if (isPointInHeader(touchedHeaderView, x, y)) {
                touchedHeaderView.dispatchTouchEvent(ev);
            }

            if (action == MotionEvent.ACTION_UP) {
                // The list also gets the up so that its own gesture ends; then the header click
                // fires and the capture is cleared.
                super.dispatchTouchEvent(ev);
                performHeaderClick();
                resetTouchState();
            } else if (action == MotionEvent.ACTION_CANCEL) {
                resetTouchState();
            } else if (action == MotionEvent.ACTION_MOVE) {
                // A vertical drag longer than touchSlop turns the gesture into a scroll. The
                // header gets a cancel, and the saved down plus the current move are replayed to
                // the list so that it scrolls from the original point.
                if (Math.abs(y - downPoint.y) > touchSlop) {
                    MotionEvent event = MotionEvent.obtain(ev);
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    touchedHeaderView.dispatchTouchEvent(event);

                    event.recycle();
                    super.dispatchTouchEvent(downEvent);
                    super.dispatchTouchEvent(ev);

                    resetTouchState();
                }
            }

            // Consumed while captured, whether or not the header handled it.
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }
}
