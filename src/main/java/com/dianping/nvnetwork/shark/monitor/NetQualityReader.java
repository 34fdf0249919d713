package com.dianping.nvnetwork.shark.monitor;

/**
 * The network quality figures for the MSI network layer, read from the quality notifier.
 */
public class NetQualityReader {
    private static final NetQualityReader INSTANCE = new NetQualityReader();

    public static NetQualityReader getInstance() {
        return INSTANCE;
    }

    /** The HTTP round trip time in milliseconds; -1 when unknown. */
    public double getHttpRtt() {
        return QualityNotifier.getInstance().getHttpRtt();
    }

    /** The transport (TCP) round trip time in milliseconds; -1 when unknown. */
    public double getTcpRtt() {
        return QualityNotifier.getInstance().getTcpRtt();
    }
}
