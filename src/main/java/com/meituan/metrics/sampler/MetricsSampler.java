package com.meituan.metrics.sampler;

public interface MetricsSampler {
}
