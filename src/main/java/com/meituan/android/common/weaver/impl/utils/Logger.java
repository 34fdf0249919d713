package com.meituan.android.common.weaver.impl.utils;

public interface Logger {
}
