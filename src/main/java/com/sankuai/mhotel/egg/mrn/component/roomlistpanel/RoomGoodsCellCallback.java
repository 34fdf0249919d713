/*
 * Bridges ExposureHelper's result callback to RoomListAdapter's exposure tracking for one
 * room-goods cell. The adapter, cell and PriceViewHolder are captured at construction, and when
 * onResult delivers an ExposureState all three are passed along with it to trackExposure, so the
 * result is tracked against the cell and holder that were registered. A patch found through
 * PatchProxy replaces that forwarding.
 */
package com.sankuai.mhotel.egg.mrn.component.roomlistpanel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.mrn.component.roomlistpanel.bean.RoomGoodsCell;
import com.sankuai.mhotel.egg.utils.ExposureHelper;

public final class RoomGoodsCellCallback implements ExposureHelper.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Despite its name, this is the view holder bound to the cell; it becomes the second argument
     * of trackExposure.
     */
    private final RoomListAdapter.PriceViewHolder callback;
    private final RoomGoodsCell cell;
    private final RoomListAdapter presenter;

    public RoomGoodsCellCallback(RoomListAdapter roomListAdapter, RoomGoodsCell roomGoodsCell, RoomListAdapter.PriceViewHolder priceViewHolder) {
        this.presenter = roomListAdapter;
        this.cell = roomGoodsCell;
        this.callback = priceViewHolder;
    }

    @Override // com.sankuai.mhotel.egg.utils.ExposureHelper.Callback
    public void onResult(ExposureHelper.ExposureState result) {
        Object[] objArr = {result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "35f0d5dc4da273e4c8d83da629863e6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "35f0d5dc4da273e4c8d83da629863e6e");
        } else {
            this.presenter.trackExposure(this.cell, this.callback, result);
        }
    }
}
