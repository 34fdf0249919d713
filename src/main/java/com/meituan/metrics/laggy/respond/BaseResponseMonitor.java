package com.meituan.metrics.laggy.respond;

public class BaseResponseMonitor {
}
