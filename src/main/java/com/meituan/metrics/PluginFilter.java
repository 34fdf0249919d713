package com.meituan.metrics;

public class PluginFilter {
}
