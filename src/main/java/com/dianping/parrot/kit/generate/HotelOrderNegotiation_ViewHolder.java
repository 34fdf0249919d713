/*
 * Adds one ViewHolderModel that binds the HotelOrderNegotiation type to the shared send and
 * receive common-message layouts and to its holder class. When PatchProxy reports a redirect,
 * accessDispatch takes the call and the list is left untouched.
 */
package com.dianping.parrot.kit.generate;

import com.dianping.parrot.annotation.model.ViewHolderModel;
import com.dianping.parrot.kit.template.IViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.List;

public class HotelOrderNegotiation_ViewHolder implements IViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void loadViewHolder(List<ViewHolderModel> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c9243d8c6624221735d68a7eca036300", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c9243d8c6624221735d68a7eca036300");
            return;
        }
        // The layouts match HotelOrderInfo's, so only the type key and the holder class tell the
        // two apart.
        list.add(ViewHolderModel.build("HotelOrderNegotiation", R.layout.item_send_common_message, R.layout.item_receive_common_message, "com.dianping.communication.plugins.hotelNegotiation.HotelOrderNegotiationViewHolder"));
    }
}
