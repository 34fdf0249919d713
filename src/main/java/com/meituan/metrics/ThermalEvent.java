package com.meituan.metrics;

public interface ThermalEvent {
}
