/*
 * Click listener for a whole cell that passes the model bound to it and the clicked view to
 * HomeAppSettingCellPresenter.onCellClicked, which reports the click and opens the model's URL.
 */
package com.sankuai.mhotel.biz.home.presenter;

import android.view.View;

import com.sankuai.mhotel.biz.home.model.HomeModuleModel;

/**
 * Cell 点击监听
 */
public final class CellClickListener implements View.OnClickListener {

    private final HomeAppSettingCellPresenter presenter;
    private final HomeModuleModel model;

    public CellClickListener(HomeAppSettingCellPresenter presenter, HomeModuleModel model) {
        this.presenter = presenter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        presenter.onCellClicked(model, v);
    }
}
