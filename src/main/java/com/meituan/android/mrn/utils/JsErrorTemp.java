/*
 * Holds process-wide diagnostic state for script errors and formats it. Two reason strings and a
 * flag are static volatile fields assigned from outside this class. logan writes an info line
 * through FLog that includes the flag, and getReason joins all three values into one summary
 * string.
 */
package com.meituan.android.mrn.utils;

import com.facebook.common.logging.FLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JsErrorTemp {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile String sMapiServiceReason = "";
    public static volatile String sCallFactoryReason = "";
    public static volatile boolean calledSetStrategyProvider = false;
    /**
     * Hash of a fresh Object computed once at class load and prefixed to every logan tag, so lines
     * from separate loads can be told apart, though values are not guaranteed distinct.
     */
    public static final int PROCESS_HASH_CODE = new Object().hashCode();

    public static void logan(String tag, String info) {
        if (PatchProxy.isSupport(new Object[]{tag, info}, null, changeQuickRedirect, true, "b308ef6260fccdf2ce53980336aad1b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, info}, null, changeQuickRedirect, true, "b308ef6260fccdf2ce53980336aad1b1");
            return;
        }
        FLog.i(PROCESS_HASH_CODE + ":JSERROR:" + tag, "set=" + calledSetStrategyProvider + ";" + info);
    }

    public static String getReason() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "29b07c234c6f51103a5b8879308ed77b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "29b07c234c6f51103a5b8879308ed77b");
        }
        // With the flag true and both reasons empty the result is "set:true|mapi=|cf=".
        return "set:" + calledSetStrategyProvider + "|mapi=" + sMapiServiceReason + "|cf=" + sCallFactoryReason;
    }
}
