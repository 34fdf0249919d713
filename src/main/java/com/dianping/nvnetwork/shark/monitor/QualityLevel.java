package com.dianping.nvnetwork.shark.monitor;

/**
 * 网络质量等级。value 是对外上报的数值：UNKNOWN 0，GOOD 1，MODERATE 2，BAD 3，OFFLINE 4。
 */
public enum QualityLevel {
    UNKNOWN(0),
    GOOD(1),
    MODERATE(2),
    BAD(3),
    OFFLINE(4);

    private final int value;

    QualityLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
