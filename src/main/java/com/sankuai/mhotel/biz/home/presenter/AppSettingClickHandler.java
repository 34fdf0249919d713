/*
 * Click listener for the operation button of one app-setting cell.
 * HomeAppSettingPresenter.bindCell creates a new one on every bind, capturing the presenter, the
 * cell view and the module model. A click forwards all three, plus the clicked view, to the
 * presenter's onCellClick.
 */
package com.sankuai.mhotel.biz.home.presenter;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeModuleModel;
import com.sankuai.mhotel.biz.home.view.HomeAppSettingCellView;

public final class AppSettingClickHandler implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HomeAppSettingPresenter presenter;
    private final HomeAppSettingCellView cellView;
    /**
     * Captured at bind time. A recycled cell gets a new handler on its next bind, so the model
     * always matches the data last bound to that view.
     */
    private final HomeModuleModel model;

    public AppSettingClickHandler(HomeAppSettingPresenter homeAppSettingPresenter, HomeAppSettingCellView homeAppSettingCellView, HomeModuleModel homeModuleModel) {
        this.presenter = homeAppSettingPresenter;
        this.cellView = homeAppSettingCellView;
        this.model = homeModuleModel;
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b926f6031b6c6c0a6faee9ac8ece8748", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b926f6031b6c6c0a6faee9ac8ece8748");
            return;
        }
        this.presenter.onCellClick(this.cellView, this.model, view);
    }
}
