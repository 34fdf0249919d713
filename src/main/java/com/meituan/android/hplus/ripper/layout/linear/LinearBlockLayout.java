/*
 * Places the views of shared blocks one after another into a single LinearLayout, each optionally
 * preceded by a wrapper view from a BlockViewFactory. The expected order is setContainer and
 * setBlockHost, then initViews to create and cache views for every block, then refresh or addBlock
 * to bind the cached views. After each bind the visible content views are recollected and the
 * first visible one's wrapper is hidden. A BlockViewCache ties created views back to their block
 * and layout bundle, and flags bits 1 and 2 switch off the selection update and add a trailing
 * factory view.
 */
package com.meituan.android.hplus.ripper.layout.linear;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.android.hplus.ripper.block.Block;
import com.meituan.android.hplus.ripper.block.BlockListener;
import com.meituan.android.hplus.ripper.block.BlockManager;
import com.meituan.android.hplus.ripper.layout.BlockLayout;
import com.meituan.android.hplus.ripper.layout.BlockViewFactory;
import com.meituan.android.hplus.ripper.view.LayoutProvider;
import com.meituan.android.hplus.ripper.view.ViewRenderer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 线性流水布局
 */

@SuppressLint("WrongConstant")
public class LinearBlockLayout implements BlockListener, BlockLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    //拼装块容器
    protected LinearLayout container;
    /**
     * Source of the block lists; set by setBlockHost, which also registers this layout as its
     * listener.
     */
    protected BlockManager blockHost;
    /**
     * Bit 1 freezes selection in updateSelection, bit 2 makes initViews append a trailing factory
     * view; zero after construction.
     */
    protected int flags;

    /**
     * Maps created views back to block and bundle; filled in initViews, read while binding and
     * selecting.
     */
    protected BlockViewCache viewCache;
    /**
     * Content views that were VISIBLE at the last updateVisibleViews, in allViews order; rebuilt
     * from scratch each time.
     */
    private List<View> visibleViews;
    /**
     * Every content view made by addBlockViews, in creation order; wrapper views are not included
     * and nothing in this class removes entries.
     */
    private List<View> allViews;

    /**
     * Content view picked by the last updateSelection, whose wrapper is hidden; null until a
     * selection happens.
     */
    private View currentView;

    /**
     * Optional; when null, no wrapper views and no trailing view are created.
     */
    protected BlockViewFactory factory;

    public LinearBlockLayout() {
        // As in BlockViewCache, a PatchProxy redirect replaces the body when supported; most
        // methods here, though not getContainer, start this way.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "71ee8768ffca1637d87ff85649397f6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "71ee8768ffca1637d87ff85649397f6c");
            return;
        }
        flags = 0;
        viewCache = new BlockViewCache();
        visibleViews = new LinkedList<>();
        allViews = new LinkedList<>();
    }

    @Override
    public void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "85988784956ea26fac8c34d4ca0bbf1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "85988784956ea26fac8c34d4ca0bbf1c");
            return;
        }
        // Views are built for all blocks from getBlocks in list order, so the container's children
        // follow block order.
        List<Block> blocks = this.blockHost.getBlocks();
        final int blockCount = blocks.size();
        for (int i = 0; i < blockCount; i++) {
            Block block = blocks.get(i);
            addBlockViews(block);
        }
        // With flag bit 2 and a factory, one extra view made with a null bundle and null block is
        // appended after all block views.
        if ((flags & 2) == 2 && factory != null) {
            View view = factory.createView(null, container, null);
            container.addView(view);
        }
    }

    @Override
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "088587991b74f6abe201705fdf3a31b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "088587991b74f6abe201705fdf3a31b0");
            return;
        }
        // Only getConcernBlocks are rebound here, while views exist for every block built in
        // initViews; selection is then recomputed from current visibilities.
        List<Block> blocks = this.blockHost.getConcernBlocks();
        final int blockCount = blocks.size();
        for (int i = 0; i < blockCount; i++) {
            Block block = blocks.get(i);
            bindBlockViews(block);
        }
        updateVisibleViews();
        updateSelection();
    }

    @Override
    public void addBlock(Block block) {
        if (PatchProxy.isSupport(new Object[]{block}, this, changeQuickRedirect, false, "197b9cebccce3c183799b440e5fdfa24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{block}, this, changeQuickRedirect, false, "197b9cebccce3c183799b440e5fdfa24");
            return;
        }
        // Binds one block against already cached views and creates none, so for a block that got
        // no views in initViews the cache lookups return null.
        bindBlockViews(block);
        updateVisibleViews();
        updateSelection();
    }

    @Override
    public void setContainer(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, "a2f5db1badcb89f12e1d6d7490e4e8f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, "a2f5db1badcb89f12e1d6d7490e4e8f5");
            return;
        }
        // Any other ViewGroup is rejected, since the field is typed as LinearLayout and children
        // are appended in sequence.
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
    public void setBlockHost(BlockManager blockHost) {
        if (PatchProxy.isSupport(new Object[]{blockHost}, this, changeQuickRedirect, false, "a6bdb51d82da983ce012ad6c7238a7a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{blockHost}, this, changeQuickRedirect, false, "a6bdb51d82da983ce012ad6c7238a7a6");
            return;
        }
        this.blockHost = blockHost;
        blockHost.addListener(this);
    }

    private void addBlockViews(Block block) {
        if (PatchProxy.isSupport(new Object[]{block}, this, changeQuickRedirect, false, "c3a8c92c06329d769f23333dcdd8a4b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{block}, this, changeQuickRedirect, false, "c3a8c92c06329d769f23333dcdd8a4b7");
            return;
        }
        // Renderers that are not shared are skipped here and in bindBlockViews, so they get no
        // views in the container.
        ViewRenderer viewRender = block.getBlockView();
        //不是Shared的视图不在这里添加
        if (!viewRender.isShared()) {
            return;
        }
        //判断是否是多布局的类型，决定初始化的数量
        if (viewRender instanceof LayoutProvider) {
            LayoutProvider layoutProvider = (LayoutProvider) viewRender;
            // The value from getLayoutId is used as the number of layout variants; each gets a
            // bundle with recycle_count set to its index, so a value of 3 yields bundles 0, 1 and
            // 2 and three content views.
            final int layoutCount = layoutProvider.getLayoutId();
            for (int layoutIndex = 0; layoutIndex < layoutCount; layoutIndex++) {
                Bundle params = new Bundle();
                params.putInt("recycle_count", layoutIndex);
                if (factory != null) {
                    // The wrapper is added before its content view, so each wrapper sits directly
                    // before the view it belongs to; its record is stored even when the factory
                    // returns null.
                    View wrapperView = factory.createView(params, container, block);
                    viewCache.addWrapperView(block, params, wrapperView);
                    if (wrapperView != null) {
                        container.addView(wrapperView);
                    }
                }
                // The content view is cached under the same bundle as its wrapper and appended to
                // allViews for visibility tracking.
                View view = viewRender.createView(params, container);
                container.addView(view);
                allViews.add(view);
                viewCache.addContentView(block, params, view);
            }
        } else {
            // Single-layout path: same wrapper-then-content order, with a null bundle as the cache
            // key for both.
            if (factory != null) {
                View wrapperView = factory.createView(null, container, block);
                viewCache.addWrapperView(block, null, wrapperView);
                if (wrapperView != null) {
                    container.addView(wrapperView);
                }
            }
            View view = viewRender.createView(null, container);
            container.addView(view);
            allViews.add(view);
            viewCache.addContentView(block, null, view);
        }
    }

    private void bindBlockViews(Block block) {
        if (PatchProxy.isSupport(new Object[]{block}, this, changeQuickRedirect, false, "bdd04c30d7611bb1a8c253177da9c80d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{block}, this, changeQuickRedirect, false, "bdd04c30d7611bb1a8c253177da9c80d");
            return;
        }
        ViewRenderer viewRender = block.getBlockView();
        if (!viewRender.isShared()) {
            return;
        }
        //如果当前Block的布局是多布局，那个这里就要做相应的处理
        if (viewRender instanceof LayoutProvider) {
            LayoutProvider layoutProvider = (LayoutProvider) viewRender;
            // Rebuilds the same recycle_count bundles as addBlockViews; they are new objects, so
            // the cache hit depends on ViewRecord.matches comparing values, not references.
            final int layoutCount = layoutProvider.getLayoutId();
            for (int layoutIndex = 0; layoutIndex < layoutCount; layoutIndex++) {
                Bundle params = new Bundle();
                params.putInt("recycle_count", layoutIndex);
                View view = viewCache.getContentView(block, params);
                viewRender.bindView(view, params, container);
                View wrapperView = viewCache.getWrapperView(block, params);
                if (wrapperView != null) {
                    final int defaultViewType = viewRender.getViewType();
                    final int curViewType = layoutProvider.getLayoutIdFor(params);
                    // Wrapper visibility is the bitwise AND of the renderer's default view type
                    // and the type getLayoutIdFor reports for this variant.
                    wrapperView.setVisibility((curViewType & defaultViewType));
                }
            }
        } else {
            // A null bundle finds records stored with null through the reference check in
            // ViewRecord.matches.
            View view = viewCache.getContentView(block, null);
            View wrapperView = viewCache.getWrapperView(block, null);
            viewRender.bindView(view, null, container);
            if (wrapperView != null) {
                // Wrapper visibility takes the renderer's getViewType value directly.
                wrapperView.setVisibility(viewRender.getViewType());
            }
        }
    }

    private void updateVisibleViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce4624291b5e5174d3899ae3442e4d7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce4624291b5e5174d3899ae3442e4d7a");
            return;
        }
        // Rebuilt after binding so the list reflects visibilities after the bind step; only exact
        // VISIBLE counts, so INVISIBLE and GONE views are both left out.
        visibleViews.clear();
        final Iterator<View> iterator = allViews.iterator();
        while (iterator.hasNext()) {
            View view = iterator.next();
            final int visibility = view.getVisibility();
            if (visibility == View.VISIBLE) {
                visibleViews.add(view);
            }
        }
    }

    private void updateSelection() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "feafefe39b07ac0270b073f045c4bb10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "feafefe39b07ac0270b073f045c4bb10");
            return;
        }
        //没有可见视图，或设置了标志位1时保持不变
        if (visibleViews.size() == 0 || (flags & 1) == 1) {
            return;
        }
        //恢复上次选中视图的包装视图
        if (currentView != null) {
            BlockViewCache.ViewOwner owner = viewCache.findOwner(currentView);
            if (owner != null) {
                View wrapperView = viewCache.getWrapperView(owner.block, owner.bundle);
                if (wrapperView != null) {
                    wrapperView.setVisibility(owner.block.getBlockView().getViewType());
                }
            }
        }
        // The new selection is always the first visible content view; with views A (GONE), B and C
        // (VISIBLE), B is chosen and its wrapper set to GONE, and if B was already current its
        // wrapper is first restored, then hidden again.
        currentView = visibleViews.get(0);
        BlockViewCache.ViewOwner owner = viewCache.findOwner(currentView);
        if (owner != null) {
            View wrapperView = viewCache.getWrapperView(owner.block, owner.bundle);
            if (wrapperView != null) {
                wrapperView.setVisibility(View.GONE);
            }
        }
    }
}
