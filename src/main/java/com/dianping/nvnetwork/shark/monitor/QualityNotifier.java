package com.dianping.nvnetwork.shark.monitor;

/**
 * Stand-in for the network quality monitor's notifier (the long-link and TCP ping probes that
 * evaluate the quality are not built here): the level is what the monitor last notified, UNKNOWN
 * until then, and the round trip figures are -1, unknown.
 */
public class QualityNotifier {
    private static final QualityNotifier INSTANCE = new QualityNotifier();

    private volatile QualityLevel quality = QualityLevel.UNKNOWN;

    public static QualityNotifier getInstance() {
        return INSTANCE;
    }

    /** 质量评估结果变更时由监测调用 */
    public void notifyQuality(QualityLevel level) {
        quality = level == null ? QualityLevel.UNKNOWN : level;
    }

    public QualityLevel getNetworkQuality() {
        return quality;
    }

    /** TCP round trip time in milliseconds; -1 when unknown. */
    public double getTcpRtt() {
        return -1.0d;
    }

    /** HTTP round trip time in milliseconds; -1 when unknown. */
    public double getHttpRtt() {
        return -1.0d;
    }

    /** Round trip time of the throughput probe in milliseconds; -1 when unknown. */
    public double getThroughRtt() {
        return -1.0d;
    }
}
