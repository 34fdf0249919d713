package com.meituan.android.common.performance.cache;

public class ICache {
}
