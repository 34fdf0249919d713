package com.meituan.android.common.metricx;

/**
 * The SDK's own view of what the app set.
 */
public class Internal {

    /**
     * The app's environment; an empty one before the app sets it.
     */
    public static MetricX.AppEnvironment getAppEnvironment() {
        MetricX.AppEnvironment environment = MetricX.getInstance().getAppEnvironment();
        return environment != null ? environment : new MetricX.AppEnvironment() {
        };
    }
}
