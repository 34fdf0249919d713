package com.sankuai.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.util.List;

public class ProcessUtils {

    private static volatile String currentProcessName;

    /**
     * Application.getProcessName where the system has it, else /proc/self/cmdline; empty when
     * neither answers.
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
        if (!TextUtils.isEmpty(name)) {
            currentProcessName = name;
        }
        return name == null ? "" : name;
    }

    /**
     * As getCurrentProcessName, asking the activity manager for this pid when the other ways fail.
     */
    public static String getCurrentProcessName(Context context) {
        String name = getCurrentProcessName();
        if (TextUtils.isEmpty(name) && context != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = getRunningProcesses(context);
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        currentProcessName = info.processName;
                        return info.processName;
                    }
                }
            }
        }
        return name;
    }

    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String name = getCurrentProcessName(context);
        // a process whose name can't be had is taken as the main one
        return TextUtils.isEmpty(name) || TextUtils.equals(name, context.getPackageName());
    }

    /**
     * Whether the package's main process is running (seen from any of the app's processes).
     */
    public static boolean isMainProcessAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (isMainProcess(context)) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = getRunningProcesses(context);
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (TextUtils.equals(info.processName, context.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean is64Bit() {
        if (Build.VERSION.SDK_INT >= 23) {
            return Process.is64Bit();
        }
        try {
            Class<?> vmRuntime = Class.forName("dalvik.system.VMRuntime");
            Object runtime = vmRuntime.getMethod("getRuntime").invoke(null);
            return (Boolean) vmRuntime.getMethod("is64Bit").invoke(runtime);
        } catch (Throwable ignored) {
        }
        String[] abis = Build.SUPPORTED_64_BIT_ABIS;
        return abis != null && abis.length > 0;
    }

    private static List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            return manager == null ? null : manager.getRunningAppProcesses();
        } catch (Throwable e) {
            return null;
        }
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
