/*
 * Presenter tied to one RipperDetailBlock and its typed view. bindBlock stores the block, takes
 * the block's detail view as the view and then calls onInit. getModel, getHostActivity and
 * getFragment all forward to that block, so they need bindBlock to have run first. refresh and
 * refreshIfAttached both redraw by passing the stored view to bindView; refreshIfAttached does so
 * only while the fragment is added.
 */
package com.meituan.hotel.lisper.detail;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.hplus.ripper.block.Block;
import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class DetailPresenter<V extends DetailViewBlock> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RipperDetailBlock block;
    private V view;

    public abstract void onInit();

    /**
     * Rejects a null block with NullPointerException and any non-RipperDetailBlock with
     * ClassCastException. Otherwise it stores the block, takes its view and then calls onInit, so
     * onInit can already use getView, getModel and getBlock.
     */
    public final void bindBlock(Block block) {
        Object[] objArr = new Object[]{block};
        ChangeQuickRedirect changeQuickRedirect = DetailPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b48f2f0119045bff484a6b2225c4ee7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b48f2f0119045bff484a6b2225c4ee7a");
            return;
        }
        if (block == null) {
            throw new NullPointerException();
        } else if (block instanceof RipperDetailBlock) {
            // Stored before the view is resolved, so if resolveView throws, the block remains
            // recorded.
            this.block = (RipperDetailBlock) block;
            V v = resolveView();
            if (v != null) {
                this.view = v;
                onInit();
                return;
            }
            throw new ClassCastException();
        } else {
            throw new ClassCastException();
        }
    }

    /**
     * Default does nothing; subclasses override it to fill the view, and both refresh paths call
     * it with the stored view.
     */
    public void bindView(V v) {
    }

    public final V getView() {
        return this.view;
    }

    /**
     * Reads the view the block created in its constructor, and a null view throws
     * NullPointerException. The cast to V is unchecked under erasure, so a view of a different
     * type is not detected at this point.
     */
    private V resolveView() {
        ChangeQuickRedirect changeQuickRedirect = DetailPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "45751c5b2de62cdb29712a3a9a0f4528", 4611686018427387904L)) {
            return (V) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "45751c5b2de62cdb29712a3a9a0f4528");
        }
        DetailViewBlock view = this.block.getDetailView();
        if (view != null) {
            return (V) view;
        }
        throw new NullPointerException();
    }

    public RipperDetailBlock getBlock() {
        return this.block;
    }

    /**
     * Like getHostActivity and getFragment, this forwards to the bound block and throws
     * NullPointerException if bindBlock has not run.
     */
    public RipperModel getModel() {
        ChangeQuickRedirect changeQuickRedirect = DetailPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c8d174493fe1cb51e366e44e9b56dcb2", 4611686018427387904L)) {
            return (RipperModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c8d174493fe1cb51e366e44e9b56dcb2");
        }
        return this.block.getModel();
    }

    public FragmentActivity getHostActivity() {
        ChangeQuickRedirect changeQuickRedirect = DetailPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6572271748f89a47469c38824d6723bb", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6572271748f89a47469c38824d6723bb");
        }
        return this.block.getHostActivity();
    }

    public BaseRipperFragment getFragment() {
        ChangeQuickRedirect changeQuickRedirect = DetailPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5639e2383fa7a0c763c9c39848fcba68", 4611686018427387904L)) {
            return (BaseRipperFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5639e2383fa7a0c763c9c39848fcba68");
        }
        return this.block.getFragment();
    }

    /**
     * Skips bindView while the block has no fragment yet or the fragment is not added. This is the
     * path the block's view ready listener takes.
     */
    public final void refreshIfAttached() {
        ChangeQuickRedirect changeQuickRedirect = DetailPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a7b9074d9ee82fead709fdc3125d4d94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a7b9074d9ee82fead709fdc3125d4d94");
            return;
        }
        BaseRipperFragment frag = getFragment();
        if (frag != null && frag.isAdded()) {
            bindView(this.view);
        }
    }

    /**
     * Calls bindView without the attachment check that refreshIfAttached makes.
     */
    public void refresh() {
        ChangeQuickRedirect changeQuickRedirect = DetailPresenter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1799d2dda1c82683a704dfb542edd92f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1799d2dda1c82683a704dfb542edd92f");
        } else {
            bindView(this.view);
        }
    }
}
