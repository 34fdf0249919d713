/*
 * Positions sticky headers over a RecyclerView from a tree of StickyHeader groups whose leaves are
 * MultiStickyHeader items. refreshStickyHeaders pulls a fresh tree from the StickyDataSource.
 * refreshVisibility marks which nodes take part for the current first and last visible positions.
 * layoutGroup then gives each pinned node a top and bottom inside a window that shrinks from both
 * ends, using each group's offset as the top cursor and its scrollOffset as the bottom cursor.
 * applyStickyState pins or releases each leaf, either by translating its in-list view or by
 * binding a separate holder added to the RecyclerView's parent; the tree is kept in stickyData so
 * the global layout listener and refreshWithCallback can reapply it, and pause and resume detach
 * and reattach that listener.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.mmpviews.list.sticky.StickyHeaderCallback;
import com.meituan.msc.mmpviews.list.sticky.StickyHolderManager;
import com.meituan.msc.mmpviews.scroll.custom.MSCCustomScrollView;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.msc.utils.LayoutUtils;
import com.sankuai.mhotel.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class StickyHeaderHost {
    private RecyclerView recyclerView;
    /**
     * Finds item views by adapter position and supplies decorated tops when an in-list view is
     * pinned by translation.
     */
    private StickyHeaderCallback layoutManager;
    /**
     * Z value handed to the next pinned leaf; refreshStickyHeaders resets it and each pin lowers
     * it by one, so leaves reached earlier draw above later ones.
     */
    private float elevation;
    /**
     * Builds view holders for headers whose item view is not currently attached to the
     * RecyclerView.
     */
    private StickyHolderManager viewHolderFactory;
    @Nullable
    private StickyChangeListener stickyStateListener;
    /**
     * True only inside refreshWithCallback's reapply; it suppresses listener notifications and
     * lets canStick skip headers flagged skipWhileUpdating.
     */
    private boolean updating;
    /**
     * Chosen once from a render-page feature flag; it decides whether resume's first reapply runs
     * at once or inside the posted attach step.
     */
    private boolean deferAttach;
    /**
     * Root of the tree from the last refreshStickyHeaders, reused by the global layout listener
     * and refreshWithCallback without a new layout pass.
     */
    public StickyHeader stickyData;
    /**
     * Supplies the first and last visible adapter positions that bound every visibility and anchor
     * test.
     */
    private ScrollPositionProvider linearLayout;
    /**
     * Set by pause so canStick refuses every header until resume.
     */
    private boolean paused;
    /**
     * Held in a field so pause removes the same listener instance that attachToWindow added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private StickyDataSource<StickyHeader> stickyDataSource;


    public StickyHeaderHost(RecyclerView recyclerView, StickyHeaderCallback callback, StickyDataSource<StickyHeader> stickyDataSource, ScrollPositionProvider findPositionCallback) {
        // The lambda is built once here; removeOnGlobalLayoutListener in pause only finds it by
        // this identity.
        globalLayoutListener = () -> onGlobalLayout(this);
        stickyData = null;
        paused = false;
        updating = false;

        elevation = 10000f;
        this.recyclerView = recyclerView;
        layoutManager = callback;
        this.stickyDataSource = stickyDataSource;
        linearLayout = findPositionCallback;
        viewHolderFactory = new StickyHolderManager(recyclerView, true);
        // Outside a ReactContext the flag is left false, so resume refreshes synchronously.
        if (recyclerView.getContext() instanceof ReactContext) {
            deferAttach = MSCRenderPageConfig.evaluateFeature((ReactContext) recyclerView.getContext(), true, RenderPageConfigDelegate.getInstance());
        }
    }

    /**
     * Reapplies the positions computed by the last layout pass; it does not recompute them or
     * fetch new data.
     */
    public static void onGlobalLayout(StickyHeaderHost host) {
        host.applyStickyState(host.stickyData, "OnGlobalLayoutListener");
    }

    public void setStickyStateListener(StickyChangeListener listener) {
        stickyStateListener = listener;
    }

    /**
     * Paused hosts and hidden RecyclerViews pin nothing; while updating, only headers not flagged
     * skipWhileUpdating may stay pinned.
     */
    public boolean canStick(MultiStickyHeader header) {
        if (paused || recyclerView.getVisibility() != View.VISIBLE) {
            return false;
        }
        return updating ? !header.skipWhileUpdating : true;
    }

    /**
     * A group whose first position is past the last visible item has not been reached yet. When
     * its anchor is above the first visible item, it only counts if keepSticky is set. For
     * example, with visible range 10..20, anchor 4 and keepSticky false, the group is not visible.
     */
    private boolean isHeaderVisibleAt(StickyHeader stickyHeader, int firstVisiblePosition, int lastVisiblePosition) {
        if (stickyHeader.getFirstPosition() > lastVisiblePosition) {
            return false;
        }

        int headerPosition = -1;
        if (stickyHeader.hasStickyKey) {
            headerPosition = stickyDataSource.getStickyOffset(stickyHeader.stickyKey);
        }
        // A sticky-key offset of zero or less is treated as absent, so the anchor position is used
        // instead.
        if (headerPosition <= 0) {
            headerPosition = stickyHeader.anchorPosition;
        }
        if (headerPosition != Integer.MIN_VALUE && headerPosition < firstVisiblePosition) {
            return stickyHeader.keepSticky;
        }

        return true;
    }

    /**
     * Integer.MIN_VALUE marks an unknown position and yields no view.
     */
    private View getViewAtPosition(int position) {
        if (position == Integer.MIN_VALUE) {
            return null;
        }
        return this.layoutManager.findViewByPosition(position);
    }

    /**
     * A missing view reads as Integer.MAX_VALUE, so bottom-limit checks in adjustHeader fail
     * unless the bottom cursor is itself unbounded.
     */
    private int getViewTop(View view) {
        if (view != null) {
            return view.getTop();
        }
        return Integer.MAX_VALUE;
    }

    private int getViewBottom(View view) {
        if (view != null) {
            return view.getBottom();
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Order matters: clear the fixed flags, mark visibility for the current range, lay out the
     * tree, then pin or release views. The elevation reset gives the first pinned leaf 10000, the
     * next 9999, and so on.
     */
    public void refreshStickyHeaders(String reason) {
        elevation = 10000f;
        stickyData = stickyDataSource.getStickyData();
        int layoutTop = recyclerView.getPaddingTop();
        int findFirstVisibleItemPosition = linearLayout.findFirstVisibleItemPosition();
        int findLastVisibleItemPosition = linearLayout.findLastVisibleItemPosition();

        // Clears fixed flags left from the previous pass before refreshVisibility sets them again.
        stickyData.setFixedDeep(false);

        refreshVisibility(stickyData, findFirstVisibleItemPosition, findLastVisibleItemPosition);
        // The root starts at depth 1 with a window from the RecyclerView's top padding down to an
        // unbounded bottom.
        layoutGroup(1, stickyData, layoutTop, Integer.MAX_VALUE, findFirstVisibleItemPosition, findLastVisibleItemPosition);
        applyStickyState(stickyData, reason);
    }

    /**
     * A keepSticky group is not bounded by its own anchor. It inherits the anchor bottom of its
     * nearest ancestor that is not keepSticky, and with no such ancestor the bound is
     * Integer.MAX_VALUE.
     */
    private int computeTopLimit(int depth, StickyHeader group, int firstPosition, int lastPosition) {
        if (group == null) {
            return Integer.MAX_VALUE;
        }
        if (group.keepSticky) {
            return computeTopLimit(depth, group.parent, firstPosition, lastPosition);
        }
        return getHeaderBottomLimit(group, firstPosition, lastPosition);
    }

    /**
     * Builds a depth marker, for example "-- -- " for depth 2.
     */
    private String buildIndent(int depth) {
        StringBuilder logBuilder = new StringBuilder();
        for (int i = 0; i < depth; ++i) {
            logBuilder.append("-- ");
        }
        return logBuilder.toString();
    }

    /**
     * Lays out one group inside [layoutTop, layoutLimitBottom]. It picks one of three cases from
     * how much of the group fits, and recurses into nested groups through updateHeaderPosition or
     * directly into the last sticky child.
     */
    private void layoutGroup(
            int depth, @NonNull StickyHeader group, int layoutTop, int layoutLimitBottom, int firstPosition, int lastPosition) {
        String logIndent = buildIndent(depth);
        if (!group.isFixed()) {
            return;
        }
        // The usable bottom is the tighter of the parent's bound and this group's own anchor
        // bound, so a group stops where its anchor item's bottom is.
        int limitBottom = Math.min(layoutLimitBottom, computeTopLimit(depth, group, firstPosition, lastPosition));
        // 顶到屏幕最上面也不可见的，即视觉上被卷进去了
        if (limitBottom <= 0 && !(group.keepSticky)) {
            // For example, an anchor bottom of -12 means the whole group has scrolled away, so its
            // whole subtree is hidden.
            group.setVisibleDeep(false);
            return;
        }

        // The group's offset and scrollOffset now act as moving top and bottom cursors that child
        // layouts advance toward each other.
        group.offset = layoutTop;
        group.scrollOffset = limitBottom;
        // Space left for pinned children; for example, layoutTop 0 and limitBottom 300 give 300.
        int stickyLimit = limitBottom - layoutTop;

        // TODO: 有可能底部有header的时候也走这个case，这个case暂时不考虑，在2层的case下正常work
        //  但是外层会认为他们是可见的
        int measuredInt = group.countVisible(true);
        // The countVisible results for true and false are compared with stickyLimit to choose
        // among the three layouts below.
        int measuredEnd = group.countVisible(false);

        List<MultiStickyHeader> headers = group.getChildren();
        // 只找到头部的header，之后的header都是视觉上不存在的
        if (measuredInt < stickyLimit) {
            // Case one: the top-laid children fit, so every child is stacked downward from the top
            // cursor.
            LayoutUtils.scanUntilMatch(
                    headers, true, (header, index) -> updateHeaderFromTop(this, depth, group, firstPosition, lastPosition, header, index));
        }
        // 找到头部和尾部的两部分header在布局内
        else if (measuredEnd < stickyLimit) {
            // A one-element array so the anonymous callback can report whether some child
            // overflowed.
            boolean[] found = new boolean[]{false};
            // Case two lays children top-down until one child's bottom passes limitBottom, which
            // marks the overflow.
            LayoutUtils.scanUntilMatch(headers, true, new LayoutUtils.IndexedPredicate<MultiStickyHeader>() {
                @Override
                public boolean test(MultiStickyHeader header, int index) {
                    updateHeaderPosition(depth, header, group, true, firstPosition, lastPosition);
                    if (header.getBottom() > limitBottom) {
                        found[0] = true;
                        return true;
                    }
                    return false;
                }
            });

            if (found[0]) {
                // After an overflow both cursors are restored and a bottom-up pass lays children
                // against limitBottom instead.
                group.offset = layoutTop;
                group.scrollOffset = limitBottom;
                LayoutUtils.scanUntilMatch(
                        headers, false, (header, index) -> updateHeaderNotSticky(this, depth, group, firstPosition, lastPosition, header, index));
            }
        } else {
            // Case three: nothing fits outright, so the last fixed child group that is not
            // keepSticky becomes the one to recurse into.
            int stickyHeaderIndex = findLastStickyIndex(headers);
            if (stickyHeaderIndex == -1) {
                // With no such group every child is laid bottom-up from limitBottom.
                LayoutUtils.scanUntilMatch(
                        headers, false, (header, index) -> updateHeaderNotStickyAlt(this, depth, group, firstPosition, lastPosition, header, index));
            } else {

                // Only fixed leaves and keepSticky groups are counted and laid out in the passes
                // that use this filter.
                LayoutUtils.IndexedFilter<MultiStickyHeader> predicate = (header, index) -> isHeaderPinnable(header, index);
                // 上部有被卷进去的sticky header
                AtomicInteger height = new AtomicInteger();
                // Sums the bottom-laid sizes of the pinnable children to see whether they alone
                // fill the window.
                LayoutUtils.scanWithFilter(headers, true, (header, index) -> accumulateHeight(height, header, index), predicate);
                // 情况1：上部有被卷进去的sticky header
                if (height.get() >= stickyLimit) {
                    // For example, a pinnable total of 320 against a stickyLimit of 300 leaves no
                    // room, so the nested sticky group is hidden and the others are laid
                    // bottom-up.
                    headers.get(stickyHeaderIndex).setVisibleDeep(false);

                    LayoutUtils.scanWithFilter(headers, false, (header, index) -> updateHeaderDefault(this, depth, group, firstPosition, lastPosition, header, index), predicate);
                } else {
                    // 情况2: 真正的有一个sticky的headergroup
                    for (int i = 0; i < stickyHeaderIndex; ++i) {
                        // Children before the sticky group stack downward, which advances the top
                        // cursor.
                        updateHeaderPosition(depth, headers.get(i), group, true, firstPosition, lastPosition);
                    }

                    // Children after it are laid upward from the bottom, walking from the end so
                    // the last child sits lowest.
                    for (int i = headers.size() - 1; i > stickyHeaderIndex; --i) {
                        updateHeaderPosition(depth, headers.get(i), group, false,  firstPosition, lastPosition);
                    }

                    // The sticky group gets whatever window remains between the two cursors.
                    layoutGroup(
                            depth + 1,
                            (StickyHeader) headers.get(stickyHeaderIndex),
                            group.offset,
                            group.scrollOffset,
                            firstPosition,
                            lastPosition);
                }
            }
        }
    }

    /**
     * These static callbacks serve the lambdas above. Each lays out one child in the given
     * direction and returns false, so no child counts as a match.
     */
    public static boolean updateHeaderFromTop(StickyHeaderHost host, int depth, StickyHeader group, int firstPosition, int lastPosition, MultiStickyHeader header, int i) {
        host.updateHeaderPosition(depth, header, group, true, firstPosition, lastPosition);
        return false;
    }

    public static boolean updateHeaderNotSticky(StickyHeaderHost host, int depth, StickyHeader group, int firstPosition, int lastPosition, MultiStickyHeader header, int i) {
        host.updateHeaderPosition(depth, header, group, false, firstPosition, lastPosition);
        return false;
    }

    public static boolean updateHeaderNotStickyAlt(StickyHeaderHost host, int depth, StickyHeader group, int firstPosition, int lastPosition, MultiStickyHeader header, int i) {
        host.updateHeaderPosition(depth, header, group, false, firstPosition, lastPosition);
        return false;
    }

    /**
     * Leaves and keepSticky groups qualify when fixed; a fixed group without keepSticky does not.
     */
    public static boolean isHeaderPinnable(MultiStickyHeader header, int i) {
        return header.isFixed() && (!(header instanceof StickyHeader) || ((StickyHeader)header).keepSticky);
    }

    /**
     * Adds the child's bottom-laid size to the running total and never matches, so every filtered
     * child is summed.
     */
    public static boolean accumulateHeight(AtomicInteger height, MultiStickyHeader header, int i) {
        height.addAndGet(header.countVisible(false));
        return false;
    }

    public static boolean updateHeaderDefault(StickyHeaderHost host, int depth, StickyHeader group, int firstPosition, int lastPosition, MultiStickyHeader header, int i) {
        host.updateHeaderPosition(depth, header, group, false, firstPosition, lastPosition);
        return false;
    }


    /**
     * Lays out one child of group. A child group is laid out recursively and a leaf goes to
     * adjustHeader, then the parent's cursors are moved past whatever became visible.
     */
    private void updateHeaderPosition(int depth, MultiStickyHeader header, StickyHeader group, boolean fromTop, int firstPosition, int lastPosition) {
        if (!header.isFixed()) {
            return;
        }
        if (header instanceof StickyHeader) {
            StickyHeader group1 = (StickyHeader) header;
            // Top-down, a child group starts at the parent's current top cursor.
            int newLayoutTop = group.offset;
            // 如果代表布局到底了，那么需要从底向上布局
            if (!fromTop) {
                int bottomCount = group1.countVisible(false);
                // Lays the group bottom-up so its visible extent ends at the parent's bottom
                // limit. For example, scrollOffset 500 and a measure of 100 give a top of 400.
                newLayoutTop = group.scrollOffset - bottomCount;
            }
            int newDepth = depth + 1;
            // Either way the child group may not extend past the parent's bottom cursor.
            int newLayoutLimitBottom = group.scrollOffset;
            layoutGroup(newDepth, group1, newLayoutTop, newLayoutLimitBottom, firstPosition, lastPosition);
            if (group1.isVisible()) {
                if (fromTop) {
                    // Top-down, the parent's top cursor moves to the child's bottom, never upward.
                    group.offset = Math.max(group1.getBottom(), group.offset);
                } else {
                    // Bottom-up, the parent's bottom cursor moves up to the child's top.
                    group.scrollOffset = group1.getTop();
                }
            }

        } else {
            adjustHeader(depth, header, group, fromTop, firstPosition, lastPosition);
        }

        // 只要有一个可见那么这个group就可见
        group.setVisibleDeep(group.isVisible() || header.isVisible());
    }

    /**
     * Scans from the end, so the last qualifying group wins; it returns -1 when there is none.
     */
    private static int findLastStickyIndex(List<MultiStickyHeader> headers) {
        for (int i = headers.size() - 1; i >= 0; --i) {
            MultiStickyHeader header = headers.get(i);
            if (header.isFixed() && header instanceof StickyHeader && !((StickyHeader) header).keepSticky) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Gives Integer.MAX_VALUE, meaning no bound, when the group has no anchor and no key, or when
     * its anchor view is not laid out.
     */
    private int getHeaderBottomLimit(StickyHeader group, int firstPosition, int lastPosition) {
        if (group.anchorPosition == Integer.MIN_VALUE && !group.hasStickyKey) {
            return Integer.MAX_VALUE;
        }
        int bottom = findHeaderPosition(group, firstPosition, lastPosition);
        View childAt = getViewAtPosition(bottom);
        if (childAt == null) {
            return Integer.MAX_VALUE;
        }
        return getViewBottom(childAt);
    }

    /**
     * Places one leaf within the parent's cursors and decides whether it shows. A leaf past the
     * visible range is hidden. A leaf scrolled away above is always pinned. A leaf still on screen
     * is pinned only once its view moves above the stick line.
     */
    private void adjustHeader(
            int depth, MultiStickyHeader header, StickyHeader group, boolean fromTop, int firstPosition, int lastPosition) {
        if (header == null || !header.isFixed()) {
            return;
        }
        String logIndent = buildIndent(depth);
        // Not reached yet, so there is nothing to pin.
        if (header.position > lastPosition) {
            header.setVisibleDeep(false);
        } else if (header.position < firstPosition) {
            // Example: top cursor 0, stickyTop 50, height 40 and bottom cursor 80 give 50..90.
            // That overflows 80, so the leaf is moved up to 40..80.
            if (fromTop) {
                int newLayoutTop = Math.max(group.offset, header.stickyTop);
                int newLayoutBottom = newLayoutTop + header.getHeight();
                if (header.stickyTop > group.offset && newLayoutBottom > group.scrollOffset) {
                    // 超出下边界时，贴着下边界布局
                    newLayoutBottom = group.scrollOffset;
                    newLayoutTop = newLayoutBottom - header.getHeight();
                }
                header.setTopAndBottom(newLayoutTop, newLayoutBottom);
                group.offset = newLayoutBottom;
            } else {
                // Bottom-up, the leaf ends at the bottom cursor and the cursor moves up by the
                // leaf's height.
                int newLayoutBottom = group.scrollOffset - header.getHeight();
                header.setTopAndBottom(newLayoutBottom, group.scrollOffset);
                group.scrollOffset = newLayoutBottom;
            }
            header.setVisibleDeep(true);
        } else {
            // The item is in the visible range, so its live view decides the outcome.
            View childAt = getViewAtPosition(header.position);
            int itemViewTop = getViewTop(childAt);
            int itemViewBottom = getViewBottom(childAt);
            // The custom item's height offset is removed from the view height; for example, a view
            // at 100..160 with offset 10 gives 50.
            int stickyHeight = itemViewBottom - itemViewTop - ((header.customItem == null) ? 0 : header.customItem.layoutOffsets.getHeightOffset());
            // 如果描述的没处在visible区间内也从无效
            if (itemViewBottom > group.scrollOffset) {
                String logBuilder = logIndent +
                        "(理论上不可能出现这种情况itemViewTop > limitBottom)";
                // The view reaches below the bottom cursor, which also covers a missing view
                // whenever the cursor is bounded, so the leaf is hidden.
                header.setVisibleDeep(false);
            } else if (itemViewTop >= Math.max(group.offset, header.stickyTop)) {
                String logBuilder = logIndent +
                        "(原视图还在显示中,无需吸顶)";
                // The view still sits at or below where it would stick, so it is not pinned. The
                // cursor still skips over it so other leaves do not overlap it.
                header.setVisibleDeep(false);
                if (fromTop) {
                    group.offset = itemViewBottom;
                } else {
                    group.scrollOffset = itemViewTop;
                }
            } else {
                String logBuilder = logIndent +
                        "(吸顶)";
                int newLayoutTop;
                int newLayoutBottom;
                int beforeTop = itemViewTop;
                int beforeBottom = itemViewBottom;
                // Pins the leaf at the stick line, which is the lower of the top cursor and
                // stickyTop, then advances the cursor.
                if (fromTop) {
                    newLayoutTop = Math.max(group.offset, header.stickyTop);
                    newLayoutBottom = stickyHeight + newLayoutTop;
                    header.setTopAndBottom(newLayoutTop, newLayoutBottom);
                    group.offset = newLayoutBottom;
                } else {
                    // Bottom-up, the leaf ends at the bottom cursor, which then moves up to the
                    // leaf's top.
                    newLayoutBottom = group.scrollOffset;
                    newLayoutTop = newLayoutBottom - stickyHeight;
                    header.setTopAndBottom(newLayoutTop, newLayoutBottom);
                    group.scrollOffset = newLayoutTop;
                }
                // A pin that lands exactly on the view's current rectangle is treated as not
                // needed.
                header.setVisibleDeep(
                        !(newLayoutTop == beforeTop &&
                                newLayoutBottom == beforeBottom));

            }
        }
    }

    /**
     * Walks the tree depth-first in child order; this order decides which leaves get the higher
     * elevations.
     */
    private void applyStickyState(StickyHeader group, String reason) {
        if (group == null) {
            return;
        }
        for (MultiStickyHeader header: group.getChildren()) {
            if (header instanceof StickyHeader) {
                applyStickyState((StickyHeader)header, reason);
            } else {
                applyHeaderState(header, reason);
            }
        }
    }

    /**
     * Pins the leaf with the current elevation when it is allowed and visible, otherwise releases
     * it, and records the result in sticking.
     */
    private void applyHeaderState(MultiStickyHeader header, String reason) {
        if (header == null) {
            return;
        }
        int position = header.position;
        View itemView = layoutManager.findViewByPosition(position);

        boolean shouldStick = canStick(header) && header.isVisible();
        if (shouldStick) {
            stickHeaderView(header, itemView, elevation);
            elevation -= 1f;
        } else {
            resetHeaderView(header, itemView, reason);
        }
        header.sticking = shouldStick;
    }

    /**
     * Marks fixed flags bottom-up. A group out of range is cleared whole, and a group is fixed
     * when any child is fixed.
     */
    private void refreshVisibility(StickyHeader group, int firstPosition, int lastPosition) {
        if (group == null) {
            return;
        }
        if (!isHeaderVisibleAt(group, firstPosition, lastPosition)) {
            group.setFixedDeep(false);
            return;
        }

        boolean visible = false;
        for (MultiStickyHeader header: group.getChildren()) {
            if (header instanceof StickyHeader) {
                refreshVisibility((StickyHeader)header, firstPosition, lastPosition);
            } else {
                // A leaf counts when its position is known and strictly before lastPosition; with
                // lastPosition 20, position 20 is not fixed.
                header.setFixedDeep(header.position != Integer.MIN_VALUE && header.position < lastPosition);
            }
            visible = visible || header.isFixed();
        }

        group.setFixedDeep(visible);
    }

    /**
     * Undoes pinning. It clears the in-list view's translation and removes any separate holder
     * from the RecyclerView's parent, then reports the unpinned state.
     */
    private void resetHeaderView(MultiStickyHeader header, View itemView, String reason) {
        if (itemView != null) {
            setTranslation(itemView, header.position, 0, 0.0f);
        }

        if (header.stickyHolder != null) {
            View view = header.stickyHolder.itemView;

            // With no in-list view, the separate holder's view is used so the state change can
            // still be reported.
            if (itemView == null) {
                itemView = view;
            }

            setTranslation(view, header.position, 0, 0.0f);
            getParentGroup().removeView(view);

            header.stickyHolder = null;
        }

        setStickyState(header, itemView, false);
    }

    /**
     * Sets the vertical offset and, on Lollipop and later where translationZ exists, the
     * elevation.
     */
    public static void setTranslation(View view, int position, int offset, float elevation) {
        if (view == null) {
            return;
        }
        view.setTranslationY(offset);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setTranslationZ(elevation);
        }
    }

    /**
     * Pins a leaf at header.getTop(). An attached in-list view is translated into place. Otherwise
     * a separate holder is reused, salvaged from detachedHolder or newly created and bound, then
     * added to the RecyclerView's parent.
     */
    private void stickHeaderView(MultiStickyHeader header, View itemView, float elevation) {
        int offset = header.getTop();

        RecyclerView.ViewHolder holder = null;

        if (itemView == null) {

            // An earlier separate holder is reused only if it still shows the same item id and
            // position outside the RecyclerView.
            if (isHolderOutside(header, header.stickyHolder, recyclerView)) {
                holder = header.stickyHolder;
            }

            if (holder == null) {
                // A matching detached holder gives up its content view, which is moved into a
                // fresh holder with the old tag and layout params so later tag lookups still
                // match.
                if (isHolderOutside(header, header.detachedHolder, recyclerView)) {
                    Object tmp = header.detachedHolder.itemView;
                    ViewGroup vh = (ViewGroup) tmp;

                    View oldItemView = null;
                    if (vh.getChildCount() > 0) {
                        oldItemView = vh.getChildAt(0);
                    }

                    if (oldItemView != null) {
                        ViewGroup.LayoutParams params = vh.getLayoutParams();
                        vh.removeAllViews();
                        MSCCustomScrollView.ItemTag tag = (MSCCustomScrollView.ItemTag) vh.getTag(R.id.native_item_tag);

                        holder =
                                (MSCCustomScrollView.ItemViewHolder)
                                        viewHolderFactory.createHolder(header.itemId, header.position);

                        vh = (ViewGroup) holder.itemView;
                        vh.setTag(R.id.native_item_tag, tag);
                        oldItemView.setTag(R.id.native_item_tag, tag);
                        vh.addView(oldItemView);
                        vh.setLayoutParams(params);
                    }
                }
                // The detached holder is consumed or discarded here, so it is tried only once.
                header.detachedHolder = null;
            }

            boolean onBind = false;
            // A holder that is neither reused nor salvaged is created fresh and must be bound.
            if (holder == null) {
                onBind = true;
                holder =
                        (MSCCustomScrollView.ItemViewHolder)
                                viewHolderFactory.createHolder(header.itemId, header.position);
            }

            header.stickyHolder = holder;

            // Salvaged or reused holders are rebound only when flagged needsRebind.
            if (onBind || header.needsRebind) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                adapter.onBindViewHolder(holder, header.position);
                header.needsRebind = false;
            }

            itemView = holder.itemView;
            MSCCustomScrollController.CustomItem stickyItem = getViewItemInfo(itemView);
            // Without item info the view is left as is and no sticky state is reported.
            if (stickyItem == null) {
                return;
            }

            if (itemView.getParent() == null) {
                // A new separate view is laid out at top 0 with the header's size; its vertical
                // position comes entirely from the translation below.
                getParentGroup().addView(holder.itemView);

                int left = header.getLeft();
                int top = 0;
                int width = header.getWidth();
                int height = header.getHeight();
                itemView.layout(left, top, left + width, top + height);
            }
            setTranslation(itemView, header.position, offset, elevation);
        } else {
            // Once the item is back in the list, any separate copy is removed so only one view
            // shows the item.
            if (header.stickyHolder != null) {
                View view = header.stickyHolder.itemView;
                setTranslation(view, header.position, 0, 0.0f);
                getParentGroup().removeView(view);
                header.stickyHolder = null;
            }

            MSCCustomScrollController.CustomItem stickyItem = getViewItemInfo(itemView);
            if (stickyItem == null) {
                // Without item info the view is reset to its natural place, but the leaf is still
                // reported as pinned.
                setTranslation(itemView, header.position, 0, 0.0f);
            } else {
                // Translation is relative to where the view sits; for example, header top 0,
                // decorated top -30 and top offset 0 give 30, moving the view down 30 pixels.
                offset -= layoutManager.getDecoratedTop(itemView) + stickyItem.layoutOffsets.getTopOffset();
                setTranslation(itemView, header.position, offset, elevation);
            }
        }

        setStickyState(header, itemView, true);
    }

    /**
     * True only for a holder whose tagged item matches the header's id and position and whose view
     * is not a child of the RecyclerView.
     */
    public static boolean isHolderOutside(@NonNull MultiStickyHeader header, @Nullable RecyclerView.ViewHolder holder, RecyclerView recyclerView) {
        if (holder == null) {
            return false;
        }
        MSCCustomScrollController.CustomItem itemInfo = getViewItemInfo(holder.itemView);

        return itemInfo != null
                && itemInfo.itemId == header.itemId
                && itemInfo.position == header.position
                && holder.itemView.getParent() != recyclerView;
    }

    /**
     * Reads the ItemTag stored under native_item_tag and returns its item, or null when there is
     * no view or no tag.
     */
    public static MSCCustomScrollController.CustomItem getViewItemInfo(View itemView) {
        if (itemView == null) {
            return null;
        }

        Object obj = itemView.getTag(R.id.native_item_tag);
        MSCCustomScrollController.CustomItem stickyItem = null;
        if (obj != null) {
            MSCCustomScrollView.ItemTag tag = (MSCCustomScrollView.ItemTag) obj;
            stickyItem = tag.item;
        }
        return stickyItem;
    }

    /**
     * Separate pinned views are added to this parent, beside the RecyclerView rather than inside
     * it.
     */
    private ViewGroup getParentGroup() {
        return (ViewGroup) recyclerView.getParent();
    }

    /**
     * Notifies the listener of pinned or unpinned changes, but only for headers that opt in,
     * outside updates, and when a listener is set.
     */
    private void setStickyState(MultiStickyHeader header, View itemView, boolean isSticky) {
        if (itemView == null) {
            return;
        }

        MultiStickyHeader.StickyPosition state;
        if (isSticky) {
            state = MultiStickyHeader.StickyPosition.STICKY_ON_TOP;
        } else {
            state = MultiStickyHeader.StickyPosition.NOT_STICKY_ON_TOP;
        }

        if (header.notifyStickyChange && !updating && stickyStateListener != null) {
            if (header.stickyPosition != state) {
                // A move from NONE to NOT_STICKY_ON_TOP is only recorded, so a header that was
                // never pinned does not report an unpin.
                if (!(header.stickyPosition == MultiStickyHeader.StickyPosition.NONE
                        && state == MultiStickyHeader.StickyPosition.NOT_STICKY_ON_TOP)) {
                    stickyStateListener.onStickyChanged(itemView, header.itemId, isSticky);
                }
                // State is recorded only when a notification was possible, so a change seen during
                // an update is still reported later.
                header.stickyPosition = state;
            }
        }
    }

    /**
     * A positive sticky-key offset is returned without a range check. Otherwise the anchor is used
     * only while it lies in the visible range, and Integer.MIN_VALUE means no view.
     */
    private int findHeaderPosition(StickyHeader group, int firstPosition, int lastPosition) {
        if (group.hasStickyKey) {
            int offset = stickyDataSource.getStickyOffset(group.stickyKey);
            if (offset <= 0) {
                if (group.anchorPosition >= firstPosition && group.anchorPosition <= lastPosition) {
                    return group.anchorPosition;
                } else {
                    return Integer.MIN_VALUE;
                }
            } else {
                return offset;
            }
        }
        if (group.anchorPosition >= firstPosition && group.anchorPosition <= lastPosition) {
            return group.anchorPosition;
        } else {
            return Integer.MIN_VALUE;
        }
    }

    /**
     * Reapplies the stored layout with updating set, runs runAfter, and, when refresh is true,
     * recomputes everything with reason "reset".
     */
    public void refreshWithCallback(String reason, boolean refresh, Runnable runAfter) {
        updating = true;
        applyStickyState(stickyData, reason);
        updating = false;

        if (runAfter != null) {
            runAfter.run();
        }

        if (!refresh) {
            return;
        }

        refreshStickyHeaders("reset");
    }

    /**
     * Stops pinning at once through canStick, while the listener removal is posted to the UI
     * thread.
     */
    public void pause() {
        paused = true;
        UiThreadUtil.runOnUiThreadSafe(() -> removeGlobalLayoutListener(this));
    }

    /**
     * A dead ViewTreeObserver cannot be changed, so nothing is removed from it.
     */
    public static void removeGlobalLayoutListener(StickyHeaderHost host) {
        ViewTreeObserver vto = host.recyclerView.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.removeOnGlobalLayoutListener(host.globalLayoutListener);
        } else {
            return;
        }
    }

    /**
     * Unpauses, then attaches. Without deferAttach the stored layout is reapplied and refreshed
     * right away; with it, that step runs inside the posted attach.
     */
    public void resume() {
        paused = false;
        if (!deferAttach) {
            refreshWithCallback("attachToParent", true, null);
        }
        Runnable update = () -> attachToWindow(this);
        if (deferAttach) {
            UiThreadUtil.runOnUiThread(update);
        } else {
            UiThreadUtil.runOnUiThreadSafe(update);
        }
    }

    /**
     * Recomputes the layout, then registers the global layout listener so each later layout pass
     * reapplies the result.
     */
    public static void attachToWindow(StickyHeaderHost host) {
        if (host.deferAttach) {
            host.refreshWithCallback("attachToParent", true, null);
        }
        host.refreshStickyHeaders("attach");

        ViewTreeObserver vto = host.recyclerView.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(host.globalLayoutListener);
        }
    }
}
