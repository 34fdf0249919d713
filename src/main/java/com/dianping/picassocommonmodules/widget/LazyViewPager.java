/*
 * Hosts a ScrollPageRecyclerView that pages its content one page at a time through a snap helper.
 * Pages run horizontally or vertically, and can wrap around in a circular loop. A scroll listener
 * installed by initRecyclerView turns raw scroll deltas and state changes into page-scrolled,
 * page-selected, scroll-state, end-of-drag and scroll-end callbacks, and keeps currentPageIndex up
 * to date; setShowDot mirrors that index on a row of dots. In circular mode, adapter positions are
 * mapped to pages by modulo the adapter's page count, and the quotient is kept in loopCycle so
 * that later jumps land in the same cycle. Auto play posts delayed messages to a PageHandler, and
 * each one advances a page and schedules the next. Most methods open with a PatchProxy check that
 * dispatches to a registered replacement and skips the body.
 */
package com.dianping.picassocommonmodules.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.view.list.ListComponentView;
import com.dianping.picassocontroller.widget.BaseBounceView;
import com.dianping.util.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Position fields use -1 for not yet known. lastScrollPosition, lastSnapPosition and
 * firstCompletelyVisiblePosition hold raw adapter positions; the other position fields hold page
 * indices.
 */
public class LazyViewPager extends BaseBounceView implements ListComponentView {
    /**
     * Static hook read by the PatchProxy.isSupport checks at the top of methods; when the check
     * passes, PatchProxy.accessDispatch runs instead and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created and attached in initRecyclerView. It finds the view to align to, reports end of drag
     * through its scroll listener, and performs the non-smooth jumps in scrollToPage and
     * scrollToNextPage.
     */
    public ViewPagerSnapHelper snapHelper;
    public List<RecyclerView.OnScrollListener> scrollListeners;
    private SparseArray<PicassoModel> cachedItems;
    /**
     * The LazyLayoutManager built in initRecyclerView; initRecyclerView and setDirection keep its
     * orientation equal to the orientation field.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Set by setAdapter. Page count, offsets, loop mode and orientation are read from or pushed to
     * it, so most paging methods need setAdapter to have run first.
     */
    private PicassoViewPagerAdapter adapter;
    /**
     * While true, setShowPageControl refreshes the dots even when its flag is unchanged;
     * setItemCountChanged also resets currentPageIndex when setting it.
     */
    private boolean itemCountChanged;

    private boolean autoPlay;
    private Handler autoPlayHandler;
    /**
     * Milliseconds, converted from seconds by setAutoPlayTimeInteval; zero or less stops
     * startAutoPlay from scheduling anything.
     */
    private int autoPlayInterval;

    // 是否显示点
    private boolean showPageControl;
    /**
     * Added to swipeLayout in initNaviDot; setShowDot controls its dot count, current index and
     * visibility.
     */
    private PicassoNavigationDot naviDot;

    private boolean updating;

    // 滚动完成监听器
    private OnScrollEndListener onScrollEndListener;
    private OnPageChangedListener onPageChangedListener;
    private OnPageEndDraggingListener onPageEndDraggingListener;

    // x轴、y轴方向偏移量
    private int scrollOffsetX;
    /**
     * Pixels scrolled since the first visible adapter position last changed or the pager last came
     * to rest aligned; onScrolled turns them into the page offset it dispatches.
     */
    private int scrollOffsetY;

    // 方向
    private int orientation;

    // 当前索引
    private int currentPageIndex;

    // 上次滚动位置
    private int lastScrollPosition;
    /**
     * First visible adapter position at which the offsets were last reset; a lastScrollPosition
     * that differs from it triggers the next reset.
     */
    private int lastSnapPosition;

    // 第一个完全显示的位置
    private int firstCompletelyVisiblePosition;

    /**
     * Page most recently targeted by scrollToPage or scrollToPositionWithOffset, or reported to
     * the end-of-drag listener.
     */
    private int selectedPage;

    private boolean circular;
    /**
     * In circular mode, the quotient of adapter position by page count. Scroll targets add
     * loopCycle times the page count so jumps stay inside the cycle currently shown; for example,
     * 5 pages and loopCycle 50 put page 0 at adapter position 250.
     */
    private int loopCycle;

    // 是否平滑滚动翻页
    private boolean smoothScroll;

    // 是否由吸附翻页触发了拖拽结束回调
    private boolean scrollingByPage;

    // 上一次的滚动状态
    private int scrollState;

    /**
     * Page the snap helper was settling toward, or -1 when not settling.
     * LazyLayoutManager.onAttachedToWindow scrolls to it when the pager is reattached part way
     * between pages.
     */
    private int pendingScrollPosition;


    /**
     * Auto-play timer. It holds the pager only through a WeakReference, so a queued delayed
     * message does not keep a discarded pager reachable, and messages that arrive after it is
     * collected are dropped.
     */
    public static class PageHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<LazyViewPager> pagerRef;

