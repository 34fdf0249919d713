/*
 * Renders a JSON-described grid of cells, with optional background and mask views in the same
 * layout, and rebuilds the grid only when its cell descriptions change. bindItem compares the new
 * item with a clone of the previous one and rebinds the background or mask only when that part
 * differs. When viewInfos changes, it restyles the view, sets the grid's draw info and installs a
 * new adapter and click listener over the item's cell list. A cell click becomes a JSON params
 * object passed to that cell's click handler. Scroll appear/disappear events, location processors
 * and status-adapter queries are forwarded to the inner SuperGridView.
 */
package com.dianping.shield.dynamic.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dianping.picassomodule.widget.cssgrid.SuperGridView;
import com.dianping.shield.dynamic.R;
import com.dianping.shield.dynamic.items.GridCellItem;
import com.dianping.shield.dynamic.items.GridItem;
import com.dianping.shield.dynamic.objects.ViewInfo;
import com.dianping.shield.dynamic.utils.ViewUtils2;
import com.dianping.shield.entity.ScrollDirection;
import com.dianping.shield.node.adapter.ViewLocationProcessor;
import com.dianping.shield.node.adapter.status.StatusAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DMGridView extends DMBaseMarginView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SuperGridView gridView;
    /**
     * Clone of the previously bound item, used only for change detection. It stays null until the
     * first bindItem, so isViewInfosChanged reports a change on the first bind that carries a
     * non-empty viewInfos.
     */
    private GridItem lastItem;
    private DMWrapperView backgroundView;
    private DMWrapperView maskView;

    /**
     * Static accessor the anonymous adapter uses to reach the grid, both as the inflation parent
     * for cells and for applying grid layout.
     */
    public static SuperGridView getGridView(DMGridView view) {
        return view.gridView;
    }

    public DMGridView(Context context) {
        this(context, null);
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8e099d73dd4c492d3ff090d4342bcff7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8e099d73dd4c492d3ff090d4342bcff7");
        }
    }

    public DMGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] args = {context, attributeSet};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "97c5fb59f392c2671fa7fa2bba8c1ae8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "97c5fb59f392c2671fa7fa2bba8c1ae8");
            return;
        }
        // Inflates the grid layout into this view. The three lookups below expect views of these
        // types under these ids; a view of another type makes the cast throw ClassCastException.
        inflate(context, R.layout.pm_picasso_grid_view, this);
        this.gridView = (SuperGridView) findViewById(R.id.grid);
        this.backgroundView = (DMWrapperView) findViewById(R.id.bg_picasso_view);
        this.maskView = (DMWrapperView) findViewById(R.id.mask_picasso_view);
    }

    public void bindItem(final GridItem gridItem) {
        Object[] args = {gridItem};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5e9823c2a054f07a36526b31fae03940", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "5e9823c2a054f07a36526b31fae03940");
            return;
        }
        // All three change checks must run before lastItem is replaced on the next line, since
        // each one compares against the previous bind.
        boolean isViewInfosChanged = isViewInfosChanged(gridItem);
        boolean isMaskChanged = ViewUtils2.isViewItemChanged(gridItem.maskViewItem, this.lastItem == null ? null : this.lastItem.maskViewItem);
        boolean isBackgroundChanged = ViewUtils2.isViewItemChanged(gridItem.backgroundViewItem, this.lastItem != null ? this.lastItem.backgroundViewItem : null);
        // Keeps the result of clone() rather than the passed reference, and the next bind compares
        // against it.
        this.lastItem = (GridItem) gridItem.clone();
        if (gridItem.backgroundViewItem != null) {
            // Margins and the view item are applied on every bind, but view info is rebound only
            // when the background item changed. The mask block below follows the same pattern.
            this.backgroundView.setMarginByViewInfo(gridItem.backgroundViewItem.getViewInfo().json);
            if (isBackgroundChanged) {
                this.backgroundView.bindViewInfo(this.holoAgent, gridItem.backgroundViewItem.getViewInfo());
            }
            ViewUtils2.applyViewItem(this.backgroundView, gridItem.backgroundViewItem);
        }
        if (gridItem.maskViewItem != null) {
            this.maskView.setMarginByViewInfo(gridItem.maskViewItem.getViewInfo().json);
            if (isMaskChanged) {
                this.maskView.bindViewInfo(this.holoAgent, gridItem.maskViewItem.getViewInfo());
            }
            ViewUtils2.applyViewItem(this.maskView, gridItem.maskViewItem);
        }
        // If viewInfos is missing, empty or equal to the previous one, the grid keeps its old
        // adapter, style and draw info. An item with no viewInfos therefore leaves whatever grid
        // was shown before.
        if (isViewInfosChanged) {
            applyStyle(gridItem);
            this.gridView.setGridDrawInfo(gridItem.gridDrawInfo);
            // Both the adapter and the click listener read this captured list. They keep pointing
            // at this bind's cells until a later changing bind installs new ones.
            final List<GridCellItem> list = gridItem.cellItems;
            this.gridView.setAdapter(new com.dianping.picassomodule.widget.cssgrid.GridAdapter<GridCellItem>(list) { // from class: com.dianping.shield.dynamic.views.DMGridView.1
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.dianping.picassomodule.widget.cssgrid.GridAdapter
                public View getView(int i) {
                    Object[] args = {new Integer(i)};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "270383a931a13e1e38adaeeaf3cc3508", 4611686018427387904L)) {
                        return (View) PatchProxy.accessDispatch(args, this, redirect, false, "270383a931a13e1e38adaeeaf3cc3508");
                    }
                    GridCellItem gridCellItem = (GridCellItem) list.get(i);
                    // Inflated with the grid as parent, which supplies the layout params, but not
                    // attached (false). The adapter returns it for the grid to place.
                    DMWrapperView itemView = (DMWrapperView) LayoutInflater.from(DMGridView.this.getContext()).inflate(R.layout.pm_picasso_view_item, DMGridView.getGridView(DMGridView.this), false);
                    // Uses the selectionStyle of the item captured at bind time, so every cell in
                    // this grid gets the same background choice.
                    if (1 == gridItem.selectionStyle) {
                        itemView.setBackground(DMGridView.this.getContext().getResources().getDrawable(R.drawable.pm_table_view_item));
                    }
                    // Cell margins come from the cell's "gridItemInfo" object. optJSONObject
                    // yields null when that key is missing or is not an object.
                    itemView.setMarginByGridItemInfo(gridCellItem.getViewInfo().json.optJSONObject("gridItemInfo"));
                    itemView.bindViewInfo(DMGridView.this.holoAgent, gridCellItem.getViewInfo());
                    ViewUtils2.applyGridLayout(itemView, DMGridView.getGridView(DMGridView.this));
                    return itemView;
                }
            });
            this.gridView.setOnItemClickListener(new SuperGridView.OnItemClickListener() { // from class: com.dianping.shield.dynamic.views.DMGridView.2
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.dianping.picassomodule.widget.cssgrid.SuperGridView.OnItemClickListener
                public void onItemClick(int i, View view) {
                    Object[] args = {new Integer(i), view};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "4638d1fb083b8a27b9b850fbdf620774", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "4638d1fb083b8a27b9b850fbdf620774");
                        return;
                    }
                    // Builds the click payload. For a click on cell 2 of a grid at section 1, row
                    // 0, params becomes {"index":2,"row":0,"section":1,"data":...,"context":...}.
                    // "data" falls back to an empty object when the cell JSON has none, and
                    // "context" does the same when contextData is null.
                    GridCellItem gridCellItem = (GridCellItem) list.get(i);
                    ViewInfo viewInfo = gridCellItem.getViewInfo();
                    JSONObject json = viewInfo.json;
                    JSONObject params = new JSONObject();
                    try {
                        params.put("index", i);
                        params.put("row", DMGridView.this.row);
                        params.put("section", DMGridView.this.section);
                        params.put("data", json.has("data") ? json.opt("data") : new JSONObject());
                        params.put("context", viewInfo.contextData != null ? viewInfo.contextData : new JSONObject());
                    } catch (JSONException ignored) {
                    }
                    gridCellItem.getViewInfo().clickHandler.handleClick(gridCellItem, viewInfo, params);
                }
            });
        }
    }

    private boolean isViewInfosChanged(GridItem gridItem) {
        Object[] args = {gridItem};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "177abcd30834e51a047f8887ac874511", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "177abcd30834e51a047f8887ac874511")).booleanValue();
        }
        // The empty check comes before the null-lastItem check, so a missing or empty "viewInfos"
        // returns false even on the first bind. With no previous item it returns true; otherwise
        // the result comes from comparing this array with the previous item's viewInfos array.
        JSONArray viewInfos = gridItem.getItemData().optJSONArray("viewInfos");
        if (viewInfos == null || viewInfos.length() == 0) {
            return false;
        }
        if (this.lastItem == null) {
            return true;
        }
        return ViewUtils2.isJsonArrayChanged(this.lastItem.getItemData().optJSONArray("viewInfos"), viewInfos);
    }

    @Override // com.dianping.shield.dynamic.views.DMBaseMarginView
    public StatusAdapter getStatusAdapter() {
        return this.gridView;
    }

    @Override // com.dianping.shield.dynamic.views.DMBaseMarginView
    public void setLocationProcessors(ArrayList<ViewLocationProcessor<?>> processors) {
        Object[] args = {processors};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d55846c27cf87c0eddcbb18da97f6fd9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d55846c27cf87c0eddcbb18da97f6fd9");
        } else {
            // Processors go to the inner grid rather than to this wrapper.
            this.gridView.setViewLocationProcessors(processors);
        }
    }

    @Override // com.dianping.shield.dynamic.views.DMBaseMarginView, com.dianping.shield.node.adapter.status.ScrollEventListener
    public void onAppear(@NotNull ScrollDirection scrollDirection, @Nullable Object obj) {
        Object[] args = {scrollDirection, obj};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e64c5d11c9b6e23332fb939058ad195b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e64c5d11c9b6e23332fb939058ad195b");
            return;
        }
        // The base implementation is empty; the event is passed on to the inner grid with the same
        // direction and object. onDisappear below does the same.
        super.onAppear(scrollDirection, obj);
        this.gridView.onAppear(scrollDirection, obj);
    }

    @Override // com.dianping.shield.dynamic.views.DMBaseMarginView, com.dianping.shield.node.adapter.status.ScrollEventListener
    public void onDisappear(@NotNull ScrollDirection scrollDirection, @Nullable Object obj) {
        Object[] args = {scrollDirection, obj};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8d9f6ffaac92a73846e4c78f38f1802c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8d9f6ffaac92a73846e4c78f38f1802c");
            return;
        }
        super.onDisappear(scrollDirection, obj);
        this.gridView.onDisappear(scrollDirection, obj);
    }
}
