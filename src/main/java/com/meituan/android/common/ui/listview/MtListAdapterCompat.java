/*
 * Holds the row data for a list adapter and answers count, item, id and view-type questions,
 * building or reusing MtListItem rows by style. setData must be called before the other methods,
 * since they read data directly; BaseMtListAdapter does this in its constructor. Positions at or
 * past the end give a null item, view type 0 and a new one-line row instead of an exception.
 */
package com.meituan.android.common.ui.listview;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MtListAdapterCompat {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Not null once setData has run; it is the caller's list, not a copy.
     */
    private List<MtListItemDataInterface> data;

    public MtListAdapterCompat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65029a11d4e602ab2b889fda0e853726", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "65029a11d4e602ab2b889fda0e853726", new Class[0], Void.TYPE);
        }
    }

    public int getCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c52d87d8c7e9cdea1851344a7a2dfd9a", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c52d87d8c7e9cdea1851344a7a2dfd9a", new Class[0], Integer.TYPE)).intValue() : this.data.size();
    }

    public MtListItemDataInterface getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "e5c8fd46ef14ec50497709c248226f2b", 4611686018427387904L, new Class[]{Integer.TYPE}, MtListItemDataInterface.class)) {
            return (MtListItemDataInterface) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "e5c8fd46ef14ec50497709c248226f2b", new Class[]{Integer.TYPE}, MtListItemDataInterface.class);
        } else if (position >= this.data.size()) {
            return null;
        } else {
            return this.data.get(position);
        }
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Creates any new row with viewGroup's context, so viewGroup must not be null when a row has
     * to be built.
     */
    public MtListItem getItemView(int position, View view, ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), view, viewGroup}, this, changeQuickRedirect, false, "e1b9161c28a5bd06437d8b2d76a0ff4d", 4611686018427387904L, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, MtListItem.class)) {
            return (MtListItem) PatchProxy.accessDispatch(new Object[]{new Integer(position), view, viewGroup}, this, changeQuickRedirect, false, "e1b9161c28a5bd06437d8b2d76a0ff4d", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, MtListItem.class);
        }
        MtListItemDataInterface item = getItem(position);
        if (item == null) {
            // No item at the position: a fresh ONELINE row, and the recycled view is never reused.
            return new MtListItem(viewGroup.getContext(), MtListItem.Style.ONELINE);
        } else {
            // reuse the recycled view only when its style matches the item
            MtListItem mtListItem = view instanceof MtListItem ? (MtListItem) view : null;
            // Example: a recycled row of style A is returned for an item of style A, while an item
            // of style B gets a new row.
            if (mtListItem != null && mtListItem.getStyle().equals(item.getStyle())) {
                return mtListItem;
            }
            return new MtListItem(viewGroup.getContext(), item.getStyle());
        }
    }

    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "d162a6cd5896235ba4762814d6f8d941", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "d162a6cd5896235ba4762814d6f8d941", new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        if (position >= this.data.size()) {
            return 0;
        }
        // Maps the item's style to an int through MtListItem.getStyle; the result must stay below
        // the 8 types reported by getViewTypeCount.
        return MtListItem.getStyle(this.data.get(position).getStyle());
    }

    public int getViewTypeCount() {
        // ListView keeps a separate recycling pool for each of these types.
        return 8;
    }

    /**
     * A null list is replaced by a new empty list so later calls never meet null; a non-null list
     * is kept by reference, so the caller's later changes show here.
     */
    public void setData(List<MtListItemDataInterface> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "07d5bde9a55bd5d554d6772b082a5c21", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "07d5bde9a55bd5d554d6772b082a5c21", new Class[]{List.class}, Void.TYPE);
        } else if (list == null) {
            this.data = new ArrayList();
        } else {
            this.data = list;
        }
    }
}
