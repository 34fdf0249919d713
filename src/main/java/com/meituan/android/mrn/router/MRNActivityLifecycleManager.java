package com.meituan.android.mrn.router;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 按打开顺序记录进程内存活的 Activity（最后一个在栈顶）。MRN 初始化时注册到 Application。
 */
public class MRNActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {
    private static final MRNActivityLifecycleManager sInstance = new MRNActivityLifecycleManager();

    private final ArrayList<WeakReference<Activity>> mActivityList = new ArrayList<>();
    private boolean mRegistered;

    public static MRNActivityLifecycleManager getInstance() {
        return sInstance;
    }

    public synchronized void register(Application application) {
        if (application == null || mRegistered) {
            return;
        }
        mRegistered = true;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 存活的 Activity，按打开顺序。
     */
    public synchronized List<WeakReference<Activity>> getActivityList() {
        clean();
        return new ArrayList<>(mActivityList);
    }

    public synchronized Activity getTopActivity() {
        clean();
        return mActivityList.isEmpty() ? null : mActivityList.get(mActivityList.size() - 1).get();
    }

    private void clean() {
        Iterator<WeakReference<Activity>> iterator = mActivityList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().get() == null) {
                iterator.remove();
            }
        }
    }

    private void remove(Activity activity) {
        Iterator<WeakReference<Activity>> iterator = mActivityList.iterator();
        while (iterator.hasNext()) {
            Activity a = iterator.next().get();
            if (a == null || a == activity) {
                iterator.remove();
            }
        }
    }

    /**
     * 切到前台的已有 Activity 移到栈顶。
     */
    public synchronized void moveToTop(Activity activity) {
        remove(activity);
        mActivityList.add(new WeakReference<>(activity));
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        remove(activity);
        mActivityList.add(new WeakReference<>(activity));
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
    public synchronized void onActivityDestroyed(Activity activity) {
        remove(activity);
    }
}
