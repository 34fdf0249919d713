/*
 * Adapts a GridViewModel of sections into a flat RecyclerView list and renders each position with
 * Picasso views. buildCells flattens the sections into the cells table of CellInfo2 entries, and
 * countItems computes the same total, so the two must agree on which headers, footers and
 * placeholder slots exist. getItemViewType, getModel and positionOf all read that table, and
 * onBindViewHolder uses it to pick a model and size each cell for a staggered (flow) layout or a
 * plain one. The controller and model are replaced and the table rebuilt whenever items are
 * inserted or removed.
 */
package com.dianping.picassocommonmodules.views.gridview;

import android.support.annotation.Keep;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.picasso.PicassoEnvironment;
import com.dianping.picasso.PicassoRenderEngine;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.PicassoViewMap;
import com.dianping.picasso.creator.BaseViewWrapper;
import com.dianping.picasso.model.GroupModel;
import com.dianping.picasso.model.IndexPathModel;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picassocontroller.vc.PicassoViewController;

public class PicassoGridViewAdapter extends RecyclerView.Adapter<PicassoGridViewAdapter.PicassoViewHolder> implements GridViewAdapterDelegate {
    private static final String TAG = "PicassoGridViewAdapter";

    /**
     * Maps one adapter position back to its section and item index plus view type; itemIndex is -1
     * for a header and equals the section's item count for a footer.
     */
    public static class CellInfo2 {
        public int sectionIndex;
        public int itemIndex;
        public int viewType;

        public CellInfo2(int sectionIndex, int itemIndex, int viewType) {
            this.sectionIndex = sectionIndex;
            this.itemIndex = itemIndex;
            this.viewType = viewType;
        }
    }

    private PicassoViewController controller;
    private RecyclerView recyclerView;
    private GridViewModel model;
    private PositionListener listener;
    /**
     * Starts empty so getCellAt returns null rather than failing before the first build.
     */
    private CellInfo2[] cells = new CellInfo2[0];

