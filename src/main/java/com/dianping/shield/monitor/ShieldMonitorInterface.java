package com.dianping.shield.monitor;

/**
 * 宿主实现的监控上报，经 ShieldInitializer.setMonitor 注册。
 */
public interface ShieldMonitorInterface {
    void switchMonitorConfigure();

    void sendByMetricsData(ShieldMetricsData metricsData);

    void sendBySpeedData(ShieldSpeedData speedData);
}
