/*
 * Adapts the expand adapter's click callback to the owning HomeExpandView. Each clicked item model
 * is passed to the view's dispatchItem, which sends it on to the presenter.
 */
package com.sankuai.mhotel.biz.home.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.adapter.ExpandAdapter.ExpandListener;
import com.sankuai.mhotel.biz.home.model.HomeExpandItemModel;

public final class ExpandItemClickRelay implements ExpandListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final HomeExpandView owner;

    public ExpandItemClickRelay(HomeExpandView view) {
        this.owner = view;
    }

    @Override
    public void onExpandClick(HomeExpandItemModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "979f86029d2d8e5ffbfc14034d0eaeb2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "979f86029d2d8e5ffbfc14034d0eaeb2");
            return;
        }
        // The owner is fixed at construction and is not null-checked here, so the relay must be
        // built with a non-null view.
        owner.dispatchItem(model);
    }
}
