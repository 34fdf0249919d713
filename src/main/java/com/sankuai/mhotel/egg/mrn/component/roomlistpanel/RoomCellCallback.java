/*
 * Adapts StrategyUtils.BusinessStrategy to a room panel. The handler, the tapped cell and the
 * listener are fixed at construction, and each handle(item) call forwards the strategy's chosen
 * item to handler.handleItem together with that cell and listener, so the panel learns which cell
 * the item applies to.
 */
package com.sankuai.mhotel.egg.mrn.component.roomlistpanel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean.RoomGoodsCell;
import com.sankuai.mhotel.egg.utils.StrategyUtils;

public final class RoomCellCallback implements StrategyUtils.BusinessStrategy {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final RoomCellHandler panel;
    private final RoomGoodsCell cell;
    /**
     * Listener passed on unchanged with every forwarded item.
     */
    private final RoomCellHandler.RoomCellListener callback;

    public RoomCellCallback(RoomCellHandler panel, RoomGoodsCell cell, RoomCellHandler.RoomCellListener callback) {
        this.panel = panel;
        this.cell = cell;
        this.callback = callback;
    }

    @Override
    public void handle(StrategyUtils.PanelItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "35f0d5dc4da273e4c8d83da629863e6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "35f0d5dc4da273e4c8d83da629863e6e");
            return;
        }
        // The item is the only value that changes between calls; the cell and listener are the
        // ones given at construction.
        panel.handleItem(cell, callback, item);
    }

}
