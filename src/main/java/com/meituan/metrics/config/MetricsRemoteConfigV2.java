package com.meituan.metrics.config;

public class MetricsRemoteConfigV2 {
}
