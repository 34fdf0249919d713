package com.meituan.metrics;

/**
 * The metrics switches; the container turns debug on with its own debug mode.
 */
public class MetricsSwitches {

    private static final MetricsSwitches INSTANCE = new MetricsSwitches();

    private volatile boolean debug;

    public static MetricsSwitches getInstance() {
        return INSTANCE;
    }

    /**
     * debug: report at once and log each metric
     */
    public MetricsSwitches setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }
}
