/*
 * Exposes start and end times plus boxed CPU and memory usage.
 */
package com.meituan.msc.extern;

public interface PerformanceMetrics {

    long getStartTime();

    long getEndTime();

    Double getCpuUsage();

    Double getMemoryUsage();
}
