package com.meituan.metrics.net.report;

public class ReportChannelManager {
}
