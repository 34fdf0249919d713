/*
 * Renders one item of a waterfall list as a PicassoGroupView, in the same way the pager item
 * wrapper creates, re-renders and binds its view. It also reacts to view commands that carry a
 * height: it rebinds the item and, when the adapter is a PCSWaterfallAdapter, reports the height
 * change to it. To find the RecyclerView it walks up the ancestors to the nearest
 * PCSNestedRecyclerView, or else it asks the host controller for the waterfall view's inner view.
 * The item position comes from the recycler's direct child holding the view, or else from the
 * index tag stored on the view.
 */
package com.dianping.picassocommonmodules.views;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

import com.dianping.jscore.model.DecodingFactory;
import com.dianping.picasso.PicassoRenderEngine;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.creator.BaseViewWrapper;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.view.PicassoGroupView;
import com.dianping.picasso.view.command.BaseViewCommandModel;
import com.dianping.picasso.view.component.ContainerItemInterface;
import com.dianping.picasso.view.nest.PCSNestedRecyclerView;
import com.dianping.picassocommonmodules.widget.PCSWaterfallAdapter;
import com.dianping.picassocommonmodules.widget.WaterfallItemModel;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassocontroller.vc.PicassoHostManager;
import com.dianping.picassocontroller.vc.PicassoViewController;
import com.sankuai.mhotel.R;

public class WaterfallItemViewWrapper extends BaseViewWrapper<PicassoGroupView, WaterfallItemModel> implements ContainerItemInterface {

    @Keep
    @Override
    public PicassoGroupView createView(Context context) {
        return new PicassoGroupView(context);
    }

    @Keep
    @Override
    public void updateView(PicassoGroupView view, PicassoView root, WaterfallItemModel oldModel, WaterfallItemModel model) {
        PicassoRenderEngine.updateViewTree(root, oldModel, view);
    }

    @Keep
    @Override
    public DecodingFactory<WaterfallItemModel> getDecodingFactory() {
        return WaterfallItemModel.DECODER;
    }

    @Keep
    @Override
    public PicassoModel[] getSubModels(WaterfallItemModel tableCellControlModel) {
        return tableCellControlModel.subviews;
    }

    @Keep
    @Override
    public boolean bindAction(PicassoGroupView view, WaterfallItemModel model, String action) {

        // Click binding is tried before the base wrapper, and false means neither one handled the
        // action.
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
    public void unbindActions(PicassoGroupView view, WaterfallItemModel model) {
        view.setLongClickable(false);
        view.setClickable(false);
    }

    @Override
    public void handleCommandView(View view, @NonNull BaseViewCommandModel cmdModel, @NonNull PicassoModel model) {
        // The base class applies the command first, and the list is notified only afterwards.
        super.handleCommandView(view, cmdModel, model);
        // Only a height change affects the list layout, so commands without a height end after the
        // base handling.
        if (view == null || view.getParent() == null || cmdModel == null || cmdModel.height == null) {
            return;
        }
        int position = getItemPosition(view, model);
        if (position < 0) {
            return;
        }
        ViewParent parent = resolveRecyclerParent(view.getParent(), model);
        // Rebinding the item makes the recycler lay it out again at its new height.
        if (parent instanceof RecyclerView) {
            ((RecyclerView) parent).getAdapter().notifyItemChanged(position);
        }
        RecyclerView recyclerView = (RecyclerView) parent;
        // A PCSWaterfallAdapter is also given the position and model through onItemHeightChanged.
        if (recyclerView != null && recyclerView.getAdapter() instanceof PCSWaterfallAdapter) {
            PCSWaterfallAdapter pcsWaterfallAdapter = (PCSWaterfallAdapter) recyclerView.getAdapter();
            pcsWaterfallAdapter.onItemHeightChanged(position, model);
        }
    }

    @Override
    public void updateItem(PicassoView picassoView, View view, PicassoModel model) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        parent = resolveRecyclerParent(parent, model);
        if (!(parent instanceof RecyclerView)) {
            return;
        }

        // getItemPosition is used here so that the index tag can stand in for a missing layout
        // position.
        int position = getItemPosition(view, model);
        if (position < 0) {
            return;
        }
        ((RecyclerView) parent).getAdapter().notifyItemChanged(position);
    }

    /**
     * Returns the first PCSNestedRecyclerView found at or above the given parent, or null once the
     * top of the hierarchy is passed.
     */
    private ViewParent findNestedRecyclerParent(ViewParent viewParent) {
        if (viewParent == null) {
            return null;
        }
        if (viewParent instanceof PCSNestedRecyclerView) {
            return viewParent;
        }
        return findNestedRecyclerParent(viewParent.getParent());
    }

    // Falls back to the waterfall's inner view when no nested recycler is found in the hierarchy.
    private ViewParent resolveRecyclerParent(ViewParent viewParent, PicassoModel model) {
        ViewParent parent = findNestedRecyclerParent(viewParent);
        if (parent == null && model != null) {
            PicassoHost task = PicassoHostManager.getHost(model.hostId);
            if (task instanceof PicassoViewController) {
                View parentView = ((PicassoViewController) task).getViewById(model.parentId);
                if (parentView instanceof PicassoWaterfallView) {
                    parent = ((PicassoWaterfallView) parentView).getInnerView();
                }
            }
        }
        return parent;
    }

    // Uses the stored index tag when the layout position can't be determined.
    private int getItemPosition(View view, PicassoModel model) {
        int position = computeChildPosition(view, model);
        if (position < 0) {
            // The tag is unboxed from an Integer. A tag of 3 gives position 3, and an absent tag
            // gives -1.
            position = view.getTag(R.id.id_picasso_index) == null ? -1 : (int) view.getTag(R.id.id_picasso_index);
        }
        return position;
    }

    /**
     * Returns the ancestor whose own parent is a PCSNestedRecyclerView, which is the recycler's
     * direct child that contains the item. For an item inside a cell layout inside the recycler,
     * this returns the cell layout.
     */
    private ViewParent findNestedRecyclerAncestor(ViewParent viewParent) {
        if (viewParent == null) {
            return null;
        }
        if (viewParent.getParent() instanceof PCSNestedRecyclerView) {
            return viewParent;
        }
        return findNestedRecyclerAncestor(viewParent.getParent());
    }

    private int computeChildPosition(View view, PicassoModel model) {
        // A detached view has no layout position here, so -1 sends the caller on to the index tag.
        if (view == null || view.getParent() == null) {
            return -1;
        }
        ViewParent parent = resolveRecyclerParent(view.getParent(), model);
        if (parent instanceof RecyclerView) {
            // getChildLayoutPosition needs the recycler's direct child. The view itself is used
            // when it sits directly in a nested recycler, and otherwise its ancestor one level
            // below the recycler.
            View child = view.getParent() instanceof PCSNestedRecyclerView ? view : (View) findNestedRecyclerAncestor(view.getParent());
            return ((RecyclerView) parent).getChildLayoutPosition(child);
        }
        return -1;
    }

}
