/*
 * Pairs a map of string tags with a map of float metrics, both kept by reference exactly as passed
 * to the constructor.
 */
package com.sankuai.meituan.mapfoundation.datacollector;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

public final class MetricsSnapshot {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * KV数据用户分类标记
     */
    public Map<String, String> tags;
    /**
     * KV数据自增长或上报的浮点型数据
     */
    public Map<String, Float> metrics;

    public MetricsSnapshot(final Map<String, String> tags, final Map<String, Float> metrics) {
        this.tags = tags;
        this.metrics = metrics;
    }
}
