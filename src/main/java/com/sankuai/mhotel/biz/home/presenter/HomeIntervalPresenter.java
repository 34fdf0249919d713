/*
 * Binds interval rows of the home settings list by casting the generic holder and item to their
 * concrete types and handing them to bindIntervalView.
 */
package com.sankuai.mhotel.biz.home.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.biz.home.model.HomeModuleModel;
import com.sankuai.mhotel.biz.home.view.HomeAppSettingIntervalView;

public class HomeIntervalPresenter extends com.meituan.hotel.lisper.detail.recycler.b {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void b(com.meituan.hotel.lisper.detail.recycler.c cVar, Object obj) {
        // Casting fails with ClassCastException if the holder or item has another type.
        bindIntervalView((HomeAppSettingIntervalView) cVar, (HomeModuleModel) obj);
    }

    public void bindIntervalView(final HomeAppSettingIntervalView homeAppSettingIntervalView, final HomeModuleModel homeModuleModel) {
    }
}
