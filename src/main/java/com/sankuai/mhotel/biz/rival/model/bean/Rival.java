package com.sankuai.mhotel.biz.rival.model.bean;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 周边同行列表里的一家酒店（也包括自己的门店）：排名、关注状态和坐标。
 */
@NoProguard
public class Rival {
    private long poiId;
    private String poiName;
    /** 1 表示已关注 */
    private int attention;
    private double latitude;
    private double longitude;
    /** 周边排行的名次，-1 为未上榜 */
    private int rank;
    /** 近 7 日消费数（周边排行按它排名） */
    private int totalCount;

    public long getPoiId() {
        return poiId;
    }

    public String getPoiName() {
        return poiName;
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
