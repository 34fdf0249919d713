/*
 * Gives access to a MetricsCollector, declared never to be null.
 */
package com.meituan.msc.modules.metrics;

import android.support.annotation.NonNull;

public interface MetricsProvider {
    @NonNull
    MetricsCollector getMetrics();
}
