/*
 * Counts the app's crashes per local calendar day in CrashCacheStore as "yyyy-MM-dd:N" and
 * escalates by count. The first two crashes of a day relaunch the app, and the third also wipes
 * the app data directory and sends a report before relaunching. installCrashGuard runs only when
 * CrashProtectConfig is enabled: once the day's count passes the configured exit threshold, a
 * relaunch within the protect interval of the previous one exits at once. It also registers a
 * crash listener that exits the process after a crash once the count reaches that threshold.
 */
package com.sankuai.mhotel.egg.service.crash;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.snare.CrashListenerManager;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.service.abhorn.CrashProtectConfig;
import com.sankuai.mhotel.egg.utils.CrashLogger;
import com.sankuai.mhotel.egg.utils.FileUtils2;

import java.io.File;
import java.text.SimpleDateFormat;

public class CrashGuard {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void exitAppNow() {
        doExitApp();
    }

    /**
     * Returns 0 when protection is disabled, or else the day's updated count. For example, counts
     * 1 and 2 relaunch, 3 clears data, reports, then relaunches, and 4 or more takes no action
     * here.
     */
    public static int onCrash() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a1b18475c9f3366c61c0b435b32c3204", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a1b18475c9f3366c61c0b435b32c3204")).intValue();
        } else if (!CrashProtectConfig.isEnabled()) {
            CrashLogger.info("crash_protected", "use default crash protect");
            return 0;
        } else {
            int crashCount = incrementTodayCrashCount();
            CrashLogger.info("crash_protected", "onCrash,crashCount: %s", Integer.valueOf(crashCount));
            // A count of 0 or less cannot reach this point, because the counter starts at 1 after
            // the increment.
            if (crashCount <= 2) {
                restartApp(crashCount);
            } else if (crashCount == 3) {
                clearAppData();
                com.meituan.crashreporter.c_2.a(new RuntimeException("clear app with crash cnt=" + crashCount), 1, "crash_protected", false);
                restartApp(crashCount);
            }
            return crashCount;
        }
    }

    /**
     * Reads the stored "date:count" pair, restarts from 0 when the date is not today or the value
     * is missing or malformed, and writes back today's date with count + 1. For example,
     * "<today>:2" becomes "<today>:3", and a pair from another day becomes "<today>:1".
     */
    private static int incrementTodayCrashCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ec40376add39adf896cc04cc85014feb", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ec40376add39adf896cc04cc85014feb")).intValue();
        }
        String string = CrashCacheStore.getString("KEY_CRASH_COUNT", null);
        CrashLogger.info("crash_protected", "incrementTodayCrashCount crashCountStr:" + string);
        // SimpleDateFormat uses the default time zone, so the day boundary is the device's local
        // midnight.
        String format = new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf(System.currentTimeMillis()));
        int i = 0;
        if (string != null) {
            String[] split = string.split(":");
            if (split != null && split.length == 2 && format.equals(split[0])) {
                try {
                    i = Integer.parseInt(split[1]);
                } catch (NumberFormatException e) {
                    // A non-numeric count is logged and treated as 0, so the stored value resets
                    // to 1.
                    CrashLogger.error("crash_protected", "set crash count error", e);
                }
            }
        }
        int newCount = i + 1;
        CrashCacheStore.putString2("KEY_CRASH_COUNT", format + ":" + newCount);
        return newCount;
    }

    /**
     * Same parsing as incrementTodayCrashCount but read-only, and it yields 0 when nothing valid
     * exists for today.
     */
    public static int getTodayCrashCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "de53a2ec6efbac39ab0168e73a7a5278", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "de53a2ec6efbac39ab0168e73a7a5278")).intValue();
        }
        String string = CrashCacheStore.getString("KEY_CRASH_COUNT", null);
        CrashLogger.info("crash_protected", "getTodayCrashCount crashCountStr:" + string);
        String format = new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf(System.currentTimeMillis()));
        int i = 0;
        if (string != null) {
            String[] split = string.split(":");
            if (split != null && split.length == 2 && format.equals(split[0])) {
                try {
                    i = Integer.parseInt(split[1]);
                } catch (NumberFormatException e) {
                    CrashLogger.error("crash_protected", "get crash count error", e);
                }
            }
        }
        return i;
    }

    private static void doExitApp() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6ee04f6dcda33782c09e83ce09ca0d4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6ee04f6dcda33782c09e83ce09ca0d4f");
            return;
        }
        CrashLogger.info("crash_protected", "exitApp");
        // The crash count is read again for each report, so both calls see the value as it stands
        // at exit time.
        com.meituan.crashreporter.c_2.a(new RuntimeException("on exit app with crash cnt=" + getTodayCrashCount()), 1, "crash_protected", true);
        reportCrashExist(getTodayCrashCount());
        // All tracked activities are finished before System.exit(0) ends the process, and no code
        // after this runs.
        ActivityFinisher.getInstance().finishAll();
        System.exit(0);
    }

    private static void restartApp(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3984e176d159e41a3ef5a07bcca8fd23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3984e176d159e41a3ef5a07bcca8fd23");
            return;
        }
        CrashLogger.info("crash_protected", "restartApp crashCount:" + i);
        Intent launchIntentForPackage = MHotelApplication.getInstance().getPackageManager().getLaunchIntentForPackage(MHotelApplication.getInstance().getPackageName());
        // Without a launch intent for the package, nothing is started and the method just returns
        // after logging.
        if (launchIntentForPackage != null) {
            // NEW_TASK is required because the activity starts from the application context, and
            // CLEAR_TASK drops the existing task so the app comes up fresh.
            launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The crash count travels as EXTRA_CRASH_COUNT so that the relaunched screen can read
            // it.
            launchIntentForPackage.putExtra("EXTRA_CRASH_COUNT", i);
            MHotelApplication.getInstance().startActivity(launchIntentForPackage);
        }
    }

    private static void clearAppData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cc76c4c9bc311141116d8eb93d4f0e24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cc76c4c9bc311141116d8eb93d4f0e24");
            return;
        }
        CrashLogger.info("crash_protected", "clearAllData");
        File file = new File(MHotelApplication.getInstance().getApplicationInfo().dataDir);
        CrashLogger.info("crash_protected", "clean dir: %s", file.getAbsolutePath());
        // Cleans the whole app data directory, passing these three names to FileUtils2.cleanDir
        // along with it.
        FileUtils2.cleanDir(file, new String[]{"tombstone", "_sp_mhotel_crash_cache", "performance_cache.db"});
    }

    /**
     * Only logs the count, and it has no other side effect.
     */
    public static void reportCrashReLaunchSuccess(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "533877a6a2d5661c1d8a1c90871bfcef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "533877a6a2d5661c1d8a1c90871bfcef");
            return;
        }
        CrashLogger.info("crash_protected", "reportCrashReLaunchSuccess crashCount:" + i);
    }

    private static void reportCrashExist(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e66f154d08ebf5ff4472c8773382b6fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e66f154d08ebf5ff4472c8773382b6fc");
            return;
        }
        CrashLogger.info("crash_protected", "reportCrashExist crashCount:" + i);
    }

    public static void installCrashGuard() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "42b7dfe25162787fd2e7a836d67e5626", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "42b7dfe25162787fd2e7a836d67e5626");
        } else if (CrashProtectConfig.isEnabled()) {
            // Strictly greater than the exit count here, while the crash listener below uses
            // greater-or-equal.
            if (getTodayCrashCount() > CrashProtectConfig.getExitAppCount()) {
                long lastExitRestartTime = CrashCacheStore.getLong("k_exit_restart_time", 0);
                long currentTimeMillis = System.currentTimeMillis();
                CrashLogger.info("crash_protected", "restart after exit, lastExitRestartTime=%d", Long.valueOf(lastExitRestartTime));
                // A stored time of 0 means no earlier exit-restart was recorded, so the interval
                // check is skipped and the current time is saved.
                if (lastExitRestartTime > 0) {
                    long interval = currentTimeMillis - lastExitRestartTime;
                    CrashLogger.info("crash_protected", "restart after exit, lastExitRestartTime=%d, interval=%d", Long.valueOf(lastExitRestartTime), Long.valueOf(interval));
                    // Both values are in milliseconds. For example, with a protect interval of
                    // 60000 and a previous restart 10000 ms ago, the app exits at once without
                    // updating the stored time.
                    if (interval < CrashProtectConfig.getRestartIntervalProtect()) {
                        doExitApp();
                        return;
                    }
                }
                CrashCacheStore.putLong("k_exit_restart_time", currentTimeMillis);
            }
            // The listener is registered only when protection is enabled and the app did not exit
            // above.
            CrashListenerManager.getInstance().addListener(new com.meituan.snare.CrashListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCrash(String str, boolean z, boolean z2) {
                    Object[] objArr = {str, new Byte(z ? (byte) 1 : 0), new Byte(z2 ? (byte) 1 : 0)};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dc0de6300e7d4c46120db61d4a9c46f3", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dc0de6300e7d4c46120db61d4a9c46f3");
                    } else if (CrashGuard.getTodayCrashCount() >= CrashProtectConfig.getExitAppCount()) {
                        CrashLogger.info("crash_protected", "crash_protected System exit");
                        CrashGuard.exitAppNow();
                    }
                }
            });
        }
    }
}
