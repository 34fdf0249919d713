package com.sankuai.mhotel.egg.service.launchertask.global.LifeCycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Empty lifecycle callbacks with foreground and background hooks, for listeners that override only
 * what they need.
 */
public class LifecycleAdapter implements Application.ActivityLifecycleCallbacks, ForegroundCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }
}
