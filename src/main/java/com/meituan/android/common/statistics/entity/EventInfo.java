package com.meituan.android.common.statistics.entity;

import java.util.Map;

public class EventInfo {

    public EventName nm;
    public String val_cid;
    public String val_bid;
    public Map<String, Object> val_lab;
    public int isAuto;
    public String element_id;
    public String event_type;
    public String index;
    /**
     * Page the event belongs to (its page-info key) and the channel it was written to.
     */
    public String pageInfoKey;
    public String category;
    public long tm;

    @Override
    public String toString() {
        return "EventInfo{nm=" + nm + ", category=" + category + ", cid=" + val_cid + ", bid=" + val_bid + ", lab=" + val_lab + "}";
    }
}
