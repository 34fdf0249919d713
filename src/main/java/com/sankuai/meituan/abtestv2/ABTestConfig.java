package com.sankuai.meituan.abtestv2;

import com.sankuai.meituan.abtestv2.mode.ABTestExperiment;

/**
 * The groups this install is in: by experiment key, the strategy (group) key and the whole
 * experiment.
 */
public interface ABTestConfig {

    String getStrategyKey(String key);

    ABTestExperiment getExperiment(String key);

    default String getStrategy(String key) {
        return getStrategyKey(key);
    }

    default String getConfig(String key) {
        return getStrategyKey(key);
    }

    default String getValue(String key) {
        return getStrategyKey(key);
    }

    default String getGroup(String key) {
        return getStrategyKey(key);
    }
}
