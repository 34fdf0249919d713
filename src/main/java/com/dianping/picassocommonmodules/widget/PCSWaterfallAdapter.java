/*
 * Adapts a waterfall model to a RecyclerView laid out by StaggeredGridLayoutManager. It also
 * precomputes each row's vertical pixel offset so callers can find where any adapter position
 * starts. Adapter positions are, in order: an optional top line (when scrollerLineHeight > 0), the
 * model items, and an optional footer. Item models are kept in a SparseArray owned by the
 * PicassoWaterfallView found through controller.getView(model.viewId), so bind, putModel and
 * computeOffsets all read and write that shared cache. A model update should go through
 * dispatchModelChange, which compares the old and new models by identity and sends insert, remove
 * and change notifications.
 */
package com.dianping.picassocommonmodules.widget;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.dianping.picasso.PicassoEnvironment;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.PicassoViewMap;
import com.dianping.picasso.creator.BaseViewWrapper;
import com.dianping.picasso.model.GroupModel;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.view.PicassoGroupView;
import com.dianping.picasso.view.list.PCSListAdapter;
import com.dianping.picasso.view.list.StickyTopInterface;
import com.dianping.picassocommonmodules.views.PicassoWaterfallView;
import com.dianping.picassocontroller.jse.JseHelper;
import com.dianping.picassocontroller.vc.PicassoViewController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each bound item is drawn into a PicassoGroupView container; the first item and full-span items
 * take a whole row, and the others fill the columns.
 */
