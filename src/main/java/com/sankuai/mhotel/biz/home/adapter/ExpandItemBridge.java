/*
 * Connects an ExpandItemPresenter's item clicks to its HomeExpandAdapter.
 * HomeExpandAdapter.createPresenter builds one bridge per presenter, and each click on an item
 * model is passed to the adapter's onExpandItemClick, which then notifies the adapter's external
 * listener if one is set.
 */
package com.sankuai.mhotel.biz.home.adapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeExpandItemModel;
import com.sankuai.mhotel.biz.home.presenter.ExpandItemPresenter;

public final class ExpandItemBridge implements ExpandItemPresenter.ItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The adapter that created this bridge; clicks are always routed back to this same adapter.
     */
    private final HomeExpandAdapter owner;

    public ExpandItemBridge(HomeExpandAdapter homeExpandAdapter) {
        this.owner = homeExpandAdapter;
    }

    @Override // com.sankuai.mhotel.biz.home.presenter.ExpandItemPresenter.ItemClickListener
    public void onItemClick(HomeExpandItemModel homeExpandItemModel) {
        Object[] objArr = {homeExpandItemModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports patch support for this call, the patch receives the click and
        // the adapter is not notified here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "248a16ead7a803802b489d3919373982", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "248a16ead7a803802b489d3919373982");
            return;
        }
        // The model is forwarded unchanged; whether anything happens next depends on the adapter
        // having a listener set.
        this.owner.onExpandItemClick(homeExpandItemModel);
    }
}
