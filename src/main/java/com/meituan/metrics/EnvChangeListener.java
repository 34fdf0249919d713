package com.meituan.metrics;

public interface EnvChangeListener {
}
