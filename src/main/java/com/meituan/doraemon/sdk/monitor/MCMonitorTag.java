/*
 * Holds the string keys used as tag names on monitoring reports: app and base versions, app and
 * mini-app identifiers, platform, bundle name and version, a debug flag, and page markers for
 * standalone, preload type and pre-render.
 */
package com.meituan.doraemon.sdk.monitor;

import com.meituan.robust.ChangeQuickRedirect;

public class MCMonitorTag {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final static String APP_ID = "appID";
    public final static String APP_VERSION = "app_version";

    public final static String BASE_VERSION = "baseVersion";
    public final static String MINI_APP_KEY = "miniAppKey";
    public final static String PLATFORM  = "platform";

    public final static String BUNDLE_VERSION = "bundle_version";
    public final static String BUNDLE_NAME = "bundle_name";
    public final static String TAG_DEBUG = "tag_debug";
    public final static String TAG_PAGE_IS_ALONE = "MCPageIsAlone";

    public final static String TAG_PAGE_PRELOAD_TPYE = "MCPreloadType";

    /**
     * The value "isPreRender" differs from the constant's name, and reports use the value as the
     * tag key.
     */
    public final static String TAG_PAGE_PENDER_TPYE = "isPreRender";
}
