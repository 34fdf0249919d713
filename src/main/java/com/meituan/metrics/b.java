package com.meituan.metrics;

public class b {
}
