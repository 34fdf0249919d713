package com.meituan.android.common.metricx.bytehook;

public class ByteHookConfig {
}
