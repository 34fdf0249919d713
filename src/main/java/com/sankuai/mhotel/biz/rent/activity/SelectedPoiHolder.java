package com.sankuai.mhotel.biz.rent.activity;

import com.sankuai.mhotel.biz.rent.model.RentPoiItemModel;

/**
 * 公寓订单里最近一次选中的公寓（进程内共享）；订单管理页还没建好时选中的公寓也不会丢
 */
public class SelectedPoiHolder {
    private static final SelectedPoiHolder INSTANCE = new SelectedPoiHolder();

    private RentPoiItemModel selectedPoi;

    private SelectedPoiHolder() {
    }

    public static SelectedPoiHolder getInstance() {
        return INSTANCE;
    }

    public RentPoiItemModel getSelectedPoi() {
        return selectedPoi;
    }

    public void setSelectedPoi(RentPoiItemModel selectedPoi) {
        this.selectedPoi = selectedPoi;
    }
}
