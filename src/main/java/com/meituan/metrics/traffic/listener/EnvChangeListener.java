package com.meituan.metrics.traffic.listener;

public interface EnvChangeListener {
}
