package com.meituan.doraemon.api.basic;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.doraemon.api.monitor.MCAPICallMetricMonitor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

/**
 * 监听 BaseMethodManager 绑定的 Activity：把它的生命周期转给 MCContext，销毁时释放用过的模块并上报 API 调用
 */
public class MCLifecycleListener implements Application.ActivityLifecycleCallbacks {
    private final MCContext mcContext;
    private final Map<String, MCBaseModule> modulesMapInUse;
    private final MCAPICallMetricMonitor metricMonitor;
    private final WeakReference<Activity> bindActivity;

    public MCLifecycleListener(MCContext mcContext, Map<String, MCBaseModule> modulesMapInUse, MCAPICallMetricMonitor metricMonitor) {
        this.mcContext = mcContext;
        this.modulesMapInUse = modulesMapInUse;
        this.metricMonitor = metricMonitor;
        this.bindActivity = new WeakReference<>(mcContext != null ? mcContext.getActivity() : null);
    }

    private boolean isBind(Activity activity) {
        return activity != null && activity == bindActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (isBind(activity)) {
            mcContext.onHostCreate();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (isBind(activity)) {
            mcContext.onHostResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (isBind(activity)) {
            mcContext.onHostPause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (!isBind(activity)) {
            return;
        }
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        mcContext.onHostDestroy();
        if (modulesMapInUse != null) {
            for (MCBaseModule module : new ArrayList<>(modulesMapInUse.values())) {
                module.onDestroy();
            }
            modulesMapInUse.clear();
        }
        if (metricMonitor != null) {
            metricMonitor.report();
        }
    }
}
