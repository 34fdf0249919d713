/*
 * Sorts launch tasks into three groups by a text label and, when run, passes every group to
 * com.meituan.android.aurora.b in a fixed order. AppLauncher obtains it through getInstance, adds
 * tasks with addTask, then calls runTasks. The three lists are static, created in the constructor
 * and read in full by runTasks, so a task added after runTasks is not passed on until runTasks is
 * called again.
 */
package com.sankuai.mhotel.egg.service.launchertask.init;

import android.app.Application;

import com.meituan.android.aurora.o;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.launchertask.base.LaunchTask;

import java.util.ArrayList;
import java.util.List;

public class LauncherTaskManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tasks whose label is neither "all" nor "push", including an empty label.
     */
    private static List<o> defaultTasks;
    private static volatile LauncherTaskManager instance;
    private static List<o> pushTasks;
    private static List<o> tasks;

    public LauncherTaskManager(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "19b21170c1c7d67686638ade4f3825b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "19b21170c1c7d67686638ade4f3825b9");
            return;
        }
        // Called with the application before any task list exists, and only on the first
        // getInstance call.
        com.meituan.android.aurora.b.a(application);
        defaultTasks = new ArrayList();
        tasks = new ArrayList();
        pushTasks = new ArrayList();
    }

    public static LauncherTaskManager getInstance(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1c99936e65967014a4790c5c3eb6643f", 4611686018427387904L)) {
            return (LauncherTaskManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1c99936e65967014a4790c5c3eb6643f");
        }
        // The application argument matters only on the first call; later calls return the existing
        // manager and ignore it.
        if (instance == null) {
            synchronized (LauncherTaskManager.class) {
                if (instance == null) {
                    instance = new LauncherTaskManager(application);
                }
            }
        }
        return instance;
    }

    public void addTask(LaunchTask launchTask, String str) {
        Object[] objArr = {launchTask, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "daed5c1645b2769377424de7ec7e1676", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "daed5c1645b2769377424de7ec7e1676");
            return;
        }
        // 65535 marks no match. The two constants are the String.hashCode values of "all" and
        // "push", and the equals checks rule out other strings with the same hash; a null label
        // throws NullPointerException at hashCode.
        char c = 65535;
        int hashCode = str.hashCode();
        if (hashCode != 96673) {
            if (hashCode == 3452698 && str.equals("push")) {
                c = 1;
            }
        } else if (str.equals("all")) {
            c = 0;
        }
        // Example: addTask(t, "push") sets c to 1 and lands in pushTasks; addTask(t, "PUSH")
        // matches neither branch and lands in defaultTasks.
        if (c == 0) {
            tasks.add(launchTask);
        } else if (c != 1) {
            defaultTasks.add(launchTask);
        } else {
            pushTasks.add(launchTask);
        }
    }

    public void runTasks() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c8995f145e4cc1dac055fb32385fcfcc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c8995f145e4cc1dac055fb32385fcfcc");
            return;
        }
        com.meituan.android.aurora.b scheduler = com.meituan.android.aurora.b.b();
        // Default tasks go first through a, then "all" tasks through c, then "push" tasks through
        // b, each with -1; d and a(-1) are called only after every task has been passed in.
        for (o addHeadTask : defaultTasks) {
            scheduler.a(addHeadTask, -1);
        }
        for (o addTailTask : tasks) {
            scheduler.c(addTailTask, -1);
        }
        for (o addPushTask : pushTasks) {
            scheduler.b(addPushTask, -1);
        }
        // The lists are not cleared here, so calling runTasks again passes the same tasks a second
        // time.
        scheduler.d();
        scheduler.a(-1);
    }
}
