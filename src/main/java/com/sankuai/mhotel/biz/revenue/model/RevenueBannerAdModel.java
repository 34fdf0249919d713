/*
 * Holds one banner ad. Its name, icon and url come only from the parsed response, since they have
 * no setters. poiId, partnerId and positionId are stamped onto it afterwards by
 * RevenueBannerModel.setData.
 */
package com.sankuai.mhotel.biz.revenue.model;

import java.io.Serializable;

/**
 * 收益综合类-banner数据
 */
public class RevenueBannerAdModel implements Serializable {

    /**
     * poiId
     */
    private long poiId;

    /**
     * partnerId
     */
    private long partnerId;

    /**
     * 在列表中的位置
     */
    private int positionId;

    /**
     * Has no setter, so it is filled only when Gson parses the response JSON; the same holds for
     * icon and url.
     */
    private String name;

    private String icon;

    private String url;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public long getPoiId() {
        return poiId;
    }

    public void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    public long getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(long partnerId) {
        this.partnerId = partnerId;
    }

    public int getPositionId() {
        return positionId;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }
}
