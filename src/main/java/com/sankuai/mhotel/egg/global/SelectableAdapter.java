/*
 * Adds a single selected row position to the list adapter, starting at 0 and changed through
 * setSelectedPosition, which redraws the list. getItem is overridden so that negative, too-large
 * or empty-list positions return null instead of throwing. Subclasses must also provide a page
 * key.
 */
package com.sankuai.mhotel.egg.global;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.CollectionUtils;

import java.util.List;

public abstract class SelectableAdapter<T> extends ContextListAdapter<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Not checked against the list size, so it can point past the last row, for example 0 on an
     * empty list.
     */
    protected int selectedPosition;

    public abstract String getPageKey();

    public SelectableAdapter(Context context, List<T> list) {
        super(context, list);
        if (PatchProxy.isSupport(new Object[]{context, list}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, list}, this, changeQuickRedirect, false, "");
        } else {
            this.selectedPosition = 0;
        }
    }

    public void setSelectedPosition(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "");
            return;
        }
        this.selectedPosition = i;
        // Notifying lets rows that draw selection state render again with the new position.
        notifyDataSetChanged();
    }

    @Override
    public T getItem(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "");
        } else if (i < 0 || CollectionUtils.isEmpty(this.items) || this.items.size() <= i) {
            return null;
        } else {
            return super.getItem(i);
        }
    }
}
