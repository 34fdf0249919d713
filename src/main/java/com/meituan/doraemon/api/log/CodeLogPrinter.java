/*
 * Passes error messages straight to the NovaCodeLog error channel, with MCLog as the source class
 * and the module name as the tag; unlike the Logcat printer, it runs without any debug check.
 */
package com.meituan.doraemon.api.log;

import com.dianping.codelog.NovaCodeLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CodeLogPrinter implements IPrinterError {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void printError(String moduleName, String errorLog) {
        if (PatchProxy.isSupport(new Object[]{moduleName, errorLog}, this, changeQuickRedirect, false, "cb2a2267df7dd84424d83c51c2c1d5a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleName, errorLog}, this, changeQuickRedirect, false, "cb2a2267df7dd84424d83c51c2c1d5a8");
            return;
        }
        NovaCodeLog.e(MCLog.class, moduleName, errorLog);
    }
}
