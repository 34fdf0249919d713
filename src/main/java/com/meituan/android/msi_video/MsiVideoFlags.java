package com.meituan.android.msi_video;

/**
 * 视频组件的功能开关。没有远端配置时全部打开。
 */
public class MsiVideoFlags {

    public static boolean isExtendedEventEnabled() {
        return true;
    }

    public static boolean isPlayerCreateEventEnabled() {
        return true;
    }

    public static boolean isPreloadEnabled() {
        return true;
    }

    public static boolean isH265Enabled() {
        return true;
    }

    public static boolean isAudioFocusReportEnabled() {
        return true;
    }

    public static boolean isCacheInfoEnabled() {
        return true;
    }
}
