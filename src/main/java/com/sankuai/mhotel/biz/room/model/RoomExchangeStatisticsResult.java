/*
 * Aggregated room figures returned by the exchange statistics endpoint. With no setters, its
 * values come only from parsing the response.
 */
package com.sankuai.mhotel.biz.room.model;

import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class RoomExchangeStatisticsResult {

    private boolean allUnLimit;
    private int gapValueMin;
    private int limitCountMax;
    private int remainCountMax;

    public boolean isAllUnLimit() {
        return allUnLimit;
    }

    public int getGapValueMin() {
        return gapValueMin;
    }

    public int getLimitCountMax() {
        return limitCountMax;
    }

    public int getRemainCountMax() {
        return remainCountMax;
    }
}
