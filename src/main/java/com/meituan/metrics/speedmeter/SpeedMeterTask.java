package com.meituan.metrics.speedmeter;

public class SpeedMeterTask {
}
