/*
 * Echoes messages to Android Logcat, info at INFO level and errors at ERROR level, with the module
 * name as the log tag. Both methods return at once unless MCDebug reports a debug build, so in
 * release builds this printer writes nothing; the realtime flag is not used.
 */
package com.meituan.doraemon.api.log;

import android.util.Log;

import com.meituan.doraemon.sdk.debug.MCDebug;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogcatPrinter implements IPrinterError, IPrinterInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void printInfo(String moduleName, String infoLog, boolean realtime) {
        if (PatchProxy.isSupport(new Object[]{moduleName, infoLog, realtime ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "b71794c5a22e6d2c395ad568e45895b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleName, infoLog, realtime ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "b71794c5a22e6d2c395ad568e45895b4");
            return;
        }
        if (!MCDebug.isDebug()) return;
        Log.i(moduleName, infoLog);
    }

    @Override
    public void printError(String moduleName, String errorLog) {
        if (PatchProxy.isSupport(new Object[]{moduleName, errorLog}, this, changeQuickRedirect, false, "b92ee30ec135c66e997e83ca320a24ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleName, errorLog}, this, changeQuickRedirect, false, "b92ee30ec135c66e997e83ca320a24ac");
            return;
        }
        // The same debug check guards printInfo, so every Logcat line routed through MCLog depends
        // on it.
        if (!MCDebug.isDebug()) return;
        Log.e(moduleName, errorLog);
    }
}
