/*
 * Reports i18n bundle events (download, unzip, update, cache use) to the monitor held by
 * I18nClientManager. Each report method puts one counter metric, named with the prefix and set to
 * 1, plus string tags from buildParams, which turns a BundleInfo2 into a map. Download success
 * also carries the elapsed time.
 */
package com.rallavik.android.i18n.monitor;

import android.text.TextUtils;

import com.rallavik.android.i18n.client.manager.I18nClientManager;

import java.util.HashMap;
import java.util.Map;

public class BundleMonitor {
    /**
     * Joined to each metric name, for example Appi18nBundleDownloadSuccess.
     */
    private static final String PREFIX = "Appi18nBundle";

    /**
     * Same tags, with no code entry.
     */
    public static Map<String, String> buildParams(BundleInfo2 info) {
        return buildParams(info, null);
    }

    public static Map<String, String> buildParams(BundleInfo2 info, String code) {
        HashMap<String, String> params = new HashMap<>();

        // Every report carries this fixed library version tag.
        params.put("i18nVersion", "1.0.45");

        params.put("projectId", info.projectId);
        // With namespaceId "common" and suffix "ar" the tag is "common-ar"; an empty or null
        // suffix leaves just "common".
        params.put("namespaceId", TextUtils.isEmpty(info.namespaceSuffix) ? info.namespaceId : info.namespaceId + "-" + info.namespaceSuffix);

        // Only non-empty optional fields become tags, so a BundleInfo2 built without a package
        // sends just i18nVersion, projectId, namespaceId and any code.
        if (!TextUtils.isEmpty(info.textVersion)) params.put("textVersion", info.textVersion);
        if (!TextUtils.isEmpty(info.textLocale)) params.put("textLocale", info.textLocale);
        if (!TextUtils.isEmpty(info.resourceUrl)) params.put("resourceUrl", info.resourceUrl);
        if (!TextUtils.isEmpty(code)) params.put("code", code);

        return params;
    }

    public static void reportDownloadSuccess(BundleInfo2 info, long downloadCost) {
        Map<String, Number> metrics = new HashMap<>(2);
        metrics.put(PREFIX + "DownloadSuccess", 1);
        // downloadCost is autoboxed to a Long and sent next to the counter.
        metrics.put(PREFIX + "DownloadTime", downloadCost);

        Map<String, String> params = buildParams(info);

        // The monitor is fetched from the manager on every report rather than kept in this class.
        I18nClientManager.getInstance().getMonitor().report(metrics, params);
    }

    public static void reportDownloadFailure(BundleInfo2 info, String code) {
        Map<String, Number> metrices = new HashMap<>(1);
        metrices.put(PREFIX + "DownloadFailure", 1);

        Map<String, String> params = buildParams(info, code);

        I18nClientManager.getInstance().getMonitor().report(metrices, params);
    }

    public static void reportUnzipSuccess(BundleInfo2 info) {
        Map<String, Number> metrix = new HashMap<>(1);
        metrix.put(PREFIX + "UnZipSuccess", 1);

        Map<String, String> params = buildParams(info);

        I18nClientManager.getInstance().getMonitor().report(metrix, params);
    }

    public static void reportUnzipFailure(BundleInfo2 info, String code) {
        Map<String, Number> metrix = new HashMap<>(1);
        metrix.put(PREFIX + "UnZipFailure", 1);

        Map<String, String> params = buildParams(info, code);

        I18nClientManager.getInstance().getMonitor().report(metrix, params);
    }

    public static void reportUpdateSuccess(BundleInfo2 info) {
        Map<String, Number> metrices = new HashMap<>(1);
        metrices.put(PREFIX + "UpdateSuccess", 1);

        // Success always carries the fixed code 1010, while the failure methods pass on the
        // caller's code.
        Map<String, String> params = buildParams(info, "1010");

        I18nClientManager.getInstance().getMonitor().report(metrices, params);
    }

    public static void reportUpdateFailure(BundleInfo2 info, String code) {
        Map<String, Number> metrices = new HashMap<>(1);
        metrices.put(PREFIX + "UpdateFailure", 1);

        Map<String, String> params = buildParams(info, code);

        I18nClientManager.getInstance().getMonitor().report(metrices, params);
    }

    public static void reportCacheUsage(BundleInfo2 info) {
        Map<String, Number> metrices = new HashMap<>(1);
        metrices.put(PREFIX + "CacheUsage", 1);

        // Cache usage is tagged with the fixed code 1011.
        Map<String, String> params = buildParams(info, "1011");

        I18nClientManager.getInstance().getMonitor().report(metrices, params);
    }
}
