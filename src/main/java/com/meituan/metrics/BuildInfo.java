package com.meituan.metrics;

public interface BuildInfo {
}
