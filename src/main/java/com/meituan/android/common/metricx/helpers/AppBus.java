package com.meituan.android.common.metricx.helpers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's foreground / background state and activity events, told to the listeners registered.
 * It starts watching the activities the first time it is asked for.
 */
public class AppBus implements Application.ActivityLifecycleCallbacks {

    public interface OnBackgroundListener {
        void onBackground();
    }

    public interface OnForegroundListener {
        void onForeground();
    }

    private static volatile AppBus instance;

    private final List<OnBackgroundListener> backgroundListeners = new CopyOnWriteArrayList<>();
    private final List<OnForegroundListener> foregroundListeners = new CopyOnWriteArrayList<>();
    private final List<Application.ActivityLifecycleCallbacks> lifecycleCallbacks = new CopyOnWriteArrayList<>();
    private volatile int startedActivities;
    private volatile String currentPageName = "";
    private volatile boolean watching;

    public static AppBus getInstance() {
        if (instance == null) {
            synchronized (AppBus.class) {
                if (instance == null) {
                    instance = new AppBus();
                }
            }
        }
        instance.watch();
        return instance;
    }

    private synchronized void watch() {
        if (watching) {
            return;
        }
        Context context = ContextProvider.getInstance().getContext();
        if (context != null && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
            watching = true;
        }
    }

    public boolean isForeground() {
        return startedActivities > 0;
    }

    /**
     * The class name of the activity last resumed.
     */
    public String getCurrentPageName() {
        return currentPageName;
    }

    public void register(Object listener) {
        register(listener, false);
    }

    /**
     * Adds the listener under each role it plays; with notifyNow it is told the current state at once.
     */
    public void register(Object listener, boolean notifyNow) {
        if (listener instanceof OnBackgroundListener && !backgroundListeners.contains(listener)) {
            backgroundListeners.add((OnBackgroundListener) listener);
            if (notifyNow && !isForeground()) {
                ((OnBackgroundListener) listener).onBackground();
            }
        }
        if (listener instanceof OnForegroundListener && !foregroundListeners.contains(listener)) {
            foregroundListeners.add((OnForegroundListener) listener);
            if (notifyNow && isForeground()) {
                ((OnForegroundListener) listener).onForeground();
            }
        }
        if (listener instanceof Application.ActivityLifecycleCallbacks && listener != this && !lifecycleCallbacks.contains(listener)) {
            lifecycleCallbacks.add((Application.ActivityLifecycleCallbacks) listener);
        }
    }

    public void unregister(Object listener) {
        backgroundListeners.remove(listener);
        foregroundListeners.remove(listener);
        lifecycleCallbacks.remove(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (Application.ActivityLifecycleCallbacks callbacks : lifecycleCallbacks) {
            callbacks.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        if (startedActivities == 1) {
            for (OnForegroundListener listener : foregroundListeners) {
                listener.onForeground();
            }
        }
        for (Application.ActivityLifecycleCallbacks callbacks : lifecycleCallbacks) {
            callbacks.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentPageName = activity.getClass().getName();
        for (Application.ActivityLifecycleCallbacks callbacks : lifecycleCallbacks) {
            callbacks.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callbacks : lifecycleCallbacks) {
            callbacks.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities = Math.max(0, startedActivities - 1);
        for (Application.ActivityLifecycleCallbacks callbacks : lifecycleCallbacks) {
            callbacks.onActivityStopped(activity);
        }
        if (startedActivities == 0) {
            for (OnBackgroundListener listener : backgroundListeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (Application.ActivityLifecycleCallbacks callbacks : lifecycleCallbacks) {
            callbacks.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callbacks : lifecycleCallbacks) {
            callbacks.onActivityDestroyed(activity);
        }
    }
}
