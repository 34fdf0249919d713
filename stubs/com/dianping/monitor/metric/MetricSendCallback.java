// Stand-in for com.dianping.monitor.metric (outside library not served here): members its callers use.
package com.dianping.monitor.metric;

public interface MetricSendCallback {
}
