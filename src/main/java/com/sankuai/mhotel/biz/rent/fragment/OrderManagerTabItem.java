package com.sankuai.mhotel.biz.rent.fragment;

import com.meituan.android.hplus.ripper.model.RipperModel;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.sankuai.mhotel.biz.rent.view.RentOrderManagerPresenter;
import com.sankuai.mhotel.biz.rent.view.RentOrderManagerView;

/**
 * 公寓订单管理页的主体：公寓选择、提示条和“全部/待签约/待交租/待退租”分页
 */
public class OrderManagerTabItem extends RipperDetailBlock<RentOrderManagerPresenter, RentOrderManagerView> {

    public OrderManagerTabItem(RipperModel model) {
        super(model);
    }

    @Override
    public RentOrderManagerPresenter createPresenter() {
        return new RentOrderManagerPresenter();
    }

    @Override
    public RentOrderManagerView createView() {
        return new RentOrderManagerView();
    }
}
