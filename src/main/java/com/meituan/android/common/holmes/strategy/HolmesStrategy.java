package com.meituan.android.common.holmes.strategy;

public interface HolmesStrategy {
}
