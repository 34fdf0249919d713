package com.meituan.metrics;

public interface v {
}