public class PCSWaterfallAdapter extends RecyclerView.Adapter<PCSWaterfallAdapter.WaterfallViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Base for per-position view types of sticky items; the model position is added to it so no
     * two sticky items share a recycled holder.
     */
    private static final int STICKY_REUSE_ID = "PicassoStickyItemReuseId".hashCode();
    private static final String TAG = "PCSWaterfallAdapter";

    private PicassoViewController controller;
    private PicassoView picassoView;
    private WaterfallModel model;
    private PCSListAdapter.StickyItemManager stickyItemManager;
    /**
     * Pixel top of each adapter position (top line, items, footer in that order), rebuilt by
     * computeOffsets.
     */
    private List<Integer> offsets;
    /**
     * Total pixel height of the laid-out content, including the footer, as of the last
     * computeOffsets.
     */
    private int contentHeight;
    /**
     * When set, onBindViewHolder wraps each bind in profiler begin/end calls.
     */
    private boolean debug;

    /**
     * Static accessor so the anonymous Runnable in putModel can reach the private cache through
     * the outer instance.
     */
    public static SparseArray getCachedItemsOf(PCSWaterfallAdapter adapter) {
        return adapter.getCachedItems();
    }

    /**
     * Returns the cache held by the waterfall view registered under model.viewId; if no such view
     * exists, a new empty array is returned on each call, so writes to it are lost and
     * computeOffsets then produces no offsets.
     */
    @NonNull
    private SparseArray<PicassoModel> getCachedItems() {
        // Like the other guarded methods here, when PatchProxy.isSupport reports a replacement,
        // accessDispatch runs it and its result is returned instead of the body below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "51c4348985ffbacc1e5b9713001a10cb", 4611686018427387904L)) {
            return (SparseArray) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "51c4348985ffbacc1e5b9713001a10cb");
        }
        View viewWrapper = controller.getView(model.viewId);
        if (viewWrapper != null && viewWrapper instanceof PicassoWaterfallView) {
            return ((PicassoWaterfallView) viewWrapper).getCachedItems();
        }
        return new SparseArray<>();
    }

    public static PCSListAdapter.StickyItemManager getStickyManagerOf(PCSWaterfallAdapter adapter) {
        return adapter.stickyItemManager;
    }

    public PCSWaterfallAdapter(PicassoViewController controller, PicassoView picassoView, WaterfallModel model) {
        if (PatchProxy.isSupport(new Object[]{controller, picassoView, model}, this, changeQuickRedirect, false, "5c84e6575c7e6facb9a288d9c0ec6485", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{controller, picassoView, model}, this, changeQuickRedirect, false, "5c84e6575c7e6facb9a288d9c0ec6485");
            return;
        }
        // Offsets must exist before bind runs, because bind calls computeOffsets, which clears
        // this list.
        offsets = new ArrayList<>();
        // Forwards scroll deltas to the sticky layout of the nearest enclosing
        // PicassoWaterfallView so pinned items can follow the list.
        scrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, "e0e85693bd5af1dd4e1dc5728c0aa4cc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, "e0e85693bd5af1dd4e1dc5728c0aa4cc");
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                // Walks up from the RecyclerView itself; if no PicassoWaterfallView ancestor
                // exists, the loop ends at null and the scroll is ignored.
                ViewParent parent = recyclerView;
                while (!(parent instanceof PicassoWaterfallView) && parent != null) {
                    parent = parent.getParent();
                }
                if (parent == null)
                    return;
                ((PicassoWaterfallView) parent).getPicassoStickyLayout().onListScroll(dx, dy);
            }
        };
        // Initial binding shares the same path as later rebinds.
        bind(controller, picassoView, model);
    }

    /**
     * 绑定dataModel以及其他相关数据
     */
    @UiThread
    public void bind(PicassoViewController controller, PicassoView picassoView, WaterfallModel model) {
        if (PatchProxy.isSupport(new Object[]{controller, picassoView, model}, this, changeQuickRedirect, false, "8a682b737c0e929c00f198697be34006", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{controller, picassoView, model}, this, changeQuickRedirect, false, "8a682b737c0e929c00f198697be34006");
            return;
        }
        // Model and controller must be set before putModels, because getCachedItems looks the
        // cache up through controller.getView(model.viewId); offsets are computed only after the
        // items are cached.
        this.model = model;
        this.controller = controller;
        this.picassoView = picassoView;
        this.debug = PicassoEnvironment.getPicassoEnvironment(controller.getContext()).isDebug;
        putModels(model.items, 0);
        computeOffsets();
    }

    /**
     * 计算每个position相对于RecyclerView的offset
     */
    public void computeOffsets() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c32c12921b1a2400b0aab3d7a25dcd2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c32c12921b1a2400b0aab3d7a25dcd2b");
            return;
        }
        // Cleared first so an empty cache leaves no stale offsets; getOffset then returns 0 for
        // every position.
        offsets.clear();
        if (getCachedItems().size() == 0) {
            return;
        }
        //add top line height
        int top = 0;
        // The top line takes adapter position 0 at offset 0, and everything below is pushed down
        // by its converted height.
        if (model.scrollerLineHeight > 0) {
            offsets.add(0);
            top = top + PicassoUtils.dp2px(PicassoEnvironment.globalContext, model.scrollerLineHeight);
        }
        //record top
        offsets.add(top);
        //init 1st row as top
        PicassoModel firstItem = getModelAt(0);
        top = top + (firstItem != null ? PicassoUtils.dp2px(PicassoEnvironment.globalContext, firstItem.height) : 0);
        // One running bottom per column, all starting just below the first item, which always
        // spans the full row. Example at one px per dp, two columns, first item 100 high, spacing
        // 0, items 1 to 3 of heights 50, 80, 30: tops start [100,100]; offsets become 100, 100,
        // 150; tops end at [180,180].
        int[] tops = new int[model.columnCount];
        Arrays.fill(tops, top);

        // Index of the next column to fill within the current round; a round places one item in
        // each column.
        int cursor = 0;
        for (int i = 1; i < getCachedItems().size(); i++) {
            PicassoModel item = getModelAt(i);
            // A null cache entry is laid out like a full-span row of zero height, matching the
            // full-span null view bound for it.
            if (item == null || (item instanceof WaterfallItemModel && ((WaterfallItemModel) item).fullSpan)) {
                //full span model
                Arrays.sort(tops);
                // After sorting, the last entry is the tallest column, so a full-span row starts
                // below every column; all columns then restart at its bottom and a new round
                // begins.
                int rowTop = tops[tops.length - 1];
                offsets.add(rowTop);
                int rowHeight = item != null ? PicassoUtils.dp2px(PicassoEnvironment.globalContext, (item.height + model.spacing)) : 0;
                for (int j = 0; j < tops.length; j++) {
                    tops[j] = rowTop + rowHeight;
                }
                cursor = 0;
            } else {
                // Columns are reordered shortest-first only at the start of a round, so within a
                // round items go to columns in that order rather than each going to the current
                // shortest.
                if (cursor == 0) {
                    Arrays.sort(tops);
                }
                // Each item's height is stored with the spacing added, matching the height
                // onBindViewHolder gives non-first items.
                offsets.add(tops[cursor]);
                tops[cursor] = tops[cursor] + PicassoUtils.dp2px(PicassoEnvironment.globalContext, (item.height + model.spacing));
                cursor++;
                cursor %= tops.length;
            }
        }

        // Content height is the tallest column, never less than the bottom of the first item.
        int maxHeight = top;
        for (int i = 0; i < tops.length; i++) {
            if (tops[i] > maxHeight) {
                maxHeight = tops[i];
            }
        }
        // The footer starts below the tallest column; its height is added from its view params as
        // stored, without a dp2px conversion.
        if (model.footer != null) {
            offsets.add(maxHeight);
            maxHeight = maxHeight + model.footer.getViewParams().height;
        }
        this.contentHeight = maxHeight;
    }

    /**
     * Offset in pixels for an adapter position, as laid out by the last computeOffsets.
     */
    public int getOffset(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "a96cc1f2b15bb1f48ab957610bf05899", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "a96cc1f2b15bb1f48ab957610bf05899")).intValue();
        }
        // A position with no stored offset, including any call made before offsets are computed,
        // yields 0 instead of throwing.
        try {
            return offsets.get(position);
        } catch (IndexOutOfBoundsException e) {

        }
        return 0;
    }

    /**
     * Returns the value from the last computeOffsets; it is not refreshed by model changes on
     * their own.
     */
    public int getContentHeight() {
        return contentHeight;
    }

    /**
     * 更新瀑布流模型数据
     */
    public void dispatchModelChange(WaterfallModel newModel, WaterfallModel oldModel, boolean viewChanged) {
        if (PatchProxy.isSupport(new Object[]{newModel, oldModel, viewChanged ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "c0e6e8741d3e80bf08ee97a9b04ccf38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{newModel, oldModel, viewChanged ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "c0e6e8741d3e80bf08ee97a9b04ccf38");
            return;
        }
        // The top line is adapter position 0, so its appearing, disappearing or changing height
        // maps to an insert, remove or change there.
        if (oldModel.scrollerLineHeight != newModel.scrollerLineHeight) {
            if (oldModel.scrollerLineHeight == 0) {
                notifyItemInserted(0);
            } else if (newModel.scrollerLineHeight == 0) {
                notifyItemRemoved(0);
            } else {
                notifyItemChanged(0);
            }
        }
        //update top holder if the FirstItem changed
        if (oldModel.items != null && newModel.items != null && oldModel.items.length > 0 && newModel.items.length > 0 && oldModel.items[0] != newModel.items[0] && viewChanged) {
            if (newModel.scrollerLineHeight > 0) {
                notifyItemChanged(1);
            } else {
                notifyItemChanged(0);
            }
        }

        // Notifications for items from index 1 on come from the range comparison.
        notifyRangeChanges(newModel, oldModel);
    }

    /**
     * 计算变化的范围，并且发出item更新变化的通知
     */
    private void notifyRangeChanges(WaterfallModel newModel, WaterfallModel oldModel) {
        if (PatchProxy.isSupport(new Object[]{newModel, oldModel}, this, changeQuickRedirect, false, "c5cbadb31fa3bba8fe56d98108889a08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{newModel, oldModel}, this, changeQuickRedirect, false, "c5cbadb31fa3bba8fe56d98108889a08");
            return;
        }
        // These counts include the top line and footer, so they are full adapter sizes.
        int oldCount = countItems(oldModel);
        int newCount = countItems(newModel);
        // The first differing model index is shifted by one when a top line occupies position 0.
        int changedStart = this.findFirstChangedIndex(oldModel, newModel);
        if (newModel.scrollerLineHeight > 0) {
            changedStart += 1;
        }
        // Sizes compared here leave out the top line and count only items plus footer.
        int oldItemCount = oldModel.itemCount + (oldModel.footer != null ? 1 : 0);
        int newItemCount = newModel.itemCount + (newModel.footer != null ? 1 : 0);
        // With equal sizes, everything from changedStart to the old end is reported as changed.
        if (oldItemCount == newItemCount) {
            //update all changed since changeStart
            notifyItemRangeChanged(changedStart, oldCount - changedStart);
        } else if (newItemCount > oldItemCount) {
            //update changed changeStart ~ oldCount, insert oldCount ~ newCount
            notifyItemRangeChanged(changedStart, oldCount - changedStart);
            // Growth: the overlapping range is refreshed and the extra tail is inserted. Example
            // with no top line or footer, 10 old items, 12 new, first difference at 5: changed 5
            // to 9, then 2 inserted at 10.
            notifyItemRangeInserted(oldCount, newCount - oldCount);
        } else {
            //update changed changeStart ~ newCount, remove newCount ~ oldCount
            notifyItemRangeChanged(changedStart, newCount - changedStart);
            // Shrinkage: the overlapping range is refreshed and the surplus tail is removed.
            notifyItemRangeRemoved(newCount, oldCount - newCount);
        }
    }

    /**
     * 计算在这个瀑布流中Item数量，包括header，footer
     */
    private int countItems(WaterfallModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "a5d8ee594fd6f9322d2fcf9b350284df", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "a5d8ee594fd6f9322d2fcf9b350284df");
        }
        // Same formula as getItemCount, but for any model; dispatchModelChange uses it to size the
        // old and new adapter contents.
        int modelCount = 0;
        if (model.scrollerLineHeight > 0) {
            modelCount++;
        }
        if (model.footer != null) {
            modelCount = modelCount + model.itemCount + 1;
        } else {
            modelCount = modelCount + model.itemCount;
        }
        return modelCount;
    }

    /**
     * Every view type gets the same kind of container; its StaggeredGridLayoutManager params start
     * at 0 by 0 so onBindViewHolder can later cast them to set full span and size.
     */
    @Keep
    @Override
    public PCSWaterfallAdapter.WaterfallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "b73f41c29437f6628ef82531e6367542", 4611686018427387904L)) {
            return (WaterfallViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "b73f41c29437f6628ef82531e6367542");
        }
        FrameLayout layout = new PicassoGroupView(parent.getContext());
        layout.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(new ViewGroup.MarginLayoutParams(0, 0)));
        return new WaterfallViewHolder(layout);
    }

    /**
     * 65533: top line, 65535: footer, 65534: null item, 0: plain item
     */
    @Keep
    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "f155278fe7c074de47ba661e43e1a486", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "f155278fe7c074de47ba661e43e1a486")).intValue();
        }
        // The top line exists only when its height is positive and is always position 0.
        if (model.scrollerLineHeight > 0 && position == 0) {
            return 65533;
        }

        // Maps the adapter position to a model index by dropping the top line.
        int modelPosition = model.scrollerLineHeight > 0 ? position - 1 : position;

        // The index just past the last item is the footer slot, whether or not a footer exists.
        if (modelPosition == model.itemCount) {
            return 65535;
        }

        if (modelPosition < model.itemCount) {
            PicassoModel item = getModelAt(modelPosition);
            // Sticky models are checked first, so any reuseId or viewType they carry is ignored.
            if (isStickyModel(item)) {
                return STICKY_REUSE_ID + modelPosition;
            }
            if (item instanceof WaterfallItemModel) {
                WaterfallItemModel itemModel = (WaterfallItemModel) item;
                // A nonzero reuseId overrides viewType, letting items that share it reuse each
                // other's holders.
                if (itemModel.reuseId != 0) // use the reuse id
                {
                    return itemModel.reuseId;
                }

                return itemModel.viewType;
            } else if (item == null || item.isNull()) {
                // A missing or null model gets its own type and is bound as an empty full-span
                // row.
                return 65534;
            }

        }
        // Other models, and positions past the footer slot, fall back to type 0.
        return 0;
    }

    /**
     * Reads the listener from the waterfall view registered under model.viewId; returns null when
     * that view is absent.
     */
    private PicassoWaterfallView.OnLoadMoreListener getLoadMoreListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c1da97fda0354dcd236b9a07bbeef14", 4611686018427387904L)) {
            return (PicassoWaterfallView.OnLoadMoreListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c1da97fda0354dcd236b9a07bbeef14");
        }
        View viewWrapper = controller.getView(model.viewId);
        if (viewWrapper instanceof PicassoWaterfallView) {
            return ((PicassoWaterfallView) viewWrapper).getOnLoadMoreListener();
        }
        return null;
    }

    /**
     * Clears the listener on the waterfall view, so a load-more request fires only once until a
     * new listener is set.
     */
    private void clearLoadMoreListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f5042284c0d2ab2b8963bb100917296f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f5042284c0d2ab2b8963bb100917296f");
            return;
        }
        View viewWrapper = controller.getView(model.viewId);
        if (viewWrapper instanceof PicassoWaterfallView) {
            ((PicassoWaterfallView) viewWrapper).setOnLoadMoreListener(null);
        }
    }

    /**
     * Identity comparison against the first item of the bound model; equal but distinct objects do
     * not count.
     */
    public boolean isFirstModel(PicassoModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "39e2b0f14e6780bedd610a45938c94e7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "39e2b0f14e6780bedd610a45938c94e7")).booleanValue();
        }
        if (this.model.items == null)
            return false;
        return this.model.items[0] == model;
    }

    /**
     * Only WaterfallItemModel carries the fullSpan flag; other models never span the row here.
     */
    private boolean isFullSpanItem(PicassoModel model) {
        return (model instanceof WaterfallItemModel) && ((WaterfallItemModel) model).fullSpan;
    }

    /**
     * 根据position在dataModel中取出相应的Model并绑定到PicassoView
     */
    @Override
    @Keep
    public void onBindViewHolder(WaterfallViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "ae682624a0f5d0b1cb4251dc14b32512", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "ae682624a0f5d0b1cb4251dc14b32512");
            return;
        }
        // Type and model index are derived the same way as in getItemViewType, so both methods
        // must change together.
        int type = getItemViewType(position);
        PicassoModel item = null;
        int modelPosition = model.scrollerLineHeight > 0 ? position - 1 : position;

        // The top line binds no model: it becomes a full-width, full-span spacer of the converted
        // line height and nothing else is done.
        if (type == 65533) {
            View view = holder.getLayout();
            if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                params.setFullSpan(true);
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = PicassoUtils.dp2px(PicassoEnvironment.globalContext, model.scrollerLineHeight);
                view.setLayoutParams(params);
            }
            return;
        }
        if (type == 65535) {
            item = model.footer;
            // Binding the footer is the load-more trigger; the listener is cleared right after so
            // repeated footer binds do not call it again.
            PicassoWaterfallView.OnLoadMoreListener listener = getLoadMoreListener();
            if (listener != null) {
                listener.onLoadMore();
                clearLoadMoreListener();
            }
            if (holder.getLayout().getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.getLayout().getLayoutParams();
                params.setFullSpan(true);
            }
        } else if (type == 65534) {
            // Old content is removed because a recycled holder may still show an earlier item.
            holder.getLayout().removeAllViews();
            if (holder.getLayout().getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.getLayout().getLayoutParams();
                params.setFullSpan(true);
            }
        } else if (modelPosition < model.itemCount) {
            item = getModelAt(modelPosition);
            //第一个元素和满行元素独占一行
            if (holder.getLayout().getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.getLayout().getLayoutParams();
                // Full span is also reset to false for ordinary items, since holders are recycled
                // and may still carry it from a full-span row.
                if (isFirstModel(item) || isFullSpanItem(item)) {
                    layoutParams.setFullSpan(true);
                } else {
                    layoutParams.setFullSpan(false);
                }
            }

        }
        // Tags include the adapter position so profiler entries can be told apart.
        String tag = "";
        if (debug) {
            tag = "WaterfallItem@index" + position;
            controller.getProfiler().begin(tag);
        }
        bindItem(holder, item, position);
        if (debug) {
            controller.getProfiler().end(tag);
        }

        View itemView = holder.getLayout();
        // Size is set only for real group models with a positive height; the first item omits
        // spacing, so heights match the offsets from computeOffsets.
        if (type != 65535 && type != 65534 && item != null && !item.isNull()) {
            if (item instanceof GroupModel && item.height > 0 && itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                //第一个元素不需要设置space
                if (isFirstModel(item)) {
                    layoutParams.height = PicassoUtils.dp2px(PicassoEnvironment.globalContext, item.height);
                } else {
                    layoutParams.height = PicassoUtils.dp2px(PicassoEnvironment.globalContext, item.height + model.spacing);
                }
                itemView.setLayoutParams(layoutParams);
            }
        }
        if (type != 65535 && type != 65534 && item != null && !item.isNull()) {
            // A first item of height 0 still gets 1 px, so the layout keeps a row for it instead
            // of collapsing it.
            if (item instanceof GroupModel && isFirstModel(item) && item.height == 0 && itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                //高度为0的第一个元素保留1px高度
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = 1;
                itemView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Fills the holder's container from a model, skipping and logging models that are null, marked
     * null, or not GroupModel.
     */
    private void bindItem(PCSWaterfallAdapter.WaterfallViewHolder holder, PicassoModel model, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, model, new Integer(position)}, this, changeQuickRedirect, false, "711fbfc0f272618c4ba2b762dcc60be4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, model, new Integer(position)}, this, changeQuickRedirect, false, "711fbfc0f272618c4ba2b762dcc60be4");
            return;
        }
        // Non-group models draw nothing; the container keeps whatever it already holds.
        if (model == null || model.isNull() || !(model instanceof GroupModel)) {
            Log.e(TAG, "Render NullView in position:" + holder.getAdapterPosition());
            return;
        }

        // A model with no width inherits the waterfall's own width.
        if (model.getViewParams().width == 0)
            model.getViewParams().width = this.model.getViewParams().width;

        // Each item takes the host id of the waterfall before rendering.
        model.hostId = this.model.hostId;

        BaseViewWrapper viewWrapper = PicassoViewMap.getViewWrapper(model.type);
        if (viewWrapper != null) {
            // Sticky models only have their frame updated here and are handed to the sticky
            // manager with their adapter position; other models are fully refreshed against
            // picassoView.
            if (model instanceof StickyTopInterface && ((StickyTopInterface) model).getStickyTop() != null) {
                viewWrapper.updateFrame(holder.getLayout(), model);
                if (stickyItemManager != null) {
                    stickyItemManager.bindStickyView(position, holder.getLayout());
                }
            } else {
                viewWrapper.refreshView(holder.getLayout(), model, picassoView);
            }
        }
    }

    /**
     * Top line (when its height is positive), items, and footer (when present).
     */
    @Keep
    @Override
    public int getItemCount() {
        int modelCount = 0;
        if (this.model.scrollerLineHeight > 0) {
            modelCount++;
        }
        if (this.model.footer != null) {
            return this.model.itemCount + modelCount + 1;
        }
        return this.model.itemCount + modelCount;
    }

    /**
     * True for ordinary items; false for the footer, empty rows and the top line.
     */
    public boolean isContentItem(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "08c2a7f0272d322514c30ff23b57e0e7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "08c2a7f0272d322514c30ff23b57e0e7")).booleanValue();
        }
        int type = getItemViewType(position);
        return type != 65535 && type != 65534 && type != 65533;
    }

    /**
     * 取出相应的dataModel
     */
    private PicassoModel getModelAt(int i) {
        if (PatchProxy.isSupport(new Object[]{i}, this, changeQuickRedirect, false, "213ab5ab4a92dc6b24980915572a2ba2", 4611686018427387904L)) {
            return (PicassoModel) PatchProxy.accessDispatch(new Object[]{i}, this, changeQuickRedirect, false, "213ab5ab4a92dc6b24980915572a2ba2");
        }
        // Reads from the shared cache, so a missing index returns null, which callers treat as an
        // empty row.
        return getCachedItems().get(i);
    }

    /**
     * 将dataModel put到mapCache中
     */
    private void putModels(PicassoModel[] models, int startIndex) {
        if (PatchProxy.isSupport(new Object[]{models, new Integer(startIndex)}, this, changeQuickRedirect, false, "cb29b2736de9e33194a66b49b55a49d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{models, new Integer(startIndex)}, this, changeQuickRedirect, false, "cb29b2736de9e33194a66b49b55a49d2");
            return;
        }
        // Null or empty arrays leave the cache unchanged.
        if (models == null || models.length == 0)
            return;

        // Models are stored under startIndex plus their array index, overwriting any entry already
        // at that key.
        for (int i = 0; i < models.length; i++) {
            getCachedItems().put(i + startIndex, models[i]);
        }
    }

    /**
     * 当前视图中的ViewModel发生变化时通知刷新
     */
    public void refreshItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "38156fcbb70645064cbdea4af58ea00c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "38156fcbb70645064cbdea4af58ea00c");
            return;
        }
        // Reports items from position 0 up to itemCount as changed.
        notifyItemRangeChanged(0, model.itemCount);
    }

    /**
     * 找出发生变化的第一个viewModel的index
     */
    private int findFirstChangedIndex(WaterfallModel oldModel, WaterfallModel newModel) {
        if (PatchProxy.isSupport(new Object[]{oldModel, newModel}, this, changeQuickRedirect, false, "23bd3217416b40d0126087df1ce49802", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{oldModel, newModel}, this, changeQuickRedirect, false, "23bd3217416b40d0126087df1ce49802");
        }
        // A null model or item array makes every index count as changed from 0.
        if (oldModel == null || newModel == null || oldModel.items == null || newModel.items == null)
            return 0;
        int minSize = Math.min(oldModel.items.length, newModel.items.length);

        //从第1项开始比较
        for (int i = 1; i < minSize; i++) {
            // Comparison starts at index 1 and uses reference equality, because a change to item 0
            // is handled in dispatchModelChange; if all shared indices match, the shorter length
            // is returned.
            if (oldModel.items[i] != newModel.items[i])
                return i;
        }
        return minSize;
    }

    /**
     * 将dataModel的位置索引转化为 在adapter的view中的位置索引
     */
    public int toAdapterPosition(int originPosition) {
        if (PatchProxy.isSupport(new Object[]{originPosition}, this, changeQuickRedirect, false, "60f253e3d3d329d0c14ed3e170a1234d", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{originPosition}, this, changeQuickRedirect, false, "60f253e3d3d329d0c14ed3e170a1234d")).intValue();
        }
        // Adds one, plus one more when a top line is present; for example, model index 3 becomes 5
        // with a top line.
        boolean hasScrollerLine = model.scrollerLineHeight > 0;
        return originPosition + 1 + (hasScrollerLine ? 1 : 0);
    }

    /**
     * 将view的位置索引转化为 dataModel的位置索引
     */
    public int toModelIndex(int adapterPosition) {
        if (PatchProxy.isSupport(new Object[]{adapterPosition}, this, changeQuickRedirect, false, "f4262678de613c067ab4244a9dacca6b", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{adapterPosition}, this, changeQuickRedirect, false, "f4262678de613c067ab4244a9dacca6b")).intValue();
        }
        boolean hasScrollerLine = model.scrollerLineHeight > 0;
        // Inverse of toAdapterPosition; for example, 5 becomes 3 when a top line is present.
        return adapterPosition - 1 - (hasScrollerLine ? 1 : 0);
    }

    /**
     * Replaces a single cached model and relayouts offsets; it sends no adapter notification
     * itself.
     */
    public void putModel(final int position, @NonNull final PicassoModel picassoModel) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), picassoModel}, this, changeQuickRedirect, false, "23ad2f2947e6dfcb1390dcb43cf456f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), picassoModel}, this, changeQuickRedirect, false, "23ad2f2947e6dfcb1390dcb43cf456f2");
            return;
        }
        // The update is posted through JseHelper and not applied inline, so the cache changes only
        // when the Runnable runs.
        JseHelper.post(controller, new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4f4d6e89f175f02f025e9b171de30067", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4f4d6e89f175f02f025e9b171de30067");
                    return;
                }
                SparseArray mapCache = PCSWaterfallAdapter.getCachedItemsOf(PCSWaterfallAdapter.this);
                mapCache.put(position, picassoModel);

                // Offsets are rebuilt right after the cache write because any height change moves
                // every later row.
                computeOffsets();

                // Sticky views are refreshed after offsets so they are laid out from the new
                // positions.
                if (PCSWaterfallAdapter.getStickyManagerOf(PCSWaterfallAdapter.this) != null) {
                    PCSWaterfallAdapter.getStickyManagerOf(PCSWaterfallAdapter.this).updateStickyViews();
                }
            }
        });
    }

    public void setStickyItemManager(PCSListAdapter.StickyItemManager stickyItemManager) {
        if (PatchProxy.isSupport(new Object[]{stickyItemManager}, this, changeQuickRedirect, false, "8bf819bf8a8e4ee6c37047fc132d962f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{stickyItemManager}, this, changeQuickRedirect, false, "8bf819bf8a8e4ee6c37047fc132d962f");
            return;
        }
        this.stickyItemManager = stickyItemManager;
        // The manager must be non-null; it is initialised against picassoView as soon as it is
        // set.
        this.stickyItemManager.initStickyItems(picassoView);
    }

    /**
     * A model is sticky only when it implements StickyTopInterface and reports a non-null sticky
     * top; null models are not sticky.
     */
    private boolean isStickyModel(PicassoModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "26762f2543dcff2140f51237eeeb2448", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "26762f2543dcff2140f51237eeeb2448")).booleanValue();
        }
        return model instanceof StickyTopInterface && ((StickyTopInterface) model).getStickyTop() != null;
    }

    /**
     * Created in the constructor and reused for each RecyclerView it is attached to.
     */
    public RecyclerView.OnScrollListener scrollListener;

    public void attachScrollListener(RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]{recyclerView}, this, changeQuickRedirect, false, "f490cf404eb7b0df2fd05e74375d048f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView}, this, changeQuickRedirect, false, "f490cf404eb7b0df2fd05e74375d048f");
            return;
        }
        // Removing first means repeated calls leave exactly one registration of this listener.
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
    }

    public WaterfallModel getModel() {
        return model;
    }

    /**
     * Holds the container that bindItem renders into; the private constructor means only this
     * adapter creates holders.
     */
    public static class WaterfallViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private FrameLayout layout;

        private WaterfallViewHolder(FrameLayout layout) {
            super(layout);
            if (PatchProxy.isSupport(new Object[]{layout}, this, changeQuickRedirect, false, "e13d3313ea4edbaae8557a90b713f92c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{layout}, this, changeQuickRedirect, false, "e13d3313ea4edbaae8557a90b713f92c");
                return;
            }
            this.layout = layout;
        }

        public FrameLayout getLayout() {
            return this.layout;
        }
    }
}
