package com.meituan.metrics;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;

/**
 * MetricsFFPProvider 的默认实现：页面没有 JS bundle 标签。
 */
public interface MetricsFFPProviderDefaults {

    static Map getFFPJsTags(MetricsFFPProvider provider, Activity activity, String containerFlag, String beforeLoadJS) {
        return Collections.emptyMap();
    }
}
