package com.sankuai.mhotel.biz.rival.model.bean;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 周边同行列表里的一家酒店（也包括自己的门店）：排名、关注状态和坐标。
 */
@NoProguard
public class Rival {
    private long poiId;
    /** 1 表示已关注 */
    private int attention;
    private double latitude;
    private double longitude;
    private int rank;
    private int totalCount;

    public long getPoiId() {
        return poiId;
    }

    public int getAttention() {
        return attention;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getRank() {
        return rank;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
