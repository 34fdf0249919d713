package com.sankuai.meituan.skyeye.library.core;

public class MonitorReporter {
}
