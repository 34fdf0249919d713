package com.meituan.android.common.mtguard;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.common.emulatordetection.EmulatorDetectionProcessor;
import com.meituan.android.common.rootdetection.RootDetectionProcessor;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGLogger;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;

public final class MTGuardUtils {

    public static final String versionTag = "v5";
    public static final String libPrefix = "mtguard";
    public static final String versionKey = "mtgver";
    public static final String signatureKey = "mtgsig";

    public static Context appContext;

    /**
     * Context whose getApplicationContext returns the wrapped base itself instead of the base's
     * own application context, so code that asks it for the application context gets back the
     * exact Context it was built with.
     */
    public final static class AppContextWrapper extends ContextWrapper {
        public static ChangeQuickRedirect changeQuickRedirect;

        public AppContextWrapper(Context base) {
            super(base);
            // The constructor does not return after a dispatch, because super has already run and
            // there is no value to replace, so a patch runs in addition to the normal setup.
            if (PatchProxy.isSupport(new Object[]{base}, this, changeQuickRedirect, false, "6a3bf72dea911c9273023fd9e52d5c05", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{base}, this, changeQuickRedirect, false, "6a3bf72dea911c9273023fd9e52d5c05");
            }
        }

        @Override
        public final Context getApplicationContext() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "501fc486b996d1b01ba3e1acd7ece6df", 4611686018427387904L)) {
                return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "501fc486b996d1b01ba3e1acd7ece6df");
            }
            return this.getBaseContext();
        }
    }

    static {
        // Runs once, on first use of the class. Reading only the static final String constants
        // does not trigger it, because they are compile-time constants, but any method call or
        // access to appContext does.
        EmulatorDetectionProcessor.getEmulatorInfo();
        RootDetectionProcessor.startDetection();
        MTGLogger.log("Utils", "init");
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    private static String getProcessName() {
        // When PatchProxy reports a redirect for this method, the dispatched result is returned
        // and the body below is skipped; each method here opens with the same guard.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "86ab6cde7bb67e7bfc8b5cb95a0831ed", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "86ab6cde7bb67e7bfc8b5cb95a0831ed");
        }
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }

        String processName = null;

        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            // Older releases fall back to reflection on the hidden ActivityThread class, with the
            // static method chosen by API level; 18 is the first level that uses
            // currentProcessName.
            String methodName = (Build.VERSION.SDK_INT >= 18) ? "currentProcessName" : "currentPackageName";
            Method getProcName = clazz.getDeclaredMethod(methodName);
            processName = (String) getProcName.invoke(null);
        } catch (Throwable t) {
            MTGuardLog.setErrorLogan(t);
        }

        return processName;
    }

    /**
     * Pure string assembly with no existence check; for example dataDir "/d", instructionSet "arm"
     * and version "1" give /d/files/cips/common/<two fixed segments>/m/arm/1/libmtguard_log.so.
     */
    private static String buildLogSoPath(String dataDir, String instructionSet, String version) {
        if (PatchProxy.isSupport(new Object[]{dataDir, instructionSet, version}, null, changeQuickRedirect, true, "12eadb9ceb42da0aef399ef57ad582a2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{dataDir, instructionSet, version}, null, changeQuickRedirect, true, "12eadb9ceb42da0aef399ef57ad582a2");
        }
        StringBuilder builder =
                new StringBuilder(dataDir).append(File.separator).append("files").append(File.separator).append("cips")
                                          .append(File.separator).append("common").append(File.separator)
                                          .append("cc18a13fb3fd351e").append(File.separator).append("32bb636196f91ed5")
                                          .append(File.separator).append("m").append(File.separator).append(instructionSet)
                                          .append(File.separator).append(version).append(File.separator)
                                          .append("libmtguard_log.so");
        return builder.toString();
    }

    public static String getRealSoPath(String dataDir, String instructionSet, String version) {
        if (PatchProxy.isSupport(new Object[]{dataDir, instructionSet, version}, null, changeQuickRedirect, true, "2fc4bb470ac224b3a1d6b74aadfa7f25", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{dataDir, instructionSet, version}, null, changeQuickRedirect, true, "2fc4bb470ac224b3a1d6b74aadfa7f25");
        }
        StringBuilder builder =
                new StringBuilder(dataDir).append(File.separator).append("files").append(File.separator).append("cips")
                                          .append(File.separator).append("common").append(File.separator)
                                          .append("cc18a13fb3fd351e").append(File.separator).append("32bb636196f91ed5")
                                          .append(File.separator).append("m").append(File.separator).append(instructionSet)
                                          .append(File.separator).append(version).append(File.separator)
                                          .append("libmtguard.so");
        // The path is logged before the existence check, so the attempted location is recorded
        // even when the file is missing.
        MTGuardLog.setLogan("getRealSoPath = " + builder.toString());
        File realSoFile = new File(builder.toString());
        // Callers get an empty string, never null, for a missing file, so they should test for
        // emptiness.
        return realSoFile.exists() ? builder.toString() : "";
    }

    public static boolean is64Bit() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "7024959aea6f02f127b3b1e80f7b4041", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "7024959aea6f02f127b3b1e80f7b4041")).booleanValue();
        }
        // -1 means not yet computed; after that the value is 0 or 1, and later calls return
        // without querying the system.
        if (cachedIs64Bit >= 0) {
            return cachedIs64Bit == 1;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            cachedIs64Bit = (android.os.Process.is64Bit() ? 1 : 0);
        } else if (Build.VERSION.SDK_INT >= 21) {
            // API 21 and 22 inspect the primary ABI string: "arm64-v8a" contains 64 and gives
            // true, while "armeabi-v7a" gives false.
            cachedIs64Bit = (Build.CPU_ABI.contains("64") ? 1 : 0);
        } else {
            cachedIs64Bit = (checkSystemLibMapping() ? 1 : 0);
        }
        return cachedIs64Bit == 1;
    }

    /**
     * Static initializers run in textual order, so this -1 is assigned after the static block; a
     * value cached by a call during that block would be reset and recomputed later.
     */
    static private int cachedIs64Bit = -1;

    /**
     * Same layout and file name as getRealSoPath, but returns the path without logging or checking
     * the file.
     */
    private static String buildSoPath(String dataDir, String instructionSet, String version) {
        if (PatchProxy.isSupport(new Object[]{dataDir, instructionSet, version}, null, changeQuickRedirect, true, "06ff1459b55364b94ef0474616ccb552", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{dataDir, instructionSet, version}, null, changeQuickRedirect, true, "06ff1459b55364b94ef0474616ccb552");
        }
        StringBuilder builder =
                new StringBuilder(dataDir).append(File.separator).append("files").append(File.separator).append("cips")
                                          .append(File.separator).append("common").append(File.separator)
                                          .append("cc18a13fb3fd351e").append(File.separator).append("32bb636196f91ed5")
                                          .append(File.separator).append("m").append(File.separator).append(instructionSet)
                                          .append(File.separator).append(version).append(File.separator)
                                          .append("libmtguard.so");
        return builder.toString();
    }

    // Looks at this process's memory maps: the first system library directory found tells the bitness.
    private static boolean checkSystemLibMapping() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "72ec4814ec9e8934dc3f77bd4705fb26", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "72ec4814ec9e8934dc3f77bd4705fb26")).booleanValue();
        }
        BufferedReader maps = null;
        try {
            maps =
                    new BufferedReader(new FileReader(new File("/proc/" + android.os.Process.myPid() + "/maps")));
            String line;
            // The first line naming either system library directory decides, so a mapping of
            // /system/lib64/libc.so returns true; lines naming neither are skipped.
            while ((line = maps.readLine()) != null) {
                if (line.contains("/system/lib64/")) {
                    return true;
                } else if (line.contains("/system/lib/")) {
                    return false;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // Closed in finally so the reader is also released on the early returns inside the
            // loop.
            if (maps != null) {
                try {
                    maps.close();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
        // A read error or the absence of any matching line ends here and reports 32-bit.
        return false;
    }

    /**
     * Builds the same path as buildLogSoPath, ending in libmtguard_log.so, logs it, and returns it
     * only when that file exists, otherwise an empty string.
     */
    public static String getRealDexPath(String dataDir, String instructionSet, String version) {
        if (PatchProxy.isSupport(new Object[]{dataDir, instructionSet, version}, null, changeQuickRedirect, true, "b7ec160e33f53b5f3abc10e1f26351f6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{dataDir, instructionSet, version}, null, changeQuickRedirect, true, "b7ec160e33f53b5f3abc10e1f26351f6");
        }
        StringBuilder builder =
                new StringBuilder(dataDir).append(File.separator).append("files").append(File.separator).append("cips")
                                          .append(File.separator).append("common").append(File.separator)
                                          .append("cc18a13fb3fd351e").append(File.separator).append("32bb636196f91ed5")
                                          .append(File.separator).append("m").append(File.separator).append(instructionSet)
                                          .append(File.separator).append(version).append(File.separator)
                                          .append("libmtguard_log.so");
        MTGuardLog.setLogan("getRealDexPath = " + builder.toString());
        File realDexFile = new File(builder.toString());
        return realDexFile.exists() ? builder.toString() : "";
    }

    public static boolean isMainProcess() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "95d26a9f017abad830c7c97a20a1a5da", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "95d26a9f017abad830c7c97a20a1a5da")).booleanValue();
        }
        // A null or empty name from a failed lookup counts as not main, as does an unset
        // MTGuard.sPackageName below.
        String name = getProcessName();
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String pkgName = MTGuard.sPackageName;
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        // Exact match only: a process named "com.example:push" differs from the package
        // "com.example" and is not main.
        return pkgName.equals(name);
    }
}
