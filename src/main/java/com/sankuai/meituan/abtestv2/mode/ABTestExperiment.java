package com.sankuai.meituan.abtestv2.mode;

import java.util.HashMap;

/**
 * The group this install is in for one experiment (testKey): its strategy key, the flow it came
 * from and the strategy's parameters.
 */
public class ABTestExperiment {

    public String testKey;
    public String abTestId;
    public String strategyKey;
    /**
     * The group's value as callers read it: the strategy key.
     */
    public String value;
    public String strategyInfo;
    public String flowKey;
    public String flowStrategy;
    public String flowStrategyKey;
    public int layerId;
    public HashMap<String, ABTestStrategyExtraBean> params;
    public HashMap<String, ABTestStrategyExtraBean> extras;
    public HashMap<String, ABTestStrategyExtraBean> paramMap;
    public HashMap<String, ABTestStrategyExtraBean> strategyExtraMap;
}
