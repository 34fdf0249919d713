package com.dianping.shield.monitor;

import java.util.List;
import java.util.Map;

/**
 * 一条指标：标签、各指标的取值和附加信息，交给宿主的 ShieldMonitorInterface 上报。
 */
public class ShieldMetricsData {
    private final Map<String, String> tags;
    private final Map<String, List<Float>> values;
    private final String extra;

    public ShieldMetricsData(Map<String, String> tags, Map<String, List<Float>> values, String extra) {
        this.tags = tags;
        this.values = values;
        this.extra = extra;
    }

    public Map<String, String> getTags() {
        return tags;
    }

    public Map<String, List<Float>> getValues() {
        return values;
    }

    public String getExtra() {
        return extra;
    }
}
