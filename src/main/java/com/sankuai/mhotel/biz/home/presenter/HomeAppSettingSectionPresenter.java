/*
 * Binder for section cells: onBind casts the view and data to HomeAppSettingSectionView and
 * HomeModuleModel, and bindSectionView passes the whole model to the view to set its title. A
 * binder given any other type fails at these casts with ClassCastException.
 */
package com.sankuai.mhotel.biz.home.presenter;

import com.meituan.hotel.lisper.detail.recycler.CellBinder;
import com.meituan.hotel.lisper.detail.recycler.CellView;
import com.sankuai.mhotel.biz.home.model.HomeModuleModel;
import com.sankuai.mhotel.biz.home.view.HomeAppSettingSectionView;

public class HomeAppSettingSectionPresenter extends CellBinder {

    @Override
    public void onBind(CellView cellView, Object o) {
        bindSectionView((HomeAppSettingSectionView) cellView, (HomeModuleModel) o);
    }

    public void bindSectionView(HomeAppSettingSectionView sectionView, HomeModuleModel model) {
        sectionView.setSectionTitle(model);
    }
}
