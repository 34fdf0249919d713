package com.meituan.metrics.traffic.reflection;

public class OkHttp2Instrumentation {
}
