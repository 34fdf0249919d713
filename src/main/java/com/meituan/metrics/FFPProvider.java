package com.meituan.metrics;

public interface FFPProvider {
}
