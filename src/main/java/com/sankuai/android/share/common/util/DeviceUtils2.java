package com.sankuai.android.share.common.util;

import android.content.Context;
import android.os.Build;

/**
 * 设备是否支持各渠道的分享 SDK（微信、QQ 的 SDK 要求 Android 4.1 及以上）
 */
public class DeviceUtils2 {

    public static boolean isWeChatSupported(Context context) {
        return context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isQQSupported(Context context) {
        return context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
