package com.dianping.imagemanager.utils.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 页面（Activity）的生命周期：把 onStart/onStop/onDestroy 转给登记在这个页面上的图片控件
 */
public class LifecycleManager {

    private static final Map<Activity, LifecycleManager> managers = new WeakHashMap<>();
    private static boolean callbacksRegistered;

    private final List<LifecycleObserver> observers = new ArrayList<>();

    /**
     * context 所在页面的生命周期；context 不属于任何 Activity 时返回 null
     */
    public static synchronized LifecycleManager get(Context context) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return null;
        }
        if (!callbacksRegistered) {
            activity.getApplication().registerActivityLifecycleCallbacks(new Callbacks());
            callbacksRegistered = true;
        }
        LifecycleManager manager = managers.get(activity);
        if (manager == null) {
            manager = new LifecycleManager();
            managers.put(activity, manager);
        }
        return manager;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public synchronized void addObserver(LifecycleObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    private synchronized List<LifecycleObserver> snapshot() {
        return new ArrayList<>(observers);
    }

    private static synchronized LifecycleManager of(Activity activity) {
        return managers.get(activity);
    }

    private static final class Callbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityStarted(Activity activity) {
            LifecycleManager manager = of(activity);
            if (manager != null) {
                for (LifecycleObserver observer : manager.snapshot()) {
                    observer.onStart();
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            LifecycleManager manager = of(activity);
            if (manager != null) {
                for (LifecycleObserver observer : manager.snapshot()) {
                    observer.onStop();
                }
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LifecycleManager manager = of(activity);
            if (manager != null) {
                // onDestroy 里控件会把自己移出，先取快照
                for (LifecycleObserver observer : manager.snapshot()) {
                    observer.onDestroy();
                }
                synchronized (LifecycleManager.class) {
                    managers.remove(activity);
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
