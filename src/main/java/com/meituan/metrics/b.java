package com.meituan.metrics;

/**
 * The metrics switches; the container turns debug on with its own debug mode.
 */
public class b {

    private static final b INSTANCE = new b();

    private volatile boolean debug;

    public static b a() {
        return INSTANCE;
    }

    /**
     * debug: report at once and log each metric
     */
    public b a(boolean debug) {
        this.debug = debug;
        return this;
    }
}
