package com.meituan.metrics;

public interface JSRuntimeInfoProvider {
}
