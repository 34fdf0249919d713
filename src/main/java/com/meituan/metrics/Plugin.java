package com.meituan.metrics;

public class Plugin {
}
