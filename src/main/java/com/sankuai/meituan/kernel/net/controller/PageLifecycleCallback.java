/*
 * Watches activity lifecycle events to find controlled pages. The class name of the first activity
 * created is kept as the entry name. Creating a controlled page calls onPageCreated, and pausing
 * one runs the task given at construction. A page counts as controlled if its class name is in
 * NetTunnelConfig's home-page list or equals one fixed class name.
 */
package com.sankuai.meituan.kernel.net.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig;

import java.util.List;

public class PageLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so it is shared by all callback instances; it is filled by whichever instance sees
     * the first creation and is not cleared afterwards.
     */
    private static volatile String entryActivityName;
    private Runnable task;

    public PageLifecycleCallback(Runnable task) {
        this.task = task;
    }

    public void runTask() {
        if (task != null) {
            task.run();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (TextUtils.isEmpty(entryActivityName)) {
            entryActivityName = activity.getClass().getName();
        }
        if (isTargetActivity(activity)) {
            onPageCreated();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Runs on pause rather than on stop, so the task fires each time a controlled page loses
        // the foreground.
        if (isTargetActivity(activity)) {
            runTask();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}

    public static String getEntryActivityName() {
        return entryActivityName;
    }

    // 目标页面创建时的回调，默认空实现
    public void onPageCreated() {
    }

    private boolean isTargetActivity(Activity activity) {
        return isControlledPage(activity.getClass().getName());
    }

    public static boolean isControlledPage(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return false;
        }
        // An exception while reading the list skips both checks and yields false, even for the
        // fixed class name.
        try {
            List<String> list = NetTunnelConfig.getLvcHomePageList();
            if (list != null && list.contains(pageName)) {
                return true;
            } else if ("com.meituan.android.pt.homepage.activity.MainActivity".equals(pageName)) {
                return true;
            }
        } catch (Exception e) {
            // ignore
        }
        return false;
    }
}
