package com.sankuai.mhotel.egg.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 按 页面(category) + 动作(action) 记点击，可带 label、value；落到 StatisticsReporter 的 hotel_pms 通道
 */
public final class Analytics {

    private Analytics() {
    }

    public static void logEvent(String category, String action) {
        logEvent(category, action, null, null);
    }

    public static void logEvent(String category, String action, String label, String value) {
        Map<String, Object> params = null;
        if (label != null || value != null) {
            params = new HashMap<>();
            if (label != null) {
                params.put("label", label);
            }
            if (value != null) {
                params.put("value", value);
            }
        }
        StatisticsReporter.reportClickWithParams(action, params, category);
    }

    public static void logLabeledEvent(String category, String action, String label) {
        logEvent(category, action, label, null);
    }

    public static void trackEvent(String category, String action) {
        logEvent(category, action);
    }

    public static void track(String category, String action) {
        logEvent(category, action);
    }

    public static void track(String category, String action, String label) {
        logEvent(category, action, label, null);
    }

    public static void sendEvent(String category, String action) {
        logEvent(category, action);
    }

    public static void trackClick(String category, String action) {
        logEvent(category, action);
    }
}
