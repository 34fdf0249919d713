/*
 * Default strategy: it turns on both checking and tracing, caps traced methods at 300000 and
 * returns null for custom report metadata.
 */
package com.meituan.android.common.holmes.strategy;

import java.util.Map;

/**
 * 默认策略
 */
public class DefaultStrategy implements HolmesStrategy {
    @Override
    public boolean useChecker() {
        return true;
    }

    @Override
    public int maxTraceMethodCount() {
        return 300000;
    }

    @Override
    public boolean useTrace() {
        return true;
    }

    @Override
    public Map<String, String> customReportMetaData() {
        return null;
    }
}
