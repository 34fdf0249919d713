/*
 * Holds, in public fields, a TrafficRecord together with its channel, tag, page name and page URL.
 */
package com.meituan.metrics.traffic.report;

import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.robust.ChangeQuickRedirect;

public class NetReportRecord {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String channel;
    public String tag;
    public String pageName;
    public String pageUrl;
    /**
     * Starts at Integer.MAX_VALUE, the neutral starting value for a running minimum.
     */
    public int minTime = Integer.MAX_VALUE;
    public TrafficRecord trafficRecord;
}
