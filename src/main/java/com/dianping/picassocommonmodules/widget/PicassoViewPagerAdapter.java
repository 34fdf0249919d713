/*
 * Feeds the pages of a ScrollPageViewModel to a RecyclerView as pager items, each rendered into a
 * PicassoGroupView by the view wrapper that matches the page's type. In loop mode with more than
 * one page the adapter reports Integer.MAX_VALUE items, and getRealPosition folds every adapter
 * position back onto a page index, so binding and view types both work on page indices.
 * setOrientation fills offsets with half the gap between pager size and page size, and
 * applyMargins reads them while binding, so setOrientation has to run before the first bind. View
 * types and cacheItem share the item cache of the LazyViewPager that the controller finds by the
 * model's viewId.
 */
package com.dianping.picassocommonmodules.widget;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dianping.picasso.PicassoView;
import com.dianping.picasso.PicassoViewMap;
import com.dianping.picasso.creator.BaseViewWrapper;
import com.dianping.picasso.model.GroupModel;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.view.PicassoGroupView;
import com.dianping.picassocommonmodules.model.ScrollPageViewModel;
import com.dianping.picassocontroller.jse.JseHelper;
import com.dianping.picassocontroller.vc.PicassoViewController;

public class PicassoViewPagerAdapter extends RecyclerView.Adapter<PicassoViewPagerAdapter.PagerViewHolder> {


    private static final String TAG = "";
    /**
     * Base for the fallback view type: adding the page index gives each unnamed, uncached page its
     * own type, so a holder is reused only for that same page.
     */
    private static final int ITEM_TYPE_BASE = "PicassoViewPagerItemReuseId".hashCode();
    private ScrollPageViewModel pageModel;
    private PicassoViewController viewFinder;
    private PicassoView pagerView;
    /**
     * Half of the leftover space along the scroll axis for each page, indexed like
     * pageModel.pages; it stays null until setOrientation runs.
     */
    private int[] offsets;
    private boolean infiniteLoop;
    private int orientation;

    public static class PagerViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout itemLayout;

