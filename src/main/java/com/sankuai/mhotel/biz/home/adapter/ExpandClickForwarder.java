/*
 * Relays an item click from a HomeExpandItemPresenter to the ExpandAdapter given at construction,
 * by calling its notifyExpandClicked with the same model.
 */
package com.sankuai.mhotel.biz.home.adapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeExpandItemModel;
import com.sankuai.mhotel.biz.home.presenter.HomeExpandItemPresenter;

/**
 * 转发列表项的点击监听
 * 配合ExpandAdapter#notifyExpandClicked()
 */
public final class ExpandClickForwarder implements HomeExpandItemPresenter.OnExpandItemListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed for the forwarder's whole life. ExpandAdapter.createBinder makes one forwarder per
     * binder, and each one holds that adapter.
     */
    private final ExpandAdapter adapter;

    public ExpandClickForwarder(ExpandAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(HomeExpandItemModel homeExpandItemModel) {
        /**
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{homeExpandItemModel}, this, changeQuickRedirect, false, "248a16ead7a803802b489d3919373982", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{homeExpandItemModel}, this, changeQuickRedirect, false, "248a16ead7a803802b489d3919373982");
        } else {
            // The model is passed on unchanged, and the adapter decides whether any listener
            // receives it.
            this.adapter.notifyExpandClicked(homeExpandItemModel);
        }
    }
}
