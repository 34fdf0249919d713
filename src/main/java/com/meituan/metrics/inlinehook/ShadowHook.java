package com.meituan.metrics.inlinehook;

public class ShadowHook {
}
