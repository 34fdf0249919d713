/*
 * Adds a selected-row index, starting at 0, to the list adapter. getItem returns null for
 * out-of-range positions or an empty list instead of throwing.
 */
package com.sankuai.mhotel.egg.global;

import android.content.Context;

import com.sankuai.model.CollectionUtils;

import java.util.List;

public abstract class SelectableItemAdapter<T> extends ItemListAdapter<T> {
    protected int selectedPosition;

    public SelectableItemAdapter(final Context context, final List<T> list) {
        super(context, list);
        this.selectedPosition = 0;
    }

    public void setSelectedPosition(final int selectedPosition) {
        // No range check is done; the refresh redraws rows with the new selection.
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public T getItem(final int position) {
        if (position >= 0 && !CollectionUtils.isEmpty(items) && items.size() > position) {
            return super.getItem(position);
        }
        return null;
    }

    /**
     * Subclasses supply the label text.
     */
    public abstract String getLabel();
}
