/*
 * Shared string constants: the Intent extra keys under which DebugActivity reads its info, a log
 * tag, and two scheme-style URIs.
 */
package com.sankuai.titans.debug.business;

import com.meituan.robust.ChangeQuickRedirect;

public class DebugConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Key for the caller's activity name, which is passed to the base-info dialog.
     */
    public static final String ACTIVITY_NAME = "activityName";
    public static final String BASE_INFO = "baseInfo";
    public static final String DEBUG_PAGE = "exampleapp://www.app.example/mrn?mrn_biz=group&mrn_entry=dev-panel&mrn_component=devPanel";
    public static final String PAGE_INFO = "pageInfo";
    public static final String PERFORM_DATA_INFO = "performDataInfo";
    /**
     * Log tag used when a plugin's debug view fails to load.
     */
    public static final String TAG_TITANS_DEBUG = "TitansDebug";
    public static final String WEBVIEW_URI = "exampleapp://www.app.example/web";

    public DebugConstants() {
    }
}
