package com.meituan.android.common.sniffer.report;

public class SnifferExReport {
}
