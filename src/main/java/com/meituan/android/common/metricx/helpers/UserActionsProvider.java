package com.meituan.android.common.metricx.helpers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The user's page actions (activities started and stopped) as log lines for one listener.
 */
public class UserActionsProvider implements Application.ActivityLifecycleCallbacks {

    public interface OnLogActionListener {
        void onLogAction(String action);
    }

    private static final UserActionsProvider INSTANCE = new UserActionsProvider();

    private volatile OnLogActionListener logListener;
    private volatile String currentStoppedActivityName = "";

    public static UserActionsProvider getInstance() {
        return INSTANCE;
    }

    public void registerLogListener(OnLogActionListener listener) {
        logListener = listener;
        AppBus.getInstance().register(this);
    }

    public void unregisterLogListener() {
        logListener = null;
        AppBus.getInstance().unregister(this);
    }

    public String getCurrentStoppedActivityName() {
        return currentStoppedActivityName;
    }

    private void log(String action, Activity activity) {
        OnLogActionListener listener = logListener;
        if (listener != null) {
            listener.onLogAction(action + " " + activity.getClass().getName() + " " + System.currentTimeMillis());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        log("create", activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        log("start", activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        log("resume", activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        log("pause", activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        currentStoppedActivityName = activity.getClass().getName();
        log("stop", activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        log("destroy", activity);
    }
}
