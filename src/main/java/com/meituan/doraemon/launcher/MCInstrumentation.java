/*
 * Instrumentation hook that tracks live activities through lifecycle callbacks registered on the
 * given Application. When an exception passed to onException is a DeadSystemException, it logs the
 * exception, finishes every tracked activity and kills its own process. All other exceptions go to
 * the superclass handler. Only activities created after construction are tracked.
 */
package com.meituan.doraemon.launcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.doraemon.api.log.MCLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.arbiter.hook.MTInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class MCInstrumentation extends MTInstrumentation {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds each activity from onActivityCreated until onActivityDestroyed; the other lifecycle
     * callbacks leave it unchanged.
     */
    private List<Activity> allActivities;

    public MCInstrumentation(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, false, "83394f30c485884a9275cb934e8a8357", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, false, "83394f30c485884a9275cb934e8a8357");
            return;
        }
        allActivities = new ArrayList<>();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "5da97fc5ac8068059015164c635dfa60", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "5da97fc5ac8068059015164c635dfa60");
                    return;
                }
                allActivities.add(activity);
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
                if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "8889e65e3692e82b5069ed2e35f64181", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "8889e65e3692e82b5069ed2e35f64181");
                    return;
                }
                allActivities.remove(activity);
            }
        });
    }

    @Override
    public boolean onException(Object who, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{who, t}, this, changeQuickRedirect, false, "08213067773dac271cdcd96c4c71d63f", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{who, t}, this, changeQuickRedirect, false, "08213067773dac271cdcd96c4c71d63f");
        }
        // A null throwable goes to the superclass handler.
        if (t == null) return super.onException(who, t);
        boolean result = t.toString().contains("android.os.DeadSystemException");
        if (result) {
            MCLog.codeLog("MCInstrumentation", t.getCause() == null ? new Throwable(t.getMessage()) : t.getCause());
            for (Activity activity : allActivities) {
                if (activity != null) {
                    activity.finish();
                }
            }
            // Ends this process; the return below runs only if killProcess returns.
            android.os.Process.killProcess(android.os.Process.myPid());
            return result;
        }
        return super.onException(who, t);
    }
}
