package com.sankuai.floatinglayer;

import android.app.Activity;

/**
 * 把页面的创建与销毁分发给 Activity 类型的浮层
 */
public final class ActivityLifecycleDispatcher {

    private ActivityLifecycleDispatcher() {
    }

    public static void onActivityCreated(Activity activity) {
        ActivityFloatingLayer.onActivityCreated(activity);
    }

    public static void onActivityDestroyed(Activity activity) {
        ActivityFloatingLayer.onActivityDestroyed(activity);
    }
}
