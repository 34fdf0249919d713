package com.meituan.metrics;

public interface g {
}
