/*
 * Adapts TableAdapter's cell-measured callback to a HorizontalScrollTable. Each reported cell
 * height and column index is passed to the owner's addHeaderRow, together with the list captured
 * at construction.
 */
package com.sankuai.mhotel.egg.component.horizontalscrolltable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class ColumnHeaderListener implements TableAdapter.OnCellMeasuredListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HorizontalScrollTable owner;
    private final List list;

    public ColumnHeaderListener(HorizontalScrollTable data, List list) {
        this.owner = data;
        this.list = list;
    }

    @Override
    public final void onCellMeasured(int i, int i2) {
        // When a patch is registered on changeQuickRedirect, the call goes to it and the
        // forwarding below is skipped.
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "008f83cccd7f9451e598c546ab530c5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "008f83cccd7f9451e598c546ab530c5e");
            return;
        }
        // i is the cell height and i2 the column index, in the order createCellView passes them.
        owner.addHeaderRow(list, i, i2);
    }
}
