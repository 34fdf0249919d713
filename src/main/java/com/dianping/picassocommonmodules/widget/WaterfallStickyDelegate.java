/*
 * Lets a PicassoStickyLayout pin headers over a PicassoWaterfallView by answering its queries from
 * three sources. The scroll offset and item views come from the waterfall's inner
 * PCSNestedRecyclerView. Sticky candidates and the item count come from the waterfall's item
 * cache, and item offsets come from PCSWaterfallAdapter.
 */
package com.dianping.picassocommonmodules.widget;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.picasso.PicassoView;
import com.dianping.picasso.PicassoViewWrapperUtil;
import com.dianping.picasso.creator.BaseViewWrapper;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.view.list.PicassoStickyLayout;
import com.dianping.picasso.view.list.StickyModel;
import com.dianping.picasso.view.list.StickyTopInterface;
import com.dianping.picasso.view.nest.PCSNestedRecyclerView;
import com.dianping.picassocommonmodules.views.PicassoWaterfallView;

public class WaterfallStickyDelegate implements PicassoStickyLayout.StickyDelegate {
    private PicassoWaterfallView waterfallView;
    private int lastScrollOffset;

    public WaterfallStickyDelegate(@NonNull PicassoWaterfallView waterfallView) {
        this.waterfallView = waterfallView;
    }

    @Override
    public int getScrollOffset() {
        // With no laid-out children the recycler gives no meaningful offset, so the last measured
        // value is returned; it is 0 before any measurement.
        if (((PCSNestedRecyclerView) waterfallView.getInnerView()).getLayoutManager().getChildCount() == 0) {
            return lastScrollOffset;
        } else {
            lastScrollOffset = ((PCSNestedRecyclerView) waterfallView.getInnerView()).computeVerticalScrollOffset();
            return lastScrollOffset;
        }
    }

    @Override
    public int getItemSize() {
        return waterfallView.getCachedItems().size();
    }

    @Override
    public StickyModel createStickyModel(int pos) {
        // Only cached items that implement StickyTopInterface and have a non-null sticky top
        // become sticky. Returning null tells the layout there is nothing to pin at this position,
        // which also covers a position with nothing cached.
        if (!(waterfallView.getCachedItems().get(pos) instanceof StickyTopInterface)) {
            return null;
        }
        StickyTopInterface sti = (StickyTopInterface) (waterfallView.getCachedItems().get(pos));
        if (sti.getStickyTop() == null) {
            return null;
        }
        PCSWaterfallAdapter pcsWaterfallAdapter = waterfallView.getAdapter();
        StickyModel stickyModel = new StickyModel();
        stickyModel.pos = pos;
        stickyModel.pModel = (PicassoModel) waterfallView.getCachedItems().get(pos);
        stickyModel.stickyTop = sti.getStickyTop();
        stickyModel.originalOffset = pcsWaterfallAdapter.getOffset(stickyModel.pos);
        return stickyModel;
    }

    @Override
    public void refreshView(View view, PicassoModel model, PicassoView pagerView) {
        WaterfallModel waterfallModel = waterfallView.getAdapter().getModel();
        // Models without a width take the waterfall's width, and their host and parent ids are set
        // to the waterfall's, before the wrapper for the model type redraws the view.
        if (model.getViewParams().width == 0) {
            model.getViewParams().width = waterfallModel.getViewParams().width;
        }
        model.hostId = waterfallModel.hostId;
        model.parentId = waterfallModel.viewId;
        BaseViewWrapper wrapper = PicassoViewWrapperUtil.viewWrapperByType(model.type);
        if (wrapper != null) {
            wrapper.refreshView(view, model, pagerView);
        }
    }

    @Override
    public ViewGroup getItemAt(int position) {
        PCSNestedRecyclerView pcsNestedRecyclerView = (PCSNestedRecyclerView) waterfallView.getInnerView();
        // Returns null when the position is not currently laid out.
        return (ViewGroup) pcsNestedRecyclerView.getLayoutManager().findViewByPosition(position);
    }
}
