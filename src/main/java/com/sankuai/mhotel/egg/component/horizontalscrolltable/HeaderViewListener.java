/*
 * Adapts TableAdapter's cell-measured callback to a HorizontalScrollTable. Each reported cell
 * height and column index is passed to the owner's addHeaderCell, together with the list captured
 * at construction.
 */
package com.sankuai.mhotel.egg.component.horizontalscrolltable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class HeaderViewListener implements TableAdapter.OnCellMeasuredListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HorizontalScrollTable owner;
    private final List list;

    public HeaderViewListener(final HorizontalScrollTable owner, List list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public final void onCellMeasured(int i, int i2) {
        // When a patch is registered on changeQuickRedirect, the call goes to it and the
        // forwarding below is skipped.
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "201c2595a7c2b5a2cf3e860a48df417b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "201c2595a7c2b5a2cf3e860a48df417b");
            return;
        }
        // i is the cell height and i2 the column index, in the order createCellView passes them.
        owner.addHeaderCell(list, i, i2);
    }
}
