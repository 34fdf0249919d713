package com.meituan.metrics;

public interface ResourceLoader {
}
