package com.sankuai.mhotel.biz.rival;

import com.sankuai.mhotel.egg.bean.poi.PoiInfo;

/**
 * 选择门店弹窗选中门店后的回调。
 */
public interface OnPoiSwitchListener {
    void switchPoi(PoiInfo poiInfo);
}
