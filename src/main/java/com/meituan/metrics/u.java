package com.meituan.metrics;

public interface u {
}
