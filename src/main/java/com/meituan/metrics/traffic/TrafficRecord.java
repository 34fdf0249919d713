package com.meituan.metrics.traffic;

import java.util.Map;

/**
 * 一次网络流量：请求地址、上下行字节数、所属通道和业务，以及附加信息。
 */
public class TrafficRecord {
    /** 接入方通过 MetricsReporter.reportTraffic 自己上报的流量 */
    public static final int SOURCE_CUSTOM = 0;

    public String url;
    public String channel;
    public String businessName;
    public long startTime;
    public long txBytes;
    public long rxBytes;
    public Map<String, Object> extraMap;

    public TrafficRecord(String url) {
        this.url = url;
    }

    public TrafficRecord(String url, String channel, long startTime, long txBytes, long rxBytes, Map<String, Object> extraMap) {
        this.url = url;
        this.channel = channel;
        this.startTime = startTime;
        this.txBytes = txBytes;
        this.rxBytes = rxBytes;
        this.extraMap = extraMap;
    }

    public String getUrl() {
        return url;
    }
}
