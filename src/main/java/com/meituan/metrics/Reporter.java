package com.meituan.metrics;

public class Reporter {
}
