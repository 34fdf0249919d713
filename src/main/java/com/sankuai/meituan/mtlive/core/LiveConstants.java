package com.sankuai.meituan.mtlive.core;

import android.content.Context;

/**
 * 直播/点播 SDK 的公共常量。
 */
public class LiveConstants {
    /** 未配置时的取值 */
    public static final int DEFAULT_VALUE = -1;
    /** 美团主包内不上报的日志级别 */
    public static final int SKIPPED_REPORT_LEVEL = 0;

    /** 播放内核提供方 */
    public static final int PROVIDER_TYPE_MT = 1;
    public static final int PROVIDER_TYPE_TX = 2;
    public static final int PROVIDER_TYPE_KS = 3;

    /** 快手播放内核的播放器类型 */
    public static final int PLAYER_TYPE_KS = 3;
    /** StreamLake 播放引擎 */
    public static final int ENGINE_STREAM_LAKE = 3;

    /** SDK 初始化时记下的应用 Context */
    public static volatile Context appContext;
}
