/*
 * Keeps an enter count and enter and leave timestamps for controlled pages in one process-wide
 * instance, and asks ConcurrencyPriorityURLManager whether flow control is active. getInstance
 * creates that instance with double-checked locking. The static appContext is set only by the
 * Context constructor, so the no-argument constructor leaves it as it was.
 */
package com.sankuai.meituan.kernel.net.controller;

import android.content.Context;
import android.support.annotation.NonNull;

import com.sankuai.meituan.kernel.net.controller.strategy.ConcurrencyPriorityURLManager;

public class PageControlTracker {
    private static volatile PageControlTracker instance;
    private static Context appContext;
    private int enterCount;
    private long lastEnterTime; // 最后一次进入页面时间
    private long lastLeaveTime; // 最后一次离开页面时间

    public PageControlTracker() {
    }

    public PageControlTracker(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * Only the first call's context is used; once the instance exists, later contexts are ignored.
     */
    public static PageControlTracker getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (PageControlTracker.class) {
                if (instance == null) {
                    instance = new PageControlTracker(context);
                }
            }
        }
        return instance;
    }

    public int getEnterCount() {
        return enterCount;
    }

    public void incrementEnterCount() {
        enterCount++;
    }

    public long getLastEnterTime() {
        return lastEnterTime;
    }

    public void setLastEnterTime(long lastEnterTime) {
        this.lastEnterTime = lastEnterTime;
    }

    public long getLastLeaveTime() {
        return lastLeaveTime;
    }

    public boolean tryUpdateLastLeaveTime(long lastLeaveTime) {
        // A leave time is stored only while the stored leave is earlier than the last enter, so at
        // most one leave is recorded per enter: with enter 100, a leave at 150 is stored, and a
        // second leave at 160 is rejected until an enter later than 150 is set.
        if (this.lastLeaveTime < lastEnterTime) {
            this.lastLeaveTime = lastLeaveTime;
            return true;
        }
        return false;
    }

    public boolean isInControl() {
        // 当前是否处于流控状态
        return ConcurrencyPriorityURLManager.getInstance(appContext).isControlling();
    }
}
