/*
 * Holds the string constants used for statistics reports: numeric code strings for failures,
 * timings and counters, the type names those codes go with, and the channel names `titans-timing`,
 * `titans-exception`, `titans-business` and `titans-bridge-callback`. Every field is a static
 * final `String` literal, so the compiler copies its value into each class that reads it. Changing
 * a value therefore means recompiling those readers, not only this class.
 */
package com.sankuai.titans.statistics.impl;

import com.meituan.robust.ChangeQuickRedirect;

public class Constants {

    public static ChangeQuickRedirect changeQuickRedirect;

    //-----------------------Error Code Start------------------------
    public static final String CODE_COOKIE_FAIL = "12020";
    public static final String CODE_PLUGIN_EXCEPTION = "12040";
    public static final String CODE_RESPONSE_FAIL = "12080";
    public static final String CODE_RESPONSE_RESOURCE_FAIL = "12081";

    /**
     * Two jump codes are defined, 12051 and 12052, while only one jump type name,
     * `TYPE_WEB_JUMP_APP_FAIL`, appears among the types.
     */
    public static final String CODE_JUMP_NOT_HANDLE = "12051";

    public static final String CODE_JUMP_EXCEPTION = "12052";

    public static final String CODE_WEB_INIT_FAIL = "12340";
    public static final String CODE_SSL_FAIL = "12350";
    public static final String CODE_RECEIVED_ERROR = "12360";
    //-----------------------Error Code End -------------------------------

    //-----------------------Type Start------------------------
    public static final String TYPE_COOKIE_FAIL = "WebPresetCookieFailure";
    public static final String TYPE_PLUGIN_EXCEPTION = "WebPluginException";
    public static final String TYPE_RESPONSE_FAIL = "WebResponseFailure";
    public static final String TYPE_WEB_JUMP_APP_FAIL = "WebJumpAppFailure";

    public static final String TYPE_SSL_FAIL = "WebReceivedSSLError";

    public static final String TYPE_RECEIVED_ERROR = "WebReceivedError";

    public static final String TYPE_WEB_INIT_FAIL = "WebInitialFailure";

    /**
     * Each of these names has a code further down under the same name with a `_CODE` suffix, for
     * example `TIMING_PAGE_LOAD` with 22010.
     */
    public static final String TIMING_NATIVE_LOAD = "NativeLoadTime";
    public static final String TIMING_PAGE_LOAD = "PageLoad";
    public static final String TIMING_FULL_PAGE_LOAD = "FullPageLoad";

    //-----------------------Render aspect Start------------------------
    public static final String RENDER_PAGE_LOAD = "PageLoadFSP";
    public static final String RENDER_FULL_PAGE_LOAD = "FullPageLoadFSP";

    public static final String WEB_LOAD_URL = "WebLoadURL";

    /**
     * Channel names, distinct from the type names above them and from the numeric codes.
     */
    public static final String NAME_TITANS_TIMING = "titans-timing";
    public static final String NAME_TITANS_EXCEPTION = "titans-exception";
    public static final String NAME_TITANS_BUSINESS = "titans-business";
    public static final String NAME_TITANS_BRIDGE_CALLBACK = "titans-bridge-callback";

    public static final String BRIDGE_TIME = "NativeBridgeTime";
    /**
     * Unlike the codes below, this value has no `_CODE` suffix and no paired type name.
     */
    public static final String BRIDGE_TITANS_STATUS = "610";

    /**
     * Its three codes appear below as 32040, 32041 and 32042, one per source.
     */
    public static final String HORN_CALL_BACK_COUNT = "HornCallbackCount";

    public static final String HORN_PARSE_EXCEPTION = "HornParseException";

    public static final String WEB_KERNEL_RESOURCE_FAILURE = "WebKernelResourceFailure";

    public static final String HORN_WEB_VIEW_FAILURE = "HornWebviewFailure";



    //-----------------------------
    //CODE定义
    public static final String TIMING_NATIVE_LOAD_CODE = "22000";
    public static final String TIMING_PAGE_LOAD_CODE = "22010";
    public static final String TIMING_FULL_PAGE_LOAD_CODE = "22020";

    public static final String WEB_LOAD_URL_CODE = "32000";
    public static final String BRIDGE_TIME_CODE = "42000";

    public static final String RENDER_PAGE_LOAD_CODE = "22030";
    public static final String RENDER_FULL_PAGE_LOAD_CODE = "22040";

    public static final String HORN_CALL_BACK_COUNT_OFFLINE = "32040"; // Offline Pack Call Back
    public static final String HORN_CALL_BACK_COUNT_WEB_VIEW = "32041"; // WebView Call Back
    public static final String HORN_CALL_BACK_COUNT_OFFLINE_REPORT = "32042"; // Offline Pack Call Back 进行上报给到服务端

    // offline pack 内代码对horn 进行解析时，遇到了错误
    public static final String HORN_PARSE_EXCEPTION_OFFLINE_CODE = "12330";
    // WebView(base) 对horn 进行解析时，发生了错误
    public static final String HORN_PARSE_EXCEPTION_WEB_VIEW_CODE = "12331";
    /**
     * The third parse code follows the same offline, WebView, offline-report order as the callback
     * codes 32040 to 32042.
     */
    public static final String HORN_PARSE_EXCEPTION_OFFLINE_REPORT_CODE = "12332";


    /**
     * Codes for `HORN_WEB_VIEW_FAILURE` and `WEB_KERNEL_RESOURCE_FAILURE`, listed here in the
     * reverse of their name order above.
     */
    public static final String HORN_WEB_VIEW_FAILURE_CODE = "12290";
    public static final String WEB_KERNEL_RESOURCE_FAILURE_CODE = "12380";

    /**
     * Name and code are kept side by side here instead of in the separate name and code sections.
     */
    public static final String WEB_CREATE_START = "WebInitialStart";
    public static final String WEB_CREATE_START_CODE = "32080";


}
