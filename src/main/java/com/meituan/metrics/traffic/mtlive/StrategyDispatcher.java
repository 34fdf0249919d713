package com.meituan.metrics.traffic.mtlive;

public class StrategyDispatcher {
}
