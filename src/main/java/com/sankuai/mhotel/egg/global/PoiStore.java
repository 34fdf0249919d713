package com.sankuai.mhotel.egg.global;

import com.sankuai.mhotel.egg.bean.poi.PoiInfo;

/**
 * 页面内当前选中的门店（进程内有效）。未单独选过时为首页选中的门店。
 */
public final class PoiStore {

    private static volatile PoiInfo currentPoi;

    private PoiStore() {
    }

    public static void setCurrentPoi(PoiInfo poi) {
        currentPoi = poi;
    }

    public static PoiInfo getCurrentPoi() {
        PoiInfo poi = currentPoi;
        return poi != null ? poi : HomePrefs.getSelectedPoi();
    }
}
