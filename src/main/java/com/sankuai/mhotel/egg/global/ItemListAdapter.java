/*
 * Base list adapter that holds its own copy of the items it is given and leaves row views to
 * subclasses. setItems swaps the copy and tells observers to refresh.
 */
package com.sankuai.mhotel.egg.global;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter<T> extends BaseAdapter {
    protected LayoutInflater inflater;
    protected Context context;
    protected List<T> items;

    public ItemListAdapter(final Context context) {
        this(context, null);
    }

    public ItemListAdapter(final Context context, final List<T> items) {
        this.context = context;
        if (items != null) {
            // Copying the list means later edits to the caller's list stay hidden until setItems
            // is called again.
            this.items = new ArrayList<T>(items);
        }
        // "layout_inflater" is the system service name behind Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public List<T> getItems() {
        return this.items;
    }

    public void setItems(final List<T> items) {
        if (items == null) {
            this.items = null;
        }
        else {
            this.items = new ArrayList<T>(items);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With no list set, the adapter reports zero rows instead of failing.
        return (this.items != null) ? this.items.size() : 0;
    }

    @Override
    public T getItem(final int index) {
        // There is no bounds or null check here, so a bad index or an unset list throws.
        return this.items.get(index);
    }

    @Override
    public long getItemId(final int index) {
        // The position doubles as the row id.
        return index;
    }

    public int getColor2(final int colorId) {
        return this.context.getResources().getColor(colorId);
    }
}
