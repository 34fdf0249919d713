package com.meituan.android.common.statistics.cat;

public class CatMonitorService {
}
