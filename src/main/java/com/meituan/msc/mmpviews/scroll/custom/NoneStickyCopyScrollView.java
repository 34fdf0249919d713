/*
 * Shows sticky headers in a RecyclerView-based custom scroll view by moving the real item view
 * into an empty FrameLayout placeholder instead of copying it. The linear and staggered-grid
 * layout managers built here run the normal layout pass and then look for the first sticky-header
 * container that has no child. attachStickyView fills that container by finding the reused view
 * through its reuse tag, re-parenting it, optionally measuring and laying it out, and then binding
 * props and layout. onChildAttachedToWindow does the same fill when manual sticky measuring is on.
 * applyStickyState syncs headers and posts a replacement of the shared stickyData group, while
 * resolveTag gives a drawing order in which sticky headers come after normal items.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.mmpviews.list.sticky.NoneCopyStickyLinearLayoutManager;
import com.meituan.msc.mmpviews.list.sticky.NoneCopyStickyStaggeredGridLayoutManager;
import com.meituan.msc.mmpviews.list.sticky.StickyUpdateHandler;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderGroup;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.NodeEventListener;
import com.meituan.msc.uimanager.NodeTagResolver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the NodeTagResolver for itself through resolveTag, and both layout managers receive it
 * as their sticky listener.
 */
public class NoneStickyCopyScrollView extends NewVersionScrollView implements NodeTagResolver {
    /**
     * Patch hook used by every PatchProxy check in this class: each method first asks
     * PatchProxy.isSupport whether a replacement is registered for its key and, if so, uses what
     * accessDispatch gives instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public NoneStickyCopyScrollView(int viewTag, MSCUIContext appContext, boolean isRowItemLocked, NodeEventListener nodeEventListener) {
        super(viewTag, appContext, isRowItemLocked, nodeEventListener);
        Object[] objArr = new Object[]{Integer.valueOf(viewTag), appContext, Byte.valueOf(isRowItemLocked ? (byte) 1 : (byte) 0), nodeEventListener};
        // The super constructor always runs first, and no field of this class needs setting
        // afterwards, so the patch check has nothing to skip.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0f5984487e9003d076fe79829186f507", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0f5984487e9003d076fe79829186f507");
        }
    }

    @Override
    public void addView(View child, int index) {
        Object[] objArr = new Object[]{child, Integer.valueOf(index)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a2123ec224a59cd8d317b73cab43435d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a2123ec224a59cd8d317b73cab43435d");
        } else if (child.getParent() != null) {
            ((ViewGroup) child.getParent()).removeView(child);
            // Android rejects adding a view that still has a parent, so the child is detached from
            // its current parent before it is inserted at index.
            super.addView(child, index);
        } else {
            super.addView(child, index);
        }
    }

    @Override
    public void applyStickyState(StickyHeaderGroup item, boolean notifyStickyTop) {
        Object[] objArr = new Object[]{item, Byte.valueOf(notifyStickyTop ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2a941f89685e618eef0a609adedebae0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2a941f89685e618eef0a609adedebae0");
        } else if (notifyStickyTop && (stickyHandler instanceof StickyUpdateHandler)) {
            // Work happens only when the header becomes stuck and the handler is a
            // StickyUpdateHandler; otherwise the call does nothing. Headers are synced at once,
            // but swapping stickyData is posted through the handler rather than run inline.
            syncStickyHeaders(item);
            ((StickyUpdateHandler) stickyHandler).post(() -> replaceStickyHeader(this, item));
        }
    }

    /**
     * Static and given the view explicitly so the posted lambda can call it. If the current group
     * has leaf children, they are merged into the new group first so they survive the swap. A null
     * or leaf-less old group is simply replaced.
     */
    public static void replaceStickyHeader(NoneStickyCopyScrollView view, StickyHeaderGroup newStickyHeader) {
        Object[] objArr = new Object[]{view, newStickyHeader};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "85f6c2726faafb10ba22e3375123eb68", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "85f6c2726faafb10ba22e3375123eb68");
            return;
        }
        if (view.stickyData != null && view.stickyData.hasLeafChild()) {
            newStickyHeader.mergeFrom(view.stickyData);
        }
        view.stickyData = newStickyHeader;
    }

    @Override
    public LinearLayoutManager getLinearLayoutManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c8cb7b4d36bb95d0b026c073037f80a3", 4611686018427387904L)) {
            return (LinearLayoutManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c8cb7b4d36bb95d0b026c073037f80a3");
        }
        // A new manager is built on each call. Exceptions thrown by its layout and scroll passes
        // are reported rather than propagated.
        NoneCopyStickyLinearLayoutManager layoutManager = new NoneCopyStickyLinearLayoutManager(this, this.orientation, this.reverseLayout, this) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                if (PatchProxy.isSupport(new Object[]{recycler, state}, this, changeQuickRedirect, false, "fd51a793bbc5c16360ff73414f9d1fe1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{recycler, state}, this, changeQuickRedirect, false, "fd51a793bbc5c16360ff73414f9d1fe1");
                    return;
                }
                try {
                    super.onLayoutChildren(recycler, state);
                    // With sticky disabled, only the normal layout runs. Otherwise one empty
                    // header container is filled, with needLayout true, so under manual measuring
                    // the moved view is also laid out at its exact size.
                    if (!NoneStickyCopyScrollView.this.stickyEnabled) {
                        return;
                    }
                    FrameLayout target = NoneStickyCopyScrollView.this.cancelPrerender();
                    if (target != null && NoneStickyCopyScrollView.this.getAdapter() != null) {
                        ItemViewHolder holder = (ItemViewHolder) NoneStickyCopyScrollView.this.getChildViewHolder(target);
                        NoneStickyCopyScrollView.this.attachStickyView(target, holder, true);
                    }
                } catch (Throwable e) {
                    // Any Throwable, including Errors, is wrapped and handed to the runtime
                    // delegate instead of leaving onLayoutChildren.
                    NoneStickyCopyScrollView.this.getReactContext().getRuntimeDelegate().handleException(new Exception(e));
                }
            }

            @Override
            public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                Object[] objArr = new Object[]{Integer.valueOf(dy), recycler, state};
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "eee1b39c2217b828d7bed11d624a74c9", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "eee1b39c2217b828d7bed11d624a74c9")).intValue();
                }
                try {
                    return super.scrollVerticallyBy(dy, recycler, state);
                } catch (Throwable e) {
                    // The failure is reported only when both the context and its delegate exist.
                    // Returning 0 tells RecyclerView that no distance was consumed.
                    if (!(NoneStickyCopyScrollView.this.getReactContext() == null || NoneStickyCopyScrollView.this.getReactContext().getRuntimeDelegate() == null)) {
                        NoneStickyCopyScrollView.this.getReactContext().getRuntimeDelegate().handleException(new Exception(e));
                    }
                    return 0;
                }
            }
        };
        layoutManager.setStickyListener(this);
        // Item prefetch is switched off here only when the realtime config flag is on; otherwise
        // the default setting stays.
        if (MSCRenderRealtimeConfig.isNonCopyCustomPrefetchFixEnabled()) {
            layoutManager.setItemPrefetchEnabled(false);
        }
        return layoutManager;
    }

    @Override
    public RecyclerView.LayoutManager getStaggeredGridLayoutManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "508743704a401e5684eb1816fb7db1e4", 4611686018427387904L)) {
            return (RecyclerView.LayoutManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "508743704a401e5684eb1816fb7db1e4");
        }
        // Mirrors the linear manager but for a grid built with spanCount columns. Here the holder
        // is null-checked before attaching.
        NoneCopyStickyStaggeredGridLayoutManager layoutManager = new NoneCopyStickyStaggeredGridLayoutManager(this, this.spanCount, orientation, this) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                if (PatchProxy.isSupport(new Object[]{recycler, state}, this, changeQuickRedirect, false, "41993f38fc32c7abd6cceb7b6a58b994", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{recycler, state}, this, changeQuickRedirect, false, "41993f38fc32c7abd6cceb7b6a58b994");
                    return;
                }
                try {
                    super.onLayoutChildren(recycler, state);
                    if (!NoneStickyCopyScrollView.this.stickyEnabled) {
                        return;
                    }
                    FrameLayout target = NoneStickyCopyScrollView.this.cancelPrerender();
                    if (target != null && NoneStickyCopyScrollView.this.getAdapter() != null) {
                        ItemViewHolder holder = (ItemViewHolder) NoneStickyCopyScrollView.this.getChildViewHolder(target);
                        if (holder != null) {
                            NoneStickyCopyScrollView.this.attachStickyView(target, holder, true);
                        }
                    }
                } catch (Throwable e) {
                    NoneStickyCopyScrollView.this.getReactContext().getRuntimeDelegate().handleException(new Exception(e));
                }
            }

            @Override
            public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                Object[] objArr = new Object[]{Integer.valueOf(dy), recycler, state};
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "28c9dd39660ec42ed78bbf9a850c79d1", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "28c9dd39660ec42ed78bbf9a850c79d1")).intValue();
                }
                try {
                    return super.scrollVerticallyBy(dy, recycler, state);
                } catch (Throwable e) {
                    // Unlike the linear version, this path reports without checking the context or
                    // delegate for null, and then returns 0 as the consumed distance.
                    NoneStickyCopyScrollView.this.getReactContext().getRuntimeDelegate().handleException(new Exception(e));
                    return 0;
                }
            }
        };
        // Gap strategy 0 is StaggeredGridLayoutManager.GAP_HANDLING_NONE, so items are not moved
        // between spans to close gaps. Prefetch is always off for this manager, whatever the
        // config flag says.
        layoutManager.setGapStrategy(0);
        layoutManager.setItemPrefetchEnabled(false);
        layoutManager.setStickyListener(this);
        return layoutManager;
    }

    /**
     * Overridden with an empty body, so the end of a batch triggers no work in this view.
     */
    @Override
    public void onBatchComplete() {
    }

    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        if (PatchProxy.isSupport(new Object[]{child}, this, changeQuickRedirect, false, "38353f54bd338d639e6378da6abbfc1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{child}, this, changeQuickRedirect, false, "38353f54bd338d639e6378da6abbfc1f");
            return;
        }
        super.onChildAttachedToWindow(child);
        // The header is filled on attach only when sticky is enabled and measuring is manual.
        // needLayout is false, so the view is measured but not laid out here, leaving the next
        // layout pass to position it.
        if (stickyEnabled && measureStickyManually) {
            FrameLayout target = cancelPrerender();
            if (target != null && getAdapter() != null) {
                ItemViewHolder holder = (ItemViewHolder) getChildViewHolder(target);
                if (holder != null) {
                    attachStickyView(target, holder, false);
                }
            }
        }
    }

    // Returns the first sticky header container that currently holds no content view.
    private FrameLayout cancelPrerender() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d11cf66b0b465591011033bc85831be", 4611686018427387904L)) {
            return (FrameLayout) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d11cf66b0b465591011033bc85831be");
        }
        // Children are scanned in order, and a match must be tagged as a sticky header and be a
        // FrameLayout. The first such container with zero children is returned, after reporting
        // "ensureStickyHeader" when reactContext exists. Filled or untagged children are skipped,
        // and null means every header already has content.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemTag tag = (ItemTag) child.getTag(com.sankuai.mhotel.R.id.native_item_tag);
            if (tag != null && tag.itemInfo.isStickyHeader && (child instanceof FrameLayout)) {
                FrameLayout container = (FrameLayout) child;
                if (container.getChildCount() == 0) {
                    if (reactContext != null) {
                        reactContext.getRuntimeDelegate().reportMessage("ensureStickyHeader");
                    }
                    return container;
                }
            }
        }
        return null;
    }

    public void attachStickyView(FrameLayout container, ItemViewHolder holder, boolean needLayout) {
        Object[] objArr = new Object[]{container, holder, Byte.valueOf(needLayout ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7dcfe07f3501e01fff163c985c968859", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7dcfe07f3501e01fff163c985c968859");
            return;
        }
        ItemTag tag = (ItemTag) container.getTag(com.sankuai.mhotel.R.id.native_item_tag);
        // Nothing happens unless the container carries a tag with item info and a reuse state, or
        // when no view is found for reuseState.viewTag.
        if (tag != null && tag.itemInfo != null && tag.itemInfo.reuseState != null) {
            MSCCustomScrollController.CustomItem customItem = tag.itemInfo;
            NativeViewHierarchyManager viewHierarchyManager = uiManager.getViewOperationQueue().getNativeViewHierarchyManager();
            View item = ReusedViewFinder.findView(customItem.reuseState.viewTag, viewHierarchyManager);
            if (item != null) {
                // container is a plain FrameLayout, so the found view is added there directly.
                container.addView(item);
                if (this.measureStickyManually) {
                    // 1073741824 is MeasureSpec.EXACTLY. For example, an item recorded as 300 by
                    // 80 is measured to exactly 300 by 80, and with needLayout it is then placed
                    // at (0, 0, 300, 80).
                    item.measure(MeasureSpec.makeMeasureSpec(customItem.measuredWidth, 1073741824), MeasureSpec.makeMeasureSpec(customItem.measuredHeight, 1073741824));
                    if (needLayout) {
                        item.layout(0, 0, customItem.measuredWidth, customItem.measuredHeight);
                    }
                }
                // Props are bound before layout, and both run whether or not manual measuring took
                // place.
                bindItemProps(viewHierarchyManager, customItem);
                bindItemLayout(customItem, holder, container);
            }
        }
    }

    // Maps a drawing index to a child index: normal items first, then sticky headers in reverse order.
    @Override
    public int resolveTag(int index) {
        Object[] objArr = new Object[]{Integer.valueOf(index)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "02dcfa63b27edaafbe7d389db281b529", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "02dcfa63b27edaafbe7d389db281b529")).intValue();
        }
        // Children without a tag count as normal. For children [A, S1, B, S2], where S1 and S2 are
        // sticky, the order becomes [A, B, S2, S1], so index 2 maps to S2 and returns 3.
        int count = getChildCount();
        List<View> normal = new ArrayList<>(count);
        List<View> sticky = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view != null) {
                ItemTag tag = (ItemTag) view.getTag(com.sankuai.mhotel.R.id.native_item_tag);
                if (tag == null || !tag.itemInfo.isStickyHeader) {
                    normal.add(view);
                } else {
                    sticky.add(view);
                }
            }
        }
        if (!sticky.isEmpty()) {
            Collections.reverse(sticky);
            normal.addAll(sticky);
        }
        // index must be below the number of non-null children, or List.get throws
        // IndexOutOfBoundsException.
        return indexOfChild((View) normal.get(index));
    }
}
