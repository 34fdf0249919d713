/*
 * Launcher task that installs crash reporting, names mainMetricsTask as its dependency, and tracks
 * repeated Java crashes in a SharedPreferences counter. execute gives CrashReporter a config whose
 * strategy decides each report in needReport. That strategy first writes a marker to
 * CrashCacheStore and lets CrashGuard claim the crash. Otherwise it counts the crash, and once the
 * stored count has reached three it wipes the app's data files and broadcasts a restart request.
 * getJavaCrashCount and incrementJavaCrashCount share one preferences file and key.
 */
package com.sankuai.mhotel.egg.service.launchertask.customtask;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.crashreporter.CrashReporter;
import com.meituan.crashreporter.CrashReporterConfig;
import com.meituan.crashreporter.crash.CrashReportStrategy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.crash.CrashCacheStore;
import com.sankuai.mhotel.egg.service.crash.CrashGuard;
import com.sankuai.mhotel.egg.service.launchertask.ReportingTask;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class CrashReporterLauncherTask extends ReportingTask {
    /**
     * Robust patch slot used by every method here: when PatchProxy.isSupport accepts a call,
     * accessDispatch runs the patched body and the code below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect = null;
    private long crashTime;
    private long reportTime;

    /**
     * Read-modify-write of the persisted Java crash count: it reads the current value, which is 0
     * if never written, and adds one. apply() commits asynchronously, so the new value is visible
     * in memory at once but may not be on disk yet. Example: a stored 2 becomes 3.
     */
    private static void incrementJavaCrashCount(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "565daf2de496fabe61de66a0424fb319", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "565daf2de496fabe61de66a0424fb319");
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("crash_reporter_record_count", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("crash_reporter_java_count", sharedPreferences.getInt("crash_reporter_java_count", 0) + 1).apply();
    }

    /**
     * Returns the persisted count, or 0 when the file or key doesn't exist yet; needReport
     * compares it with 3 before incrementing.
     */
    public static int getJavaCrashCount(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d95cff43e4bd80ba43889c164cc472c5", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d95cff43e4bd80ba43889c164cc472c5")).intValue();
        }
        return context.getSharedPreferences("crash_reporter_record_count", Context.MODE_PRIVATE).getInt("crash_reporter_java_count", 0);
    }

    public CrashReporterLauncherTask(String str) {
        super(str);
        this.crashTime = 0L;
        this.reportTime = 0L;
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3a4c06fca182f40aeb60d97a49a9d575", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3a4c06fca182f40aeb60d97a49a9d575");
        }
    }

    @Override
    public List<String> getDependencies() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d77f6f01b24000d613451bed848810b7", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d77f6f01b24000d613451bed848810b7");
        }
        LinkedList linkedList = new LinkedList();
        linkedList.add("mainMetricsTask");
        return linkedList;
    }

    @Override
    public void execute(final Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4a0e60a5290326841b5216aa03767422", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4a0e60a5290326841b5216aa03767422");
        } else {
            // The config is handed over before CrashGuard.installCrashGuard runs. The strategy
            // keeps the captured application so needReport can reach preferences, the data
            // directory and broadcasts.
            CrashReporter.c().a(application, new CrashReporterConfig() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public CrashReportStrategy getCrashReportStrategy() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    return PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "22b3bf924e5c14c8397fd8630b688768", 4611686018427387904L) ? (CrashReportStrategy) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "22b3bf924e5c14c8397fd8630b688768") : new CrashReportStrategy() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public boolean needReport(String str, boolean z) {
                            Object[] objArr3 = {str, Byte.valueOf(z ? (byte) 1 : (byte) 0)};
                            ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, false, "b0912d7fcbbbd042d0848fa783cc128b", 4611686018427387904L)) {
                                return ((Boolean) PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, false, "b0912d7fcbbbd042d0848fa783cc128b")).booleanValue();
                            }
                            CrashCacheStore.putString2("key_crash_mh_launcher", "6.1.10");
                            // A positive result from CrashGuard ends handling here, so such
                            // crashes are neither counted nor able to trigger the wipe.
                            if (CrashGuard.onCrash() > 0) {
                                return true;
                            }
                            // after repeated Java crashes, wipe app data except tombstones and ask for a restart
                            if (CrashReporterLauncherTask.getJavaCrashCount(application) >= 3) {
                                CrashReporterLauncherTask.this.deleteFiles(new File(application.getApplicationInfo().dataDir), "tombstone");
                                Intent intent = new Intent("com.sankuai.mhotel.restart");
                                intent.setPackage(application.getPackageName());
                                application.sendBroadcast(intent);
                            }
                            // The increment comes after the threshold check, so the wipe first
                            // happens on the fourth counted crash, not the third.
                            CrashReporterLauncherTask.incrementJavaCrashCount(application);
                            return true;
                        }
                    };
                }
            });
            CrashGuard.installCrashGuard();
        }
    }

    /**
     * Recursively deletes regular files under file, keeping any whose name contains str;
     * directories are walked but never removed themselves. With str "tombstone", "tombstone_01"
     * survives while "cache.db" is deleted. A null or empty str deletes every file, and failed
     * deletes are ignored.
     */
    private void deleteFiles(File file, String str) {
        Object[] objArr = {file, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f6c01e95f56395abfbfa090193954e56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f6c01e95f56395abfbfa090193954e56");
            return;
        }
        if (file.isFile()) {
            if (TextUtils.isEmpty(str) || !file.getName().contains(str)) {
                file.delete();
                return;
            }
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles gives null when a directory can't be listed; that branch is then skipped
            // instead of failing the whole wipe.
            if (files != null) {
                for (File file2 : files) {
                    deleteFiles(file2, str);
                }
            }
        }
    }
}
