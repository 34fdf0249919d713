package com.meituan.android.mrn.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;

public class MRNRomFixUtils {

    /**
     * Android 8.0 上透明主题的 Activity 固定了屏幕方向时，onCreate 会抛
     * "Only fullscreen opaque activities can request orientation"，这里在 onCreate 前把方向改为不指定。
     */
    public static void fixActivityCreate(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            return;
        }
        try {
            ActivityInfo info = ReflectUtil.getInternalState(Activity.class, activity, "mActivityInfo");
            if (info != null) {
                info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            }
        } catch (Throwable ignore) {
        }
    }
}
