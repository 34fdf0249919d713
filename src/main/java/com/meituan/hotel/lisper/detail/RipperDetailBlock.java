/*
 * Block that owns one presenter and one view and wires them together in its constructor. It stores
 * the model, builds both through the abstract factories, binds the presenter, attaches itself to
 * the view and installs a ready listener that refreshes the presenter when the view reports ready.
 * The fragment arrives later through setFragment, called by BaseRipperFragment.buildBlocks, and
 * the manager through attachManager. getBlockView hands the detail view to the layout as its
 * renderer.
 */
package com.meituan.hotel.lisper.detail;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.hplus.ripper.block.BlockManager;
import com.meituan.android.hplus.ripper.block.RxBlock;
import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.android.hplus.ripper.view.ViewRenderer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class RipperDetailBlock<P extends DetailPresenter, V extends DetailViewBlock> extends RxBlock {
    public static ChangeQuickRedirect changeQuickRedirect;
    private BlockManager blockManager;
    private BaseRipperFragment fragment;
    private RipperModel model;
    private P presenter;
    private V view;

    public abstract P createPresenter();

    public abstract V createView();

    @Override
    public ViewRenderer getBlockView() {
        return getDetailView();
    }

    public RipperDetailBlock(RipperModel rm) {
        Object[] objArr = new Object[]{rm};
        ChangeQuickRedirect changeQuickRedirect = RipperDetailBlock.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cb57aa80253220e1d196063f5d83f343", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cb57aa80253220e1d196063f5d83f343");
            return;
        }
        this.model = rm;
        // createPresenter and createView run from this constructor, before any subclass field
        // initializers or constructor body, so they must not rely on subclass fields.
        this.presenter = createPresenter();
        // The view is created before bindBlock because the presenter's bindBlock reads it through
        // getDetailView and throws if it is null.
        this.view = createView();
        // The presenter's onInit() runs inside this call, before setRipperBlock below. onInit cannot
        // rely on the view already being attached to this block.
        this.presenter.bindBlock(this);
        this.view.setRipperBlock(this);
        this.view.setReadyListener(new DetailViewBlock.ReadyListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReady() {
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], this, redirect, false, "fb01706e566254b55ef61964e49d7302", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, redirect, false, "fb01706e566254b55ef61964e49d7302");
                    return;
                }
                // Refreshes only once the block has a fragment that is added; a ready signal that
                // arrives before setFragment is dropped.
                RipperDetailBlock.presenterOf(RipperDetailBlock.this).refreshIfAttached();
            }
        });
    }

    /**
     * Called by BaseRipperFragment.refreshBlocks and refreshBlocksOfType. It redraws through the
     * presenter's refresh, which does not check attachment.
     */
    public void refreshView() {
        ChangeQuickRedirect changeQuickRedirect = RipperDetailBlock.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "61e563c9a9ebe74881d74b6037217dbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "61e563c9a9ebe74881d74b6037217dbf");
            return;
        }
        this.presenter.refresh();
    }

    public void setFragment(BaseRipperFragment fragment) {
        this.fragment = fragment;
    }

    public BaseRipperFragment getFragment() {
        return this.fragment;
    }

    /**
     * Throws NullPointerException until setFragment has been called, which
     * BaseRipperFragment.buildBlocks does for each block it collects.
     */
    public FragmentActivity getHostActivity() {
        ChangeQuickRedirect changeQuickRedirect = RipperDetailBlock.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e9b7cadecf9c39a2b64603394ea1eea7", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e9b7cadecf9c39a2b64603394ea1eea7");
        }
        return this.fragment.getActivity();
    }

    public V getDetailView() {
        return this.view;
    }

    public P getPresenter() {
        return this.presenter;
    }

    /**
     * Static accessor that reads the presenter field directly; the ready listener uses it to reach
     * the presenter.
     */
    public static DetailPresenter presenterOf(RipperDetailBlock ripperDetailBlock) {
        return ripperDetailBlock.presenter;
    }

    public RipperModel getModel() {
        return this.model;
    }

    @Override
    public void attachManager(BlockManager manager) {
        this.blockManager = manager;
    }

    public BlockManager getBlockManager() {
        return this.blockManager;
    }
}
