package com.meituan.metrics;

public class ResourceWatermark {
}
