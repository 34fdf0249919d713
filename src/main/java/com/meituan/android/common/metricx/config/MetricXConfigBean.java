/*
 * Holds metric collection settings parsed by Gson, each annotated field filled from the JSON key
 * named in its annotation; keys absent from the JSON leave the field at its initializer, or at
 * zero/false if it has none.
 */
package com.meituan.android.common.metricx.config;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.concurrent.CopyOnWriteArrayList;

public class MetricXConfigBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * No initializer, so a missing key leaves 0 here; the 600 constant below is not applied by
     * this class.
     */
    @SerializedName("net_type_cached_time")
    public long net_type_cached_time;
    /**
     * 缓存默认时间
     */
    public static final long NET_TYPE_CACHED_TIME = 60 * 10;

    @SerializedName("scrollFPSFilter")
    public int enableScrollFPSFilter = 0; // 启用滑动过滤

    @SerializedName("rollbackScrollFpsEventListener")
    public boolean rollbackScrollFpsEventListener = false; // 回退使用监听器来监听滑动事件

    @SerializedName("net_detail_report")
    public boolean net_detail_report = true;//网络上报开关

    @SerializedName("net_detail_logan")
    public boolean net_detail_logan;//本地logan 网络上报开关

    /**
     * The JSON key "net_async_logan" maps to the field spelled net_aysnc_logan, so code must use
     * the field's spelling.
     */
    @SerializedName("net_async_logan")
    public boolean net_aysnc_logan;//本地logan 网络上报开关 异步打印网络日志

    /**
     * Not final, so changing it alters the starting rate only of instances built afterwards.
     */
    public static int NET_SAMPLE_RATE_DEFAULT = 100;//默认网络上报采样率

    public static final int NET_SAMPLE_RATE_MAX = 10000;//网络上报采样率上限

    @SerializedName("net_detail_sample_rate")
    public int net_detail_sample_rate = NET_SAMPLE_RATE_DEFAULT;//网络上报采样率

    /**
     * Starts as an empty list rather than null; an explicit JSON null would still replace it.
     */
    @SerializedName("scrollFPSFilterWhiteList")
    public CopyOnWriteArrayList<String> enableScrollFPSFilterWhiteList = new CopyOnWriteArrayList<>();

    @SerializedName("scrollFPSFilterBlackList")
    public CopyOnWriteArrayList<String> enableScrollFPSFilterBlackList = new CopyOnWriteArrayList<>();

    @SerializedName("frame_metrics_aggregator")
    public boolean frameMetricsAggregatorEnable = false; // 启用 frame_metrics_aggregator

    @SerializedName("traffic_remove_channel_enable")
    public boolean trafficRemoveChannelEnable = false;//流量统计移除channel维度

    @SerializedName("cross_enable")
    public boolean crossEnable = false;
}