        private PagerViewHolder(FrameLayout itemLayout) {
            super(itemLayout);
            this.itemLayout = itemLayout;
        }
    }

    public PicassoViewPagerAdapter(PicassoViewController viewFinder, PicassoView pagerView, ScrollPageViewModel pageModel) {
        this.viewFinder = viewFinder;
        this.pagerView = pagerView;
        this.pageModel = pageModel;
    }

    @Override
    public void onBindViewHolder(PagerViewHolder pagerViewHolder, int i) {
        bindItem(pagerViewHolder, i);
    }

    @Override
    public PagerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemHolder(viewGroup, viewType);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        // Offsets depend on the axis, so they are rebuilt whenever the orientation changes.
        updateOffsets();
    }

    public int[] getOffsets() {
        return offsets;
    }

    public void bindItem(PagerViewHolder pagerViewHolder, int i) {
        // In loop mode the adapter position can be far past the page count, so it is mapped to a
        // page index before the page array is read.
        final int position = getRealPosition(i);
        renderModel(pagerViewHolder, pageModel.pages[position], position);
    }

    @Override
    public int getItemCount() {
        // The huge count lets the list scroll almost without end while the modulo in
        // getRealPosition keeps reusing the same pages; a single page is never looped.
        return infiniteLoop && pageModel.pages.length > 1 ? Integer.MAX_VALUE : pageModel.pages.length;
    }

    public int getPageCount() {
        return pageModel.pages != null ? pageModel.pages.length : 0;
    }

    public boolean isPagingEnabled() {
        return pageModel.hidden;
    }

    @Override
    public int getItemViewType(int p) {
        // With no pages there is nothing to tell apart, so every item shares type 0.
        if (pageModel.pages == null || pageModel.pages.length == 0) {
            return 0;
        }
        int position = getRealPosition(p);
        // Order of preference: a non-empty item name at that index, then the reuse type or default
        // type of a cached ViewPagerItemModel, then ITEM_TYPE_BASE plus the index. Pages with
        // equal names get equal types and so share recycled holders.
        if (pageModel.itemNames != null && pageModel.itemNames.length > position && !TextUtils.isEmpty(pageModel.itemNames[position])) {
            return pageModel.itemNames[position].hashCode();
        } else {
            PicassoModel item = getCachedItems().get(position);
            if (item instanceof ViewPagerItemModel) {
                ViewPagerItemModel viewPagerItemModel = (ViewPagerItemModel) item;
                if (viewPagerItemModel.reuseType != 0) {
                    return viewPagerItemModel.reuseType;
                } else {
                    return viewPagerItemModel.defaultType;
                }
            } else {
                return ITEM_TYPE_BASE + position;
            }
        }
    }

    public int getRealPosition(int position) {
        // Example: with 3 pages and looping on, adapter position 7 gives 7 % 3 = 1; with looping
        // off, or with only one page, the position is returned unchanged.
        return infiniteLoop && pageModel.pages.length > 1 ? position % pageModel.pages.length : position;
    }

    public PagerViewHolder createItemHolder(ViewGroup viewGroup, int viewType) {
        // The layout params start at 0 by 0, and the wrapper sizes the view in renderModel.
        // LinearLayoutCompat.LayoutParams is a MarginLayoutParams, which the casts in applyMargins
        // rely on.
        FrameLayout itemLayout = new PicassoGroupView(viewGroup.getContext());
        itemLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(new ViewGroup.MarginLayoutParams(0, 0)));
        PagerViewHolder itemHolder = new PagerViewHolder(itemLayout);
        return itemHolder;
    }

    private void renderModel(PagerViewHolder holder, PicassoModel model, int position) {
        // Only group models are rendered; any other model leaves the holder's previous content in
        // place and is only logged.
        if (model != null && !model.isNull() && model instanceof GroupModel) {
            // A page with no width takes the pager's width, so an unsized page fills the pager.
            if (model.getViewParams().width == 0) {
                model.getViewParams().width = pageModel.getViewParams().width;
            }
            model.hostId = pageModel.hostId;
            BaseViewWrapper wrapper = PicassoViewMap.getViewWrapper(model.type);
            if (wrapper != null && pagerView != null) {
                wrapper.refreshView(holder.itemLayout, model, pagerView);
            }
            // Margins are set again on every bind, after the refresh, because a recycled holder
            // may still carry another page's margins.
            applyMargins(position, holder);
        } else {
            Log.e(TAG, "Render NullView in position:" + holder.getAdapterPosition());
        }
    }

    public void setLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
    }

    @NonNull
    private SparseArray<PicassoModel> getCachedItems() {
        // Without a LazyViewPager under that id, a new empty array is returned. View types then
        // fall back to ITEM_TYPE_BASE plus the index, and a cacheItem write is not kept.
        View rootView = viewFinder.findViewById(pageModel.viewId);
        if (rootView != null && rootView instanceof LazyViewPager) {
            return ((LazyViewPager) rootView).getCachedItems();
        } else {
            return new SparseArray<>();
        }
    }

    private void updateOffsets() {
        offsets = new int[pageModel.pages.length];
        for (int t = 0; t < offsets.length; t++) {
            // orientation 0 centers along the width, anything else along the height
            if (orientation == 0) {
                // Example: a pager width of 400 and a page width of 300 give (400 - 300) / 2 = 50;
                // a page wider than the pager gives a negative offset.
                offsets[t] = (pageModel.getViewParams().width - pageModel.pages[t].getViewParams().width) / 2;
            } else {
                offsets[t] = (pageModel.getViewParams().height - pageModel.pages[t].getViewParams().height) / 2;
            }
        }
    }

    private void applyMargins(int position, PagerViewHolder holder) {
        // With no pages there is no first or last page to pad.
        if (offsets.length == 0) {
            return;
        }
        // Only the first page gets a leading margin, so it starts centred. A single page takes
        // this branch and gets no trailing margin. In loop mode there is no real edge, so the
        // margin is 0.
        if (position == 0) {
            int start;
            if (infiniteLoop) {
                start = 0;
            } else {
                start = offsets[0];
            }
            if (orientation == 0) {
                ((ViewGroup.MarginLayoutParams) holder.itemLayout.getLayoutParams()).leftMargin = start;
                ((ViewGroup.MarginLayoutParams) holder.itemLayout.getLayoutParams()).rightMargin = 0;
                ((ViewGroup.MarginLayoutParams) holder.itemLayout.getLayoutParams()).topMargin = 0;
                ((ViewGroup.MarginLayoutParams) holder.itemLayout.getLayoutParams()).bottomMargin = 0;
            } else {
                ((ViewGroup.MarginLayoutParams) holder.itemLayout.getLayoutParams()).topMargin = start;
                ((ViewGroup.MarginLayoutParams) holder.itemLayout.getLayoutParams()).bottomMargin = 0;
                ((ViewGroup.MarginLayoutParams) holder.itemLayout.getLayoutParams()).leftMargin = 0;
                ((ViewGroup.MarginLayoutParams) holder.itemLayout.getLayoutParams()).rightMargin = 0;
            }
        } else if (position == pageModel.pages.length - 1) {
            // The last page gets a trailing margin equal to its own offset so it can be centred at
            // the end. For example, with offsets {50, 20, 30} and no loop, page 2 gets a right or
            // bottom margin of 30.
            int end;
            if (infiniteLoop) {
                end = 0;
            } else {
                end = offsets[offsets.length - 1];
            }
            if (orientation == 0) {
                ((ViewGroup.MarginLayoutParams) holder.itemLayout.getLayoutParams()).leftMargin = 0;
                ((ViewGroup.MarginLayoutParams) holder.itemLayout.getLayoutParams()).rightMargin = end;
                ((ViewGroup.MarginLayoutParams) holder.itemLayout.getLayoutParams()).topMargin = 0;
                ((ViewGroup.MarginLayoutParams) holder.itemLayout.getLayoutParams()).bottomMargin = 0;
            } else {
                ((ViewGroup.MarginLayoutParams) holder.itemLayout.getLayoutParams()).topMargin = 0;
                ((ViewGroup.MarginLayoutParams) holder.itemLayout.getLayoutParams()).bottomMargin = end;
                ((ViewGroup.MarginLayoutParams) holder.itemLayout.getLayoutParams()).leftMargin = 0;
                ((ViewGroup.MarginLayoutParams) holder.itemLayout.getLayoutParams()).rightMargin = 0;
            }
        } else {
            ((ViewGroup.MarginLayoutParams) holder.itemLayout.getLayoutParams()).leftMargin = 0;
            ((ViewGroup.MarginLayoutParams) holder.itemLayout.getLayoutParams()).topMargin = 0;
            ((ViewGroup.MarginLayoutParams) holder.itemLayout.getLayoutParams()).rightMargin = 0;
            ((ViewGroup.MarginLayoutParams) holder.itemLayout.getLayoutParams()).bottomMargin = 0;
        }
    }

    /**
     * The cache is updated only when the posted Runnable runs, so view types asked for before then
     * still see the old entries.
     */
    public void cacheItem(int position, @NonNull PicassoModel model) {
        JseHelper.post(viewFinder, new Runnable() {
            @Override
            public void run() {
                PicassoViewPagerAdapter.this.getCachedItems().put(position, model);
            }
        });
    }
}
