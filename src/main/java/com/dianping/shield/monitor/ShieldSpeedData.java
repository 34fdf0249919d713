package com.dianping.shield.monitor;

import java.util.Map;

/**
 * 一次测速：页面 key、起始时间和各步骤（步骤号 -> 时间戳）。
 */
public class ShieldSpeedData {
    private String key;
    private final long startTime;
    private final Map<Integer, Long> steps;

    public ShieldSpeedData(String key, long startTime, Map<Integer, Long> steps) {
        this.key = key;
        this.startTime = startTime;
        this.steps = steps;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getStartTime() {
        return startTime;
    }

    public Map<Integer, Long> getSteps() {
        return steps;
    }
}
