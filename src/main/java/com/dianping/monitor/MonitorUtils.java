package com.dianping.monitor;

public class MonitorUtils {
}
