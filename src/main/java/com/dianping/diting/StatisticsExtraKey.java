package com.dianping.diting;

/**
 * 统计上报的附加字段名。
 */
public enum StatisticsExtraKey {
    // 本次是否为页面首次 PV（"1"/"0"）
    FIRST_PV
}
