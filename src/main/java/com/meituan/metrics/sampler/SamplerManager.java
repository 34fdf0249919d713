package com.meituan.metrics.sampler;

public class SamplerManager {
}
