package com.meituan.metrics;

public class DateUtils {
}
