/*
 * Lists the metric target names the mini-program SDK can report. Each is a string constant whose
 * value equals its name, except MC_SDK_NOT_INITALIZED.
 */
package com.meituan.doraemon.sdk.monitor;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 小程序SDK支持监控的Target Value
 */
public class MCMonitorTarget {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String MC_PROCESS_NAME = "MC_PROCESS_NAME";//MC进程名

    public static final String MC_PROCESS_PAGE_LOAD_TIME = "MC_PROCESS_PAGE_LOAD_TIME";//启动mp页面的加载时间

    public static final String MC_MINI_APP_LAUNCH_FIRST = "MC_MINI_APP_LAUNCH_FIRST";//小程序启动成功时，标定是否首次启动
    public static final String MC_MINI_APP_LAUNCH_PROCESS_STATE = "MC_MINI_APP_LAUNCH_PROCESS_STATE";//小程序启动成功后统计：App Instance Process 的进程状态

    public static final String MC_MINI_APP_PROCESS_PSS = "MC_MINI_APP_PROCESS_PSS";//小程序在内存中进行统计
    /**
     * These two page timing targets carry no inline note, unlike the page load time target above
     * them.
     */
    public static final String MC_MINI_APP_PAGE_START_LOAD_TIME = "MC_MINI_APP_PAGE_START_LOAD_TIME";
    public static final String MC_MINI_APP_PAGE_ONCREATE_TIME = "MC_MINI_APP_PAGE_ONCREATE_TIME";

    public static final String MC_MINI_APP_JS_ERROR = "MC_MINI_APP_JS_ERROR";//小程序js异常

    public static final String MC_MINI_APP_PAGE_PV = "MC_MINI_APP_PAGE_PV";//小程序页面上报

    /**
     * This value is camel-case, "MCSDKNotInitialized", unlike the other targets, so lookups must
     * use the constant rather than its name.
     */
    public static final String MC_SDK_NOT_INITALIZED = "MCSDKNotInitialized";//小程序SDK未初始化
}
