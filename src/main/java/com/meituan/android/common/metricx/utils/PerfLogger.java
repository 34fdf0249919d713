/*
 * Routes performance log lines (app and page state, memory, CPU, thermal, power and battery)
 * through one static PLogger, which exists only after init receives a callback whose enable()
 * returns true. init must run first; until it succeeds, each log method's own body does nothing.
 * Every public method first asks PatchProxy whether a patch handles the call, and if so dispatches
 * it there and skips its own body. The callback serves twice: as the on/off switch and as the
 * printer handed to PLogger.
 */
package com.meituan.android.common.metricx.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PerfLogger {

    // Hot-patch redirect consulted by Robust before each method body runs
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only after sLogger has been built, so a true value means the log methods can call
     * sLogger. A later init with a disabled callback leaves it unchanged.
     */
    private static boolean sInit;

    private static PLogger sLogger;

    /**
     * Holds the result of callback.enable() from the latest init that got a non-null callback.
     * False turns every log method off, even if sInit stayed true.
     */
    private static boolean sEnable;


    /**
     * A null callback returns early and keeps any earlier state. enable() is read only once here,
     * so a later change in its answer has no effect until init runs again.
     */
    public static void init(final IPerfLoggerCallback callback) {
        Object[] args = {callback};
        ChangeQuickRedirect changeQuickRedirect = PerfLogger.changeQuickRedirect;
        // The same key goes to isSupport and accessDispatch. When isSupport returns true, the
        // patched code runs instead and the return skips the body below.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "28837ae17301937321c87c05c07c1f87",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "28837ae17301937321c87c05c07c1f87");
            return;
        }
        if (callback == null) {
            return;
        }

        sEnable = callback.enable();

        if (!sEnable) {
            return;
        }

        sLogger = new PLogger(callback);
        sInit = true;
    }

    /**
     * Both flags are needed because a second init with a disabled callback clears sEnable, while
     * sInit can stay true from an earlier enabled init.
     */
    public static boolean enable() {
        return sEnable && sInit;
    }

    public static void logAppState(String append) {
        Object[] args = {append};
        ChangeQuickRedirect changeQuickRedirect = PerfLogger.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "4ffcd8915d6099ff4d779fb1f6b3529e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "4ffcd8915d6099ff4d779fb1f6b3529e");
            return;
        }
        // Checking sInit before touching sLogger avoids a null dereference when init never ran or
        // returned early.
        if (sInit && sEnable) {
            sLogger.logAppState(append);
        }
    }

    public static void logPageState(String append) {
        Object[] args = {append};
        ChangeQuickRedirect changeQuickRedirect = PerfLogger.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "3a510bd9a46d1465d1bdf4bd12acf425",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "3a510bd9a46d1465d1bdf4bd12acf425");
            return;
        }
        if (sInit && sEnable) {
            sLogger.logPageState(append);
        }
    }

    public static void logMemory(String append) {
        Object[] args = {append};
        ChangeQuickRedirect changeQuickRedirect = PerfLogger.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "434741890111fc2ad97d6ca4d1e9db75",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "434741890111fc2ad97d6ca4d1e9db75");
            return;
        }
        if (sInit && sEnable) {
            sLogger.logMemory(append);
        }
    }

    public static void logCPUUsage(String append) {
        Object[] args = {append};
        ChangeQuickRedirect changeQuickRedirect = PerfLogger.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "b067fa8d95ec733429d5d94b3f3c025c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "b067fa8d95ec733429d5d94b3f3c025c");
            return;
        }
        if (sInit && sEnable) {
            sLogger.logCPUUsage(append);
        }
    }

    public static void logThermalState(String append) {
        Object[] args = {append};
        ChangeQuickRedirect changeQuickRedirect = PerfLogger.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "1b303091adf1a9ed126f107f720e529a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "1b303091adf1a9ed126f107f720e529a");
            return;
        }
        if (sInit && sEnable) {
            sLogger.logThermalState(append);
        }
    }

    public static void logIsLowPowerMode(boolean isLowPowerMode) {
        // The boolean is boxed as a Byte so it fits the Object[] passed to the patch proxy. For
        // example, logIsLowPowerMode(true) sends Byte 1 and false sends Byte 0.
        Object[] args = {new Byte(isLowPowerMode ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = PerfLogger.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "d24883d690a86da332c78b50959b3a76",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "d24883d690a86da332c78b50959b3a76");
            return;
        }
        if (sInit && sEnable) {
            sLogger.logIsLowPowerMode(isLowPowerMode);
        }
    }

    public static void logBatteryState(String append) {
        Object[] args = {append};
        ChangeQuickRedirect changeQuickRedirect = PerfLogger.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "ea98b30c1c62afe1bd501c503f915139",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "ea98b30c1c62afe1bd501c503f915139");
            return;
        }
        if (sInit && sEnable) {
            sLogger.logBatteryState(append);
        }
    }

    public static void logBatteryLevel(String append) {
        Object[] args = {append};
        ChangeQuickRedirect changeQuickRedirect = PerfLogger.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "a6f4bb21012e0330290d7fd1672c5a9e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "a6f4bb21012e0330290d7fd1672c5a9e");
            return;
        }
        if (sInit && sEnable) {
            sLogger.logBatteryLevel(append);
        }
    }


    /**
     * One object supplies both the on/off switch and the IPrinter that init hands to the PLogger
     * constructor.
     */
    public interface IPerfLoggerCallback extends PLogger.IPrinter {
        public boolean enable();
    }
}
