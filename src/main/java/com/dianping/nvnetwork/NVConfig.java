package com.dianping.nvnetwork;

/**
 * Switches of the network library the server may turn (held here with their defaults).
 */
public class NVConfig {
    private static final NVConfig INSTANCE = new NVConfig();

    /** Whether the background/foreground monitor tracks activities. */
    public volatile boolean lifecycleMonitorEnabled = true;
    private volatile boolean interceptSync;

    public static NVConfig instance() {
        return INSTANCE;
    }

    public static NVConfig getInstance() {
        return INSTANCE;
    }

    /** Whether adapted blocking interceptors run on the calling thread instead of the io scheduler. */
    public boolean isInterceptSync() {
        return interceptSync;
    }

    public void setInterceptSync(boolean interceptSync) {
        this.interceptSync = interceptSync;
    }
}
