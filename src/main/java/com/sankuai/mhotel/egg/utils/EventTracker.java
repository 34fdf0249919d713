package com.sankuai.mhotel.egg.utils;

import android.app.Activity;

import java.util.Map;

/**
 * 点击埋点：落到 StatisticsReporter 的 hotel_pms 通道
 */
public final class EventTracker {

    private EventTracker() {
    }

    public static void trackClick(String bid, String cid) {
        StatisticsReporter.reportClickWithParams(bid, null, cid);
    }

    public static void trackClick(Activity activity, String bid) {
        StatisticsReporter.reportClickForActivity(activity, bid);
    }

    public static void trackClick(String pageKey, String bid, Map<String, Object> params, String cid) {
        StatisticsReporter.writeModelClick(pageKey, bid, params, cid);
    }

    public static void track(String bid, String cid) {
        trackClick(bid, cid);
    }

    public static void track(Activity activity, String bid) {
        trackClick(activity, bid);
    }

    /**
     * 给当前页面设置公共参数（val_lab）
     */
    public static void track(Map<String, Object> params) {
        StatisticsReporter.setPageValLab(params);
    }

    public static void trackEvent(String bid, String cid) {
        trackClick(bid, cid);
    }

    public static void trackPageClick(String bid, String cid) {
        trackClick(bid, cid);
    }

    public static void logClick(String bid) {
        StatisticsReporter.reportClickWithParams(bid, null, null);
    }

    public static void logClick(String bid, Map<String, Object> params) {
        StatisticsReporter.reportClickWithParams(bid, params, null);
    }

    public static void mge(Activity activity, String bid) {
        trackClick(activity, bid);
    }
}
