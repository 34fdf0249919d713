package com.meituan.robust.resource.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.util.List;

public class ProcessUtil {

    private static String currentProcessName;

    /**
     * The name of the process this runs in: Application.getProcessName where the system has it,
     * else /proc/self/cmdline. Empty when neither answers.
     */
    public static String getCurrentProcessName() {
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName;
        }
        String name = null;
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                name = Application.getProcessName();
            } catch (Throwable ignored) {
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = readCmdline();
        }
        currentProcessName = name == null ? "" : name;
        return currentProcessName;
    }

    /**
     * The main process carries the package name; a process named "pkg:xxx" is not it.
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String processName = getCurrentProcessName();
        if (TextUtils.isEmpty(processName)) {
            processName = getProcessNameByPid(context, android.os.Process.myPid());
        }
        return TextUtils.isEmpty(processName) || TextUtils.equals(processName, context.getPackageName());
    }

    private static String getProcessNameByPid(Context context, int pid) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    private static String readCmdline() {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream("/proc/self/cmdline");
            byte[] buffer = new byte[256];
            int length = inputStream.read(buffer);
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buffer, 0, end, "UTF-8").trim() : null;
        } catch (Throwable e) {
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
