package com.meituan.android.common.statistics.cache;

public class ICacheHandler {
}
