/*
 * Base list adapter that keeps a context, its own copy of the item list and a LayoutInflater, so
 * subclasses only need to build row views. The list is copied both in the constructor and in
 * setItems, and it may stay null, which getCount reports as zero rows. getItem and getItemId map a
 * row position straight to the stored list, while getColor resolves color resources through the
 * held context. Each method first asks PatchProxy whether a redirect is registered on
 * changeQuickRedirect, and if so it uses the dispatched result and skips its own body.
 */
package com.sankuai.mhotel.egg.global;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public abstract class ContextListAdapter<T> extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context context;
    protected List<T> items;
    protected LayoutInflater inflater;

    /**
     * Passes a null list to the two-argument constructor, so items stays null until setItems is
     * called; the patch check here runs only after that constructor has finished.
     */
    public ContextListAdapter(Context context) {
        this(context, (List) null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "");
        }
    }

    public ContextListAdapter(Context context, List<T> list) {
        if (PatchProxy.isSupport(new Object[]{context, list}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, list}, this, changeQuickRedirect, false, "");
            return;
        }
        this.context = context;
        if (list != null) {
            // Copies the list, so later changes to the caller's list do not reach the adapter
            // unless setItems is called again.
            this.items = new ArrayList<>(list);
        }
        // The "layout_inflater" key is the service name the platform uses for LayoutInflater, so
        // the cast holds.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public void notifyDataSetChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        } else {
            super.notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's internal copy itself, or null if no list was ever set.
     */
    public List<T> getItems() {
        return this.items;
    }

    public void setItems(List<T> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "");
            return;
        }
        // A null list clears the adapter, and getCount then reports zero rows.
        if (list == null) {
            this.items = null;
        } else {
            this.items = new ArrayList<>(list);
        }
        // The change is announced only after items is replaced, so the list view redraws from the
        // new copy.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "")).intValue();
        }
        // For example, a null list gives 0 and a list of three items gives 3.
        List<T> list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public T getItem(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "");
        }
        // There is no bounds or null check here, so an out-of-range position or a null list
        // throws.
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes whenever the items are reordered.
        return i;
    }

    public int getColor(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "")).intValue();
        }
        // The argument is a color resource id, not a color value, and an unknown id makes
        // Resources throw.
        return this.context.getResources().getColor(i);
    }
}
