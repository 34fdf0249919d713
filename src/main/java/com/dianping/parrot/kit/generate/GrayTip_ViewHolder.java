/*
 * Registers the GrayTip message view type by appending one ViewHolderModel to the caller's list.
 * When PatchProxy reports a redirect for this method, accessDispatch handles the call and nothing
 * is appended.
 */
package com.dianping.parrot.kit.generate;

import com.dianping.parrot.annotation.model.ViewHolderModel;
import com.dianping.parrot.kit.template.IViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.List;

public class GrayTip_ViewHolder implements IViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void loadViewHolder(List<ViewHolderModel> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e005c5c336ae753718710a221079cae7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e005c5c336ae753718710a221079cae7");
            return;
        }
        // Both layout arguments are item_time_divider, unlike the send/receive layout pairs other
        // registrations pass. The holder class is given as a string, so the compiler cannot check
        // it against that class.
        list.add(ViewHolderModel.build("GrayTip", R.layout.item_time_divider, R.layout.item_time_divider, "com.dianping.communication.plugins.grayTip.GrayTipViewHolder"));
    }
}
