/*
 * Wires the main process into the logging, metrics and crash-reporting libraries and adds a
 * crash-count recovery path. onCreate returns at once in other processes. In the main process it
 * feeds each library the app identity from AppInfo2 (version, channel, uuid) and installs
 * CrashGuard last. The crash strategy given to CrashReporter asks CrashGuard first; only when that
 * returns zero or less does it consult a Java exception counter kept in SharedPreferences,
 * deleting the app's data files and broadcasting a restart once the counter reaches 3. The static
 * count helpers share one preferences file and key, so resetJavaExceptionCount restarts that
 * sequence.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.babel.BabelConfig;
import com.meituan.android.common.metricx.MetricX;
import com.meituan.crashreporter.CrashReporter;
import com.meituan.crashreporter.CrashReporterConfig;
import com.meituan.crashreporter.crash.CrashReportStrategy;
import com.meituan.metrics.MetricsReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;
import com.sankuai.mhotel.egg.service.crash.CrashCacheStore;
import com.sankuai.mhotel.egg.service.crash.CrashGuard;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

import java.io.File;

public class MetricsSwitcher extends AppSwitcher {
    /**
     * Hot-patch hook checked at the top of most methods here: when PatchProxy.isSupport reports a
     * patch for the method, the call is forwarded through accessDispatch and the method's own body
     * is skipped. Each anonymous class below carries its own field of the same kind.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The file name and the key below are shared by add, get and reset, so all three act on one
     * persisted counter.
     */
    private static final String CRASH_REPORTER_RECORD_COUNT = "crash_reporter_record_count";
    private static final String KEY_CRASH_REPORTER_JAVA_COUNT = "crash_reporter_java_count";
    private long sDeleteSuccessCnt;
    private long sDeleteFailCnt;

    public MetricsSwitcher() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch handles the constructor, the return skips the explicit zeroing, but long
        // fields already default to 0.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d7a994d60ff111c01519589d522ed4c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d7a994d60ff111c01519589d522ed4c0");
            return;
        }
        this.sDeleteSuccessCnt = 0L;
        this.sDeleteFailCnt = 0L;
    }

    @Override // com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher
    public void onCreate(final Context context, boolean isMainProcess) {
        // The boolean is boxed as a Byte, 1 or 0, so the patch dispatcher receives every argument
        // as an object.
        Object[] objArr = {context, new Byte(isMainProcess ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1f6ccd68b7f2e8d1a92f680e37b7a5be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1f6ccd68b7f2e8d1a92f680e37b7a5be");
        } else if (!isMainProcess) {
        } else {
            // Reached only in the main process, since the empty branch above swallows every other
            // process. Babel reads its identity values through these getters when it asks for
            // them, not once at init.
            Babel.init(context, new BabelConfig() { // from class: com.sankuai.mhotel.egg.service.appswitcher.impl.MetricsSwitcher.1
                public ChangeQuickRedirect changeQuickRedirect;

                @Override // com.meituan.android.common.babel.BabelConfig
                public String getToken() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "bc52440bd9ab0c0e057a6f77594627b8", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "bc52440bd9ab0c0e057a6f77594627b8");
                    } else if (AppInfo2.isChannelUndefined()) {
                        // An undefined channel selects this token; every other channel gets the
                        // one below.
                        return "TEST_TOKEN_PLACEHOLDER";
                    } else {
                        return "TOKEN_PLACEHOLDER";
                    }
                }

                @Override // com.meituan.android.common.babel.BabelConfig
                public String getAppVersion() {
                    return AppInfo2.versionName;
                }

                @Override // com.meituan.android.common.babel.BabelConfig
                public String getChannel() {
                    return AppInfo2.channel;
                }

                @Override // com.meituan.android.common.babel.BabelConfig
                public String getUuid() {
                    return AppInfo2.uuid;
                }

                @Override // com.meituan.android.common.babel.BabelConfig
                public String getApkHash() {
                    return "";
                }
            });
            // Same identity values as the Babel config, plus version code, user id and city id.
            // App name and token both switch on isChannelUndefined, so an undefined channel
            // reports as "mhotel_android_test" with the first token, and any other channel reports
            // as "mhotel" with the second.
            MetricX.getInstance().setAppEnvironment(new MetricX.AppEnvironment() { // from class: com.sankuai.mhotel.egg.service.appswitcher.impl.MetricsSwitcher.2
                public ChangeQuickRedirect changeQuickRedirect;

                @Override // com.meituan.android.common.metricx.MetricX.AppEnvironment
                public String getAppName() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "865bfa90af3a9cd6a2400d7fc6bad7c7", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "865bfa90af3a9cd6a2400d7fc6bad7c7");
                    }
                    return AppInfo2.isChannelUndefined() ? "mhotel_android_test" : "mhotel";
                }

                @Override // com.meituan.android.common.metricx.MetricX.AppEnvironment
                public long getVersionCode() {
                    return AppInfo2.versionCode;
                }

                @Override // com.meituan.android.common.metricx.MetricX.AppEnvironment
                public String getAppVersion() {
                    return AppInfo2.versionName;
                }

                @Override // com.meituan.android.common.metricx.MetricX.AppEnvironment
                public String getBuildVersion() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "1eede2af2f98a6170a4d4f0bd4905915", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "1eede2af2f98a6170a4d4f0bd4905915");
                    }
                    // Without a patch this simply defers to the default build version of
                    // MetricX.AppEnvironment.
                    return super.getBuildVersion();
                }

                @Override // com.meituan.android.common.metricx.MetricX.AppEnvironment
                public String getToken() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "6f22109b0eb933aadfce9f22554db474", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "6f22109b0eb933aadfce9f22554db474");
                    } else if (AppInfo2.isChannelUndefined()) {
                        return "TEST_TOKEN_PLACEHOLDER";
                    } else {
                        return "TOKEN_PLACEHOLDER";
                    }
                }

                @Override // com.meituan.android.common.metricx.MetricX.AppEnvironment
                public String getChannel() {
                    return AppInfo2.channel;
                }

                @Override // com.meituan.android.common.metricx.MetricX.AppEnvironment
                public String getUuid() {
                    return AppInfo2.uuid;
                }

                @Override // com.meituan.android.common.metricx.MetricX.AppEnvironment
                public String getUserId() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "5bc8b1a0e6796b9a46c40b7bdb5d513c", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "5bc8b1a0e6796b9a46c40b7bdb5d513c");
                    }
                    // The user module is looked up on every call, so the id reflects the current
                    // module state. A missing module gives "", and an id of 12345 is sent as
                    // "12345".
                    UserCenter2 userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
                    return userCenter == null ? "" : String.valueOf(userCenter.getUserId());
                }

                @Override // com.meituan.android.common.metricx.MetricX.AppEnvironment
                public long getCityId() {
                    // Returns a fixed -1; no city lookup is done here.
                    return -1L;
                }

                @Override // com.meituan.android.common.metricx.MetricX.AppEnvironment
                public String getApkHash() {
                    return "";
                }
            });
            // Only the report strategy is overridden. The context parameter is final so the
            // strategy below can use it when a crash arrives.
            CrashReporter.getInstance().init(context, new CrashReporterConfig() { // from class: com.sankuai.mhotel.egg.service.appswitcher.impl.MetricsSwitcher.3
                public ChangeQuickRedirect changeQuickRedirect;

                @Override // com.meituan.crashreporter.CrashReporterConfig
                public CrashReportStrategy getCrashReportStrategy() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "39e0414e8bbc61cb483972fccf280625", 4611686018427387904L)) {
                        return (CrashReportStrategy) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "39e0414e8bbc61cb483972fccf280625");
                    }
                    // Each call to getCrashReportStrategy builds a fresh strategy object; none of
                    // them holds state, because the count lives in SharedPreferences.
                    return new CrashReportStrategy() { // from class: com.sankuai.mhotel.egg.service.appswitcher.impl.MetricsSwitcher.3.1
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override // com.meituan.crashreporter.crash.CrashReportStrategy
                        public boolean needReport(String modelName, boolean isJavaException) {
                            Object[] objArr3 = {modelName, new Byte(isJavaException ? (byte) 1 : (byte) 0)};
                            ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, false, "297265869af4039dc8a4ffe1dbec7132", 4611686018427387904L)) {
                                return ((Boolean) PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, false, "297265869af4039dc8a4ffe1dbec7132")).booleanValue();
                            }
                            // The marker is written first, so it is stored even when CrashGuard
                            // short-circuits the rest.
                            CrashCacheStore.putString2("key_crash_mh_launcher", "6.1.10");
                            // A positive CrashGuard result reports the crash at once, without
                            // touching the counter or the data files.
                            if (CrashGuard.onCrash() > 0) {
                                return true;
                            }
                            // After repeated crashes, clear app data (keeping tombstones) and ask for a restart
                            if (MetricsSwitcher.getJavaExceptionCount(context) >= 3) {
                                // Walks the whole data directory. Directories are kept; only files
                                // whose names do not contain "tombstone" are removed.
                                File root = new File(context.getApplicationInfo().dataDir);
                                MetricsSwitcher.this.delete(root, "tombstone");
                                // setPackage limits the broadcast to receivers in this app's own
                                // package.
                                Intent intent = new Intent("com.sankuai.mhotel.restart");
                                intent.setPackage(context.getPackageName());
                                context.sendBroadcast(intent);
                            }
                            // The counter is bumped after the wipe check. Both of this method's
                            // own paths return true, so the crash is reported either way.
                            MetricsSwitcher.addJavaExceptionCount(context);
                            return true;
                        }
                    };
                }
            });
            // Debug mode is on only when the channel string is exactly "undefined".
            MetricsReporter.getInstance().setDebug("undefined".equals(AppInfo2.channel));
            // The config subclass adds nothing but the patch field, so MetricsReporter runs on its
            // default config values.
            MetricsReporter.getInstance().init(context, new com.meituan.metrics.config.MetricsConfig() { // from class: com.sankuai.mhotel.egg.service.appswitcher.impl.MetricsSwitcher.4
                public ChangeQuickRedirect changeQuickRedirect;
            });
            // Runs after Babel, MetricX, CrashReporter and MetricsReporter are set up, as the last
            // main-process step.
            CrashGuard.installCrashGuard();
        }
    }

    @Override // com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher
    public void onConfig(Context context) {
    }

    /**
     * Apart from the patch dispatch nothing is released here; the libraries set up in onCreate are
     * not shut down.
     */
    @Override // com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher
    public void onDestroy(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7ebf252bb000f13889b5c9faa489b403", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7ebf252bb000f13889b5c9faa489b403");
        }
    }

    /**
     * Recursive, depth first. A file is deleted unless the keyword is non-empty and appears in its
     * name; a null or empty keyword deletes every file. Directories are only emptied, never
     * removed, and a null listFiles result is skipped. For example, with "tombstone",
     * "tombstone_1" is kept and "prefs.xml" is deleted. Failed deletes are ignored.
     */
    private void delete(File root, String keyword) {
        Object[] objArr = {root, keyword};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "06c64c571a87dcbd494973750cead22d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "06c64c571a87dcbd494973750cead22d");
            return;
        }
        if (root.isFile()) {
            if (TextUtils.isEmpty(keyword) || !root.getName().contains(keyword)) {
                root.delete();
            }
        } else if (root.isDirectory()) {
            File[] files = root.listFiles();
            if (files != null) {
                for (File child : files) {
                    delete(child, keyword);
                }
            }
        }
    }

    /**
     * A read-modify-write: it reads the value (0 if absent), adds 1 and stores it with apply,
     * which updates memory at once and writes to disk asynchronously.
     */
    private static void addJavaExceptionCount(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8237e81776212dfc13b9cff5c95bdca2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8237e81776212dfc13b9cff5c95bdca2");
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(CRASH_REPORTER_RECORD_COUNT, Context.MODE_PRIVATE);
        int count = sp.getInt(KEY_CRASH_REPORTER_JAVA_COUNT, 0) + 1;
        sp.edit().putInt(KEY_CRASH_REPORTER_JAVA_COUNT, count).apply();
    }

    /**
     * Returns 0 when the counter has never been written.
     */
    public static int getJavaExceptionCount(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ef827d3a386d38e54629c03a076525d9", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ef827d3a386d38e54629c03a076525d9")).intValue();
        }
        SharedPreferences sp = context.getSharedPreferences(CRASH_REPORTER_RECORD_COUNT, Context.MODE_PRIVATE);
        return sp.getInt(KEY_CRASH_REPORTER_JAVA_COUNT, 0);
    }

    /**
     * Writes 0 rather than removing the key; getJavaExceptionCount returns 0 in both cases.
     */
    public static void resetJavaExceptionCount(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "dfe98d8dff801977c2817c7f146979b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "dfe98d8dff801977c2817c7f146979b7");
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(CRASH_REPORTER_RECORD_COUNT, Context.MODE_PRIVATE);
        sp.edit().putInt(KEY_CRASH_REPORTER_JAVA_COUNT, 0).apply();
    }
}
