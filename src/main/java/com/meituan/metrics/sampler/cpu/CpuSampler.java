package com.meituan.metrics.sampler.cpu;

public class CpuSampler {
}
