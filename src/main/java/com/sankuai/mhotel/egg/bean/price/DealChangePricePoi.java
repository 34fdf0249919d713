package com.sankuai.mhotel.egg.bean.price;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 改价涉及的门店
 */
@NoProguard
public class DealChangePricePoi {
    private long poiId;
    private String poiName;

    public long getPoiId() {
        return poiId;
    }

    public void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }
}
