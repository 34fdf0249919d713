package com.meituan.metrics.speedmeter;

public class CacheLotteryTask {
}
