package com.meituan.metrics.laggy.respond.model;

public class MrnInfo {
}
