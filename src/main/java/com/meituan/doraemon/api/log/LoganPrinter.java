/*
 * Writes both info and error messages to Logan, sending info calls through the error path so the
 * two are handled the same way and the realtime flag is ignored. A missing module name, or the
 * name MCLogan, writes the message untagged; any other module name is passed as a single-entry tag
 * array.
 */
package com.meituan.doraemon.api.log;

import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoganPrinter implements IPrinterError, IPrinterInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void printInfo(String moduleName, String infoLog, boolean realtime) {
        if (PatchProxy.isSupport(new Object[]{moduleName, infoLog, realtime ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "fa8081a5ddd779fed0abb4b2d8099b63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleName, infoLog, realtime ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "fa8081a5ddd779fed0abb4b2d8099b63");
            return;
        }
        printError(moduleName, infoLog);
    }

    @Override
    public void printError(String moduleName, String errorLog) {
        if (PatchProxy.isSupport(new Object[]{moduleName, errorLog}, this, changeQuickRedirect, false, "07d9adb3dd73ef507b1c2bd2ef2ff9d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleName, errorLog}, this, changeQuickRedirect, false, "07d9adb3dd73ef507b1c2bd2ef2ff9d8");
            return;
        }
        // TextUtils.isEmpty catches both null and empty names, so only a real name other than
        // MCLogan reaches the tagged overload.
        if (TextUtils.isEmpty(moduleName) || "MCLogan".equals(moduleName)) {
            Logan.w(errorLog, 2);
        } else {
            Logan.w(errorLog, 2, 1, new String[]{moduleName});
        }
    }
}
