/*
 * Callback type for listeners that receive reported traffic data by category.
 */
package com.meituan.metrics.traffic.listener;

import org.json.JSONObject;

/**
 * 上报监听
 */
public interface ReportListener extends TrafficListener {

    void onReport(String category, String dataSum, long commonSum, JSONObject commonTag);
}
