/*
 * Hosts a scroll view for blink-rendered lists. At creation it builds an MPScrollView holding a
 * BlinkContainerView when the custom list type, the runtime flag and a blink node manager all line
 * up; otherwise it uses the parent's scroll view. Scroll reads and content scrolling branch on
 * whether the inner view is an MSCCustomScrollView, which moves by translation instead of
 * scrollTo. Sticky handling enters through getStickyOffset, which relays each sticky item's view
 * against the scroll position and stacks items by a running bottom offset. Two tag maps make a
 * sticky-change event fire once per transition.
 */
package com.meituan.msc.mmpviews.scroll.blink;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.list.msclist.CacheStateListenable;
import com.meituan.msc.mmpviews.list.msclist.CacheStateListener;
import com.meituan.msc.mmpviews.scroll.MPScrollView;
import com.meituan.msc.mmpviews.scroll.ScrollShellView;
import com.meituan.msc.mmpviews.scroll.ScrollStateTracker;
import com.meituan.msc.mmpviews.scroll.custom.MSCCustomScrollView;
import com.meituan.msc.mmpviews.scroll.custom.NewVersionScrollView;
import com.meituan.msc.mmpviews.scroll.sticky.StickyChangeListener;
import com.meituan.msc.mmpviews.util.DynamicUtils;
import com.meituan.msc.uimanager.NodeEventListener;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlinkScrollView extends ScrollShellView implements MPScrollView.OnMPScrollListener, StickyChangeListener {

    public BlinkScrollState blinkState;

    // Map of {viewTag, stickyStatus}
    private Map<Integer, Boolean> releasedMap;
    /**
     * Tags currently reported as sticky. Every update that puts a tag in one of the two maps
     * removes it from the other.
     */
    private Map<Integer, Boolean> stickyMap;
    /**
     * Walked in list order on each sticky update, so earlier items push later ones down. The list
     * passed to setStickyItems is stored by reference.
     */
    private List<GridCellMetrics> stickyItems;

    /**
     * Boxed so that null means not yet read; it is filled by createScrollView or lazily by
     * isSREnabled.
     */
    private Boolean enableSRCache;
    /**
     * When true, layoutContainer keeps the given bottom instead of stretching the container to the
     * parent's height.
     */
    private boolean ignoreParentHeight;

    public BlinkScrollView(final ReactContext context, boolean horizontal, boolean scrollEnabled, boolean pagingEnabled, int rootTag, NodeEventListener eventListener) {
        super(context, horizontal, scrollEnabled, pagingEnabled, rootTag, eventListener);
        blinkState = new BlinkScrollState();
        releasedMap = new HashMap<>();
        stickyMap = new HashMap<>();
        stickyItems = new ArrayList<>();
        enableSRCache = null;
        ignoreParentHeight = false;
        ignoreParentHeight = MSCRenderPageConfig.isFeatureEnabled(context, BlinkRenderConfigProvider.getInstance());
    }

    @Override
    public void createScrollView(ReactContext context, boolean horizontal, boolean scrollEnabled, boolean pagingEnabled, int rootTag, NodeEventListener eventListener) {
        boolean enableBlinkCustomList = context.getRuntimeDelegate().enableBlinkCustomList();
        enableSRCache = context.getRuntimeDelegate().enableSR();
        // An absent listener or a missing "type" key gives an empty string, so only an explicit
        // "custom" type can select the blink container path.
        String listType = eventListener == null || !eventListener.hasKey("type") ? "" : DynamicUtils.asString(eventListener.getDynamic("type"));
        if (enableBlinkCustomList && "custom".equals(listType) && context.getBlinkNodeManager() != null) {
            final MPScrollView container = new MPScrollView(context, getDelegate());
            container.setIsBlinkCustomScrollView(true);
            container.setScrollEnabled(scrollEnabled);
            container.setOnMPScrollListener(this);
            containerView = new BlinkContainerView(context, getDelegate());
            container.addView(containerView);
            setSupoortRefresh(true);

            container.setOverScrollMode(OVER_SCROLL_NEVER);
            addView(container);
            innerScrollView = container;
            // The container is added directly to this view, so it is given this view's full bounds
            // after every layout change.
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    container.layout(0, 0, v.getWidth(), v.getHeight());
                }
            });
            context.getBlinkNodeManager().registerCustomList(rootTag);
        } else {
            super.createScrollView(context, horizontal, scrollEnabled, pagingEnabled, rootTag, eventListener);
        }
    }

    /**
     * Casts innerScrollView, so this needs the MPScrollView built on the custom-list path.
     */
    public void setNativeScrollOffset(long offset) {
        ((MPScrollView) innerScrollView).setNativeScrollOffset(offset);
    }

    public ScrollStateTracker getScrollTracker() {
        return ((MPScrollView) innerScrollView).scrollTracker;
    }

    @Override
    public View getTargetView() {
        return innerScrollView;
    }

    @Override
    public View getDragView() {
        // The custom scroll view is itself the dragged view; otherwise dragging moves the first
        // child (the content) of the inner scroll view.
        if (innerScrollView instanceof MSCCustomScrollView) {
            return innerScrollView;
        }
        return innerScrollView.getChildAt(0);
    }

    @Override
    public void scrollContentTo(int scrollX, int scrollY) {
        // Translation-based scrolling: a scrollY of 120 sets translationY to -120, and
        // getRefScrollY turns -120 back into 120. The refresher gets the same translation so it
        // stays aligned with the content.
        if (innerScrollView instanceof MSCCustomScrollView) {
            innerScrollView.setTranslationX(-scrollX);
            innerScrollView.setTranslationY(-scrollY);
            //刷新view跟随scrollview滚动偏移
            View refresherView = getRefresherView();
            if (refresherView != null) {
                refresherView.setTranslationX(-scrollX);
                refresherView.setTranslationY(-scrollY);
            }
            invalidate();
        } else {
            View dragView = getDragView();
            if (dragView != null) {
                dragView.scrollTo(scrollX, scrollY);
                invalidate();
            }
        }
    }

    @Override
    public int getRefScrollY() {
        if (innerScrollView instanceof MSCCustomScrollView) {
            return -(int) innerScrollView.getTranslationY();
        }
        return getDragView().getScrollY();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        Rect clipRect = new Rect();
        // The delegate recomputes the clip rectangle on every draw, and children are only drawn
        // inside it.
        getDelegate().computeClipRect(clipRect, this);
        canvas.clipRect(clipRect);
        super.dispatchDraw(canvas);
    }

    @Override
    public int getScrollLeft() {
        // Reads from getScrollView, not the drag view, and reports 0 when no scroll view exists.
        View dragView = getScrollView();
        return dragView != null ? dragView.getScrollX() : 0;
    }

    @Override
    public int getScrollTop() {
        View scrollView = getScrollView();
        if (scrollView == null) {
            return 0;
        }
        // The custom scroll view scrolls by translation, so its own computed Y is used instead of
        // View.getScrollY.
        if (scrollView instanceof MSCCustomScrollView) {
            return ((MSCCustomScrollView) scrollView).getComputeScrollY();
        }

        return scrollView.getScrollY();
    }

    @Override
    public int getOrientation() {
        return this.orientation;
    }

    @Override
    public void setCacheStateListener(CacheStateListener cacheStateListener){
        View scrollView = getScrollView();
        // Scroll views that do not implement CacheStateListenable ignore the listener.
        if (scrollView instanceof CacheStateListenable) {
            ((CacheStateListenable) scrollView).setCacheStateListener(cacheStateListener);
        }
    }

    @Override
    public View getRefresherView() {
        // The refresher is only recognised as the first of at least two children tagged with the
        // slot name "refresher". A found view is cached; a miss is not, so it is looked up again
        // on the next call.
        if (refresher == null) {
            if (getChildCount() >= 2) {
                View firstView = getChildAt(0);
                if (isRefresher(firstView)) {
                    refresher = firstView;
                    return refresher;
                }
            }
            return null;
        } else {
            return refresher;
        }
    }

    private boolean isRefresher(View view) {
        return view.getTag(R.id.slot_name) instanceof String && "refresher".equals(view.getTag(R.id.slot_name));
    }

    @Override
    public View getScrollView() {
        if (innerScrollView instanceof MSCCustomScrollView) {
            return innerScrollView;
        }
        return getChildAt(0);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Does nothing without a container. Unless ignoreParentHeight is set, a bottom shorter than
     * the parent is stretched: bottom 500 in a parent 800 high becomes 800. requestLayout then
     * lets the container's descendants lay out again.
     */
    public void layoutContainer(int left, int top, int right, int bottom) {
        if (containerView == null) {
            return;
        }
        ViewParent parent;
        if (!ignoreParentHeight && (parent = getParent()) instanceof View) {
            int maxHeight = ((View) parent).getHeight();
            if (bottom < maxHeight) {
                bottom = maxHeight;
            }
        }
        containerView.layout(left, top, right, bottom);
        containerView.requestLayout();
    }

    public int getListCount() {
        // Without a container the list count is 0.
        if (containerView == null) {
            return 0;
        }
        return containerView.getChildCount();
    }

    // =============== SelfRender Sticky ==================

    private boolean isSREnabled() {
        // Reads the self-render flag once and reuses the cached value afterwards.
        if (enableSRCache == null && getContext() instanceof ReactContext) {
            enableSRCache = ((ReactContext)getContext()).getRuntimeDelegate().enableSR();
        }
        return enableSRCache;
    }

    public void setStickyItems(List<GridCellMetrics> stickyItems) {
        this.stickyItems = stickyItems;
    }

    /**
     * 更新 StickyViews 的布局
     * @param scrollViewY
     */
    private void updateStickyViews(int scrollViewY) {
        ReactContext context = (ReactContext) getContext();
        if (context == null) {
            return;
        }
        // cumulative bottom offset
        float bottomOffset = 0;
        // Each item sticks at least max(bottomOffset, offsetTop) below the visible top. The
        // running bottomOffset therefore stacks later items under earlier ones.
        for (GridCellMetrics item: stickyItems) {
            View view = null;
            if (isSREnabled()) {
                // On the self-render path the view is the node's host view. Nodes that are not
                // AbstractViewNode yield null, and that item is skipped.
                com.meituan.msc.selfrender.ui.SRBaseUI node = context.getUIImplementation().getSelfRenderUIManager().getNodeRegistry().findNode(item.viewTag);
                if (node instanceof com.meituan.msc.selfrender.ui.AbstractViewNode) {
                    view = ((com.meituan.msc.selfrender.ui.AbstractViewNode)node).getHostView();
                }
            } else {
                view = context.getUIImplementation().resolveView(item.viewTag);
            }
            if (view == null) {
                continue;
            }
            // For example, offsetTop 0 with a previous sticky bottom at 50 gives currentOffset 50.
            float currentOffset = Math.max(bottomOffset, item.offsetTop);
            float viewTop = view.getTop();
            // With item.top 300 and currentOffset 50, the item sticks from scrollViewY 250 up to
            // item.stickyBottom.
            if (scrollViewY > item.stickyBottom || scrollViewY < item.top - currentOffset) {
                // scrollViewY 超出 sticky 范围时，view 不处于 sticky 状态
                if (viewTop != item.top) {
                    // 当 sticky view 不在初始位置时，将 sticky view layout 回初始位置
                    layoutStickyView(item, view, (int) item.top, true);
                }
                // Leaving the range only sends a release event for items that were marked sticky.
                if (item.stickyEventEnabled && stickyMap.containsKey(item.viewTag)) {
                    releasedMap.put(item.viewTag, true);
                    stickyMap.remove(item.viewTag);
                    onStickyChanged(view, view.getId(), false);
                }
                continue;
            }
                // The view's top is placed currentOffset below the visible top; scrollViewY 400
                // and currentOffset 50 give 450.
                float translateVal = scrollViewY + currentOffset;
                // With stickyBottom 1000, height 100 and currentOffset 50, the threshold is 850.
                // At scrollViewY 900 the top becomes 950 - 50 = 900, so the bottom lands exactly
                // on 1000.
                float releasedThreshold = item.stickyBottom - item.height - currentOffset;
                /**
                 * 当 scrollViewY > releasedThreshold 时，sticky view 将被推出屏幕。此时需满足
                 *  translateVal + item.height <= item.stickyBottom，即 sticky view 不能 sticky 到其父 view 底部之外
                 */
                if (scrollViewY > releasedThreshold) {
                    translateVal -= scrollViewY - releasedThreshold;
                }

                layoutStickyView(item, view, (int) translateVal, true);
                // Distance from the visible top to this view's bottom: 450 + 100 - 400 = 150 while
                // stuck, or 900 + 100 - 900 = 100 while being pushed out.
                bottomOffset = Math.max(bottomOffset, translateVal + item.height - scrollViewY);
                if (item.stickyEventEnabled) {
                    //表示当前view开启了 sticky 事件

                    int key = item.viewTag;
                    //标识 当前 view 被 sticky
                    if (scrollViewY > releasedThreshold) {
                        //代表当前view 为释放sticky状态
                        if (!releasedMap.containsKey(key)) {
                            // A release is only reported when the view was sticky and is not
                            // already recorded as released, so repeated scroll updates send no
                            // duplicate events.
                            if (stickyMap.containsKey(key)) {
                                releasedMap.put(key, true);
                                stickyMap.remove(key);
                                onStickyChanged(view, view.getId(), false);
                            }
                        }

                    } else {
                        // 当前view 为sticky状态
                        if (!stickyMap.containsKey(key)) {
                            // Entering sticky also clears any earlier release, so a later push-out
                            // can report again.
                            stickyMap.put(key, true);
                            releasedMap.remove(key);
                            onStickyChanged(view, view.getId(), true);
                        }
                    }
                }
        }
    }

    /**
     * Lays out the root at offsetTop and recurses through the whole subtree. Each child is placed
     * at its parent's new top plus the difference between its own current top and its parent's
     * current top, and every view in the subtree gets the item's elevation.
     */
    private void layoutStickyView(GridCellMetrics item, View view, int offsetTop, boolean root) {
        // 计算子view的顶部偏移
        int childOffsetTop = offsetTop + (root ? 0 : view.getTop() - getParentTop(view));
        int bottom = childOffsetTop + view.getHeight();
        view.layout(view.getLeft(), childOffsetTop, view.getRight(), bottom);
        // 设置 sticky view 的 elevation
        setElevation(view, item.elevation);
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                layoutStickyView(item, vg.getChildAt(i), childOffsetTop, false);
            }
        }
    }

    public int getParentTop(View view) {
        // A parent that is not a View counts as top 0.
        if (view.getParent() instanceof View) {
            return ((View)view.getParent()).getTop();
        }
        return 0;
    }

    private void setElevation(View view, int elevation) {
        // Below Lollipop nothing changes. Otherwise the outline provider is cleared, so the raised
        // view casts no shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setOutlineProvider(null);
            ViewCompat.setElevation(view, elevation);
        }
    }

    @Override
    public void getStickyOffset(int finalX) {
        updateStickyViews(finalX);
    }

    @Override
    public void onStickyChanged(View view, int tag, boolean isSticky) {
        // Reports the sticky or released change for this view and tag through
        // NewVersionScrollView's layout event.
        NewVersionScrollView.postLayoutEvent(getContext(), view, tag, isSticky);
    }

}
