package com.meituan.android.common.metricx.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class ProcessUtil {

    private static List<ActivityManager.RunningAppProcessInfo> runningProcesses(Context context) {
        if (context == null) {
            return Collections.emptyList();
        }
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
            return processes == null ? Collections.<ActivityManager.RunningAppProcessInfo>emptyList() : processes;
        } catch (Throwable e) {
            return Collections.emptyList();
        }
    }

    /**
     * True when none of the app's processes shows anything to the user.
     */
    public static boolean isAllProcessBg(Context context) {
        for (ActivityManager.RunningAppProcessInfo info : runningProcesses(context)) {
            if (info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                return false;
            }
        }
        return true;
    }

    public static boolean isProcessOnForeground(Context context, String processName) {
        for (ActivityManager.RunningAppProcessInfo info : runningProcesses(context)) {
            if (TextUtils.equals(info.processName, processName)) {
                return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
            }
        }
        return false;
    }

    public static boolean isProcessRunning(Context context, String processName) {
        for (ActivityManager.RunningAppProcessInfo info : runningProcesses(context)) {
            if (TextUtils.equals(info.processName, processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Threads of the process, from /proc/pid/task; 0 when it can't be read.
     */
    public static int getThreadCount(int pid) {
        String[] tasks = new File("/proc/" + pid + "/task").list();
        return tasks == null ? 0 : tasks.length;
    }
}
