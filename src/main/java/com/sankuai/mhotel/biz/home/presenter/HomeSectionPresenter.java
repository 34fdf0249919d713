/*
 * Binds section header rows of the home settings list. The generic holder and item are cast to a
 * HomeAppSettingSectionView and a HomeModuleModel, and the model is then handed to the view to set
 * its title. PatchProxy can take over the binding step.
 */
package com.sankuai.mhotel.biz.home.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeModuleModel;
import com.sankuai.mhotel.biz.home.view.HomeAppSettingSectionView;

public class HomeSectionPresenter extends com.meituan.hotel.lisper.detail.recycler.b {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void b(com.meituan.hotel.lisper.detail.recycler.c cVar, Object obj) {
        // Either cast throws ClassCastException if the recycler passes a different holder or item
        // type.
        bindSectionView((HomeAppSettingSectionView) cVar, (HomeModuleModel) obj);
    }

    public void bindSectionView(final HomeAppSettingSectionView homeAppSettingSectionView, final HomeModuleModel homeModuleModel) {
        Object[] objArr = {homeAppSettingSectionView, homeModuleModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect, accessDispatch handles the binding and the else
        // branch keeps the title from being set as well.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "13c5c99e4b9641fd97a3e29e728a3c4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "13c5c99e4b9641fd97a3e29e728a3c4f");
        } else {
            // The whole model is passed, so the view chooses which field becomes the title.
            homeAppSettingSectionView.setSectionTitle(homeModuleModel);
        }
    }
}
