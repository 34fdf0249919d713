package com.meituan.metrics;

/**
 * 可插拔的监控能力：用接入方给的 MetricsContext 初始化，isActive 表示是否已生效。
 */
public interface Plugin {
    Plugin init(MetricsContext context);

    boolean isActive();
}
