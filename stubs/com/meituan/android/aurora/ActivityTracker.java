// Stand-in for com.meituan.android.aurora (outside library not served here): remembers the resumed activity for every tracker.
package com.meituan.android.aurora;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 当前 Activity 在所有 tracker 间共享：任何一个注册过的 tracker（AuroraInitializer 会注册一个）更新它。
 */
public class ActivityTracker extends ActivitySwitchCallbacks {
    private static volatile WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }
}
