package com.sankuai.mhotel.egg.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.android.common.statistics.utils.AppUtil;

import java.util.Map;

/**
 * 埋点上报：各个入口都落到 StatisticsReporter 的 hotel_pms 通道
 */
public final class AnalyticsUtils {

    private AnalyticsUtils() {
    }

    public static void logClick(String bid, String cid) {
        StatisticsReporter.reportClickWithParams(bid, null, cid);
    }

    public static void logClick(String bid, Map<String, Object> params, String cid) {
        StatisticsReporter.reportClickWithParams(bid, params, cid);
    }

    public static void logClick(Activity activity, String bid) {
        StatisticsReporter.reportClickForActivity(activity, bid);
    }

    public static void logClick(Activity activity, String bid, Map<String, Object> params) {
        StatisticsReporter.reportClickForActivityWithParams(activity, bid, params);
    }

    public static void logClickWithCid(String bid, String cid) {
        logClick(bid, cid);
    }

    public static void logClickWithParams(String bid, Map<String, Object> params, String cid) {
        logClick(bid, params, cid);
    }

    public static void logClickEvent(Activity activity, String bid) {
        logClick(activity, bid);
    }

    public static void logEvent(String bid, String cid) {
        logClick(bid, cid);
    }

    public static void logEvent(String bid, Map<String, Object> params, String cid) {
        logClick(bid, params, cid);
    }

    public static void logEvent(Activity activity, String bid) {
        logClick(activity, bid);
    }

    public static void trackEvent(String bid, String cid) {
        logClick(bid, cid);
    }

    public static void trackEvent(String bid, Map<String, Object> params, String cid) {
        logClick(bid, params, cid);
    }

    public static void trackClick(String bid, String cid) {
        logClick(bid, cid);
    }

    public static void trackClick(Activity activity, String bid) {
        logClick(activity, bid);
    }

    public static void trackClick(Activity activity, String bid, Map<String, Object> params) {
        logClick(activity, bid, params);
    }

    public static void sendEvent(String bid, String cid) {
        logClick(bid, cid);
    }

    public static void sendEvent(Activity activity, String bid) {
        logClick(activity, bid);
    }

    public static void onEvent(String bid, String cid) {
        logClick(bid, cid);
    }

    public static void onEvent(String bid, Map<String, Object> params, String cid) {
        logClick(bid, params, cid);
    }

    public static void report(String bid, String cid) {
        logClick(bid, cid);
    }

    public static void reportWithParams(String bid, Map<String, Object> params, String cid) {
        logClick(bid, params, cid);
    }

    public static void track(String bid, String cid) {
        logClick(bid, cid);
    }

    /**
     * 页面曝光；pageKey 为空时取当前顶层页面
     */
    public static void trackPageView(String pageKey, Map<String, Object> params, String cid) {
        StatisticsReporter.reportPageView(TextUtils.isEmpty(pageKey) ? StatisticsReporter.getCurrentPageKey() : pageKey, params, cid);
    }

    /**
     * 给当前页面设置公共参数（val_lab）
     */
    public static void setPageParams(Map<String, Object> params) {
        StatisticsReporter.setPageValLab(params);
    }

    public static void trackStatistics(Map<String, Object> params) {
        StatisticsReporter.setPageValLab(params);
    }

    public static String generatePageInfoKey(Activity page) {
        return AppUtil.generatePageInfoKey(page);
    }
}
