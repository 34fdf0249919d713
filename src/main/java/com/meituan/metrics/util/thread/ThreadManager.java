package com.meituan.metrics.util.thread;

public class ThreadManager {
}
