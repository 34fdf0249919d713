/*
 * Static helpers that read facts about the running app from its Context: whether bit 2 of the
 * application flags is set, the version name and code, an APP_NAME metadata value, the current
 * process name, and whether that is the main process. Another helper runs a command and captures
 * its output. Most lookups return an empty string or a default instead of throwing when the
 * context is null or the system call fails. The process name is cached in a static field after the
 * first successful lookup, and isMainProcess builds on that cache.
 */
package com.dianping.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 可以放置一些APP的工具方法
 */
public class AppUtils {
    /**
     * Read by each PatchProxy check; when a redirect is supported, its result is returned and the
     * method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cache for getProcessName; the empty string means not yet found, so the lookup repeats until
     * one matches.
     */
    private static String processName = "";

    public static boolean isDebugApk(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "8021d4fefed8742a9fbe6c6c521d63c3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "8021d4fefed8742a9fbe6c6c521d63c3")).booleanValue();
        }
        // A null context counts as false; otherwise the result is whether bit value 2 is set in
        // the application flags.
        return context == null ? false : (context.getApplicationInfo().flags & 2) != 0;
    }

    @Deprecated
    public static boolean isDebug(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "d81c88f191bb9f1f14cfc474f8aabe20", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "d81c88f191bb9f1f14cfc474f8aabe20")).booleanValue();
        }
        // Kept only as a forwarder to isDebugApk.
        return isDebugApk(context);
    }

    public static String getVersionName(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "740c0df40fc1511359e983f30c8fef67", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "740c0df40fc1511359e983f30c8fef67");
        }
        // A null context and any lookup failure both give the empty string.
        if (context == null) {
            return "";
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 16384).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionCode(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "94fb2f77a3a1988072d6afa0fe60fc89", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "94fb2f77a3a1988072d6afa0fe60fc89");
        }
        // Unlike getVersionName, the two fallbacks differ: a null context gives the empty string,
        // but a failed lookup gives "0".
        if (context == null) {
            return "";
        }
        try {
            // The int code is returned as text, so 42 becomes "42".
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 16384).versionCode);
        } catch (Exception e) {
            return "0";
        }
    }

    public static String getApplicationName(Context context) {
        String appName = "";
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "73a259f14ad2cfac8f190419d6cc9b5e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "73a259f14ad2cfac8f190419d6cc9b5e");
        }
        if (context == null) {
            return appName;
        }
        try {
            // If the metadata bundle is missing, the exception arrives before appName is assigned,
            // so it is still empty; a missing key gives null, which is also mapped to the empty
            // string.
            appName = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.getString("APP_NAME");
            return appName == null ? "" : appName;
        } catch (Exception e) {
            return appName;
        }
    }

    public static String getProcessName(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "6b42e34010aef0db22d26ee17b5e32ec", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "6b42e34010aef0db22d26ee17b5e32ec");
        }
        // The system is queried only while the cache is empty; a null context with an empty cache
        // returns the empty string without caching anything.
        if (TextUtils.isEmpty(processName) && context != null) {
            try {
                int pid = android.os.Process.myPid();
                ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(android.content.Context.ACTIVITY_SERVICE);
                if (am != null) {
                    // Every running process is scanned for this pid; if several match, the last
                    // one wins, and if none match, the cache stays empty and the next call
                    // searches again.
                    for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                        if (info.pid == pid) {
                            processName = info.processName;
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure is printed and leaves the cache as it was.
                e.printStackTrace();
            }
            return processName;
        }
        return processName;
    }

    public static boolean isMainProcess(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "d90e04235e4732db4795a4601cf51a4a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "d90e04235e4732db4795a4601cf51a4a")).booleanValue();
        }
        // With no context, or when either name below cannot be found, the caller is treated as the
        // main process.
        if (context == null) {
            return true;
        }
        String processName = getProcessName(context);
        String packageName = null;
        try {
            packageName = context.getApplicationContext().getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(processName) || TextUtils.isEmpty(packageName)) {
            return true;
        } else {
            // The main process is the one whose name equals the package name; a secondary process
            // such as "com.example:push" compares unequal and gives false.
            return packageName.equals(processName);
        }
    }

    public static String execCommand(String command) {
        if (PatchProxy.isSupport(new Object[]{command}, null, changeQuickRedirect, true, "1b687ba7d79ddc101a98f6d029c5dbe6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{command}, null, changeQuickRedirect, true, "1b687ba7d79ddc101a98f6d029c5dbe6");
        }
        Process process = null;
        try {
            // No shell is involved, so Runtime.exec splits the command on whitespace.
            process = Runtime.getRuntime().exec(command);
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            BufferedReader input = new BufferedReader(ir);

            char[] buffer = new char[5000];
            int read;
            StringBuffer resultBuffer = new StringBuffer();
            // Standard output is read in chunks of up to 5000 chars until read reports the end of
            // the stream.
            while ((read = input.read(buffer)) > 0) {
                resultBuffer.append(buffer, 0, read);
            }
            input.close();
            // waitFor runs only after the output has been drained, and the exit status is ignored,
            // so output is returned even from a failing command.
            process.waitFor();
            return resultBuffer.toString();
        } catch (Exception e) {
            // Any failure to start, read or wait returns null rather than partial output.
            return null;
        } finally {
            // The process is destroyed on every path, both on success and on the null return.
            if (process != null) {
                process.destroy();
            }
        }
    }

}
