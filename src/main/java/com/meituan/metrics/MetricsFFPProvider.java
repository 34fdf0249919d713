package com.meituan.metrics;

import android.app.Activity;

import java.util.Map;

/**
 * 给指标附上首屏相关的信息：页面标签、指标开始时所在的上一个页面、页面的 JS bundle 标签。
 */
public interface MetricsFFPProvider {
    Map<String, Object> getFFPTags(Activity activity);

    Map<String, Object> getFFPRefInfo(long indicatorStartTime);

    Map getFFPJsTags(Activity activity, String containerFlag, String beforeLoadJS);
}
