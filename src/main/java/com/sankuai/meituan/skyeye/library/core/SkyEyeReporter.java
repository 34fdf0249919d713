package com.sankuai.meituan.skyeye.library.core;

import android.util.Log;

import java.util.Map;

/**
 * 业务异常上报（天眼）：本构建不连上报服务，事件写进设备日志
 */
public class SkyEyeReporter {

    private static final String TAG = "SkyEye";
    private static final SkyEyeReporter INSTANCE = new SkyEyeReporter();

    public static SkyEyeReporter getInstance() {
        return INSTANCE;
    }

    public void report(String business, String module, String type, String description, Map<String, Object> extra) {
        Log.w(TAG, business + "/" + module + "/" + type + " " + description + " " + extra);
    }
}
