package com.meituan.metrics.util;

public class ViewUtils2 {
}
