package com.sankuai.mhotel.egg.global;

import com.sankuai.mhotel.egg.bean.poi.PoiInfo;

/**
 * 当前选中的门店，即首页选中的门店
 */
public final class PoiContext {

    private PoiContext() {
    }

    public static PoiInfo getCurrentPoi() {
        return HomePrefs.getSelectedPoi();
    }
}
