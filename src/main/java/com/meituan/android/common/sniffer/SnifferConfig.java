package com.meituan.android.common.sniffer;

public interface SnifferConfig {
}
