/*
 * Sends report events through EnvFilter. Two methods are gated on the config's single-event report
 * switch, and one reports unconditionally.
 */
package com.sankuai.meituan.player.vodlibrary.utils;

import com.sankuai.meituan.player.report.api.EnvFilter;
import com.sankuai.meituan.player.vodlibrary.VodPlayerConfig;

import java.util.Map;

public class ReportHelper {

    public static void reportIfEnabled(Object extraObject, String message, Map<String, Object> tags) {
        // The switch is read on each call, so a config change takes effect on the next report.
        if (VodPlayerConfig.getInstance().isSingleEventReportEnabled()) {
            EnvFilter.api(extraObject, message, tags);
        }
    }

    public static void reportTagIfEnabled(Object extraObject, String tag) {
        if (VodPlayerConfig.getInstance().isSingleEventReportEnabled()) {
            EnvFilter.msiRequest(extraObject, tag);
        }
    }

    /**
     * Skips the switch check but calls the same EnvFilter.api that reportIfEnabled uses.
     */
    public static void reportAlways(Object extraObject, String requestPath, Map<String, Object> request) {
        EnvFilter.api(extraObject, requestPath, request);
    }
}
