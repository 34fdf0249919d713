package com.meituan.android.common.performance.statistics;

public class Entity {
}
