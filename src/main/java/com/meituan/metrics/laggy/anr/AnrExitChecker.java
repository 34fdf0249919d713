package com.meituan.metrics.laggy.anr;

public class AnrExitChecker {
}
