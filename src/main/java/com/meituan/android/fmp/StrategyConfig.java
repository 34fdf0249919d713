package com.meituan.android.fmp;

/**
 * 首屏统计策略：launchOffset 为冷启动耗时的修正量（毫秒）。
 */
public class StrategyConfig {
    private static final StrategyConfig INSTANCE = new StrategyConfig();

    public float launchOffset;

    public static StrategyConfig getInstance() {
        return INSTANCE;
    }
}
