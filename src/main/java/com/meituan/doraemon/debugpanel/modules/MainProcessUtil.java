/*
 * Static helpers that query ActivityManager for running processes and tasks. isMain compares the
 * current process name with the package name. getTopActivity tries recent tasks on API 23 and
 * above, then running tasks. getProcess looks a process up by name. On an exception, isMain falls
 * back to true and the other two fall back to null.
 */
package com.meituan.doraemon.debugpanel.modules;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

public class MainProcessUtil {
    private static final String TAG = "MainProcessUtil";

    /**
     * Finds the entry whose pid equals Process.myPid(). If no entry matches or anything throws, it
     * answers true. For package "com.x", a process named "com.x:remote" gives false.
     */
    public static boolean isMain(Context context) {
        try {
            int myPid = Process.myPid();

            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The raw List and Iterator mean each element is cast to RunningAppProcessInfo by
            // hand.
            List processes = activityManager.getRunningAppProcesses();
            ActivityManager.RunningAppProcessInfo currentProcess = null;
            Iterator iterator = processes.iterator();

            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) iterator.next();
                if (info.pid == myPid) {
                    currentProcess = info;
                    break;
                }
            }

            if (currentProcess == null) {
                return true;
            } else {
                Log.i(TAG, "process name: " + currentProcess.processName);
                return context.getPackageName().equals(currentProcess.processName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return true;
        }
    }

    public static ComponentName getTopActivity(Context context) {
        // On API 23 and above, asks for at most one recent task, including excluded tasks and
        // skipping unavailable ones. A null topActivity or an exception falls through to the
        // running-task query.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RecentTaskInfo> tasks = mActivityManager.getRecentTasks(1,
                        ActivityManager.RECENT_WITH_EXCLUDED | ActivityManager.RECENT_IGNORE_UNAVAILABLE);

                if (!tasks.isEmpty()) {
                    ActivityManager.RecentTaskInfo taskInfo = tasks.get(0);
                    if (taskInfo.topActivity != null) {
                        return taskInfo.topActivity;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Also the only path below API 23. It returns the first running task's topActivity, which
        // may itself be null.
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
            if (list.size() > 0) {
                return list.get(0).topActivity;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when both queries give nothing or both throw.
        return null;
    }


    /**
     * Returns the first process whose name equals processName exactly. It returns null when
     * nothing matches or any Throwable is caught.
     */
    public static ActivityManager.RunningAppProcessInfo getProcess(Context context, String processName) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            for (ActivityManager.RunningAppProcessInfo info : activityManager.getRunningAppProcesses()) {
                if (info.processName.equals(processName)) {
                    return info;
                }
            }
            return null;
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
