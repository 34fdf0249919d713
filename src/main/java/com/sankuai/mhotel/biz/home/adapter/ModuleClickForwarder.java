/*
 * Relays a click from a HomeAppSettingCellPresenter to the ModuleAdapter given at construction,
 * passing the model and position unchanged to notifyModuleClicked.
 */
package com.sankuai.mhotel.biz.home.adapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeModuleModel;
import com.sankuai.mhotel.biz.home.presenter.HomeAppSettingCellPresenter;

/**
 * 转发列表项的点击监听
 * 配合ModuleAdapter#notifyModuleClicked()
 */
public final class ModuleClickForwarder implements HomeAppSettingCellPresenter.ModuleClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * ModuleAdapter.createBinder makes one forwarder for each cell presenter, and each forwarder
     * holds that adapter for its whole life.
     */
    private final ModuleAdapter adapter;

    public ModuleClickForwarder(ModuleAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onModuleClick(HomeModuleModel model,int postition) {
        /**
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{model,new Integer(postition)}, this, changeQuickRedirect, false, "38e4285dd9efb3721047c73870b57c91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{model,new Integer(postition)}, this, changeQuickRedirect, false, "38e4285dd9efb3721047c73870b57c91");
        } else {
            // This class does no null check on the listener; the adapter checks whether a listener
            // exists before passing the click on.
            adapter.notifyModuleClicked(model, postition);
        }
    }
}
