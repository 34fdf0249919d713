package com.meituan.epassport.base.utils;

import android.app.Activity;

public class LifecycleUtils {

    /**
     * Activity 为空、正在结束或已销毁时返回 true
     */
    public static boolean isActivityFinish(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
