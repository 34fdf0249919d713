/*
 * Shows the entries of a BottomSheetData list in a RecyclerView inside a bottom sheet, one row per
 * entry with an optional image and a name. The constructors or the setters store the data, a
 * layout type, an optional BottomSheetDialog and a click listener. getItemCount and getItemData
 * read the data list, onCreateViewHolder picks the row layout from the type, and onBindViewHolder
 * fills the row and installs a click handler. A click first dismisses the dialog, if one is set,
 * and then reports the item and its current adapter position to the listener. The constructors and
 * the RecyclerView callbacks first ask PatchProxy whether a replacement is registered and, if so,
 * run it instead of their own body.
 */
package com.meituan.android.common.ui.bottomsheets.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.common.ui.R;
import com.meituan.android.common.ui.bottomsheets.BottomSheet;
import com.meituan.android.common.ui.bottomsheets.model.BottomSheetData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 宫格模式使用的Adapter
 */
public class BottomSheetGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Passed to each PatchProxy.isSupport check in this class; when that check succeeds, the work
     * goes to PatchProxy.accessDispatch instead of the code that follows it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    private BottomSheetData bottomSheetData;
    /**
     * Optional; when non-null it is dismissed on every row click, before the listener runs.
     */
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Row layout selector read in onCreateViewHolder: 1 inflates the list-item layout, 2 the
     * grid-item layout, and any other value produces no holder.
     */
    private int type;
    private BottomSheet.OnListItemClickListener onListItemClickListener;


    /**
     * Defaults to empty data, type 1 (the list-item layout), no dialog and no listener; the patch
     * check here runs only after the delegated constructor has already assigned those fields.
     */
    public BottomSheetGridAdapter(@NonNull Context context) {
        this(context, new BottomSheetData(), 1, null, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0b8acf03300bccaf99ad5c840ebbe055", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0b8acf03300bccaf99ad5c840ebbe055", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public BottomSheetGridAdapter(@NonNull Context context, @NonNull BottomSheetData bottomSheetData,
                                  @NonNull int type, BottomSheetDialog bottomSheetDialog,
                                  BottomSheet.OnListItemClickListener onListItemClickListener) {
        // If the patch check succeeds, the return leaves every field at its default, so
        // getItemCount sees null data and reports 0 rows.
        if (PatchProxy.isSupport(new Object[]{context, bottomSheetData, type, bottomSheetDialog, onListItemClickListener}, this, changeQuickRedirect, false, "1e908892f9909a6426b4f02d05637071", 4611686018427387904L, new Class[]{Context.class, BottomSheetData.class, Integer.TYPE, BottomSheetDialog.class, BottomSheet.OnListItemClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, bottomSheetData, type, bottomSheetDialog, onListItemClickListener}, this, changeQuickRedirect, false, "1e908892f9909a6426b4f02d05637071", new Class[]{Context.class, BottomSheetData.class, Integer.TYPE, BottomSheetDialog.class, BottomSheet.OnListItemClickListener.class}, Void.TYPE);
            return;
        }
        this.context = context;
        this.bottomSheetData = bottomSheetData;
        this.type = type;
        this.bottomSheetDialog = bottomSheetDialog;
        this.onListItemClickListener = onListItemClickListener;
    }

    /**
     * 根据位置查询对应的数据项
     */
    private BottomSheetData.BottomSheetListItemModel getItemData(int position) {
        // The bounds check against getItemCount turns a negative position, or one equal to the
        // size, into null instead of an exception; with 3 items, positions 0 to 2 resolve and 3
        // gives null, which onBindViewHolder then skips.
        return PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "58a357eb9e35b29db0ae748bba449b92", 4611686018427387904L, new Class[]{Integer.TYPE}, BottomSheetData.BottomSheetListItemModel.class) ? (BottomSheetData.BottomSheetListItemModel) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "58a357eb9e35b29db0ae748bba449b92", new Class[]{Integer.TYPE}, BottomSheetData.BottomSheetListItemModel.class) : position >= 0 && position < getItemCount() ? bottomSheetData.list.get(position) : null;
    }

    @Override
    public int getItemCount() {
        // Null data and a null list both count as 0 rows, so the adapter can be attached before
        // setData supplies anything.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a3be334d922e3a24975577b8d79a1007", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a3be334d922e3a24975577b8d79a1007", new Class[0], Integer.TYPE)).intValue() : bottomSheetData == null || bottomSheetData.list == null ? 0 : bottomSheetData.list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only GridViewHolder instances are bound; any other holder, or a position that
        // getItemData rejects, leaves the row as it was.
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "fadc1bb6c683851c22cc3a5ae6d3ebcd", 4611686018427387904L, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "fadc1bb6c683851c22cc3a5ae6d3ebcd", new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else if (holder instanceof BottomSheetGridAdapter.GridViewHolder) {
            BottomSheetGridAdapter.GridViewHolder gridViewHolder = (BottomSheetGridAdapter.GridViewHolder) holder;
            final BottomSheetData.BottomSheetListItemModel itemModel = getItemData(position);
            if (itemModel != null) {

                // GONE rather than INVISIBLE, so an entry without a drawable takes no image space;
                // the VISIBLE branch is needed because a recycled holder may still be hidden from
                // an earlier entry.
                if (itemModel.drawable == null) {
                    gridViewHolder.img.setVisibility(View.GONE);
                } else {
                    gridViewHolder.img.setVisibility(View.VISIBLE);
                    gridViewHolder.img.setImageDrawable(itemModel.drawable);
                }
                gridViewHolder.name.setText(itemModel.name);

                // Each bind sets a new listener, replacing the one left by any earlier bind of
                // this recycled view. It captures itemModel as bound now but reads the dialog and
                // listener fields at click time, so later setter calls also apply to rows already
                // on screen.
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {

                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "7dfb153a67d3be07eb444b6643cea2b1", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "7dfb153a67d3be07eb444b6643cea2b1", new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        if (bottomSheetDialog != null) {
                            bottomSheetDialog.dismiss();
                        }
                        if (onListItemClickListener != null) {
                            // getAdapterPosition is read at click time and can differ from the
                            // position this row was bound at if the data moved since; RecyclerView
                            // reports NO_POSITION (-1) when it cannot tell.
                            onListItemClickListener.onListItemClick(itemModel, ((GridViewHolder) holder).getAdapterPosition());
                        }
                    }
                });
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // type is read on every call, so setType affects only holders created afterwards. Both
        // layouts are wrapped in the same GridViewHolder and must therefore contain the
        // bottom_sheets_image and bottom_sheets_name views. For a type other than 1 or 2 this
        // returns null.
        return PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "91f76b7aaec0f654046db3ff28704533", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class) ? (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "91f76b7aaec0f654046db3ff28704533", new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class) : type == 1 ? new BottomSheetGridAdapter.GridViewHolder(LayoutInflater.from(context).inflate(R.layout.commonui_bottomsheets_listitem, parent, false)) : type == 2 ? new BottomSheetGridAdapter.GridViewHolder(LayoutInflater.from(context).inflate(R.layout.commonui_bottomsheets_griditem, parent, false)) : null;
    }

    /**
     * Keeps the image and name views of one inflated row so binding does not search the view tree
     * again; being an inner class, it holds a reference to its adapter.
     */
    private class GridViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        private ImageView img;

        private TextView name;

        public GridViewHolder(View view) {
            super(view);
            if (PatchProxy.isSupport(new Object[]{BottomSheetGridAdapter.this, view}, this, changeQuickRedirect, false, "a8dedda42f329fb661bf16302fd84b06", 4611686018427387904L, new Class[]{BottomSheetGridAdapter.class, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{BottomSheetGridAdapter.this, view}, this, changeQuickRedirect, false, "a8dedda42f329fb661bf16302fd84b06", new Class[]{BottomSheetGridAdapter.class, View.class}, Void.TYPE);
                return;
            }
            // Looked up once per holder; both fields stay null when the patch check above
            // succeeds.
            img = (ImageView) view.findViewById(R.id.bottom_sheets_image);
            name = (TextView) view.findViewById(R.id.bottom_sheets_name);
        }

    }

    /**
     * Read when a row is clicked, so it also applies to rows bound before this call.
     */
    public void setBottomSheetDialog(BottomSheetDialog bottomSheetDialog) {
        this.bottomSheetDialog = bottomSheetDialog;
    }

    /**
     * Replaces the data reference only; the RecyclerView is not notified here, so rows already
     * shown stay as they were until the adapter is refreshed.
     */
    public void setData(BottomSheetData bottomSheetData) {
        this.bottomSheetData = bottomSheetData;
    }

    public void setOnListItemClickListener(BottomSheet.OnListItemClickListener onListItemClickListener) {
        this.onListItemClickListener = onListItemClickListener;
    }

    /**
     * Takes effect in onCreateViewHolder, so holders that already exist keep the layout they were
     * inflated with.
     */
    public void setType(int type) {
        this.type = type;
    }
}
