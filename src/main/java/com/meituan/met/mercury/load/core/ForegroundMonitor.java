/*
 * Tracks foreground state by counting activities between their started and stopped callbacks. A
 * start from a count of zero sets ActivityState to foreground and records that activity's class
 * name and intent data. A stop that leaves zero or fewer sets ActivityState to background and
 * resets those fields. Listener notification and the foreground timestamp happen only while
 * EnvFilter.monitorEnabled is true.
 */
package com.meituan.met.mercury.load.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * ActivityLifeCycle回调监听类，监听onForeground，onBackground
 */
public class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities started but not yet stopped. For example, A starts (1), B starts (2), A
     * stops (1), and the app stays in the foreground.
     */
    private int activityCount;
    /**
     * Guarded by locking on the list itself, and dispatch iterates a copy taken under that lock.
     */
    private List<ForegroundListener> listeners;
    private long foregroundTimestamp;

    private ForegroundMonitor() {
        activityCount = 0;
        listeners = new ArrayList<>();
        foregroundTimestamp = 0;
    }

    /**
     * Lazy Holder Module
     */
    public static class InstanceHolder {
        /**
         * Built when getInstance first touches this holder, and JVM class initialization makes
         * that happen once.
         */
        public static ForegroundMonitor instance = new ForegroundMonitor();
    }

    /**
     * Singleton entry.
     *
     * @return ForegroundMonitor
     */
    public static ForegroundMonitor getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Raises a negative count to 0 first, so a start after extra stops (count -1) still
        // reaches 1 and counts as entering the foreground.
        clampActivityCount();
        activityCount += 1;
        if (activityCount == 1) {
            setInBackground(false);
            recordActivity(activity);
            if (EnvFilter.monitorEnabled) {
                dispatchLifecycleEvent("onForeground");
                // Set after dispatch, so a listener reading getForegroundTime inside onForeground
                // sees the previous value, which is 0 the first time.
                foregroundTimestamp = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount -= 1;
        if (activityCount <= 0) {
            setInBackground(true);
            // Placeholder name while the app is in the background; the real name is recorded again
            // on the next foreground start.
            ActivityState.activityName = "background";
            ActivityState.activityData = "";
            if (EnvFilter.monitorEnabled) {
                dispatchLifecycleEvent("onBackground");
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * record current Activity class name and its data string
     */
    private void recordActivity(Activity activity) {
        if (activity == null) {
            return;
        }

        try {
            ActivityState.activityName = activity.getClass().getName();
            // If getIntent returns null this throws, and the catch leaves activityName updated
            // while activityData keeps its earlier value.
            ActivityState.activityData = getActivityDataString(activity);
        } catch (Exception ignore) {
        }
    }

    private String getActivityDataString(Activity activity) {
        if (null == activity) {
            return "";
        }

        String data = activity.getIntent().getDataString();
        return (null == data) ? "" : data;
    }

    private void clampActivityCount() {
        activityCount = Math.max(activityCount, 0);
    }

    private void setInBackground(boolean inBackground) {
        ActivityState.inBackground = inBackground;
    }

    private void dispatchLifecycleEvent(String state) {
        List<ForegroundListener> listenersCopy;
        synchronized (listeners) {
            // Listeners run outside the lock on a snapshot that list changes during dispatch do
            // not affect.
            listenersCopy = new ArrayList<>(listeners);
        }
        for (ForegroundListener listener : listenersCopy) {
            if (null == listener) {
                continue;
            }
            switch (state) {
                case "onForeground":
                    listener.onForeground();
                    break;
                case "onBackground":
                    listener.onBackground();
                    break;
            }
        }
    }

    /**
     * @return 应用进入前台的时间戳
     */
    public long getForegroundTime() {
        return foregroundTimestamp;
    }

    public interface ForegroundListener {
        void onForeground();
        void onBackground();
    }
}
