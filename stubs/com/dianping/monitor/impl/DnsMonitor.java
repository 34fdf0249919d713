// Stand-in for com.dianping.monitor.impl (outside library not served here): members its callers use.
package com.dianping.monitor.impl;

public class DnsMonitor {
}
