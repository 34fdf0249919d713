package com.sankuai.meituan.multiprocess;

/**
 * 上报入口：每次上报新建一个 MetricsData，带上第一个数值
 */
public class MetricsReporter {
    private static final MetricsReporter INSTANCE = new MetricsReporter();

    public static MetricsReporter getInstance() {
        return INSTANCE;
    }

    public static MetricsData newReport() {
        return MetricsData.create();
    }

    public MetricsData addValue(String tag, int value) {
        return MetricsData.create().addValue(tag, value);
    }

    public MetricsData add(String tag, int value) {
        return addValue(tag, value);
    }

    public MetricsData newMetric(String tag, int value) {
        return addValue(tag, value);
    }

    public MetricsData newEvent(String tag, int value) {
        return addValue(tag, value);
    }
}
