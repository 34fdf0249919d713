package com.dianping.monitor;

public class MonitorUtil {
}
