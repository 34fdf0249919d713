package com.meituan.metrics.traffic.mtlive;

public interface StrategyHandler {
}
