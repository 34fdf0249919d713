/*
 * Forwards module messages to the Babel reporting library, keeping only the part of each message
 * that follows its first "=". Errors always go out through the realtime call under one fixed tag,
 * with the module name attached as a tag value. Info messages use the module name as the tag and
 * choose realtime or deferred logging from the caller's flag. A null message is dropped before
 * anything is sent.
 */
package com.meituan.doraemon.api.log;

import com.meituan.android.common.babel.Babel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class BabelPrinter implements IPrinterError, IPrinterInfo {

    /**
     * Babel tag shared by every error report, so errors from all modules land under one key and
     * are told apart by their MCTag entry.
     */
    public static final String BABEL_TAG = "MCThrowable";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void printError(String moduleName, String errorLog) {
        // When PatchProxy reports a patch for this method, the call is handed to it and the body
        // below is skipped; every method in these files opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{moduleName, errorLog}, this, changeQuickRedirect, false, "b5a636272f3d00abdcbdd88b110859e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleName, errorLog}, this, changeQuickRedirect, false, "b5a636272f3d00abdcbdd88b110859e3");
            return;
        }
        if (null != errorLog) {
            // only the text after the first "=" is reported
            final int exceptionIndex = errorLog.indexOf("=");
            String exceptionMessage = null;
            // The index must be above 0, so "net throwable:boom =trace" yields "trace", while "no
            // equals" or "=x" leave the message null and it is still reported.
            if (exceptionIndex > 0) {
                exceptionMessage = errorLog.substring(exceptionIndex + 1);
            }
            Map<String, Object> tags = new HashMap<>(1);
            tags.put("MCTag", moduleName);
            Babel.logRT(BABEL_TAG, exceptionMessage, tags);
        }
    }

    @Override
    public void printInfo(String moduleName, String infoLog, boolean realtime) {
        if (PatchProxy.isSupport(new Object[]{moduleName, infoLog, realtime ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "63de7236a2aae5768f2330f6341a189f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleName, infoLog, realtime ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "63de7236a2aae5768f2330f6341a189f");
            return;
        }
        if (null != infoLog) {
            final int exceptionIndex = infoLog.indexOf("=");
            String exceptionMessage = null;
            if (exceptionIndex > 0) {
                exceptionMessage = infoLog.substring(exceptionIndex + 1);
            }
            // Only the realtime choice differs between the two branches; both send the same
            // trimmed text with the module name as the tag.
            if (realtime) {
                Babel.logRT(moduleName, exceptionMessage);
            } else {
                Babel.log(moduleName, exceptionMessage);
            }
        }
    }

}
