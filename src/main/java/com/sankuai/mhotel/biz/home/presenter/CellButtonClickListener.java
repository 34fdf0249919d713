/*
 * Click listener for a cell's action button. It forwards the click to
 * HomeAppSettingCellPresenter.onCellButtonClicked, together with the cell view and model captured
 * at bind time. Keeping the cell view lets the presenter read the view's operate type when the
 * click happens.
 */
package com.sankuai.mhotel.biz.home.presenter;

import android.view.View;

import com.sankuai.mhotel.biz.home.model.HomeModuleModel;
import com.sankuai.mhotel.biz.home.view.HomeAppSettingCellView;

/**
 * Button 点击监听
 */
public final class CellButtonClickListener implements View.OnClickListener {

    private final HomeAppSettingCellPresenter presenter;
    private final HomeAppSettingCellView cellView;
    private final HomeModuleModel model;

    public CellButtonClickListener(
            HomeAppSettingCellPresenter presenter, HomeAppSettingCellView cellView, HomeModuleModel model) {
        this.presenter = presenter;
        this.cellView = cellView;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        presenter.onCellButtonClicked(cellView, model, v);
    }
}
