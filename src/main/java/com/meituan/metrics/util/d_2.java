package com.meituan.metrics.util;

public class d_2 {
}
