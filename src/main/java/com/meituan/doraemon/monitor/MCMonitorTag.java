/*
 * Tag key names shared by the monitor classes; MCMonitor sets the first five on every service, and
 * MCMetricsData sets the bundle keys.
 */
package com.meituan.doraemon.monitor;

public class MCMonitorTag {
    public static final String PLATFORM = "platform";
    public static final String APP_ID = "appID";
    public static final String APP_VERSION = "app_version";
    public static final String TAG_DEBUG = "tag_debug";
    public static final String BASE_VERSION = "baseVersion";

    public static final String BUNDLE_NAME = "bundle_name";
    public static final String BUNDLE_VERSION = "bundle_version";
    public static final String MINI_APP_KEY = "miniAppKey";
}
