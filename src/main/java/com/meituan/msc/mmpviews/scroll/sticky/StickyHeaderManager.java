/*
 * Positions floating copies of list rows above a RecyclerView so that header rows stay pinned at
 * the top while their section scrolls, with groups of headers nested inside one another. Each
 * updateStickyHeaders pass pulls a fresh tree of StickyHeaderGroup and MultiStickyHeader nodes
 * from the data source, marks which nodes are fixed for the current visible range, and computes
 * each node's top and bottom inside a band whose upper edge is the group's offset and lower edge
 * its scrollOffset. It then attaches or detaches one overlay view per leaf in the RecyclerView's
 * parent. Layout and visibility flags live on the tree nodes, so the three phases must run in that
 * order on the same tree. View holders come from StickyHolderManager or from per-reuseType stacks
 * of recycled holders, and changes between stuck and unstuck are reported to an optional
 * StickyChangeListener.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.mmpviews.list.sticky.StickyHolderManager;
import com.meituan.msc.utils.LayoutUtils;
import com.meituan.msc.utils.ViewUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class StickyHeaderManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * When true, fixed groups take their anchor row from
     * stickyDataProvider.getStickyOffset(fixedPosition) in isSectionVisible and findHeaderView,
     * and the root band starts at the RecyclerView's top padding instead of 0.
     */
    public boolean useStickyIndex;
    /**
     * Receives stuck and unstuck changes from setStickyPosition; while it is null no callback is
     * made and stickyState is not advanced, so a pending change is still reported once a listener
     * is set and the state still differs.
     */
    @Nullable
    private StickyChangeListener stickyListener;
    /**
     * Supplies the first and last visible adapter positions that bound every visibility and layout
     * decision in one pass.
     */
    private ScrollPositionProvider scrollPositionProvider;
    private RecyclerView recyclerView;
    /**
     * Captured once in the constructor; getItemTop and getItemBottom return Integer.MAX_VALUE
     * while it is null, so a layout manager set on the RecyclerView after construction is never
     * picked up here.
     */
    private RecyclerView.LayoutManager layoutManager;

    /**
     * A single listener instance is kept so removeGlobalLayoutListener removes exactly the object
     * that addGlobalLayoutListener registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener =
            StickyLayoutListener.create(this);

    /**
     * Replaced on every updateStickyHeaders call; before the first call it is null, which
     * updateSection, and therefore refreshSticky and updateStickyHeadersThen, tolerate.
     */
    public StickyHeaderGroup rootSection = null; // 级联树的根结点
    /**
     * Source of the header tree and, when useStickyIndex is set, of each fixed group's anchor
     * position; a getStickyOffset result of 0 or less means the group falls back to its minOffset.
     */
    private StickyDataSource<StickyHeaderGroup> stickyDataProvider;

    /**
     * Creates holders for a viewType and position whenever no recycled holder of the right
     * reuseType is waiting.
     */
    private StickyHolderManager viewHolderFactory;
    /**
     * Read only by pauseUpdates: when false, that method always posts through runOnUiThreadSafe
     * and ignores runOnUiThreadNow. It stays true when the context is not a ReactContext.
     */
    private boolean pageSyncEnabled = true;

    /**
     * Set by pauseUpdates and cleared by resumeUpdates; while it is set, canStickHeader refuses
     * every header, so any updateSection pass detaches all overlays.
     */
    private boolean updatesPaused = false;
    /**
     * True only during the updateSection call inside updateStickyHeadersThen; it keeps headers
     * with changed data from being stuck and silences listener callbacks for that pass.
     */
    private boolean layoutLocked = false;
    /**
     * Elevation for the next overlay attached; updateStickyHeaders resets it to 10000 and
     * attachHeaderView lowers it by one per header, so headers earlier in tree order draw above
     * later ones.
     */
    private float currentZIndex = 10000;

    /**
     * Recycled holders keyed by reuseType and used as stacks: detachHeaderView pushes and
     * obtainViewHolder pops the most recently pushed holder. Only headers whose reuseType is
     * neither -1 nor equal to their viewType go through it.
     */
    private Map<Integer, LinkedList<RecyclerView.ViewHolder>> recycledHolders = new HashMap<>();

    // 两个由页面配置决定的开关
    public boolean enableOptimization = false;
    /**
     * Picks UiThreadUtil.runOnUiThread over runOnUiThreadSafe when posting the refresh and
     * relayout tasks; it stays false unless the page configuration turns it on, and that lookup
     * defaults to true.
     */
    private boolean runOnUiThreadNow = false;

    /**
     * The RecyclerView must already have its layout manager, because it is read only here.
     * stickyFollowing becomes useStickyIndex. Page switches are read only when the view's context
     * is a ReactContext; otherwise enableOptimization and runOnUiThreadNow stay false and
     * pageSyncEnabled stays true.
     */
    public StickyHeaderManager(RecyclerView recyclerView, boolean stickyFollowing, StickyDataSource<StickyHeaderGroup> dataSource, ScrollPositionProvider scrollPositionProvider) {
        // Arguments are boxed, the boolean as a byte, for the PatchProxy prologue: when a redirect
        // is installed and PatchProxy.isSupport accepts the call, accessDispatch handles it and
        // the body is skipped; every method with this prologue behaves the same way.
        Object[] objArr = {recyclerView, new Byte(stickyFollowing ? (byte) 1 : 0), dataSource, scrollPositionProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ba7723b4c4e186b93477b65cd5eac47f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ba7723b4c4e186b93477b65cd5eac47f");
            return;
        }
        this.recyclerView = recyclerView;
        useStickyIndex = stickyFollowing;
        this.layoutManager = recyclerView.getLayoutManager();
        stickyDataProvider = dataSource;
        this.scrollPositionProvider = scrollPositionProvider;
        this.viewHolderFactory = new StickyHolderManager(recyclerView);

        if (recyclerView.getContext() instanceof ReactContext) {
            ReactContext reactContext = (ReactContext) recyclerView.getContext();
            this.enableOptimization = MSCRenderPageConfig.evaluateFeature(reactContext,
                    false,
                    OptimizationConfigFilter.getInstance());
            this.runOnUiThreadNow = MSCRenderPageConfig.evaluateFeature(reactContext,
                    true,
                    UiThreadConfigFilter.getInstance());

            // Unlike the two switches above, this one is looked up by the page id taken from the
            // runtime delegate rather than through a filter.
            this.pageSyncEnabled = MSCRenderPageConfig.isMultiStickyHeaderHandlerMemoryLeakFixEnabled(
                    reactContext.getRuntimeDelegate().getPageId());
        }
    }

    /**
     * Re-applies attach and detach to the current tree without recomputing any positions, using
     * the visible flags left by the last layout; it does nothing while rootSection is null.
     */
    public static void refreshSticky(StickyHeaderManager manager) {
        Object[] objArr = {manager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2ac08d9f6597dbd813fd85a7666862d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2ac08d9f6597dbd813fd85a7666862d5");
        } else {
            manager.updateSection(manager.rootSection);
        }
    }

    /**
     * A header may show only while updates are not paused and the RecyclerView's visibility is 0
     * (View.VISIBLE). During the locked pass of updateStickyHeadersThen, a header whose
     * dataChanged flag is set is refused, so it is detached and gets a freshly bound holder on its
     * next attach.
     */
    private boolean canStickHeader(MultiStickyHeader multiStickyHeader) {
        Object[] objArr = {multiStickyHeader};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c424481593cb5385d0f17ee6162cc60b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c424481593cb5385d0f17ee6162cc60b")).booleanValue();
        } else if (this.updatesPaused || this.recyclerView.getVisibility() != 0) {
            return false;
        } else {
            if (!this.layoutLocked) {
                return true;
            }
            return !multiStickyHeader.dataChanged;
        }
    }

    /**
     * Decides whether a group takes part in this pass. A group whose first index lies after
     * lastVisible is out. Otherwise its anchor is the data source's sticky offset (useStickyIndex
     * on a fixed group) or its minOffset; if that anchor has scrolled above firstVisible, only a
     * flexible group survives. Example: range 5..12, minOffset 3, not flexible gives false;
     * minOffset 7 gives true. An anchor of Integer.MIN_VALUE means none, and the group counts as
     * visible.
     */
    private boolean isSectionVisible(StickyHeaderGroup multiStickyHeaderContainer, int firstVisible, int lastVisible) {
        Object[] objArr = {multiStickyHeaderContainer, new Integer(firstVisible), new Integer(lastVisible)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8910ff0ce10dda74f0109f10a279d187", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8910ff0ce10dda74f0109f10a279d187")).booleanValue();
        } else if (multiStickyHeaderContainer.getFirstIndex() > lastVisible) {
            return false;
        } else {
            // The -1 forces the minOffset fallback below, as does any non-positive offset returned
            // by the data source.
            int stickyOffset = this.useStickyIndex && multiStickyHeaderContainer.fixed ? this.stickyDataProvider.getStickyOffset(multiStickyHeaderContainer.fixedPosition) : -1;
            if (stickyOffset <= 0) {
                stickyOffset = multiStickyHeaderContainer.minOffset;
            }
            if (stickyOffset != Integer.MIN_VALUE && stickyOffset < firstVisible) {
                return multiStickyHeaderContainer.flexible;
            }
            return true;
        }
    }

    /**
     * Returns null when the adapter position has no laid-out holder, for example a row outside the
     * RecyclerView's current children.
     */
    private View getViewAtPosition(int position) {
        Object[] objArr = {new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1a47520fe4dd358dc0eea489964a0989", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1a47520fe4dd358dc0eea489964a0989");
        }
        RecyclerView.ViewHolder viewHolder = this.recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder == null) {
            return null;
        }
        return viewHolder.itemView;
    }

    /**
     * Integer.MAX_VALUE stands for an unknown edge when there is no layout manager or no view; the
     * value otherwise is the row's top within the RecyclerView.
     */
    private int getItemTop(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "571d2de35d4488ab3f9c8f6f64fa1845", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "571d2de35d4488ab3f9c8f6f64fa1845")).intValue();
        } else if (this.layoutManager == null || view == null) {
            return Integer.MAX_VALUE;
        } else {
            return view.getTop();
        }
    }

    /**
     * Same sentinel rule as getItemTop for the bottom edge; computeSectionTop turns the sentinel
     * into an unlimited lower edge for a group.
     */
    private int getItemBottom(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0c4c0baacfd9c63f3279392e0eb72eaf", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0c4c0baacfd9c63f3279392e0eb72eaf")).intValue();
        } else if (this.layoutManager == null || view == null) {
            return Integer.MAX_VALUE;
        } else {
            return view.getBottom();
        }
    }

    /**
     * Full pass that runs the three phases in their required order: mark fixed nodes for the
     * visible range, lay out the tree into bands, then attach or detach overlay views from the
     * flags the layout left.
     */
    public void updateStickyHeaders(int index, boolean force) {
        Object[] objArr = {new Integer(index), new Byte(force ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "382e1f950ddca1718c545471851f4b7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "382e1f950ddca1718c545471851f4b7d");
            return;
        }
        // Each full pass restarts elevations at the top value so repeated passes do not keep
        // lowering them.
        this.currentZIndex = 10000.0f;
        // The tree is fetched anew on every pass, and all later phases work on this object.
        this.rootSection = this.stickyDataProvider.getStickyData();
        int findFirstVisibleItemPosition = this.scrollPositionProvider.findFirstVisibleItemPosition();
        int findLastVisibleItemPosition = this.scrollPositionProvider.findLastVisibleItemPosition();
        // Clears fixed state through setFixedDeep(false) before recomputation, so the root's fixed
        // field is false when isSectionVisible checks it and the root never takes the
        // sticky-offset branch.
        this.rootSection.setFixedDeep(false);
        updateSectionVisibility(this.rootSection, findFirstVisibleItemPosition, findLastVisibleItemPosition);
        // The root band runs from the top padding (with useStickyIndex) or 0 down to
        // Integer.MAX_VALUE; layoutSection then narrows the lower edge to the root's own limit.
        layoutSection(1, this.rootSection, this.useStickyIndex ? this.recyclerView.getPaddingTop() : 0, Integer.MAX_VALUE, findFirstVisibleItemPosition, findLastVisibleItemPosition);
        // Runs last because it reads the visible flags that layoutSection just set.
        updateSection(this.rootSection);
    }

    /**
     * Finds a group's lower limit: a flexible group defers to its parent, walking up until a
     * non-flexible group supplies the bottom of its anchor row; with no such ancestor the result
     * is Integer.MAX_VALUE. Example: a flexible group under a non-flexible parent whose anchor row
     * ends at 640 gets 640. depth is passed along unchanged.
     */
    private int computeSectionBottom(int depth, StickyHeaderGroup multiStickyHeaderContainer, int firstVisible, int lastVisible) {
        Object[] objArr = {new Integer(depth), multiStickyHeaderContainer, new Integer(firstVisible), new Integer(lastVisible)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a1c545d9748ca2c0bcbd2732075f5066", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a1c545d9748ca2c0bcbd2732075f5066")).intValue();
        } else if (multiStickyHeaderContainer == null) {
            return Integer.MAX_VALUE;
        } else {
            if (multiStickyHeaderContainer.flexible) {
                return computeSectionBottom(depth, multiStickyHeaderContainer.parent, firstVisible, lastVisible);
            }
            return computeSectionTop(multiStickyHeaderContainer, firstVisible, lastVisible);
        }
    }

    /**
     * Builds depth copies of "-- "; depth 2 gives "-- -- ", and a depth of 0 or less adds nothing.
     */
    private String buildIndent(int depth) {
        Object[] objArr = {new Integer(depth)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2190165ff3eea2ade2949d8019fa89f3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2190165ff3eea2ade2949d8019fa89f3");
        }
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < depth; index++) {
            sb.append("-- ");
        }
        return sb.toString();
    }

    /**
     * Lays out the children of one group inside the band from top down to bottom, recursing into
     * child groups. The group's offset is the next free pixel from the top and scrollOffset the
     * last free pixel from the bottom; children use up space from either edge. The strategy
     * depends on the room available: stick all children from the top, a top-down pass that falls
     * back to another scan on overflow, or a split around the last non-flexible child group.
     */
    private void layoutSection(final int depth, @NonNull final StickyHeaderGroup multiStickyHeaderContainer, int top, int bottom, final int firstVisible, final int lastVisible) {
        Object[] objArr = {new Integer(depth), multiStickyHeaderContainer, new Integer(top), new Integer(bottom), new Integer(firstVisible), new Integer(lastVisible)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "092edfcd8dbd16009462cab90904426f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "092edfcd8dbd16009462cab90904426f");
            return;
        }
        buildIndent(depth);
        // Groups not marked fixed by updateSectionVisibility are skipped, and their nodes' flags
        // are left as they are.
        if (!multiStickyHeaderContainer.isFixed()) {
            return;
        }
        // The band cannot reach below the group's own limit. Example: bottom 800 from the parent
        // and an anchor row ending at 500 give 500.
        final int min = Math.min(bottom, computeSectionBottom(depth, multiStickyHeaderContainer, firstVisible, lastVisible));
        // A non-flexible group whose limit is 0 or less is hidden with setVisibleDeep(false); a
        // flexible group still lays out in whatever band is left.
        if (min <= 0 && !multiStickyHeaderContainer.flexible) {
            multiStickyHeaderContainer.setVisibleDeep(false);
            return;
        }
        multiStickyHeaderContainer.offset = top;
        multiStickyHeaderContainer.scrollOffset = min;
        // countVisible(true) and countVisible(false) are the two size measures compared with this
        // height to pick a strategy.
        int availableHeight = min - top;
        int countVisible = multiStickyHeaderContainer.countVisible(true);
        int countVisible2 = multiStickyHeaderContainer.countVisible(false);
        List children = multiStickyHeaderContainer.getChildren();
        // Room for even the larger measure: every child is laid from the top edge.
        if (countVisible < availableHeight) {
            LayoutUtils.scanUntilMatch(children, true, StickToTopFilter.create(this, depth, multiStickyHeaderContainer, firstVisible, lastVisible));
        } else if (countVisible2 < availableHeight) {
            // Array cell so the anonymous predicate can report the overflow back to this method.
            final boolean[] overflowed = {false};
            // Lays children from the top one by one; the predicate answers true at the first child
            // whose bottom passes min, which marks the overflow.
            LayoutUtils.scanUntilMatch(children, true, new LayoutUtils.IndexedPredicate<MultiStickyHeader>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean test(MultiStickyHeader multiStickyHeader, int index) {
                    Object[] objArr = {multiStickyHeader, new Integer(index)};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "85dc5bdcb3078b55c136b8f1adb11486", 4611686018427387904L)) {
                        return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "85dc5bdcb3078b55c136b8f1adb11486")).booleanValue();
                    }
                    layoutHeader(depth, multiStickyHeader, multiStickyHeaderContainer, true, firstVisible, lastVisible);
                    if (multiStickyHeader.getBottom() <= min) {
                        return false;
                    }
                    overflowed[0] = true;
                    return true;
                }
            });
            // On overflow both edges are reset, so the second scan (direction flag false) starts
            // from the same band as the first rather than from where the failed pass left them.
            if (overflowed[0]) {
                multiStickyHeaderContainer.offset = top;
                multiStickyHeaderContainer.scrollOffset = min;
                LayoutUtils.scanUntilMatch(children, false, UnstickFromTopFilter.create(this, depth, multiStickyHeaderContainer, firstVisible, lastVisible));
            }
        } else {
            // Too little room even for the smaller measure: split around the last fixed,
            // non-flexible child group.
            int lastStickyIndex = findLastStickyIndex(children);
            // With no such group, every child goes through the LayoutBelowFilter scan with the
            // direction flag false.
            if (lastStickyIndex == -1) {
                LayoutUtils.scanUntilMatch(children, false, LayoutBelowFilter.create(this, depth, multiStickyHeaderContainer, firstVisible, lastVisible));
            } else {
                LayoutUtils.IndexedFilter<MultiStickyHeader> flexibleHeaderFilter = FlexibleHeaderFilter.getInstance();
                AtomicInteger atomicInteger = new AtomicInteger();
                // Totals countVisible(false) over the children that FlexibleHeaderFilter admits.
                LayoutUtils.scanWithFilter(children, true, StickyCounterFilter.create(atomicInteger), flexibleHeaderFilter);
                // When those children alone fill the band, the last non-flexible group is hidden
                // and the StickyHeaderFilter scan lays out the admitted children with the
                // direction flag false.
                if (atomicInteger.get() >= availableHeight) {
                    ((MultiStickyHeader) children.get(lastStickyIndex)).setVisibleDeep(false);
                    LayoutUtils.scanWithFilter(children, false, StickyHeaderFilter.create(this, depth, multiStickyHeaderContainer, firstVisible, lastVisible), flexibleHeaderFilter);
                } else {
                    // Otherwise children before the split group stack down from the top, those
                    // after it stack up from the bottom starting with the last, and the split
                    // group recurses into the band that remains. Example: band 0..600 with one
                    // 100px header before and one 80px header after, both rows scrolled above the
                    // range, leaves 100..520 for the split group.
                    for (int index = 0; index < lastStickyIndex; index++) {
                        layoutHeader(depth, (MultiStickyHeader) children.get(index), multiStickyHeaderContainer, true, firstVisible, lastVisible);
                    }
                    for (int index = children.size() - 1; index > lastStickyIndex; index--) {
                        layoutHeader(depth, (MultiStickyHeader) children.get(index), multiStickyHeaderContainer, false, firstVisible, lastVisible);
                    }
                    layoutSection(depth + 1, (StickyHeaderGroup) children.get(lastStickyIndex), multiStickyHeaderContainer.offset, multiStickyHeaderContainer.scrollOffset, firstVisible, lastVisible);
                }
            }
        }
    }

    /**
     * Stacks one child downward from the group's offset and returns false, the same answer the
     * overflow predicate in layoutSection gives for a child that still fits; index is not used.
     */
    public static boolean stickHeaderToTop(StickyHeaderManager manager, int depth, StickyHeaderGroup multiStickyHeaderContainer, int firstVisible, int lastVisible, MultiStickyHeader multiStickyHeader, int index) {
        Object[] objArr = {manager, new Integer(depth), multiStickyHeaderContainer, new Integer(firstVisible), new Integer(lastVisible), multiStickyHeader, new Integer(index)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "33942d05636c62a7b6c7ec0521767590", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "33942d05636c62a7b6c7ec0521767590")).booleanValue();
        }
        manager.layoutHeader(depth, multiStickyHeader, multiStickyHeaderContainer, true, firstVisible, lastVisible);
        return false;
    }

    /**
     * Lays one child upward from the group's scrollOffset and returns false; its body matches
     * layoutHeaderBelow and layoutHeaderAbove.
     */
    public static boolean unstickHeaderFromTop(StickyHeaderManager manager, int depth, StickyHeaderGroup multiStickyHeaderContainer, int firstVisible, int lastVisible, MultiStickyHeader multiStickyHeader, int index) {
        Object[] objArr = {manager, new Integer(depth), multiStickyHeaderContainer, new Integer(firstVisible), new Integer(lastVisible), multiStickyHeader, new Integer(index)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "339b47d9434a99be236299a2b263bc80", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "339b47d9434a99be236299a2b263bc80")).booleanValue();
        }
        manager.layoutHeader(depth, multiStickyHeader, multiStickyHeaderContainer, false, firstVisible, lastVisible);
        return false;
    }

    /**
     * Bottom-up layout of one child, returning false; the same effect as unstickHeaderFromTop.
     */
    public static boolean layoutHeaderBelow(StickyHeaderManager manager, int depth, StickyHeaderGroup multiStickyHeaderContainer, int firstVisible, int lastVisible, MultiStickyHeader multiStickyHeader, int index) {
        Object[] objArr = {manager, new Integer(depth), multiStickyHeaderContainer, new Integer(firstVisible), new Integer(lastVisible), multiStickyHeader, new Integer(index)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2f8a58866701da5cbfa262226904e93b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2f8a58866701da5cbfa262226904e93b")).booleanValue();
        }
        manager.layoutHeader(depth, multiStickyHeader, multiStickyHeaderContainer, false, firstVisible, lastVisible);
        return false;
    }

    /**
     * True for a fixed leaf header or a fixed flexible group; false for an unfixed node or for a
     * non-flexible group, which is the kind findLastStickyIndex looks for instead.
     */
    public static boolean isStickyHeaderAt(MultiStickyHeader multiStickyHeader, int index) {
        Object[] objArr = {multiStickyHeader, new Integer(index)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean result = true;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "846c7ea002bff6346bb3532f67e3358b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "846c7ea002bff6346bb3532f67e3358b")).booleanValue();
        }
        if (!multiStickyHeader.isFixed() || (multiStickyHeader instanceof StickyHeaderGroup) && !((StickyHeaderGroup) multiStickyHeader).flexible) {
            result = false;
        }
        return result;
    }

    /**
     * Adds the node's countVisible(false) to the shared counter and returns false; layoutSection
     * compares the total with the band height.
     */
    public static boolean accumulateHeight(AtomicInteger atomicInteger, MultiStickyHeader multiStickyHeader, int index) {
        Object[] objArr = {atomicInteger, multiStickyHeader, new Integer(index)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e7d41eb01ed982636c3fe940615ebecc", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e7d41eb01ed982636c3fe940615ebecc")).booleanValue();
        }
        atomicInteger.addAndGet(multiStickyHeader.countVisible(false));
        return false;
    }

    /**
     * Bottom-up layout of one child, returning false.
     */
    public static boolean layoutHeaderAbove(StickyHeaderManager manager, int depth, StickyHeaderGroup multiStickyHeaderContainer, int firstVisible, int lastVisible, MultiStickyHeader multiStickyHeader, int index) {
        Object[] objArr = {manager, new Integer(depth), multiStickyHeaderContainer, new Integer(firstVisible), new Integer(lastVisible), multiStickyHeader, new Integer(index)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ff985d209fd9a5ad73bac3c6d1490380", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ff985d209fd9a5ad73bac3c6d1490380")).booleanValue();
        }
        manager.layoutHeader(depth, multiStickyHeader, multiStickyHeaderContainer, false, firstVisible, lastVisible);
        return false;
    }

    /**
     * Places one child of a group and updates the group's edges. A child group recurses through
     * layoutSection, capped at the parent's scrollOffset; a leaf goes to stickHeader, which moves
     * the edges itself. Children that are not fixed are skipped entirely.
     */
    private void layoutHeader(int depth, MultiStickyHeader multiStickyHeader, StickyHeaderGroup multiStickyHeaderContainer, boolean toTop, int firstVisible, int lastVisible) {
        Object[] objArr = {new Integer(depth), multiStickyHeader, multiStickyHeaderContainer, new Byte(toTop ? (byte) 1 : 0), new Integer(firstVisible), new Integer(lastVisible)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6208405ee96f805b5688a9d984bd112a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6208405ee96f805b5688a9d984bd112a");
        } else if (multiStickyHeader.isFixed()) {
            if (multiStickyHeader instanceof StickyHeaderGroup) {
                StickyHeaderGroup childSection = (StickyHeaderGroup) multiStickyHeader;
                int childTop = multiStickyHeaderContainer.offset;
                if (!toTop) {
                    // Laid from the bottom, a child group starts just high enough for its minimal
                    // height. For example, scrollOffset 500 and minimal height 120 give childTop
                    // 380.
                    childTop = multiStickyHeaderContainer.scrollOffset - childSection.countVisible(false);
                }
                layoutSection(depth + 1, childSection, childTop, multiStickyHeaderContainer.scrollOffset, firstVisible, lastVisible);
                // Only a child group that ended up visible uses space: stacking down moves offset
                // to the child's bottom but never back up, and stacking up moves scrollOffset to
                // the child's top.
                if (childSection.isVisible()) {
                    if (toTop) {
                        multiStickyHeaderContainer.offset = Math.max(childSection.getBottom(), multiStickyHeaderContainer.offset);
                    } else {
                        multiStickyHeaderContainer.scrollOffset = childSection.getTop();
                    }
                }
            } else {
                stickHeader(depth, multiStickyHeader, multiStickyHeaderContainer, toTop, firstVisible, lastVisible);
            }
            // The parent group is marked visible through setVisibleDeep when it already was or
            // when this child is.
            boolean visible = true;
            if (!multiStickyHeaderContainer.isVisible() && !multiStickyHeader.isVisible()) {
                visible = false;
            }
            multiStickyHeaderContainer.setVisibleDeep(visible);
        }
    }

    /**
     * Scans from the end and returns the index of the last child that is fixed, a group and not
     * flexible; -1 when there is none or the list is empty.
     */
    private static int findLastStickyIndex(List<MultiStickyHeader> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0f9a5dba47f18ae846db481d675a0ba9", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0f9a5dba47f18ae846db481d675a0ba9")).intValue();
        }
        for (int index = list.size() - 1; index >= 0; index--) {
            MultiStickyHeader multiStickyHeader = list.get(index);
            if (multiStickyHeader.isFixed() && (multiStickyHeader instanceof StickyHeaderGroup) && !((StickyHeaderGroup) multiStickyHeader).flexible) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Returns the bottom edge of the group's anchor row, which serves as the group's lower limit.
     * A group with no minOffset that is not fixed, or whose anchor row has no laid-out view, gets
     * Integer.MAX_VALUE, meaning no limit.
     */
    private int computeSectionTop(StickyHeaderGroup multiStickyHeaderContainer, int firstVisible, int lastVisible) {
        Object[] objArr = {multiStickyHeaderContainer, new Integer(firstVisible), new Integer(lastVisible)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "26c643789bbfcfccaac0ea30b753a2fc", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "26c643789bbfcfccaac0ea30b753a2fc")).intValue();
        } else if (multiStickyHeaderContainer.minOffset == Integer.MIN_VALUE && !multiStickyHeaderContainer.fixed) {
            return Integer.MAX_VALUE;
        } else {
            View headerView = findHeaderView(multiStickyHeaderContainer, firstVisible, lastVisible);
            if (headerView == null) {
                return Integer.MAX_VALUE;
            }
            return getItemBottom(headerView);
        }
    }

    /**
     * Places a leaf header relative to its list row. A row after lastVisible leaves the overlay
     * hidden. A row before firstVisible has scrolled away, so the overlay takes the next slot from
     * the edge being filled at its own height. A row within the range is compared with its slot:
     * while the row is still at or below the slot the row is used and the overlay hidden; once it
     * moves above, the overlay is placed in the slot at the row's height.
     */
    private void stickHeader(int depth, MultiStickyHeader multiStickyHeader, StickyHeaderGroup multiStickyHeaderContainer, boolean toTop, int firstVisible, int lastVisible) {
        Object[] objArr = {new Integer(depth), multiStickyHeader, multiStickyHeaderContainer, new Byte(toTop ? (byte) 1 : 0), new Integer(firstVisible), new Integer(lastVisible)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "68043069a70ac9efb81f357235735147", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "68043069a70ac9efb81f357235735147");
        } else if (multiStickyHeader != null && multiStickyHeader.isFixed()) {
            boolean showingItem = false;
            buildIndent(depth);
            // The row has not been reached yet, so there is nothing to stick.
            if (multiStickyHeader.position > lastVisible) {
                multiStickyHeader.setVisibleDeep(false);
            } else if (multiStickyHeader.position < firstVisible) {
                if (toTop) {
                    // The top slot is the greater of the group's offset and the header's own
                    // stickyTop. If stickyTop pushes the header past scrollOffset, it is pulled up
                    // to end there. Example: offset 100, stickyTop 150, height 60, scrollOffset
                    // 190: 150..210 is clamped to 130..190, and offset becomes 190.
                    int max = Math.max(multiStickyHeaderContainer.offset, multiStickyHeader.stickyTop);
                    int newBottom = max + multiStickyHeader.getHeight();
                    if (multiStickyHeader.stickyTop > multiStickyHeaderContainer.offset && newBottom > multiStickyHeaderContainer.scrollOffset) {
                        newBottom = multiStickyHeaderContainer.scrollOffset;
                        max = newBottom - multiStickyHeader.getHeight();
                    }
                    multiStickyHeader.setTopAndBottom(max, newBottom);
                    multiStickyHeaderContainer.offset = newBottom;
                } else {
                    // From the bottom, the header takes the slot just above scrollOffset, which
                    // then moves up by the header's height.
                    int newTop = multiStickyHeaderContainer.scrollOffset - multiStickyHeader.getHeight();
                    multiStickyHeader.setTopAndBottom(newTop, multiStickyHeaderContainer.scrollOffset);
                    multiStickyHeaderContainer.scrollOffset = newTop;
                }
                multiStickyHeader.setVisibleDeep(true);
            } else {
                // The row's view may be null, and its edges then read as Integer.MAX_VALUE.
                View viewAtPosition = getViewAtPosition(multiStickyHeader.position);
                if (!(multiStickyHeader.itemNode == null || multiStickyHeader.itemNode.showingView == null)) {
                    showingItem = true;
                }
                int itemTop = getItemTop(viewAtPosition);
                int itemBottom = getItemBottom(viewAtPosition);
                int itemHeight = itemBottom - itemTop;
                String str = "可见, section(" + multiStickyHeaderContainer.offset + "," + multiStickyHeaderContainer.scrollOffset + "), item(" + itemTop + "," + itemBottom + "), showingItem(" + showingItem + ",0)";
                // A row reaching past the lower edge keeps the overlay hidden and the row flagged
                // visible through ViewUtils2.setTransitionVisible.
                if (itemBottom > multiStickyHeaderContainer.scrollOffset) {
                    String str2 = str + "(理论上不可能出现这种情况itemViewTop > limitBottom)";
                    multiStickyHeader.setVisibleDeep(false);
                    ViewUtils2.setTransitionVisible(viewAtPosition, true);
                } else if (itemTop >= Math.max(multiStickyHeaderContainer.offset, multiStickyHeader.stickyTop)) {
                    String str3 = str + "(原视图还在显示中,无需吸顶)";
                    // The row is still at or below its slot: the overlay stays hidden, the row
                    // stays flagged visible, and the row's own bounds use up space from the edge
                    // being filled. Example: offset 0, stickyTop 0 and a row at 40..100 move
                    // offset to 100.
                    multiStickyHeader.setVisibleDeep(false);
                    ViewUtils2.setTransitionVisible(viewAtPosition, true);
                    if (toTop) {
                        multiStickyHeaderContainer.offset = itemBottom;
                    } else {
                        multiStickyHeaderContainer.scrollOffset = itemTop;
                    }
                } else {
                    String str4 = str + "(吸顶)";
                    int newTop;
                    int newBottom;
                    // The row has moved above its slot, so the overlay takes the slot with the
                    // row's height. Example: offset 0, stickyTop 0 and a row at -20..40 give an
                    // overlay at 0..60 and offset 60.
                    if (toTop) {
                        newTop = Math.max(multiStickyHeaderContainer.offset, multiStickyHeader.stickyTop);
                        newBottom = itemHeight + newTop;
                        multiStickyHeader.setTopAndBottom(newTop, newBottom);
                        multiStickyHeaderContainer.offset = newBottom;
                    } else {
                        newBottom = multiStickyHeaderContainer.scrollOffset;
                        newTop = newBottom - itemHeight;
                        multiStickyHeader.setTopAndBottom(newTop, newBottom);
                        multiStickyHeaderContainer.scrollOffset = newTop;
                    }
                    // When the slot matches the row's current bounds exactly, the row is kept and
                    // the overlay hidden; otherwise the overlay is shown and the row flagged
                    // invisible.
                    if (newTop == itemTop && newBottom == itemBottom) {
                        multiStickyHeader.setVisibleDeep(false);
                        ViewUtils2.setTransitionVisible(viewAtPosition, true);
                    } else {
                        multiStickyHeader.setVisibleDeep(true);
                        ViewUtils2.setTransitionVisible(viewAtPosition, false);
                    }
                }
            }
        }
    }

    /**
     * Walks the tree depth first in child order and applies updateHeader to every leaf, since
     * groups own no view themselves; this walk order also fixes the elevation order used by
     * attachHeaderView.
     */
    private void updateSection(StickyHeaderGroup multiStickyHeaderContainer) {
        Object[] objArr = {multiStickyHeaderContainer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b1cff383fca3fe2f18cd6620d3d6a650", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b1cff383fca3fe2f18cd6620d3d6a650");
            return;
        }
        if (multiStickyHeaderContainer != null) {
            for (MultiStickyHeader multiStickyHeader : multiStickyHeaderContainer.getChildren()) {
                if (multiStickyHeader instanceof StickyHeaderGroup) {
                    updateSection((StickyHeaderGroup) multiStickyHeader);
                } else {
                    updateHeader(multiStickyHeader);
                }
            }
        }
    }

    /**
     * A header is attached only when canStickHeader allows it and the layout left it visible;
     * otherwise its overlay is removed.
     */
    private void updateHeader(MultiStickyHeader multiStickyHeader) {
        Object[] objArr = {multiStickyHeader};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "15f84383d6654e5c063b02800c3bebdd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "15f84383d6654e5c063b02800c3bebdd");
        } else if (multiStickyHeader != null) {
            if (canStickHeader(multiStickyHeader) && multiStickyHeader.isVisible()) {
                attachHeaderView(multiStickyHeader);
            } else {
                detachHeaderView(multiStickyHeader);
            }
            // Cleared after either branch, so one data change causes at most one rebind in
            // attachHeaderView.
            multiStickyHeader.dataChanged = false;
        }
    }

    /**
     * Marks which nodes take part in layout for firstVisible..lastVisible. A group that fails
     * isSectionVisible is unfixed with setFixedDeep(false); otherwise each leaf is fixed when it
     * has a position before lastVisible, and the group is fixed when any child ends up fixed.
     */
    private void updateSectionVisibility(StickyHeaderGroup multiStickyHeaderContainer, int firstVisible, int lastVisible) {
        Object[] objArr = {multiStickyHeaderContainer, new Integer(firstVisible), new Integer(lastVisible)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d3c98f6b6e19d72cacb2e0f6b97f49fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d3c98f6b6e19d72cacb2e0f6b97f49fe");
        } else if (multiStickyHeaderContainer != null) {
            if (!isSectionVisible(multiStickyHeaderContainer, firstVisible, lastVisible)) {
                multiStickyHeaderContainer.setFixedDeep(false);
                return;
            }
            boolean anyFixed = false;
            for (MultiStickyHeader multiStickyHeader : multiStickyHeaderContainer.getChildren()) {
                if (multiStickyHeader instanceof StickyHeaderGroup) {
                    updateSectionVisibility((StickyHeaderGroup) multiStickyHeader, firstVisible, lastVisible);
                } else {
                    boolean fixed = true;
                    // Integer.MIN_VALUE means no position. The comparison is strict, so with
                    // lastVisible 12 a header at 12 stays unfixed while one at 11 is fixed.
                    if (multiStickyHeader.position == Integer.MIN_VALUE || multiStickyHeader.position >= lastVisible) {
                        fixed = false;
                    }
                    multiStickyHeader.setFixedDeep(fixed);
                }
                // Once any child is fixed, the flag stays set through the remaining children.
                if (anyFixed || multiStickyHeader.isFixed()) {
                    anyFixed = true;
                }
            }
            multiStickyHeaderContainer.setFixedDeep(anyFixed);
        }
    }

    /**
     * getTranslationZ and setTranslationZ need API level 21, which the lint suppression covers.
     * The method obtains and binds a holder when the header has none, rebinds an existing one when
     * its data changed, adds its view to the RecyclerView's parent on first use, and moves it by
     * translation to the header's left and top. Binding needs an adapter on the RecyclerView.
     */
    @SuppressLint({"NewApi"})
    private void attachHeaderView(MultiStickyHeader multiStickyHeader) {
        Object[] objArr = {multiStickyHeader};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2ac1b06f9f919b5f0530101c6066536f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2ac1b06f9f919b5f0530101c6066536f");
            return;
        }
        boolean bound = false;
        // A new holder is bound at once, and bound keeps the data-change branch from binding it a
        // second time.
        if (multiStickyHeader.viewHolder == null) {
            multiStickyHeader.viewHolder = obtainViewHolder(multiStickyHeader);
            RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
            adapter.onBindViewHolder(multiStickyHeader.viewHolder, multiStickyHeader.position);
            bound = true;
        }
        if (multiStickyHeader.dataChanged && !bound) {
            RecyclerView.Adapter adapter2 = this.recyclerView.getAdapter();
            adapter2.onBindViewHolder(multiStickyHeader.viewHolder, multiStickyHeader.position);
        }
        View view = multiStickyHeader.viewHolder.itemView;
        // Added only once: the view is laid at (0,0) in the parent with the header's current size,
        // and later passes move it only through translation.
        if (view.getParent() == null) {
            getParentGroup().addView(view, new ViewGroup.LayoutParams(multiStickyHeader.getWidth(), multiStickyHeader.getHeight()));
            view.layout(0, 0, multiStickyHeader.getWidth(), multiStickyHeader.getHeight());
        }
        int left = multiStickyHeader.getLeft();
        int top = multiStickyHeader.getTop();
        view.setTranslationX((float) left);
        view.setTranslationY((float) top);
        // Reports the stuck state for this holder's itemView before the elevation is assigned.
        setStickyPosition(multiStickyHeader, true);
        // The first header attached in a pass gets 10000, the next 9999 and so on, so earlier
        // headers in tree order stay above later ones.
        if (view.getTranslationZ() != this.currentZIndex) {
            view.setTranslationZ(this.currentZIndex);
        }
        this.currentZIndex -= 1.0f;
        multiStickyHeader.attached = true;
    }

    /**
     * Removes the overlay if it was attached, returns a reusable holder to its stack, reports the
     * unstuck state, then forgets the holder so the next attach obtains and binds one anew.
     */
    private void detachHeaderView(MultiStickyHeader multiStickyHeader) {
        Object[] objArr = {multiStickyHeader};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "328a61a95ed5c9518fbfe8202beed165", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "328a61a95ed5c9518fbfe8202beed165");
            return;
        }
        if (multiStickyHeader.attached && multiStickyHeader.viewHolder != null) {
            getParentGroup().removeView(multiStickyHeader.viewHolder.itemView);
            // Holders whose reuseType is -1 or equal to the viewType are dropped rather than
            // stacked.
            if (!(multiStickyHeader.reuseType == -1 || multiStickyHeader.reuseType == multiStickyHeader.viewType)) {
                recycleViewHolder(multiStickyHeader.reuseType, multiStickyHeader.viewHolder);
            }
        }
        // Runs before the holder is cleared, because the listener is handed viewHolder.itemView.
        setStickyPosition(multiStickyHeader, false);
        multiStickyHeader.viewHolder = null;
        multiStickyHeader.attached = false;
    }

    /**
     * Prefers the most recently recycled holder for the header's reuseType, under the same
     * reuseType rule as recycleViewHolder; with none waiting, StickyHolderManager supplies a
     * holder for the header's viewType and position. attachHeaderView binds whichever holder comes
     * back.
     */
    public RecyclerView.ViewHolder obtainViewHolder(MultiStickyHeader multiStickyHeader) {
        Object[] objArr = {multiStickyHeader};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bcccae1f1179da059792b2ba62f43f51", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bcccae1f1179da059792b2ba62f43f51");
        }
        if (!(multiStickyHeader.reuseType == -1 || multiStickyHeader.reuseType == multiStickyHeader.viewType)) {
            LinkedList<RecyclerView.ViewHolder> linkedList = this.recycledHolders.get(multiStickyHeader.reuseType);
            if (!(linkedList == null || linkedList.isEmpty())) {
                return linkedList.pop();
            }
        }
        return this.viewHolderFactory.obtainHolder(multiStickyHeader.viewType, multiStickyHeader.position);
    }

    /**
     * Ignores a reuseType of -1 or a null holder; creates the stack for a reuseType on first use
     * and pushes the holder on top.
     */
    private void recycleViewHolder(int reuseType, RecyclerView.ViewHolder viewHolder) {
        Object[] objArr = {new Integer(reuseType), viewHolder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "966f2003e06a548106d491e770de1665", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "966f2003e06a548106d491e770de1665");
        } else if (reuseType != -1 && viewHolder != null) {
            LinkedList<RecyclerView.ViewHolder> linkedList = this.recycledHolders.get(reuseType);
            if (linkedList == null) {
                linkedList = new LinkedList<>();
                this.recycledHolders.put(reuseType, linkedList);
            }
            linkedList.push(viewHolder);
        }
    }

    /**
     * Reports a change between stuck and not stuck to the listener. Nothing happens, not even a
     * stickyState update, when notifications are off for the header, the layout is locked, no
     * listener is set, or the state is unchanged, so a skipped change is reported later once these
     * conditions pass.
     */
    private void setStickyPosition(MultiStickyHeader multiStickyHeader, boolean sticky) {
        Object[] objArr = {multiStickyHeader, new Byte(sticky ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "467ae4fdd1320d336ea5f9275c05cb85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "467ae4fdd1320d336ea5f9275c05cb85");
            return;
        }
        MultiStickyHeader.StickyPosition stickyPosition = sticky ? MultiStickyHeader.StickyPosition.STICKY_ON_TOP : MultiStickyHeader.StickyPosition.NOT_STICKY_ON_TOP;
        if (multiStickyHeader.notifyEnabled && !this.layoutLocked && this.stickyListener != null && multiStickyHeader.stickyState != stickyPosition) {
            // The first change from NONE to not stuck is recorded silently, so a header that was
            // never stuck does not report an unstick.
            if (!(multiStickyHeader.stickyState == MultiStickyHeader.StickyPosition.NONE && stickyPosition == MultiStickyHeader.StickyPosition.NOT_STICKY_ON_TOP)) {
                this.stickyListener.onStickyChanged(multiStickyHeader.viewHolder.itemView, multiStickyHeader.viewType, sticky);
            }
            multiStickyHeader.stickyState = stickyPosition;
        }
    }

    /**
     * Finds the view of the row that anchors a group. With useStickyIndex on a fixed group, a
     * positive sticky offset from the data source is looked up directly with no range check;
     * otherwise minOffset is used only if it lies within firstVisible..lastVisible. Example: range
     * 5..12 with minOffset 7 gives the view at 7, and minOffset 3 gives null.
     */
    private View findHeaderView(StickyHeaderGroup multiStickyHeaderContainer, int firstVisible, int lastVisible) {
        Object[] objArr = {multiStickyHeaderContainer, new Integer(firstVisible), new Integer(lastVisible)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "791c576de8b9699fc144a52eb80c0870", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "791c576de8b9699fc144a52eb80c0870");
        }
        if (this.useStickyIndex && multiStickyHeaderContainer.fixed) {
            int stickyOffset = this.stickyDataProvider.getStickyOffset(multiStickyHeaderContainer.fixedPosition);
            if (stickyOffset <= 0) {
                if (multiStickyHeaderContainer.minOffset >= firstVisible && multiStickyHeaderContainer.minOffset <= lastVisible) {
                    return getViewAtPosition(multiStickyHeaderContainer.minOffset);
                }
                return null;
            }
            return getViewAtPosition(stickyOffset);
        }
        if (multiStickyHeaderContainer.minOffset >= firstVisible && multiStickyHeaderContainer.minOffset <= lastVisible) {
            return getViewAtPosition(multiStickyHeaderContainer.minOffset);
        }
        return null;
    }

    /**
     * Re-applies attach and detach to the current tree with layoutLocked set, runs the caller's
     * runnable, then optionally does a full updateStickyHeaders pass. In the locked pass, headers
     * with changed data are detached and no listener callbacks fire.
     */
    public void updateStickyHeadersThen(int stickyUpdateRunnableId, boolean relayout, Runnable runnable) {
        Object[] objArr = {new Integer(stickyUpdateRunnableId), new Byte(relayout ? (byte) 1 : 0), runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fc301761a9071469976446c3ce6b775e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fc301761a9071469976446c3ce6b775e");
            return;
        }
        this.layoutLocked = true;
        updateSection(this.rootSection);
        // Unlocked before the runnable and the relayout, so both run under the normal sticking and
        // notification rules.
        this.layoutLocked = false;
        if (runnable != null) {
            runnable.run();
        }
        if (relayout) {
            updateStickyHeaders(0, false);
        }
    }

    /**
     * Sets updatesPaused, so later updateSection passes detach every overlay, then posts a refresh
     * task for this manager to the UI thread; runOnUiThreadNow picks the posting method only when
     * pageSyncEnabled is set.
     */
    public void pauseUpdates() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d9f2e798f808279fff3ce4c9ddaa54cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d9f2e798f808279fff3ce4c9ddaa54cb");
            return;
        }
        this.updatesPaused = true;
        Runnable create = StickyRefreshRunnable.create(this);
        if (this.pageSyncEnabled) {
            if (this.runOnUiThreadNow) {
                UiThreadUtil.runOnUiThread(create);
            } else {
                UiThreadUtil.runOnUiThreadSafe(create);
            }
        } else {
            UiThreadUtil.runOnUiThreadSafe(create);
        }
    }

    /**
     * A ViewTreeObserver that is no longer alive throws IllegalStateException on add or remove, so
     * the call is skipped in that case.
     */
    public static void removeGlobalLayoutListener(StickyHeaderManager manager) {
        Object[] objArr = {manager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "33a8330f72b292096c7b46d15672138e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "33a8330f72b292096c7b46d15672138e");
        } else {
            ViewTreeObserver viewTreeObserver = manager.recyclerView.getViewTreeObserver();
            if (!viewTreeObserver.isAlive()) {
                return;
            }
            viewTreeObserver.removeOnGlobalLayoutListener(manager.globalLayoutListener);
        }
    }

    /**
     * Clears updatesPaused and posts a relayout task; unlike pauseUpdates, the posting method
     * depends only on runOnUiThreadNow.
     */
    public void resumeUpdates() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5008567c5bd3d00bd9f950a96c833d70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5008567c5bd3d00bd9f950a96c833d70");
            return;
        }
        this.updatesPaused = false;
        Runnable create = StickyRelayoutRunnable.create(this);
        if (this.runOnUiThreadNow) {
            UiThreadUtil.runOnUiThread(create);
        } else {
            UiThreadUtil.runOnUiThreadSafe(create);
        }
    }

    /**
     * Registers the shared globalLayoutListener unless the observer is no longer alive.
     */
    public static void addGlobalLayoutListener(StickyHeaderManager manager) {
        Object[] objArr = {manager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4ca870156ea7b9948916eeff938846a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4ca870156ea7b9948916eeff938846a5");
        } else {
            ViewTreeObserver viewTreeObserver = manager.recyclerView.getViewTreeObserver();
            if (!viewTreeObserver.isAlive()) {
                return;
            }
            viewTreeObserver.addOnGlobalLayoutListener(manager.globalLayoutListener);
        }
    }

    /**
     * Passing null turns off callbacks, and setStickyPosition then leaves stickyState unchanged.
     */
    public void setStickyListener(@Nullable StickyChangeListener stickyChangeListener) {
        this.stickyListener = stickyChangeListener;
    }

    /**
     * Overlays are added to the RecyclerView's direct parent, which must be a ViewGroup when a
     * header is first attached.
     */
    private ViewGroup getParentGroup() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b635c98c858964cc76b49867b30cf58b", 4611686018427387904L)) {
            return (ViewGroup) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b635c98c858964cc76b49867b30cf58b");
        }
        return (ViewGroup) this.recyclerView.getParent();
    }

    /**
     * False for any context that is not a ReactContext; otherwise the page configuration decides,
     * with false as its default.
     */
    public static boolean isStickyEnabled(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3adeedb409827402f6cdfeeb5caf8236", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3adeedb409827402f6cdfeeb5caf8236")).booleanValue();
        }
        if (!(context instanceof ReactContext)) {
            return false;
        }
        return MSCRenderPageConfig.evaluateFeature((ReactContext) context, false, StickyEnabledConfigFilter.getInstance());
    }
}
