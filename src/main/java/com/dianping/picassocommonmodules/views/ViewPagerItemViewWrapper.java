/*
 * Renders one item of a paging container as a PicassoGroupView: it creates the group view,
 * re-renders its subtree through the render engine, hands the engine the item's child models and
 * binds click actions. As a container item it can also ask the enclosing RecyclerView's adapter to
 * rebind it. updateItem looks for that RecyclerView as the view's direct parent. If the view is
 * detached, it asks the host controller for the parent view and takes the LazyViewPager's inner
 * view, then turns the view into a layout position.
 */
package com.dianping.picassocommonmodules.views;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

import com.dianping.jscore.model.DecodingFactory;
import com.dianping.picasso.PicassoRenderEngine;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.creator.BaseViewWrapper;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.view.PicassoGroupView;
import com.dianping.picasso.view.component.ContainerItemInterface;
import com.dianping.picassocommonmodules.widget.LazyViewPager;
import com.dianping.picassocommonmodules.widget.ViewPagerItemModel;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassocontroller.vc.PicassoHostManager;
import com.dianping.picassocontroller.vc.PicassoViewController;

public class ViewPagerItemViewWrapper extends BaseViewWrapper<PicassoGroupView, ViewPagerItemModel> implements ContainerItemInterface {

    @Keep
    @Override
    public PicassoGroupView createView(Context context) {
        return new PicassoGroupView(context);
    }

    @Keep
    @Override
    public void updateView(PicassoGroupView view, PicassoView root, ViewPagerItemModel oldModel, ViewPagerItemModel model) {
        PicassoRenderEngine.updateViewTree(root, oldModel, view);
    }

    @Keep
    @Override
    public DecodingFactory<ViewPagerItemModel> getDecodingFactory() {
        return ViewPagerItemModel.DECODER;
    }

    @Keep
    @Override
    public PicassoModel[] getSubModels(ViewPagerItemModel tableCellControlModel) {
        // The subviews array is returned as is, and the engine walks it to build and update the
        // children.
        return tableCellControlModel.subviews;
    }

    @Keep
    @Override
    public boolean bindAction(PicassoGroupView view, ViewPagerItemModel model, String action) {

        // Click binding gets the first chance at an action, and the base wrapper is asked only
        // when click binding does not claim it. False means neither one handled it.
        if (bindClickAction(view, model, action)) {
            return true;
        }
        if (super.bindAction(view, model, action)) {
            return true;
        }

        return false;
    }

    @Keep
    @Override
    public void unbindActions(PicassoGroupView view, ViewPagerItemModel model) {
        // Clears the touch flags that click binding may have set, so the view stops taking taps
        // once its actions are unbound.
        view.setLongClickable(false);
        view.setClickable(false);
    }

    @Override
    public void updateItem(PicassoView picassoView, View view, PicassoModel model) {
        if (view == null) {
            return;
        }

        ViewParent parent = resolveParentView(view, model);
        if (!(parent instanceof RecyclerView)) {
            return;
        }
        final RecyclerView recyclerView = (RecyclerView) parent;
        // A negative result means the RecyclerView has no layout position for this view, for
        // example when it is not one of its children. Such items are skipped rather than notified.
        int position = recyclerView.getChildLayoutPosition(view);
        if (position < 0) {
            return;
        }

        // notifyItemChanged rebinds only this position, and nothing happens while no adapter is
        // set.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyItemChanged(position);
        }
    }

    // Falls back to the pager's inner view when the item is currently detached.
    private ViewParent resolveParentView(View view, PicassoModel model) {
        ViewParent parent = view.getParent();
        if (parent == null && model != null) {
            // The host is found through the model's hostId, and the pager through parentId inside
            // that host.
            PicassoHost task = PicassoHostManager.getHost(model.hostId);
            if (task instanceof PicassoViewController) {
                View parentView = ((PicassoViewController) task).getViewById(model.parentId);
                if (parentView instanceof LazyViewPager) {
                    parent = (ViewParent) ((LazyViewPager) parentView).getInnerView();
                }
            }
        }
        return parent;
    }

}
