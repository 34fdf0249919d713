/*
 * Bridges Java and the native main function through numbered commands. main1 and main3 call native
 * main: main1 keeps only a String first element and otherwise falls back to an empty string, while
 * main3 returns the raw array, or null on any failure. main2 serves values from MTGuard's static
 * fields by command number and accepts one value back.
 */
package com.meituan.android.common.mtguard;

import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShellBridge {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * If the native library holding this method is not loaded, calls throw UnsatisfiedLinkError,
     * which the Throwable catches in main1 and main3 absorb.
     */
    private static native Object[] main(int cmd, Object[] param);

    public static String main1(int cmd, Object[] param) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(cmd), param}, null, changeQuickRedirect, true, "d387d32dd825971e0e558f263bb80057", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(cmd), param}, null, changeQuickRedirect, true, "d387d32dd825971e0e558f263bb80057");
        }
        Object[] result = null;
        try {
            result = main(cmd, param);
            // An empty result array makes result[0] throw, which the catch turns into the
            // empty-string fallback, as happens for null or a non-String first element.
            if (result != null && result[0] instanceof String) {
                return (String) result[0];
            }
        } catch (Throwable t) {
            MTGuardLog.setErrorLogan(t);
        }
        return "";
    }

    // Answers queries from the native side, selected by command id.
    public static Object main2(int cmd, Object[] param) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(cmd), param}, null, changeQuickRedirect, true, "307289c46593c43779bd0b9bfc84f46f", 4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(cmd), param}, null, changeQuickRedirect, true, "307289c46593c43779bd0b9bfc84f46f");
        }
        // Reading an MTGuard static can trigger that class's initialization, so each case catches
        // Throwable, logs it and breaks out to return null.
        switch (cmd) {
            case 9:
                try {
                    return MTGuard.sSystemContext;
                } catch (Throwable t) {
                    MTGuardLog.setErrorLogan(t);
                }
                break;
            case 1:
                // Commands 1 and 10 return fixed literals without touching MTGuard.
                return "6.4.5";
            case 2:
                try {
                    return MTGuard.sPackageName;
                } catch (Throwable t) {
                    MTGuardLog.setErrorLogan(t);
                }
                break;
            case 3:
                try {
                    return MTGuard.dataDir;
                } catch (Throwable t) {
                    MTGuardLog.setErrorLogan(t);
                }
                break;
            case 4:
                try {
                    return MTGuard.sPic;
                } catch (Throwable t) {
                    MTGuardLog.setErrorLogan(t);
                }
                break;
            case 5:
                try {
                    return MTGuard.sSec;
                } catch (Throwable t) {
                    MTGuardLog.setErrorLogan(t);
                }
                break;
            case 6:
                try {
                    return MTGuard.sAppKey;
                } catch (Throwable t) {
                    MTGuardLog.setErrorLogan(t);
                }
                break;
            case 7:
                try {
                    // The launch time is sent as its decimal text, so 42 becomes "42".
                    return String.valueOf(MTGuard.sFirstLaunchTime);
                } catch (Throwable t) {
                    MTGuardLog.setErrorLogan(t);
                }
                break;
            case 8:
                try {
                    // This is the only write: if param[0] is not a String, or param is null or
                    // empty, the exception is logged, and the result is null either way.
                    MTGuard.DfpId = (String) param[0];
                } catch (Throwable t) {
                    MTGuardLog.setErrorLogan(t);
                }
                break;
            case 10:
                try {
                    return new String[]{"1.1.4", "1.1.4", "1.1.1"};
                } catch (Throwable t) {
                    MTGuardLog.setErrorLogan(t);
                }
                break;
            default:
                break;
        }
        // Unknown commands and command 8 reach here and return null.
        return null;
    }

    public static Object[] main3(int cmdId, Object[] args) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(cmdId), args}, null, changeQuickRedirect, true, "69dc22540de2abbb62e9b8a0d63d8375", 4611686018427387904L)) {
            return (Object[]) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(cmdId), args}, null, changeQuickRedirect, true, "69dc22540de2abbb62e9b8a0d63d8375");
        }
        try {
            return main(cmdId, args);
        } catch (Throwable t) {
            // Unlike main1, failures yield null, so callers must null-check before indexing the
            // result.
            MTGuardLog.setErrorLogan(t);
            return null;
        }
    }
}
