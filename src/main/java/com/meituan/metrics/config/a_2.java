package com.meituan.metrics.config;

public class a_2 {
}
