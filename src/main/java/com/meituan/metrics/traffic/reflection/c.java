package com.meituan.metrics.traffic.reflection;

public class c {
}
