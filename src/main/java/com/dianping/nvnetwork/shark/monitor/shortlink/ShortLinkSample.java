/*
 * Event sent to a NetworkMonitor listener: ShortLinkQualityMonitor fills in first-byte times, and
 * PingManager sets a probe duration.
 */
package com.dianping.nvnetwork.shark.monitor.shortlink;

import com.dianping.nvnetwork.shark.monitor.MonitorEvent;
import com.dianping.nvnetwork.shark.monitor.QualityLevel;

public class ShortLinkSample extends MonitorEvent {
    public double ttfb;
    public double ttfb2;
    public double typeTwoTtfb;
    public double typeThreeTtfb;
    /**
     * Set only by the three-argument constructor; PingManager passes the averaged rtt, or the
     * summed rtt when offline.
     */
    public long pingTotalTime;

    public ShortLinkSample(int type) {
        super(type);
    }

    public ShortLinkSample(int type, QualityLevel status) {
        super(type, status);
    }

    public ShortLinkSample(int type, QualityLevel status, long pingTotalTime) {
        super(type, status);
        this.pingTotalTime = pingTotalTime;
    }

    public double getTtfb() {
        return ttfb;
    }
}
