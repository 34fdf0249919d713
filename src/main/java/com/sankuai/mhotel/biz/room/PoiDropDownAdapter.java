package com.sankuai.mhotel.biz.room;

import android.content.Context;

import com.sankuai.mhotel.biz.room.base.DropDownAdapter;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;

import java.util.List;

/**
 * 房态页的门店下拉列表
 */
public class PoiDropDownAdapter extends DropDownAdapter<PoiInfo> {

    public PoiDropDownAdapter(Context context, List<PoiInfo> poiList) {
        super(context, poiList);
    }

    @Override
    public String getItemText(PoiInfo item) {
        return item.getName();
    }

    /**
     * 门店在列表中的位置，找不到时为第一个
     */
    public int findPosition(long poiId, long partnerId) {
        for (int i = 0; i < getCount(); i++) {
            PoiInfo poiInfo = getItem(i);
            if (poiInfo.getPoiId() == poiId && poiInfo.getPartnerId() == partnerId) {
                return i;
            }
        }
        return 0;
    }
}