        public PageHandler(LazyViewPager viewPager) {
            Object[] objArr = {viewPager};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6e69b296545319f523b6a5f2c6ebdbf2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6e69b296545319f523b6a5f2c6ebdbf2");
                return;
            }
            this.pagerRef = new WeakReference<>(viewPager);
        }

        @Override
        public void handleMessage(Message message) {
            Object[] objArr = {message};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "21d305e5b9515a95f739fd82731c21da", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "21d305e5b9515a95f739fd82731c21da");
                return;
            }
            // Each auto-play message advances one page and schedules the next. This loop ends only
            // when stopAutoPlay removes the pending message or the pager is gone. startAutoPlay
            // reschedules even when scrollToNextPage declined to move because of a touch.
            if (message.what == 1001) {
                WeakReference<LazyViewPager> weakReference = this.pagerRef;
                if (weakReference != null) {
                    LazyViewPager lazyViewPager = weakReference.get();
                    if (lazyViewPager != null) {
                        lazyViewPager.scrollToNextPage();
                        lazyViewPager.startAutoPlay();
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Supplies the view built by createInnerView; the casts of getInnerView() to
     * ScrollPageRecyclerView across this class depend on that type.
     */
    @Override
    public View setInnerView(Context context) {
        return createInnerView(context);
    }

    public LazyViewPager(Context context) {
        // Delegating first means every field is initialised before this constructor's own
        // PatchProxy check runs.
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0323a667ffc12f6cae559df80f33488d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0323a667ffc12f6cae559df80f33488d");
        }
    }

    public LazyViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dc46f9854ee206cd901f0bc784ebfeb6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dc46f9854ee206cd901f0bc784ebfeb6");
            return;
        }
        // With these -1 sentinels, the first updateCurrentPage call for any real page counts as a
        // change.
        this.currentPageIndex = -1;
        this.lastScrollPosition = -1;
        this.lastSnapPosition = -1;
        this.firstCompletelyVisiblePosition = -1;
        this.circular = false;
        this.selectedPage = -1; // 默认为-1，表示还未设置
        this.cachedItems = new SparseArray<>();
        this.adapter = null;
        this.itemCountChanged = false;
        this.scrollOffsetX = 0;
        this.scrollOffsetY = 0;
        this.updating = false;
        // Starting cycle for circular mode: with 4 pages, page 0 maps to adapter position 200
        // until toValidPosition or getSnapViewPosition recompute the cycle.
        this.loopCycle = 50;
        this.pendingScrollPosition = -1;
        this.scrollState = 0;
        this.scrollListeners = new ArrayList<>();
        // Each pager owns its own handler, so stopAutoPlay removes only this pager's auto-play
        // messages.
        this.autoPlayHandler = new PageHandler(this);
        // Order matters: initNaviDot calls setShowDot before any adapter exists. That works only
        // because showPageControl is still false, which short-circuits the check before adapter is
        // read.
        initRecyclerView();
        initNaviDot();
    }

    /**
     * init page dot
     */
    private void initNaviDot() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3d8ffe2769e364600463a701e25cb54f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3d8ffe2769e364600463a701e25cb54f");
            return;
        }
        this.naviDot = new PicassoNavigationDot(getContext());
        // Wrap-content dot row with gravity 81, which is Gravity.BOTTOM | CENTER_HORIZONTAL,
        // placed 6 dp above the bottom edge; setDotLayoutParams(null) rebuilds these same
        // parameters.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = 81;
        layoutParams.bottomMargin = PicassoUtils.dp2px(getContext(), 6.0f);
        swipeLayout.addView(this.naviDot, layoutParams);
        // Starts hidden, since showPageControl is false at construction.
        setShowDot();
    }

    public SparseArray<PicassoModel> getCachedItems() {
        return cachedItems;
    }

    /**
     * Forwards to the inner ScrollPageRecyclerView, which is also the view the scroll listener
     * calls dispatchPageScrolled, dispatchPageSelected and dispatchPageScrollStateChanged on.
     */
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        Object[] objArr = {onPageChangeListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "904079ab91f9a9b56003d67fad634a4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "904079ab91f9a9b56003d67fad634a4d");
        } else {
            ((ScrollPageRecyclerView) getInnerView()).addOnPageChangeListener(onPageChangeListener);
        }
    }

    public void removeOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        Object[] objArr = {onPageChangeListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "863171a700223b9485535e7f7242dcae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "863171a700223b9485535e7f7242dcae");
        } else {
            ((ScrollPageRecyclerView) getInnerView()).removeOnPageChangeListener(onPageChangeListener);
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter pagerAdapter) {
        Object[] objArr = {pagerAdapter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1d1849eaf80f92eddcaf1e962e06c631", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1d1849eaf80f92eddcaf1e962e06c631");
            return;
        }
        // The cast makes any adapter other than a PicassoViewPagerAdapter throw ClassCastException
        // here; the field is kept even when there is no inner view yet.
        this.adapter = (PicassoViewPagerAdapter) pagerAdapter;
        if (getInnerView() != null) {
            ((ScrollPageRecyclerView) getInnerView()).setAdapter(pagerAdapter);
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return this.adapter;
    }

    public ViewPagerSnapHelper getSnapHelper() {
        return this.snapHelper;
    }

    /**
     * Restarts the timer only while auto play is enabled. pauseAutoPlay leaves autoPlay set, so a
     * pause followed by this call resumes with a fresh full interval.
     */
    public void resumeAutoPlay() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "15218fb5f92267f006653fb7b2feccb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "15218fb5f92267f006653fb7b2feccb3");
        } else if (this.autoPlay) {
            startAutoPlay();
        }
    }

    public void pauseAutoPlay() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eba2a81afb65dcb48075056be2700dcf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eba2a81afb65dcb48075056be2700dcf");
        } else if (this.autoPlay) {
            stopAutoPlay();
        }
    }

    /**
     * Records a new current page, notifies onPageChangedListener and refreshes the dots. It
     * returns false and changes nothing when the index is unchanged or no item is fully visible
     * yet; onScrollStateChanged relies on that result to call dispatchPageSelected once per real
     * change. Example: current 2 and i 2 gives false, while i 3 with a fully visible item gives
     * true.
     */
    public boolean updateCurrentPage(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fe9ec67b0c27bf0aaf961c58353299a6", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fe9ec67b0c27bf0aaf961c58353299a6")).booleanValue();
        }
        if (i == this.currentPageIndex || this.layoutManager.findFirstCompletelyVisibleItemPosition() == -1) {
            return false;
        }
        this.currentPageIndex = i;
        OnPageChangedListener onPageChangedListener = this.onPageChangedListener;
        if (onPageChangedListener != null) {
            onPageChangedListener.onPageChanged(i);
        }
        setShowDot();
        return true;
    }

    @Override
    public void setBounceEnable(String bounceEnable) {
        Object[] objArr = {bounceEnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b7727d1a9ef53ee2f9fa353836c3bad7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b7727d1a9ef53ee2f9fa353836c3bad7");
            return;
        }
        // After the base handling, bounce on the inner view is on for any value except null, empty
        // or the literal none.
        super.setBounceEnable(bounceEnable);
        if (getInnerView() != null) {
            ((ScrollPageRecyclerView) getInnerView()).setBounce(!TextUtils.isEmpty(bounceEnable) && !TextUtils.equals(bounceEnable, "none"));
        }
    }

    /**
     * Wires the inner view: layout manager, snap helper, and the scroll listener that drives the
     * page callbacks. With no inner view it returns before creating layoutManager or snapHelper,
     * which later methods dereference.
     */
    public void initRecyclerView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dda604b443ce57a163de9dd6435d7e2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dda604b443ce57a163de9dd6435d7e2b");
            return;
        }
        ScrollPageRecyclerView scrollPageRecyclerView = (ScrollPageRecyclerView) getInnerView();
        if (scrollPageRecyclerView == null) {
            return;
        }
        scrollPageRecyclerView.setLazyViewPager(this);
        // 393216 is FOCUS_BLOCK_DESCENDANTS, so page content cannot take focus; overscroll mode 2
        // is OVER_SCROLL_NEVER.
        setDescendantFocusability(393216);
        scrollPageRecyclerView.setOverScrollMode(2);
        this.layoutManager = new LazyLayoutManager(getContext());
        // In LinearLayoutManager, orientation 0 is horizontal and any other value here becomes
        // vertical; setDirection repeats this mapping.
        if (this.orientation == 0) {
            this.layoutManager.setOrientation(0);
        } else {
            this.layoutManager.setOrientation(1);
        }
        scrollPageRecyclerView.setLayoutManager(this.layoutManager);
        ((SimpleItemAnimator) scrollPageRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // With a view cache of 0, pages scrolled off screen go straight to the recycled pool
        // instead of being kept bound to their position.
        scrollPageRecyclerView.setItemViewCacheSize(0);
        this.snapHelper = new ViewPagerSnapHelper();
        // When the snap helper reports end of drag, scrollingByPage is set so the next
        // scroll-state change does not report the same drag end a second time; every
        // onScrollStateChanged clears the flag at its end.
        this.snapHelper.setScrollListener(new OnPageEndDraggingListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageEndDragging(int i, float f, float f2) {
                Object[] objArr2 = {Integer.valueOf(i), Float.valueOf(f), Float.valueOf(f2)};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "a94728cbefe0ed7c518b31b634dcb30c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "a94728cbefe0ed7c518b31b634dcb30c");
                    return;
                }
                LazyViewPager.this.scrollingByPage = true;
                LazyViewPager.this.notifyPageEndDragging(i, f, f2);
            }
        });
        this.snapHelper.attachToRecyclerView(scrollPageRecyclerView);
        scrollPageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                Object[] objArr2 = {recyclerView, Integer.valueOf(i), Integer.valueOf(i2)};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "a8864107144de4c5a0c3fbb2f08f28df", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "a8864107144de4c5a0c3fbb2f08f28df");
                    return;
                }
                // RecyclerView reports 0,0 after a layout pass without scrolling. This branch
                // therefore catches page changes caused by layout, such as a jump or a data
                // change, as well as those caused by drags.
                if (i == 0 && i2 == 0) {
                    int snapViewPosition = LazyViewPager.this.getSnapViewPosition();
                    if (snapViewPosition != -1) {
                        LazyViewPager.this.updateCurrentPage(snapViewPosition);
                    }
                }
                LazyViewPager.this.scrollOffsetX += i;
                LazyViewPager.this.scrollOffsetY += i2;
                LazyViewPager lazyViewPager = LazyViewPager.this;
                // Both values are adapter positions and are -1 when nothing qualifies;
                // onScrollStateChanged compares them to decide whether the pager came to rest
                // aligned.
                lazyViewPager.lastScrollPosition = lazyViewPager.layoutManager.findFirstVisibleItemPosition();
                LazyViewPager lazyViewPager2 = LazyViewPager.this;
                lazyViewPager2.firstCompletelyVisiblePosition = lazyViewPager2.layoutManager.findFirstCompletelyVisibleItemPosition();
                // A new first visible item means a page boundary was crossed, so the offsets
                // restart from zero for that page.
                if (LazyViewPager.this.lastScrollPosition != -1 && LazyViewPager.this.lastSnapPosition != LazyViewPager.this.lastScrollPosition) {
                    LazyViewPager lazyViewPager3 = LazyViewPager.this;
                    lazyViewPager3.lastSnapPosition = lazyViewPager3.lastScrollPosition;
                    LazyViewPager.this.scrollOffsetX = LazyViewPager.this.scrollOffsetY = 0;
                }
                // 非循环模式下回调的位置减一
                int positionOffset = !LazyViewPager.this.circular ? 1 : 0;
                // positionOffset is 1 when not circular and 0 when circular, and it is subtracted
                // before dispatching. For example, non-circular with first visible adapter
                // position 3 reports page 2.
                RecyclerView.ViewHolder findViewHolderForAdapterPosition = scrollPageRecyclerView.findViewHolderForAdapterPosition(LazyViewPager.this.lastScrollPosition);
                if (findViewHolderForAdapterPosition != null && (findViewHolderForAdapterPosition instanceof PicassoViewPagerAdapter.PagerViewHolder)) {
                    if (LazyViewPager.this.orientation == 0) {
                        int measuredWidth = ((PicassoViewPagerAdapter.PagerViewHolder) findViewHolderForAdapterPosition).itemLayout.getMeasuredWidth();
                        // A negative offset means the scroll went backward past the reset point,
                        // so it is measured from the other end of the item: width 1080 and offset
                        // -270 give 810, a fraction of 0.75.
                        int i3 = LazyViewPager.this.scrollOffsetX >= 0 ? LazyViewPager.this.scrollOffsetX : measuredWidth + LazyViewPager.this.scrollOffsetX;
                        // Unmeasured items are skipped so no infinite or NaN fraction is
                        // dispatched.
                        if (measuredWidth != 0) {
                            scrollPageRecyclerView.dispatchPageScrolled(LazyViewPager.this.lastScrollPosition - positionOffset, ((float) i3) / measuredWidth, i3);
                        }
                    } else {
                        int measuredHeight = ((PicassoViewPagerAdapter.PagerViewHolder) findViewHolderForAdapterPosition).itemLayout.getMeasuredHeight();
                        // Same conversion on the vertical axis, using the item height.
                        int i4 = LazyViewPager.this.scrollOffsetY >= 0 ? LazyViewPager.this.scrollOffsetY : measuredHeight + LazyViewPager.this.scrollOffsetY;
                        if (measuredHeight != 0) {
                            scrollPageRecyclerView.dispatchPageScrolled(LazyViewPager.this.lastScrollPosition - positionOffset, ((float) i4) / measuredHeight, i4);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                Object[] objArr2 = {recyclerView, Integer.valueOf(i)};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "1c0313a2a622a48cd390658153c55eaa", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "1c0313a2a622a48cd390658153c55eaa");
                    return;
                }
                // State 0 is SCROLL_STATE_IDLE. Offsets are cleared only when the first visible
                // item is also the first fully visible one, that is, when the pager came to rest
                // aligned on a page.
                if (i == 0 && LazyViewPager.this.lastScrollPosition == LazyViewPager.this.firstCompletelyVisiblePosition) {
                    LazyViewPager.this.scrollOffsetX = LazyViewPager.this.scrollOffsetY = 0;
                }
                // The state change is dispatched before the snap lookup, so listeners see it even
                // when there is no snap view and the rest is skipped.
                scrollPageRecyclerView.dispatchPageScrollStateChanged(i);
                int snapViewPosition = LazyViewPager.this.getSnapViewPosition();
                if (snapViewPosition == -1) {
                    return;
                }
                if (i == 0) {
                    // onScrollEnd fires only when the pager is idle, needs no further snap
                    // distance and is not bouncing, so an idle that a snap correction will still
                    // move is not reported.
                    if (LazyViewPager.this.onScrollEndListener != null && !LazyViewPager.this.hasSnapOffset() && !LazyViewPager.this.isBouncing()) {
                        LazyViewPager.this.onScrollEndListener.onScrollEnd(snapViewPosition);
                    }
                    // dispatchPageSelected follows only when updateCurrentPage actually changed
                    // the page.
                    if (LazyViewPager.this.updateCurrentPage(snapViewPosition)) {
                        scrollPageRecyclerView.dispatchPageSelected(snapViewPosition);
                    }
                }
                // State 2 is SCROLL_STATE_SETTLING. While settling, the snap helper's target
                // mapped to a page is kept as pendingScrollPosition; any other state clears it.
                if (i != 2) {
                    LazyViewPager.this.pendingScrollPosition = -1;
                } else {
                    LazyViewPager lazyViewPager = LazyViewPager.this;
                    lazyViewPager.pendingScrollPosition = lazyViewPager.toValidPosition(lazyViewPager.snapHelper.getCurrentPosition());
                }
                // State 1 is SCROLL_STATE_DRAGGING. Leaving it reports end of drag with the inner
                // view's velocities, unless the snap helper already reported it for this gesture.
                if (LazyViewPager.this.scrollState == 1 && i != 1 && !LazyViewPager.this.scrollingByPage) {
                    ScrollPageRecyclerView scrolledView = (ScrollPageRecyclerView) recyclerView;
                    LazyViewPager.this.notifyPageEndDragging(snapViewPosition, scrolledView.getVelocityX(), scrolledView.getVelocityY());
                }
                // Both are reset on every state change, so one gesture never suppresses the next,
                // and the stored state feeds the dragging-exit check above.
                LazyViewPager.this.scrollingByPage = false;
                LazyViewPager.this.scrollState = i;
            }
        });
    }

    /**
     * Factory for the inner scroller; setInnerView returns its result.
     */
    public ScrollPageRecyclerView createInnerView(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2b830804c5289fc455ea0315ca861667", 4611686018427387904L)) {
            return (ScrollPageRecyclerView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2b830804c5289fc455ea0315ca861667");
        }
        return new ScrollPageRecyclerView(context);
    }

    /**
     * Maps the raw position to a page with toValidPosition and stores it as selectedPage. If
     * onPageEndDraggingListener is set, it passes that page on with the velocities.
     */
    private void notifyPageEndDragging(int i, float f, float f2) {
        Object[] objArr = {Integer.valueOf(i), Float.valueOf(f), Float.valueOf(f2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6fd1ef13b46232aa1c5b35770dc58943", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6fd1ef13b46232aa1c5b35770dc58943");
            return;
        }
        this.selectedPage = toValidPosition(i);
        OnPageEndDraggingListener onPageEndDraggingListener = this.onPageEndDraggingListener;
        if (onPageEndDraggingListener != null) {
            onPageEndDraggingListener.onPageEndDragging(this.selectedPage, f, f2);
        }
    }

    /**
     * Maps an adapter position to a page index; a negative input returns currentPageIndex.
     * Non-circular clamps to the last page: 7 with 5 pages gives 4, and 0 pages gives -1. Circular
     * takes the remainder and stores the quotient in loopCycle: 253 with 5 pages gives page 3 and
     * loopCycle 50, and 0 pages gives currentPageIndex.
     */
    private int toValidPosition(int i) {
        int i2;
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b13b4143b1c385d86303ad830ae35458", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b13b4143b1c385d86303ad830ae35458")).intValue();
        }
        int i3 = i;
        int i4 = this.currentPageIndex;
        if (i3 >= 0) {
            if (!this.circular) {
                if (i3 < this.adapter.getPageCount()) {
                    return i3;
                }
                i2 = this.adapter.getPageCount() - 1;
            } else if (this.adapter.getPageCount() == 0) {
                return i4;
            } else {
                this.loopCycle = i3 / this.adapter.getPageCount();
                i2 = i3 % this.adapter.getPageCount();
            }
            return i2;
        }
        return i4;
    }

    public int getCurrentPageIndex() {
        return this.currentPageIndex;
    }

    /**
     * Acts only on a real change. It switches the adapter's loop mode, then jumps back to
     * currentPageIndex so the layout position is recomputed for the new mode; while
     * currentPageIndex is still -1 no scroll happens. Needs setAdapter first.
     */
    public void setCircularScrollEnable(boolean z) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "962018c8ca16599398d9036a8c880b74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "962018c8ca16599398d9036a8c880b74");
        } else if (this.circular != z) {
            this.circular = z;
            this.adapter.setLoop(z);
            setPageIndex(this.currentPageIndex);
        }
    }

    /**
     * Jumps to page i, using the adapter's offset for that page as the pixel offset from the start
     * edge. An out-of-range i takes the current page's offset, or 0, but the range check below
     * then skips the scroll. Example: offsets {0, 40} and i 1 give offset 40.
     */
    public void setPageIndex(int i) {
        int i2;
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fe36a74daca4b9e8d16e83e17f919843", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fe36a74daca4b9e8d16e83e17f919843");
            return;
        }
        int[] offsets = this.adapter.getOffsets();
        if (offsets != null) {
            if (i >= offsets.length || i < 0) {
                int i3 = this.currentPageIndex;
                i2 = (i3 < 0 || i3 >= offsets.length) ? 0 : offsets[i3];
            } else {
                i2 = offsets[i];
            }
        } else {
            i2 = 0;
        }
        // The offset also sets the later paging style: a positive offset makes scrollToPage and
        // scrollToNextPage use snap-helper jumps, while zero or less makes them scroll smoothly.
        this.smoothScroll = i2 <= 0;
        if (i >= 0 && i < this.adapter.getPageCount()) {
            scrollToPositionWithOffset(i, i2);
        }
    }

    /**
     * Returns -1 when the snap helper finds no view, otherwise the snap view's adapter position.
     * In circular mode that position is reduced modulo the page count and the quotient saved in
     * loopCycle, so calling it also moves the cycle used by later jumps.
     */
    private int getSnapViewPosition() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "72986dd3b7477f127b848ed05279ea12", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "72986dd3b7477f127b848ed05279ea12")).intValue();
        }
        View snapView = this.snapHelper.findSnapView(this.layoutManager);
        if (snapView == null) {
            return -1;
        }
        int position = this.layoutManager.getPosition(snapView);
        if (!this.circular || this.adapter.getPageCount() == 0) {
            return position;
        }
        this.loopCycle = position / this.adapter.getPageCount();
        return position % this.adapter.getPageCount();
    }

    /**
     * True only when the snap helper still needs a nonzero distance on some axis to align the snap
     * view; a missing layout manager, snap view or distance counts as aligned.
     */
    private boolean hasSnapOffset() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1c6cea40fa87a21bde94f08fc973c567", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1c6cea40fa87a21bde94f08fc973c567")).booleanValue();
        }
        RecyclerView.LayoutManager layoutManager2 = ((ScrollPageRecyclerView) getInnerView()).getLayoutManager();
        if (layoutManager2 == null) {
            return false;
        }
        View snapView = this.snapHelper.findSnapView(layoutManager2);
        if (snapView == null) {
            return false;
        }
        int[] distance = this.snapHelper.calculateDistanceToFinalSnap(layoutManager2, snapView);
        if (distance == null || distance.length != 2 || (distance[0] == 0 && distance[1] == 0)) {
            return false;
        }
        return true;
    }

    /**
     * Ignores pages outside 0 to pageCount-1. In circular mode the page is shifted into the
     * current cycle, so page 2 with 5 pages and loopCycle 50 targets 252. smoothScroll chooses an
     * animated scroll or a snap-helper jump; before any setPageIndex it is false, so the jump is
     * used.
     */
    public void scrollToPage(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d5000aef07dbcef27508389ab4cd7c09", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d5000aef07dbcef27508389ab4cd7c09");
        } else if (i >= 0 && i < this.adapter.getPageCount()) {
            this.selectedPage = i;
            if (this.circular) {
                i += this.loopCycle * this.adapter.getPageCount();
            }
            if (this.smoothScroll) {
                ((ScrollPageRecyclerView) getInnerView()).smoothScrollToPosition(i);
            } else {
                this.snapHelper.scrollToPosition(i);
            }
        }
    }

    /**
     * Immediate jump with a pixel offset that records the page as selectedPage. Circular mode adds
     * the current cycle, so page 1 with 4 pages and loopCycle 50 goes to adapter position 201.
     */
    private void scrollToPositionWithOffset(int i, int i2) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fd07500d784f1f9131b66d58b97c347b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fd07500d784f1f9131b66d58b97c347b");
            return;
        }
        this.selectedPage = i;
        if (this.circular) {
            this.layoutManager.scrollToPositionWithOffset((this.adapter.getPageCount() * this.loopCycle) + i, i2);
        } else {
            this.layoutManager.scrollToPositionWithOffset(i, i2);
        }
        // With a positive offset and exactly two adapter items, currentPageIndex is also updated
        // by a task posted to run after this call returns.
        if (i2 > 0 && this.adapter.getItemCount() == 2) {
            final int i3 = i;
            Runnable updateTask = new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "87853ade9a9c55dcdd6da128d769002d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "87853ade9a9c55dcdd6da128d769002d");
                        return;
                    }
                    LazyViewPager.this.updateCurrentPage(i3);
                }
            };
            post(updateTask);
        }
    }

    public PicassoNavigationDot getNaviDot() {
        return this.naviDot;
    }

    /**
     * Refreshes the dots when the flag changes, or regardless of it while itemCountChanged is set,
     * so the dot count follows new data.
     */
    public void setShowPageControl(boolean z) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b72ef12d837a8018a9ee5b3b95ffaa0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b72ef12d837a8018a9ee5b3b95ffaa0f");
        } else if (z != this.showPageControl || this.itemCountChanged) {
            this.showPageControl = z;
            setShowDot();
        }
    }

    /**
     * On a real change, pushes the orientation to the inner view, the adapter and the layout
     * manager, then refreshes the dots, which show only when horizontal. Needs setAdapter first.
     */
    public void setDirection(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "da5b3337817b5ac50a6221f1ccef50c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "da5b3337817b5ac50a6221f1ccef50c0");
        } else if (i != this.orientation) {
            this.orientation = i;
            ((ScrollPageRecyclerView) getInnerView()).setDirection(i);
            this.adapter.setOrientation(i);
            if (i == 0) {
                this.layoutManager.setOrientation(0);
            } else {
                this.layoutManager.setOrientation(1);
            }
            // 方向改变后刷新指示点
            setShowDot();
        }
    }

    public void setDisableScroll(boolean z) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "516ea192f578ebc52046c6cef14dc91f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "516ea192f578ebc52046c6cef14dc91f");
        } else {
            ((ScrollPageRecyclerView) getInnerView()).setDisableScroll(z);
        }
    }

    public void setOnPageChangedListener(OnPageChangedListener onPageChangedListener2) {
        this.onPageChangedListener = onPageChangedListener2;
    }

    public void setOnPageEndDraggingListener(OnPageEndDraggingListener onPageEndDraggingListener2) {
        this.onPageEndDraggingListener = onPageEndDraggingListener2;
    }

    public void setOnScrollEndListener(OnScrollEndListener onScrollEndListener2) {
        this.onScrollEndListener = onScrollEndListener2;
    }

    /**
     * Clicks are routed to the inner view's touch-click listener; this container's own
     * setOnClickListener from the superclass is never called.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        Object[] objArr = {onClickListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4dd903ec2278fb7755c3e75fe1a98671", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4dd903ec2278fb7755c3e75fe1a98671");
        } else {
            ((ScrollPageRecyclerView) getInnerView()).setOnTouchClickListener(onClickListener);
        }
    }

    /**
     * Setting true resets currentPageIndex to -1, so the next updateCurrentPage reports a change
     * even if the page number stays the same.
     */
    public void setItemCountChanged(boolean z) {
        this.itemCountChanged = z;
        if (z) {
            this.currentPageIndex = -1;
        }
    }

    /**
     * Dots show only when enabled, horizontal and with more than one page, using currentPageIndex,
     * which may still be -1; otherwise they are hidden with GONE. showPageControl is tested first,
     * so adapter is not read while it is false.
     */
    public void setShowDot() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "27ed93d45ce6519d768d5e16005cfa68", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "27ed93d45ce6519d768d5e16005cfa68");
        } else if (this.showPageControl && this.orientation == 0 && this.adapter.getPageCount() > 1) {
            this.naviDot.setTotalDot(this.adapter.getPageCount());
            this.naviDot.setCurrentIndex(this.currentPageIndex);
            this.naviDot.setVisibility(0);
        } else {
            this.naviDot.setVisibility(8);
        }
    }

    /**
     * Stores the flag and starts or stops the timer at once; pauseAutoPlay and resumeAutoPlay act
     * only while the flag is true.
     */
    public void setAutoPlay(boolean z) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ff2aa2b127461a8b2555da2541b99595", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ff2aa2b127461a8b2555da2541b99595");
            return;
        }
        this.autoPlay = z;
        if (z) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    /**
     * Converts seconds to milliseconds, so 3 becomes 3000. The new value takes effect at the next
     * startAutoPlay; a message already queued keeps its old delay.
     */
    public void setAutoPlayTimeInteval(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c13cfa6a3d5de3e01a5244b1c9837dd2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c13cfa6a3d5de3e01a5244b1c9837dd2");
        } else {
            this.autoPlayInterval = i * 1000;
        }
    }

    /**
     * Clears any queued message first, so at most one is pending. It then schedules the next page
     * after autoPlayInterval ms, but only when auto play is on, there are at least two pages and
     * the interval is positive.
     */
    public void startAutoPlay() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7e37f8cdb4e8406cf16479352b902a70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7e37f8cdb4e8406cf16479352b902a70");
            return;
        }
        stopAutoPlay();
        if (this.autoPlay && this.adapter.getPageCount() >= 2) {
            int i = this.autoPlayInterval;
            if (i > 0) {
                this.autoPlayHandler.sendEmptyMessageDelayed(1001, i);
            }
        }
    }

    public void stopAutoPlay() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2a65ccce249f881d5edd6d4cc80350b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2a65ccce249f881d5edd6d4cc80350b5");
        } else {
            this.autoPlayHandler.removeMessages(1001);
        }
    }

    /**
     * The dot styling setters forward straight to naviDot and do not call setShowDot.
     */
    public void setDotNormalColor(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b5afcabaaaadb683d7c31c3b6ce5965c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b5afcabaaaadb683d7c31c3b6ce5965c");
        } else {
            this.naviDot.setDotNormalColor(i);
        }
    }

    public void setDotPressedColor(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bb7b1510b7e6a3f5230c6d6ef6884684", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bb7b1510b7e6a3f5230c6d6ef6884684");
        } else {
            this.naviDot.setDotPressedColor(i);
        }
    }

    public void setDotNormalDrawable(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9cba143cbf553fcbe2ccdbe9d1965f58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9cba143cbf553fcbe2ccdbe9d1965f58");
        } else {
            this.naviDot.setDotNormalId(i);
        }
    }

    public void setDotPressedDrawable(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b2fe151dfedf8163b8546509adbc3f12", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b2fe151dfedf8163b8546509adbc3f12");
        } else {
            this.naviDot.setDotPressedId(i);
        }
    }

    public void setDotLayoutParams(FrameLayout.LayoutParams layoutParams) {
        Object[] objArr = {layoutParams};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4a97bb231093317ed627e42ccbee08ec", 4611686018427387904L)) {
            // A null argument restores the defaults used by initNaviDot.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4a97bb231093317ed627e42ccbee08ec");
        } else if (layoutParams != null) {
            this.naviDot.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(-2, -2);
            layoutParams3.gravity = 81;
            layoutParams3.bottomMargin = PicassoUtils.dp2px(getContext(), 6.0f);
            this.naviDot.setLayoutParams(layoutParams3);
        }
    }

    /**
     * Advances one page for auto play. It acts only when the Context is an Activity, the inner
     * view is not being touched, at least autoPlayInterval ms have passed since the last touch-up,
     * and a snap view exists. So a recent swipe postpones the automatic move to a later tick.
     */
    public void scrollToNextPage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "18d73adc378e9107ad7c91c88f6330e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "18d73adc378e9107ad7c91c88f6330e4");
        } else if (getContext() != null && (getContext() instanceof Activity)) {
            if (getInnerView() == null || !((ScrollPageRecyclerView) getInnerView()).getIsTouch()) {
                if ((SystemClock.elapsedRealtime() - ((ScrollPageRecyclerView) getInnerView()).getLastTouchUpTime() >= this.autoPlayInterval) && this.snapHelper.findSnapView(this.layoutManager) != null) {
                    // smoothScroll picks the style. When true, it animates to the item after the
                    // last visible one, falling back to the first visible when
                    // findLastVisibleItemPosition gives -1; otherwise the snap helper makes its
                    // own next-page jump.
                    int i = this.smoothScroll ? 1 : 0;
                    if (i != 0) {
                        int findLastVisibleItemPosition = this.layoutManager.findLastVisibleItemPosition();
                        if (findLastVisibleItemPosition < 0) {
                            findLastVisibleItemPosition = this.layoutManager.findFirstVisibleItemPosition();
                        }
                        ((ScrollPageRecyclerView) getInnerView()).smoothScrollToPosition(findLastVisibleItemPosition + 1);
                    } else {
                        this.snapHelper.scrollToNext();
                    }
                }
            }
        }
    }

    public void setUpdating(boolean z) {
        this.updating = z;
    }

    /**
     * Inner class that reads the pager's orientation, pending position and snap state, and calls
     * back into scrollToPage.
     */
    public class LazyLayoutManager extends LinearLayoutManager {
        public static ChangeQuickRedirect changeQuickRedirect;

        public LazyLayoutManager(Context context) {
            super(context);
            Object[] objArr = {LazyViewPager.this, context};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "897e48756e9b8080f6cc7a93b2c957a1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "897e48756e9b8080f6cc7a93b2c957a1");
            }
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int i) {
            Object[] objArr = {recyclerView, state, Integer.valueOf(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e55c74c311c17c16b889a60653d0a364", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e55c74c311c17c16b889a60653d0a364");
                return;
            }
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    Object[] objArr = {displayMetrics};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4cc10b52826b51f1695168fe67a37b7c", 4611686018427387904L)) {
                        return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4cc10b52826b51f1695168fe67a37b7c")).floatValue();
                    }
                    // calculateSpeedPerPixel returns milliseconds per pixel. The base is 150 /
                    // densityDpi; horizontally it is scaled by 150 over the width converted by
                    // px2dip. Example: densityDpi 480 gives 0.3125, and a converted width of 360
                    // gives about 0.13, so a 1080-pixel move takes about 141 ms.
                    float f = 150.0f / displayMetrics.densityDpi;
                    if (LazyViewPager.this.orientation == 0 && recyclerView.getWidth() != 0) {
                        return (f * 150.0f) / ViewUtils.px2dip(recyclerView.getContext(), recyclerView.getWidth());
                    }
                    // Vertical scrolling scales by the height in the same way; a zero size, or an
                    // orientation other than 0 or 1, keeps the base speed.
                    if (LazyViewPager.this.orientation != 1 || recyclerView.getHeight() == 0) {
                        return f;
                    }
                    return (f * 150.0f) / ViewUtils.px2dip(recyclerView.getContext(), recyclerView.getHeight());
                }
            };
            smoothScroller.setTargetPosition(i);
            startSmoothScroll(smoothScroller);
        }

        @Override
        public void onAttachedToWindow(RecyclerView recyclerView) {
            Object[] objArr = {recyclerView};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // The PatchProxy test is inverted here, so the normal body runs when no replacement is
            // registered. If the pager is reattached while no item is fully visible, it finishes
            // the move: to pendingScrollPosition if a settle was under way, otherwise to the
            // current snap page.
            if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4badc160698b5d243fca52b6974695bf", 4611686018427387904L)) {
                super.onAttachedToWindow(recyclerView);
                if (LazyViewPager.this.layoutManager.findFirstCompletelyVisibleItemPosition() == -1) {
                    if (LazyViewPager.this.pendingScrollPosition != -1) {
                        LazyViewPager lazyViewPager = LazyViewPager.this;
                        lazyViewPager.scrollToPage(lazyViewPager.pendingScrollPosition);
                        return;
                    }
                    int snapViewPosition = LazyViewPager.this.getSnapViewPosition();
                    if (snapViewPosition != -1) {
                        LazyViewPager.this.scrollToPage(snapViewPosition);
                        return;
                    }
                    return;
                }
                return;
            }
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4badc160698b5d243fca52b6974695bf");
        }
    }

    /**
     * Receives each new currentPageIndex from updateCurrentPage.
     */
    public interface OnPageChangedListener {
        void onPageChanged(int i);
    }

    /**
     * Receives the page chosen at the end of a drag, mapped by toValidPosition, with the x and y
     * velocities.
     */
    public interface OnPageEndDraggingListener {
        void onPageEndDragging(int i, float f, float f2);
    }

    /**
     * Receives the snap page when scrolling goes idle while aligned and not bouncing.
     */
    public interface OnScrollEndListener {
        void onScrollEnd(int i);
    }
}
