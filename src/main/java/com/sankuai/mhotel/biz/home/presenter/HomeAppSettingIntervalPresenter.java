/*
 * Binder for interval cells: onBind casts the view and data to their concrete types, and
 * bindIntervalView makes no change to the view, so no model content appears in it.
 */
package com.sankuai.mhotel.biz.home.presenter;

import com.meituan.hotel.lisper.detail.recycler.CellBinder;
import com.meituan.hotel.lisper.detail.recycler.CellView;
import com.sankuai.mhotel.biz.home.model.HomeModuleModel;
import com.sankuai.mhotel.biz.home.view.HomeAppSettingIntervalView;

public class HomeAppSettingIntervalPresenter extends CellBinder {

    @Override
    public void onBind(CellView cellView, Object o) {
        bindIntervalView((HomeAppSettingIntervalView) cellView, (HomeModuleModel) o);
    }

    public void bindIntervalView(HomeAppSettingIntervalView intervalView, HomeModuleModel model) {
    }
}
