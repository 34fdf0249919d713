/*
 * Holds one slot shown in the revenue function area. Its id, name, icon, url and corner badge come
 * from the parsed response, while poiId, partnerId, cityId and positionId are set by
 * RevenueFunctionModel.getPagerData when the slots are split into pages.
 */
package com.sankuai.mhotel.biz.revenue.model;

import java.io.Serializable;

/**
 * 收益综合类-各个功能位的 model 对象
 */
public class RevenueFunctionAreaModel implements Serializable {
    public static final int FUNCTION_ID_COMPETING = 39;// 竞争市场功能位的 id
    public static final int CORNER_TYPE_IMAGE = 1;// 角标为图片类型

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
     * Not part of the response; getPagerData sets it together with poiId and partnerId.
     */
    private long cityId;

    private int id;
    private String name;
    private String icon;
    private String url;
    /**
     * Badge kind: the value CORNER_TYPE_IMAGE marks an image badge, and cornerUrl holds its
     * address.
     */
    private int cornerType;
    private String cornerUrl;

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

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public int getCornerType() {
        return cornerType;
    }

    public String getCornerUrl() {
        return cornerUrl;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }
}
