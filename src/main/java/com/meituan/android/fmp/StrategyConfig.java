package com.meituan.android.fmp;

public class StrategyConfig {
}
