package com.meituan.metrics.speedmeter;

public class c_2 {
}
