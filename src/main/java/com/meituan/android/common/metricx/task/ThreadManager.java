package com.meituan.android.common.metricx.task;

public class ThreadManager {
}
