package com.sankuai.mhotel.egg.service.appswitcher.impl.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听全部 Activity 的生命周期并转给注册的回调；按已 start 的 Activity 数判断前后台：
 * 由 0 变 1 时回调 onForeground，由 1 变 0 时回调 onBackground
 */
public class LifeCycleMonitor implements Application.ActivityLifecycleCallbacks {
    private final List<ActivitySwitchCallbacks> callbacks = new CopyOnWriteArrayList<>();
    private int startedCount;

    public LifeCycleMonitor(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void registerLifecycleCallbacks(ActivitySwitchCallbacks callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterLifecycleCallbacks(ActivitySwitchCallbacks callback) {
        callbacks.remove(callback);
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (ActivitySwitchCallbacks callback : callbacks) {
            callback.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        for (ActivitySwitchCallbacks callback : callbacks) {
            callback.onActivityStarted(activity);
        }
        if (startedCount == 1) {
            for (ActivitySwitchCallbacks callback : callbacks) {
                callback.onForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (ActivitySwitchCallbacks callback : callbacks) {
            callback.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivitySwitchCallbacks callback : callbacks) {
            callback.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        for (ActivitySwitchCallbacks callback : callbacks) {
            callback.onActivityStopped(activity);
        }
        if (startedCount == 0) {
            for (ActivitySwitchCallbacks callback : callbacks) {
                callback.onBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (ActivitySwitchCallbacks callback : callbacks) {
            callback.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (ActivitySwitchCallbacks callback : callbacks) {
            callback.onActivityDestroyed(activity);
        }
    }
}
