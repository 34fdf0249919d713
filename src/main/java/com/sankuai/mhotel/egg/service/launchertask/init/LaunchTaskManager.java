/*
 * Sorts launch tasks into three queues by type and then hands all of them to the b_2 object in a
 * fixed order. One shared instance comes from getInstance, and its constructor calls b_2.a with
 * the application before creating the empty queues. Tasks must be added before startTasks runs,
 * since startTasks reads the queues only once.
 */
package com.sankuai.mhotel.egg.service.launchertask.init;

import android.app.Application;

import com.meituan.android.aurora.b_2;
import com.meituan.android.aurora.o;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.launchertask.base.BaseLauncherTask;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 启动项构造类
 */
public class LaunchTaskManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile LaunchTaskManager instance;
    /**
     * The three queues are static but assigned in the constructor, so any newly constructed
     * manager replaces all three and drops tasks queued earlier.
     */
    private static List<o> normalTasks;
    private static List<o> allTasks;
    private static List<o> pushTasks;

    /**
     * 启动任务初始化
     * @param application application
     */
    public LaunchTaskManager(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, false, "19b21170c1c7d67686638ade4f3825b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, false, "19b21170c1c7d67686638ade4f3825b9");
            return;
        }
        b_2.a(application);
        normalTasks = new ArrayList<>();
        allTasks = new ArrayList<>();
        pushTasks = new ArrayList<>();
    }

    public static LaunchTaskManager getInstance(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, true, "1c99936e65967014a4790c5c3eb6643f", 4611686018427387904L)) {
            return (LaunchTaskManager) PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, true, "1c99936e65967014a4790c5c3eb6643f");
        } else {
            // Double-checked locking on the volatile field: the unlocked check skips the lock once
            // the instance exists, and the second check inside the lock stops two threads that
            // both saw null from each building one.
            if (instance == null) {
                synchronized (LaunchTaskManager.class) {
                    if (instance == null) {
                        instance = new LaunchTaskManager(application);
                    }
                }
            }
            return instance;
        }
    }

    /**
     * 向全局变量中加入任务
     *
     * @param task task
     * @param type type，"all"、"push" 或其他
     */
    public void addTask(BaseLauncherTask task, String type) {
        if (PatchProxy.isSupport(new Object[]{task, type}, this, changeQuickRedirect, false, "daed5c1645b2769377424de7ec7e1676", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{task, type}, this, changeQuickRedirect, false, "daed5c1645b2769377424de7ec7e1676");
            return;
        }
        // A switch on a String throws NullPointerException when type is null. For example, "all"
        // goes to allTasks, "push" to pushTasks, and anything else, including "" or "ALL", goes to
        // normalTasks.
        switch (type) {
            case "all":
                allTasks.add(task);
                break;
            case "push":
                pushTasks.add(task);
                break;
            default:
                normalTasks.add(task);
        }

    }

    /**
     * 启动任务调度
     */
    public void startTasks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c8995f145e4cc1dac055fb32385fcfcc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c8995f145e4cc1dac055fb32385fcfcc");
            return;
        }
        b_2 aurora = b_2.b();
        // The queues are passed on in this order: normal through a, all through c, push through b,
        // each with -1. Within a queue, tasks keep the order in which they were added.
        for (o task : normalTasks) {
            aurora.a(task, -1);
        }

        for (o task : allTasks) {
            aurora.c(task, -1);
        }

        for (o task : pushTasks) {
            aurora.b(task, -1);
        }

        // d and then a(-1) are called only after all three queues have been handed over.
        aurora.d();
        aurora.a(-1);
    }
}
