/*
 * Tag keys for the monitor code. MCMonitor.newMetricMonitorService sets PLATFORM, APP_ID,
 * APP_VERSION, TAG_DEBUG and BASE_VERSION on each new monitor, while MCMetricsData sets
 * BUNDLE_NAME and BUNDLE_VERSION on each report.
 */
package com.meituan.doraemon.api.monitor;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 即猫监控上报标签
 */
public class MCMonitorTag {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String MINI_APP_KEY = "miniAppKey";
    public static final String PLATFORM = "platform";
    public static final String APP_ID = "appID";
    public static final String APP_VERSION = "app_version";
    public static final String TAG_DEBUG = "tag_debug";
    public static final String BUNDLE_NAME = "bundle_name";
    public static final String BUNDLE_VERSION = "bundle_version";
    public static final String BASE_VERSION = "baseVersion";
}
