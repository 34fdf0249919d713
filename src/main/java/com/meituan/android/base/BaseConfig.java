package com.meituan.android.base;

public interface BaseConfig {
}
