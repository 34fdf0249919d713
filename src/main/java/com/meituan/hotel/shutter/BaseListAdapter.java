/*
 * Base RecyclerView adapter that keeps its own list of items of one type and leaves view creation
 * and binding to subclasses. The list is copied in on construction and by setItems, and copied out
 * by getItems, so callers never share it with the adapter; only subclasses reach it directly
 * through the protected field. getItemCount and getItem both read that list.
 */
package com.meituan.hotel.shutter;

import android.support.v7.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to a fresh ArrayList by the list constructor; adapter positions map straight onto its
     * indexes.
     */
    protected List<T> items;

    public BaseListAdapter() {
        this(null);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c781e8c2a26fe3c00664ef7d5a8534ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c781e8c2a26fe3c00664ef7d5a8534ec");
        }
    }

    public BaseListAdapter(List<T> list) {
        // When PatchProxy.isSupport reports true, accessDispatch takes the call and the body below
        // is skipped; the other guarded methods open with the same check.
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "3d84ce4c66ff24e2631fbe54a1f8f350", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "3d84ce4c66ff24e2631fbe54a1f8f350");
            return;
        }
        this.items = new ArrayList<>();
        // A null argument leaves the adapter empty rather than failing.
        if (list != null) {
            this.items.addAll(list);
        }
    }

    public List<T> getItems() {
        // Returns a copy, so edits to it do not reach the adapter; call setItems to change the
        // data.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a55c7a2a0d240e8df016806d173abb85", 4611686018427387904L) ? (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a55c7a2a0d240e8df016806d173abb85") : new ArrayList<>(this.items);
    }

    public void setItems(List<T> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "5ab9f04dbaba8f2bac31a644bf58ddeb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "5ab9f04dbaba8f2bac31a644bf58ddeb");
            return;
        }
        // Cleared before the copy, so a null list empties the adapter, and passing this same items
        // list would leave it empty too.
        this.items.clear();
        if (list != null) {
            this.items.addAll(list);
        }
        // Whole-list refresh, since no per-item changes are tracked.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a673dbc30312211ca044327c1c6aa172", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a673dbc30312211ca044327c1c6aa172")).intValue() : this.items != null ? this.items.size() : 0;
    }

    public T getItem(int position) {
        // Out-of-range positions throw from ArrayList.get.
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "179cb7fd1a377162c2fbbbcb01784fe8", 4611686018427387904L) ? (T) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "179cb7fd1a377162c2fbbbcb01784fe8") : this.items.get(position);
    }
}
