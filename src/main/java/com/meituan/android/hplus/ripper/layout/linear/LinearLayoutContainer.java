/*
 * Builds and updates the views of a BlockManager's blocks inside one LinearLayout. render() walks
 * every block and, for each display slot, adds an optional view from viewFactory followed by the
 * block's own view, recording both in viewCache and the block's view in allViews. refresh() and
 * addBlock() rebind cached views, copy visibility onto the factory views, rebuild visibleViews
 * from allViews, then let updateFocus() hide the factory view in front of the first visible block
 * view. setContainer() and setManager() need to run before render(), and render() before
 * refresh(), which looks its views up in viewCache.
 */
package com.meituan.android.hplus.ripper.layout.linear;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.android.hplus.ripper.block.Block;
import com.meituan.android.hplus.ripper.block.BlockHost;
import com.meituan.android.hplus.ripper.block.BlockManager;
import com.meituan.android.hplus.ripper.layout.BlockViewFactory;
import com.meituan.android.hplus.ripper.layout.LayoutContainer;
import com.meituan.android.hplus.ripper.layout.linear.BlockViewCache.ViewLocation;
import com.meituan.android.hplus.ripper.view.BlockView;
import com.meituan.android.hplus.ripper.view.RecyclableBlockView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;

@SuppressLint("WrongConstant")
public class LinearLayoutContainer implements BlockHost, LayoutContainer {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Accepted only as a LinearLayout through setContainer(); every view this class creates is
     * appended to it in order.
     */
    protected LinearLayout container;

    /**
     * Supplies all blocks for render() and dirty blocks for refresh(); setManager() also registers
     * this object as the manager's host.
     */
    protected BlockManager manager;

    /**
     * Optional; when null no extra views are created and only the blocks' own views reach the
     * container.
     */
    protected BlockViewFactory viewFactory;

    /**
     * Starts at 0, so updateFocus() runs and render() adds no trailing view.
     */
    protected int flags;

    /**
     * Subset of allViews that were VISIBLE at the last updateVisibleViews(), kept in layout order;
     * its first entry is the view updateFocus() selects.
     */
    private List<View> visibleViews;

    /**
     * Each block's own view in the order render() added it; factory views and the trailing view
     * are not in it.
     */
    private List<View> allViews;

    /**
     * Keyed by block and bundle, holds each block's own view and its factory view, and maps a
     * block view back to that location.
     */
    protected BlockViewCache viewCache;

    /**
     * Block view whose factory view updateFocus() last hid; null until updateFocus() first selects
     * one.
     */
    private View selectedView;

    public LinearLayoutContainer() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch redirect is registered for this method, PatchProxy runs it and the body
        // below is skipped; every guarded method here starts with the same check.
        if (PatchProxy.isSupport(args, this, redirect, false, "71ee8768ffca1637d87ff85649397f6c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "71ee8768ffca1637d87ff85649397f6c");
            return;
        }
        flags = 0;
        viewCache = new BlockViewCache();
        visibleViews = new LinkedList<>();
        allViews = new LinkedList<>();
    }