    public PicassoGridViewAdapter(PicassoViewController controller, GridViewModel model) {
        this.controller = controller;
        this.model = model;
        buildCells();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    // viewType: 65534 section header，65533 section footer，65531 空占位，65532 非GridItemModel的item
    private void buildCells() {
        // Laid out in the same order countItems counts, so the array is filled exactly; when an
        // empty model exists its trailing slot stays null and getItemViewType answers it without
        // reading cells.
        cells = new CellInfo2[0];
        int count = getItemCount();
        if (count > 0 && model.sections != null) {
            cells = new CellInfo2[count];
            int current = 0;
            for (int i = 0; i < model.sections.length; i++) {
                GridSection section = model.sections[i];
                // The circle-menu placeholder is considered only when no flow header was added for
                // this section, and only before the first section.
                if (model.isFlowLayout() && section.header != null) {
                    cells[current++] = new CellInfo2(i, -1, 65534);

                } else if(model.isCircleMenu() && model.emptyModel == null && i == 0){
                    cells[current++] = new CellInfo2(i, 0, 65531);
                }
                for (int j = 0; j < section.items.length; j++) {
                    // Items that are not GridItemModel get the generic 65532 type instead of their
                    // own viewType.
                    cells[current++] = new CellInfo2(i, j,
                            (section.items[j] instanceof GridItemModel) ? ((GridItemModel) section.items[j]).viewType : 65532);
                }
                if (model.isFlowLayout() && section.footer != null) {
                    // Footer index equals items.length so getModel falls through to the footer
                    // branch; e.g. a section of 3 items gives header (i,-1), items (i,0..2),
                    // footer (i,3).
                    cells[current++] = new CellInfo2(i, section.items.length, 65533);
                } else if(model.isCircleMenu() && model.emptyModel == null && i == model.sections.length - 1){
                    cells[current++] = new CellInfo2(i, 0, 65531);
                }
            }
        }
    }

    @Override
    public CellInfo2 getCellAt(int position) {
        if (cells != null && position >= 0 && position < cells.length) {
            return cells[position];
        }
        return null;
    }

    @Override
    public boolean isFooterAt(int position){
        // Returns true only for ordinary item cells; empty slot, header, footer and placeholder
        // all give false.
        int viewType = getItemViewType(position);
        if(viewType == 65535
                || viewType == 65533
                || viewType == 65534
                || viewType == 65531)
            return false;
        return true;
    }

    @Override
    public int positionOf(IndexPathModel indexPath) {
        // Returns -1 for any missing, negative or out-of-range section or item index.
        if (model == null || model.sections == null || indexPath == null || indexPath.sectionIndex == null || indexPath.itemIndex == null || indexPath.sectionIndex < 0 || indexPath.itemIndex < 0 || indexPath.sectionIndex >= model.sections.length || indexPath.itemIndex >= model.sections[indexPath.sectionIndex].items.length)
            return -1;
        // Counts every cell before the target. For example, with flow-layout sections
        // [header, 3 items, footer] and [header, 2 items], path (1,1) gives 5 + 1 + 1 = 7.
        int height = (model.isCircleMenu() && model.emptyModel == null) ? 1 : 0;
        for (int i = 0; i < indexPath.sectionIndex; i++) {
            GridSection section = model.sections[i];
            if (model.isFlowLayout() && section.header != null) {
                height++;
            }
            if (section.items != null) {
                height += section.items.length;
            }
            if (model.isFlowLayout() && section.footer != null) {
                height++;
            }
        }
        // The target section's own header also precedes its items, but its footer does not.
        if (model.isFlowLayout() && model.sections[indexPath.sectionIndex].header != null) {
            height++;
        }
        return height + indexPath.itemIndex;
    }

    @Override
    @UiThread
    public void onItemsInserted(PicassoViewController controller, GridViewModel model, GridViewModel inserted) {
        this.controller = controller;
        this.model = model;
        buildCells();
        // Rebuilding first keeps getItemViewType and getModel consistent with the new count before
        // RecyclerView re-queries every position.
        notifyDataSetChanged();
    }

    @Override
    public void onItemsRemoved(PicassoViewController controller, GridViewModel model, GridViewModel removed) {
        this.controller = controller;
        this.model = model;
        // Only the cell table is rebuilt here; no change notification is sent from this method.
        buildCells();
    }

    @Override
    public void setPositionListener(PositionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount2() {
        return getItemCount();
    }

    @Keep
    @Override
    public PicassoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PicassoView itemView = new PicassoView(parent.getContext());
        // Every holder gets staggered-grid layout params with zero size; onBindViewHolder later
        // casts them to set full span and the real width and height, and viewType is not used to
        // vary the view.
        StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(new ViewGroup.MarginLayoutParams(0, 0));
        itemView.setLayoutParams(layoutParams);
        return new PicassoViewHolder(itemView);
    }

    @Keep
    @Override
    public int getItemViewType(int position) {
        int count = getItemCount();
        // The empty model always occupies the last position and is checked before cells, whose
        // last slot is null in that case.
        if (position == count - 1 && model.emptyModel != null) {
            return 65535;
        } else if (position < count) {
            return cells[position].viewType;
        }
        // Positions at or past the count fall back to type 0.
        return 0;
    }

    private PicassoGridView.OnLoadMoreListener getLoadMoreListener() {
        // Finds the owning grid view through the controller by the model's view id; null when it
        // is not a PicassoGridView.
        View view = controller.findViewById(model.viewId);
        if (view instanceof PicassoGridView) {
            PicassoGridView gridView = (PicassoGridView) view;
            return gridView.getOnLoadMoreListener();
        }
        return null;
    }

    private void clearLoadMoreListener() {
        View view = controller.findViewById(model.viewId);
        if (view instanceof PicassoGridView) {
            PicassoGridView gridView = (PicassoGridView) view;
            gridView.setOnLoadMoreListener(null);
        }
    }

    @Override
    public void onViewAttachedToWindow(PicassoViewHolder holder) {

    }

    @Keep
    @Override
    public void onBindViewHolder(PicassoViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // 瀑布流
        if (model.isFlowLayout()) {
            PicassoModel mModel = null;
            int itemCount = getItemCount();
            if (viewType == 65535) {
                mModel = model.emptyModel;
                PicassoGridView.OnLoadMoreListener loadMoreListener = getLoadMoreListener();
                if (loadMoreListener != null) {
                    // Binding the empty slot triggers load-more once, then the listener is cleared
                    // so rebinding the same slot does not fire it again.
                    loadMoreListener.onLoadMore();
                    clearLoadMoreListener();
                }
                // 设置为fullSpan，不受列数限制，宽度独占一行
                if (holder.view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams params = ((StaggeredGridLayoutManager.LayoutParams) holder.view.getLayoutParams());
                    params.setFullSpan(true);
                }
            } else if (viewType == 65534 || viewType == 65533) {
                // 设置为fullSpan，不受列数限制，宽度独占一行
                if (holder.view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams params = ((StaggeredGridLayoutManager.LayoutParams) holder.view.getLayoutParams());
                    params.setFullSpan(true);
                }
                // Headers and footers are full-span and still resolved through getModel like
                // items.
                mModel = getModel(position);
            } else if (position < cells.length) {
                mModel = getModel(position);
            }
            // Rendering happens before sizing, so renderCell sees the model's own view params and
            // the layout params set below override the holder's size.
            renderCell(holder, mModel, position);
            if (viewType != 65534
                    && viewType != 65533
                    && viewType != 65535) {
                // 处理每个cell的间距
                if (holder.view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.view.getLayoutParams();
                    int columnCount = model.flowConfig.columnCount;
                    // 布局总共有多少个item
                    int possibleCount = 0;
                    // index becomes the item's rank among non-header/footer cells, and
                    // possibleCount counts every cell except headers, footers, placeholders and
                    // the null empty slot.
                    int index = position;
                    for (int i = 0; i < itemCount; i++) {//去除header和footer
                      CellInfo2 cellInfo2 = getCellAt(i);
                      if(cellInfo2!=null
                              && cellInfo2.viewType!=65534
                              && cellInfo2.viewType!=65533
                              && cellInfo2.viewType!=65531){
                          possibleCount++;
                      }
                        // 去除前面的header和footer
                      if(i< position&&(cellInfo2.viewType==65534||cellInfo2.viewType==65533)){
                          index--;
                      }
                    }

                    if (model.isVerticalFlow() && mModel.height > 0) {
                        // 纵向瀑布流
                        if (columnCount > 1) {
                            layoutParams.width = -1;
                            int bottomGap = 0;
                            // 最后一行
                            if (index / columnCount == (possibleCount / columnCount + (possibleCount % columnCount > 0 ? 1 : 0) - 1)) {
                                // 无footer时加上底部padding
                                if (model.sections[model.sections.length - 1].footer == null && model.flowConfig.padding != null) {
                                    bottomGap = model.flowConfig.padding.bottom;
                                }
                            } else if (index < columnCount) {  // 第一行
                                if (model.flowConfig.padding != null) {
                                    // The gap is folded into the cell height in dp before
                                    // conversion; e.g. height 100, verticalGap 8, padding top 10
                                    // gives a first-row cell of 118 dp.
                                    bottomGap = model.flowConfig.padding.top+model.flowConfig.verticalGap;
                                } else {
                                    bottomGap = model.flowConfig.verticalGap;
                                }
                            } else {
                                // 中间行
                                bottomGap = model.flowConfig.verticalGap;
                            }
                            // Width -1 is MATCH_PARENT so each column fills its span while height
                            // carries the item plus its gap.
                            layoutParams.height = PicassoUtils.dp2px(PicassoEnvironment.globalContext, mModel.height +  bottomGap);
                        } else {
                            // 单列 直接使用model的宽高
                            layoutParams.width = PicassoUtils.dp2px(PicassoEnvironment.globalContext, mModel.width);
                            // With one column the model's own width and height are used with no
                            // gaps.
                            layoutParams.height = PicassoUtils.dp2px(PicassoEnvironment.globalContext, mModel.height);
                        }
                    } else if (model.isHorizontalFlow() && mModel.width > 0) {
                        // 横向瀑布流
                        if (columnCount > 1) {
                            layoutParams.height = -1;
                            int rightGap = 0;
                            // 最后一行
                            if (index / columnCount == (possibleCount / columnCount + (possibleCount % columnCount > 0 ? 1 : 0) - 1)) {
                                // 无footer时加上右侧padding
                                if (model.sections[model.sections.length - 1].footer == null && model.flowConfig.padding != null) {
                                    rightGap = model.flowConfig.padding.right;
                                }
                            } else if (index < columnCount) {  // 第一行
                                // 无header时加上左侧padding
                                if (getItemViewType(0) != 65534 &&  model.flowConfig.padding != null) {
                                     rightGap = model.flowConfig.padding.left + model.flowConfig.horizontalGap;
                                } else {
                                    rightGap = model.flowConfig.horizontalGap;
                                }
                            } else {
                                // 中间行
                                rightGap = model.flowConfig.horizontalGap;
                            }
                            // Mirrors the vertical case: height is MATCH_PARENT and the gap is
                            // added to the width in dp before conversion.
                            layoutParams.width = PicassoUtils.dp2px(PicassoEnvironment.globalContext, mModel.width + rightGap);
                        } else {
                            // 单列 直接使用model的宽高
                            layoutParams.width = PicassoUtils.dp2px(PicassoEnvironment.globalContext, mModel.width);
                            layoutParams.height = PicassoUtils.dp2px(PicassoEnvironment.globalContext, mModel.height);
                        }
                    }
                    // Items are laid out within a single column rather than across the full width.
                    layoutParams.setFullSpan(false);
                    if (listener != null) {
                        holder.view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // position is captured at bind time, so it is re-checked against
                                // the current cells, which may have been rebuilt, before reporting
                                // the section and item index.
                                if (listener != null && position < cells.length) {
                                    listener.onPositionChanged(cells[position].sectionIndex, cells[position].itemIndex);
                                }
                            }
                        });
                    }

                }
            } else if (viewType == 65534 ||  viewType == 65533 ||  viewType == 65535) {
                if (holder.view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.view.getLayoutParams();
                    int columnCount = model.flowConfig.columnCount;
                    if (model.isVerticalFlow() && mModel.height > 0) {
                        // 纵向瀑布流
                        // 有header
                        int topGap = 0;
                        //有footer
                        int bottomGap = 0;
                        // Headers, footers and the empty slot only take padding in multi-column
                        // grids: top padding at position 0, bottom padding at the last position,
                        // never both.
                        if( columnCount > 1 ) {
                            if( position == 0 && model.flowConfig.padding != null) {
                                topGap = model.flowConfig.padding.top;
                            } else if(position==itemCount-1 && model.flowConfig.padding!=null){
                                bottomGap = model.flowConfig.padding.bottom;
                            }
                        }
                        layoutParams.height = PicassoUtils.dp2px(PicassoEnvironment.globalContext, mModel.height + topGap + bottomGap);

                    } else if (model.isHorizontalFlow() && mModel.width > 0) {
                        // 横向瀑布流
                        int leftGap = 0;
                        int rightGap = 0;
                        if( columnCount > 1 ) {
                            if( position == 0 && model.flowConfig.padding != null ) {
                                leftGap = model.flowConfig.padding.left;
                            } else if( position == itemCount-1 && model.flowConfig.padding != null ) {
                                rightGap = model.flowConfig.padding.right;
                            }
                        }

                        // In horizontal flow the left or right padding widens the cell instead of
                        // its height.
                        layoutParams.width = PicassoUtils.dp2px(PicassoEnvironment.globalContext, mModel.width + leftGap + rightGap);
                    }
                }
            }
        }
        // 非瀑布流
        else {
            if (viewType == 65531) {
                // Placeholder slots show nothing; clearing the children removes any content a
                // recycled view held before.
                holder.view.removeAllViews();
                return;
            }
            // Non-flow cells are refreshed through the view wrapper registered for the model's
            // type instead of the render engine, and sized to wrap their content.
            PicassoModel mModel = viewType == 65535 ? model.emptyModel : getModel(position);
            if (holder.view.getLayoutParams() != null) {
                holder.view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            BaseViewWrapper wrapper = PicassoViewMap.getViewWrapper(mModel.type);
            if (wrapper != null) {
                wrapper.refreshView(holder.view, mModel, controller.getEnvironment());
            }
            if (listener != null) {
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null && position < cells.length) {
                            listener.onPositionChanged(cells[position].sectionIndex, cells[position].itemIndex);
                        }
                    }
                });
            }
        }
    }

    private void renderCell(PicassoViewHolder holder, PicassoModel cellModel, int position) {
        // Only non-null GroupModel instances are rendered; anything else is logged with the
        // holder's adapter position and the view is left as it was.
        if (cellModel == null || cellModel.isNull() || !(cellModel instanceof GroupModel)) {
            Log.e(TAG, "Render NullView in position:" + holder.getAdapterPosition());
        } else {
            // 重新设置宽高
            if (cellModel.getViewParams().width == 0 && this.model.isVerticalFlow()) {
                cellModel.getViewParams().width = this.model.getViewParams().width;
            } else if (cellModel.getViewParams().height == 0 && this.model.isHorizontalFlow()) {
                cellModel.getViewParams().height = this.model.getViewParams().height;
            }
            // The cell is tagged with the grid's host id before rendering.
            cellModel.hostId = model.hostId;
            PicassoRenderEngine.render(holder.view, cellModel);
        }
    }

    @Keep
    @Override
    public int getItemCount() {
        // Recomputed from the model on every call rather than taken from cells.length.
        return countItems(model);
    }

    /**
     * Headers and footers count only in flow layout. The empty model adds one slot; circle
     * menu adds two only when there is no empty model.
     */
    private int countItems(GridViewModel model) {
        // E.g. flow sections [header, 3 items, footer] and [header, 2 items] plus an empty model
        // give 5 + 3 + 1 = 9.
        int count = 0;
        if (model.sections != null) {
            for (GridSection section : model.sections) {
                if (model.isFlowLayout() && section.header != null) {
                    count++;
                }
                if (section.items != null) {
                    count += section.items.length;
                }
                if (model.isFlowLayout() && section.footer != null) {
                    count++;
                }
            }
        }
        if (model.emptyModel != null) {
            count++;
        } else if (model.isCircleMenu()) {
            count += 2;
        }
        return count;
    }


    /**
     * Resolves a position through its CellInfo2: negative itemIndex yields the header, an index
     * past the items yields the footer. It must not be called for the empty-model slot, whose cell
     * is null.
     */
    private PicassoModel getModel(int row) {
        CellInfo2 cellInfo2 = cells[row];
        if (cellInfo2.itemIndex < 0) {
            return model.sections[cellInfo2.sectionIndex].header;
        } else if (cellInfo2.itemIndex < model.sections[cellInfo2.sectionIndex].items.length) {
            return model.sections[cellInfo2.sectionIndex].items[cellInfo2.itemIndex];
        } else {
            return model.sections[cellInfo2.sectionIndex].footer;
        }

    }

    public void notifyAllChanged() {
        // Marks every position as changed in content without reporting structural inserts or
        // removals.
        notifyItemRangeChanged(0, getItemCount());
    }


    /**
     * Keeps the item view typed as PicassoView so binding can render into it and resize it without
     * casts; the private constructor means only this adapter creates holders.
     */
    public static class PicassoViewHolder extends RecyclerView.ViewHolder {
        private PicassoView view;

        private PicassoViewHolder(PicassoView itemView) {
            super(itemView);
            view = itemView;
        }
    }
}
