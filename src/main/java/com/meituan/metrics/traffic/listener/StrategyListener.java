package com.meituan.metrics.traffic.listener;

public class StrategyListener {
}
