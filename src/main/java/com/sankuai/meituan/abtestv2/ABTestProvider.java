/*
 * Read-only lookup of an experiment's variant name or full strategy by experiment name.
 */
package com.sankuai.meituan.abtestv2;

import com.sankuai.meituan.abtestv2.mode.ABTestStrategy;

/**
 * abtest 提供给外部直接获取 abtest 数据的入口。
 */
public interface ABTestProvider {
    String getVariant(String expName);
    ABTestStrategy getStrategy(String expName);
}
