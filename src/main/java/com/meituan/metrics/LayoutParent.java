package com.meituan.metrics;

public interface LayoutParent {
}
