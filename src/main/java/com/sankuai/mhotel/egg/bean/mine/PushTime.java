package com.sankuai.mhotel.egg.bean.mine;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 接收推送的时段，形如 "08:00"-"22:00"
 */
@NoProguard
public class PushTime {
    private String startTime;
    private String endTime;

    public PushTime(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
