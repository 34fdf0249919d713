/*
 * Handles taps on one module cell of the home settings list. The presenter and the cell's
 * HomeModuleModel are fixed at construction, and each click passes both, along with the tapped
 * view, to openCellUrl unless PatchProxy redirects the call.
 */
package com.sankuai.mhotel.biz.home.presenter;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeModuleModel;

public final class ModuleClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HomeAppSettingPresenter presenter;
    private final HomeModuleModel model;

    /**
     * Each cell needs its own listener, because the model captured here decides which cell's URL a
     * click opens.
     */
    public ModuleClickListener(HomeAppSettingPresenter homeAppSettingPresenter, HomeModuleModel homeModuleModel) {
        this.presenter = homeAppSettingPresenter;
        this.model = homeModuleModel;
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4109f73bc4c564bd215a38f575f4859f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4109f73bc4c564bd215a38f575f4859f");
            return;
        }
        // The clicked view is passed on so openCellUrl can act on the tapped view itself.
        this.presenter.openCellUrl(this.model, view);
    }
}
