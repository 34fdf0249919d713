package com.meituan.metrics;

public class DateUtil {
}
