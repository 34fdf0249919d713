/*
 * Collects facts about the host app and its process for the location core: the package name, the
 * version name, the process id and name, an encrypted identity string, and whether the app both
 * targets and runs on API level 31 or higher. The package name and version live in one lazily
 * built shared object returned by getInstance. The process and platform queries are static and
 * read the context from ContextProvider on each call. The constructor, getInstance and every
 * method that does more than return a field or constant first ask PatchProxy whether a replacement
 * is registered, and if so they return its result instead of running their own body.
 */
package com.sankuai.meituan.location.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.logs.LocateLog;

import java.util.List;

public final class ApplicationInfo {
    /**
     * Shared instance, null until the first getInstance call.
     */
    private static ApplicationInfo applicationInfo;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached manifest meta-data value used as the key source in getXInfo; it is re-read whenever
     * it is still empty.
     */
    public static String facadeKey;
    /**
     * Version name of this package; null if there was no context or the package lookup threw, and
     * unlike packageName it is never retried later.
     */
    public String appVersion;
    private String packageName;

    public ApplicationInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1119b057e8da2d89287f4014c8e46be1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1119b057e8da2d89287f4014c8e46be1");
            return;
        }
        // Without a context, both fields stay null; getPackageName can fill packageName later, but
        // appVersion keeps its null.
        Context context = ContextProvider.getContext();
        if (context == null) {
            return;
        }
        this.packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        try {
            this.appVersion = packageManager.getPackageInfo(this.packageName, 0).versionName;
        } catch (Throwable th) {
            // A failed lookup is reported rather than thrown, so construction always completes,
            // possibly with appVersion null.
            LocateLog.reportException(getClass().getName(), th);
        }
    }

    /**
     * Under the class lock the null check and the construction happen together, so concurrent
     * first calls share one instance. An instance built while no context existed is kept and never
     * rebuilt.
     */
    public static synchronized ApplicationInfo getInstance() {
        synchronized (ApplicationInfo.class) {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e41034e7f71c1591adaf6e7d43f86840", 4611686018427387904L)) {
                return (ApplicationInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e41034e7f71c1591adaf6e7d43f86840");
            }
            if (applicationInfo == null) {
                applicationInfo = new ApplicationInfo();
            }
            return applicationInfo;
        }
    }

    public String getPackageName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fc928504b5f6e21ae0d78e6664d8299b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fc928504b5f6e21ae0d78e6664d8299b");
        }
        // Retries the lookup when the constructor ran without a context; the result stays null or
        // empty if the context is still missing.
        if (TextUtils.isEmpty(this.packageName)) {
            Context context = ContextProvider.getContext();
            if (context != null) {
                this.packageName = context.getPackageName();
            }
        }
        return this.packageName;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public static int getProcessId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "feba1788502a4005a5b2db23c0296493", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "feba1788502a4005a5b2db23c0296493")).intValue();
        }
        return Process.myPid();
    }

    public static String getProcessName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "40a3be1ded46960a4fcb35ab0551a24d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "40a3be1ded46960a4fcb35ab0551a24d");
        }
        // The two fallback strings let callers tell apart a missing context from a process that
        // was not found or a lookup that failed.
        Context context = ContextProvider.getContext();
        if (context == null) {
            return "unknown(no context)";
        }
        try {
            int myPid = Process.myPid();
            // Finds this process by matching its pid in the system's list of running app
            // processes; a null list or no match falls through to "unknown".
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses();
            if (runningAppProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                    if (runningAppProcessInfo.pid == myPid) {
                        return runningAppProcessInfo.processName;
                    }
                }
            }
        } catch (Throwable th) {
            LocateLog.reportException("ApplicationInfo", th);
        }
        return "unknown";
    }

    private static String getOverSeaFacadeKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "861c411603e99538ce0d01d4922b9dd9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "861c411603e99538ce0d01d4922b9dd9");
        }
        // Reads the meta-data only while the cache is empty; a missing context returns an empty
        // string without touching the cache, so a later call can retry.
        if (TextUtils.isEmpty(facadeKey)) {
            Context context = ContextProvider.getContext();
            if (context == null) {
                return "";
            }
            facadeKey = LocationUtils.getMetaData(context, "OVER_SEA_KEY_META");
        }
        return facadeKey;
    }

    private static String getXInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8b3e9151b27c4cef61814afb7bbc7a32", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8b3e9151b27c4cef61814afb7bbc7a32");
        }
        // Joins the signing certificate SHA-1 and the package name as
        // "SHA1=<sha1>&packageName=<name>", then encrypts that with a key derived from the facade
        // key.
        String signSha1 = SignatureUtils.getSignSha1(ContextProvider.getContext());
        String packageName = getInstance().getPackageName();
        return EncryptUtils.encrypt("SHA1=" + signSha1 + "&packageName=" + packageName, EncryptUtils.getSecretKey(getOverSeaFacadeKey()));
    }

    public static String getSDKVersion() {
        return "2.1240.4";
    }

    public static boolean aboveTargetS() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d43327c799bab0d9fa1e0a76af26e8a7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d43327c799bab0d9fa1e0a76af26e8a7")).booleanValue();
        }
        Context context = ContextProvider.getContext();
        if (context == null) {
            return false;
        }
        try {
            // True only when the app's target SDK is 31 or higher and the device's API level is 31
            // or higher. A lower value on either side, or any exception while reading the target,
            // gives false.
            if (context.getApplicationContext().getApplicationInfo().targetSdkVersion >= 31 && Build.VERSION.SDK_INT >= 31) {
                return true;
            }
            return false;
        } catch (Exception unused) {
            return false;
        }
    }
}
