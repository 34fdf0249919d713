package com.meituan.android.common.statistics.pageinfo;

import java.util.HashMap;
import java.util.Map;

public class PageInfo {

    private final String key;
    private volatile String cid;
    private final Map<String, Object> valLab = new HashMap<>();

    public PageInfo(String key, String cid) {
        this.key = key;
        this.cid = cid;
    }

    public String getKey() {
        return key;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public synchronized Map<String, Object> getValLab() {
        return new HashMap<>(valLab);
    }

    public synchronized void setValLab(Map<String, Object> lab) {
        valLab.clear();
        if (lab != null) {
            valLab.putAll(lab);
        }
    }

    public synchronized void clearValLab() {
        valLab.clear();
    }
}
