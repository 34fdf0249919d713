package com.meituan.metrics.looper_logging;

public class LooperLoggingManager {
}
