package com.meituan.ssologin.utils;

import android.app.Activity;
import android.os.Build;

/**
 * 按厂商区分设置状态栏深色图标的方式：1 小米，4 魅族，6 OPPO，0 其他
 */
public class StatusBarRomType {

    public static int of(Activity activity) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains("xiaomi")) {
            return 1;
        }
        if (manufacturer.contains("meizu")) {
            return 4;
        }
        if (manufacturer.contains("oppo")) {
            return 6;
        }
        return 0;
    }
}
