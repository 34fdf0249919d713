/*
 * Measures the time from a page's start time until every registered view key has been marked
 * ready, and passes that duration to FmpTracker. A page calls setStartTime and addPendingViews,
 * then trackView hooks each view so that attaching it to a window marks its key ready through the
 * shared singleton.
 */
package com.meituan.android.fmp.test.online;

import android.view.View;

import com.meituan.android.fmp.FmpTracker;
import com.meituan.android.fmp.horn.HornFmpConfig;

import java.util.LinkedList;
import java.util.List;

/**
 * 统计从起始时间到所有待跟踪 View 都 attach 到窗口所用的时间
 */
public final class FmpViewTracker {

    private long startTime;
    private long endTime;
    private List<String> pendingViews;

    /**
     * 单例对象
     */
    private static FmpViewTracker instance;

    /**
     * Creates the singleton lazily; the pending list lives on this one instance and is shared by
     * every caller.
     */
    public static FmpViewTracker getInstance() {
        if (instance == null) {
            instance = new FmpViewTracker();
        }
        return instance;
    }

    public FmpViewTracker() {
        pendingViews = new LinkedList<>();
    }


    public static void trackView(View view, final String viewKey) {
        if (!HornFmpConfig.sdkEnable || !HornFmpConfig.hornEnable) {
            return;
        }

        if (view == null) {
            return;
        }

        // The listener fires on every attach, but after the first one the key is no longer pending
        // and markViewReady ignores it.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                FmpViewTracker.getInstance().markViewReady(viewKey);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {

            }
        });
    }

    /**
     * Keys of the views a page waits for; the time is recorded once all of them are marked ready.
     */
    public void addPendingViews(String... viewKeys) {
        for (String viewKey : viewKeys) {
            if (!pendingViews.contains(viewKey)) {
                pendingViews.add(viewKey);
            }
        }
    }

    public void markViewReady(String viewKey) {
        if (!HornFmpConfig.sdkEnable || !HornFmpConfig.hornEnable) {
            return;
        }

        // Keys never added, or already removed, are ignored; with "a" and "b" pending, marking "a"
        // records nothing and marking "b" reports endTime minus startTime.
        if (pendingViews.contains(viewKey)) {
            pendingViews.remove(viewKey);

            endTime = System.currentTimeMillis();
            if (pendingViews.size() == 0) {
                FmpTracker.getInstance().recordVerificationTime(endTime - startTime);
            }
        }
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
