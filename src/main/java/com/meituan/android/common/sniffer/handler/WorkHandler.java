package com.meituan.android.common.sniffer.handler;

public class WorkHandler {
}
