/*
 * Bridges ModuleAdapter's click callback to HomeAppSettingFragment. A click on a module item calls
 * toggleModule with the clicked HomeModuleModel and its adapter position, both passed through
 * unchanged. One listener instance serves every item, because the position arrives with each call.
 */
package com.sankuai.mhotel.biz.home.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.adapter.ModuleAdapter;
import com.sankuai.mhotel.biz.home.model.HomeModuleModel;

public final class HomeModuleClickListener implements ModuleAdapter.ModuleListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HomeAppSettingFragment fragment;

    public HomeModuleClickListener(HomeAppSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.sankuai.mhotel.biz.home.adapter.ModuleAdapter.ModuleListener
    public void onModuleClick(HomeModuleModel moduleModel, int position) {
        // When PatchProxy reports a redirect for this method, the click is dispatched there and
        // toggleModule is not called.
        if (PatchProxy.isSupport(new Object[]{moduleModel, Integer.valueOf(position)}, this, changeQuickRedirect, false, "4519690d6148b43d8f92f1486539cdae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleModel, Integer.valueOf(position)}, this, changeQuickRedirect, false, "4519690d6148b43d8f92f1486539cdae");
        } else {
            this.fragment.toggleModule(moduleModel, position);
        }
    }
}
