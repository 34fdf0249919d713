package com.meituan.metrics;

public interface RenderingCacheControllerFinder {
}
