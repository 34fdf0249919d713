package com.sankuai.android.share.monitor;

public class IShareMonitor {
}
