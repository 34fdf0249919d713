package com.meituan.metrics;

import java.util.Map;

/**
 * 首屏（FFP）计算的回调：开始计算时 ffpStart，算出结果时 ffpMatch（metaInfo 含结果类型等信息）。
 */
public interface FFPProvider {
    void ffpStart(long start);

    void ffpMatch(long start, long end, Map<String, Object> metaInfo);
}
