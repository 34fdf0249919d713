package com.sankuai.mhotel.biz.bill;

import com.sankuai.mhotel.egg.bean.poi.PoiInfo;

/**
 * 收款首页换了门店时通知宿主（BillManagerActivity）。
 */
public interface BillPoiChangeListener {

    void onBillPoiChanged(PoiInfo poiInfo);
}