    @Override
    public void render() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "85988784956ea26fac8c34d4ca0bbf1c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "85988784956ea26fac8c34d4ca0bbf1c");
            return;
        }
        // Creates views for every block, not only dirty ones, and appends rather than replaces, so
        // a second call adds a second set of views; it does not run updateVisibleViews() or
        // updateFocus(), so no factory view is hidden until refresh() or addBlock().
        List<Block> blocks = manager.getBlocks();
        for (int i = 0, size = blocks.size(); i < size; i++) {
            addBlockViews(blocks.get(i));
        }
        // Flag bit 2: append one more factory view after all blocks.
        if ((flags & 2) == 2) {
            if (viewFactory != null) {
                // Built with no bundle and no block and kept out of viewCache and allViews, so
                // later updates never touch it.
                View emptyView = viewFactory.createView(null, container, null);
                container.addView(emptyView);
            }
        }
    }

    @Override
    public void refresh() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "088587991b74f6abe201705fdf3a31b0",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "088587991b74f6abe201705fdf3a31b0");
            return;
        }
        // Only blocks the manager reports as dirty are rebound, but visibility is then rescanned
        // over every block view, not only the dirty ones.
        List<Block> blocks = manager.getDirtyBlocks();
        for (int i = 0, size = blocks.size(); i < size; i++) {
            updateBlockViews(blocks.get(i));
        }
        updateVisibleViews();
        // Runs after updateVisibleViews() because it reads visibleViews.get(0).
        updateFocus();
    }

    @Override
    public void addBlock(Block block) {
        Object[] args = new Object[]{block};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "197b9cebccce3c183799b440e5fdfa24",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "197b9cebccce3c183799b440e5fdfa24");
            return;
        }
        // Binds the block's views already held in viewCache; no view is created or added to the
        // container here.
        updateBlockViews(block);
        updateVisibleViews();
        updateFocus();
    }

    @Override
    public void setContainer(ViewGroup container) {
        Object[] args = new Object[]{container};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a2f5db1badcb89f12e1d6d7490e4e8f5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a2f5db1badcb89f12e1d6d7490e4e8f5");
            return;
        }
        // A null container also fails instanceof and throws here.
        if (!(container instanceof LinearLayout)) {
            throw new IllegalArgumentException("need a LinearLayout");
        }
        this.container = (LinearLayout) container;
    }

    @Override
    public ViewGroup getContainer() {
        return this.container;
    }

    @Override
    public void setManager(BlockManager manager) {
        Object[] args = new Object[]{manager};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a6bdb51d82da983ce012ad6c7238a7a6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a6bdb51d82da983ce012ad6c7238a7a6");
            return;
        }
        this.manager = manager;
        // Dereferences the argument, so a null manager throws a NullPointerException.
        this.manager.setHost(this);
    }


    private void addBlockViews(Block block) {
        Object[] args = new Object[]{block};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c3a8c92c06329d769f23333dcdd8a4b7",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "c3a8c92c06329d769f23333dcdd8a4b7");
            return;
        }
        BlockView blockView = block.getBlockView();
        // Blocks whose view should not display get no views and no cache entries;
        // updateBlockViews() applies the same test and skips them too.
        if (!blockView.shouldDisplay()) {
            return;
        }
        if (blockView instanceof RecyclableBlockView) {
            RecyclableBlockView recyclable = (RecyclableBlockView) blockView;
            int count = recyclable.getRecycleCount();
            // Each slot i gets a fresh Bundle with recycle_count=i; with a count of 3 the
            // container receives factory 0, block 0, factory 1, block 1, factory 2, block 2, and a
            // count of 0 adds nothing.
            for (int i = 0; i < count; i++) {
                Bundle bundle = new Bundle();
                bundle.putInt("recycle_count", i);
                if (viewFactory != null) {
                    View recycledView = viewFactory.createView(bundle, container, block);
                    // Recorded even when the factory returns null, but only a non-null view is
                    // added to the container.
                    viewCache.addRecycledView(block, bundle, recycledView);
                    if (recycledView != null) {
                        container.addView(recycledView);
                    }
                }
                // The block's own view is added whether or not a factory exists;
                // updateBlockViews() later looks it up with a new Bundle holding the same
                // recycle_count, not with this instance.
                View realView = blockView.createView(bundle, container);
                container.addView(realView);
                allViews.add(realView);
                viewCache.addView(block, bundle, realView);
            }
        } else {
            // A non-recyclable block has a single slot keyed by a null bundle.
            if (viewFactory != null) {
                View recycledView = viewFactory.createView(null, container, block);
                viewCache.addRecycledView(block, null, recycledView);
                if (recycledView != null) {
                    container.addView(recycledView);
                }
            }
            View realView = blockView.createView(null, container);
            container.addView(realView);
            allViews.add(realView);
            viewCache.addView(block, null, realView);
        }
    }

    private void updateBlockViews(Block block) {
        Object[] args = new Object[]{block};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "bdd04c30d7611bb1a8c253177da9c80d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "bdd04c30d7611bb1a8c253177da9c80d");
            return;
        }
        BlockView blockView = block.getBlockView();
        if (!blockView.shouldDisplay()) {
            return;
        }
        if (blockView instanceof RecyclableBlockView) {
            RecyclableBlockView recyclable = (RecyclableBlockView) blockView;
            int count = recyclable.getRecycleCount();
            for (int i = 0; i < count; i++) {
                Bundle bundle = new Bundle();
                bundle.putInt("recycle_count", i);
                // Rebinds the cached block view for slot i, found through a new Bundle with the
                // same recycle_count.
                blockView.bindView(viewCache.findView(block, bundle), bundle, container);
                View recycledView = viewCache.findRecycledView(block, bundle);
                if (recycledView != null) {
                    // Read after bindView(), so any visibility change bindView() makes is picked
                    // up.
                    int blockVisibility = blockView.getVisibility();
                    // The two values are ANDed as ints; with VISIBLE=0, INVISIBLE=4 and GONE=8,
                    // the result is GONE only when both are GONE, INVISIBLE only when both are
                    // INVISIBLE, and VISIBLE for any other pair, e.g. 8 & 0 = 0.
                    recycledView.setVisibility(recyclable.getVisibility(bundle) & blockVisibility);
                }
            }
        } else {
            View targetView = viewCache.findView(block, null);
            View recycledView = viewCache.findRecycledView(block, null);
            blockView.bindView(targetView, null, container);
            if (recycledView != null) {
                // The factory view mirrors the block view's visibility.
                recycledView.setVisibility(blockView.getVisibility());
            }
        }
    }

    private void updateVisibleViews() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ce4624291b5e5174d3899ae3442e4d7a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ce4624291b5e5174d3899ae3442e4d7a");
            return;
        }
        // Rebuilt from scratch in allViews order, so entry 0 is the topmost block view whose own
        // visibility is VISIBLE; INVISIBLE and GONE views are left out.
        visibleViews.clear();
        for (View view : allViews) {
            if (view.getVisibility() == View.VISIBLE) {
                visibleViews.add(view);
            }
        }
    }

    // Hides the factory view in front of the first visible block view and restores the previous one.
    // Flag bit 1 turns this off.
    private void updateFocus() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "feafefe39b07ac0270b073f045c4bb10",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "feafefe39b07ac0270b073f045c4bb10");
            return;
        }
        // With no visible view the previous selection keeps its hidden factory view.
        if (visibleViews.size() == 0 ||
            (flags & 1) == 1) {
            return;
        }
        // Restores the old factory view from the block-level visibility, not the per-slot value a
        // recyclable block would give in updateBlockViews().
        if (selectedView != null) {
            ViewLocation previous = viewCache.findLocation(selectedView);
            if (previous != null) {
                View recycledView = viewCache.findRecycledView(previous.block, previous.bundle);
                if (recycledView != null) {
                    recycledView.setVisibility(previous.block.getBlockView().getVisibility());
                }
            }
        }
        // For example, if the block view for slot 0 is GONE and slot 1 is VISIBLE, slot 1 becomes
        // selected and its factory view is set to GONE; reselecting the same view restores then
        // hides it again.
        selectedView = visibleViews.get(0);
        ViewLocation now = viewCache.findLocation(selectedView);
        if (now != null) {
            View recycledView = viewCache.findRecycledView(now.block, now.bundle);
            if (recycledView != null) {
                recycledView.setVisibility(View.GONE);
            }
        }
    }
}
