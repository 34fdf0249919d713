package com.sankuai.mhotel.egg.global;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import com.google.inject.Singleton;
import com.sankuai.egg.AppSettings;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 页面跟踪：记下每个页面的名字和进入时间，离开时把停留时长写到日志
 */
@Singleton
public class AppSettingsImpl implements AppSettings {
    private static final String TAG = "AppSettings";
    private final Map<Activity, String> pageNames = new WeakHashMap<>();
    private final Map<Activity, Long> startTimes = new WeakHashMap<>();

    @Override
    public synchronized void trackPageStart(Activity activity, String pageName) {
        pageNames.put(activity, pageName);
        startTimes.put(activity, SystemClock.elapsedRealtime());
        Log.d(TAG, "page start " + pageName);
    }

    @Override
    public synchronized void trackPageStop(Activity activity) {
        String pageName = pageNames.remove(activity);
        Long start = startTimes.remove(activity);
        if (pageName != null && start != null) {
            Log.d(TAG, "page stop " + pageName + " " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }
}
