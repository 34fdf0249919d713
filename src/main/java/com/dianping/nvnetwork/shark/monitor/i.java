package com.dianping.nvnetwork.shark.monitor;

/**
 * The network quality figures for the MSI network layer, read from the quality notifier.
 */
public class i {
    private static final i INSTANCE = new i();

    public static i a() {
        return INSTANCE;
    }

    /** The HTTP round trip time in milliseconds; -1 when unknown. */
    public double f() {
        return QualityNotifier.getInstance().getHttpRtt();
    }

    /** The transport (TCP) round trip time in milliseconds; -1 when unknown. */
    public double h() {
        return QualityNotifier.getInstance().getTcpRtt();
    }
}
