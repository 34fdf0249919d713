package com.meituan.metrics;

public interface l {
}
