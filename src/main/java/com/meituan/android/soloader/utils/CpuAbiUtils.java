/*
 * Reports whether the current process runs as 64-bit and maps that answer to an ABI name. getAbi
 * asks is64Bit, which decides from the Process API, from the build's CPU ABI string, or by
 * scanning this process's memory maps, depending on the API level. The answer is stored in a
 * static field so the check runs once per process. Except getBuildCpuAbi, each method first offers
 * its call to PatchProxy, which may return a result in place of the body.
 */
package com.meituan.android.soloader.utils;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class CpuAbiUtils {
    /**
     * -1 means not yet computed, 0 means 32-bit and 1 means 64-bit; there is no locking, so
     * threads racing on the first call may each compute it.
     */
    private static int cached64Bit = -1;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getAbi() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy.isSupport is true, accessDispatch supplies the result and the body below
        // is skipped.
        if (PatchProxy.isSupport(args, null, redirect, true, "870cc34cc647698dcda137173009735e",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true,
                    "870cc34cc647698dcda137173009735e");
        }
        // Only two names can come back, e.g. a 64-bit process yields "arm64-v8a" and any other
        // yields "armeabi".
        return is64Bit() ? "arm64-v8a" : "armeabi";
    }

    public static String getBuildCpuAbi() {
        // Read fresh on every call, without the cache or the bitness check.
        return Build.CPU_ABI;
    }

    public static boolean is64Bit() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "92ea205ed68e14d72301b389d38df6ca",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true,
                    "92ea205ed68e14d72301b389d38df6ca");
        }
        // Any stored value of 0 or 1 short-circuits every later call.
        if (cached64Bit >= 0) {//cached
            return cached64Bit == 1;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cached64Bit = android.os.Process.is64Bit() ? 1 : 0;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Any ABI string containing "64" counts, e.g. "arm64-v8a" or "x86_64" stores 1.
            cached64Bit = Build.CPU_ABI.contains("64") ? 1 : 0;
        } else {
            // There is no way of knowing from the official API so we try to find
            // a lib known to be only loaded in 64bit mode.
            cached64Bit = isSystemLibMapped() ? 1 : 0;
        }

        return cached64Bit == 1;
    }


    private static boolean isSystemLibMapped() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "a4c5ffa0e1da9fa83169261bde868d4b",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true,
                    "a4c5ffa0e1da9fa83169261bde868d4b");
        }
        BufferedReader in = null;
        try {
            // Each line of /proc/<pid>/maps names one mapped region; the first line mentioning
            // either system library folder decides the answer.
            File process = new File("/proc/" + android.os.Process.myPid() + "/maps");
            in = new BufferedReader(new FileReader(process));
            String line;
            while ((line = in.readLine()) != null) {
                // "/system/lib/" is not a substring of "/system/lib64/", so e.g.
                // ".../system/lib64/libc.so" returns true regardless of which test runs first.
                if (line.contains("/system/lib64/")) {
                    return true;
                } else if (line.contains("/system/lib/")) {
                    return false;
                }
            }
        } catch (Throwable e) {
            // Any read failure, even an Error, is swallowed and falls through to false.
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        // Reached when no line names a system library folder or the file cannot be read; both
        // count as 32-bit.
        return false;
    }

}
