package com.meituan.doraemon.sdk.monitor;

import com.meituan.doraemon.api.monitor.MCMetricsData;

/**
 * 预渲染的直接产出指标：预渲染成功率、缓存页面命中率，以及一次打开所用缓存页面的预渲染状态
 */
public class MCDirectOutputIndicatorReport {
    private String preRenderStatus;
    private long preRenderStartTime;

    public static void reportPreRenderRate(boolean success, String bundleName, String version, String message) {
        MCMetricsData.obtain()
                .addValue("MC_PRE_RENDER_SUCCESS_RATE", success ? 1 : 0)
                .setMiniAppVersion(version)
                .addTag("bundleName", bundleName)
                .addTag("message", message)
                .send();
    }

    public static void reportCachedRootViewHitRate(boolean hit, String bundleName, String componentName, String message) {
        MCMetricsData.obtain()
                .addValue("MC_PRE_RENDER_CACHE_HIT_RATE", hit ? 1 : 0)
                .addTag("bundleName", bundleName)
                .addTag("componentName", componentName)
                .addTag("message", message)
                .send();
    }

    public void updatePreRenderStatus(String status, long startTime) {
        this.preRenderStatus = status;
        this.preRenderStartTime = startTime;
    }
}
