/*
 * Forwards a completed binding to click tracking. When onBound fires, it hands the item view the
 * stored item id and position, along with the unbinder it received, by calling trackClick.
 */
package com.sankuai.mhotel.biz.home.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.utils.BindHelper;

public final class ExpandItemBinder implements BindHelper.OnBoundListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final String itemId;
    private final int index;

    private final HomeExpandItemView itemView;

    public ExpandItemBinder(HomeExpandItemView view, String itemId, int index) {
        itemView = view;
        this.itemId = itemId;
        this.index = index;
    }

    @Override
    public void onBound(BindHelper.Unbinder unbinder) {

        // If a patch redirect supports this method, the call is routed to it and returns early, so
        // trackClick is not reached.
        if (PatchProxy.isSupport(new Object[]{unbinder}, this, changeQuickRedirect, false, "ecabc6581e7fd774333f79e6367b7ced", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{unbinder}, this, changeQuickRedirect, false, "ecabc6581e7fd774333f79e6367b7ced");
            return;
        }

        itemView.trackClick(itemId, index, unbinder);
    }
}
