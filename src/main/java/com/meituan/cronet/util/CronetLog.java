/*
 * Joins variable-length message parts into one string and writes it to Logan and, when
 * CronetConfig2.isDebug() is true, to standard output. logWarn and logDebug both build their text
 * with buildLogMessage, which CronetReporter also calls directly.
 */
package com.meituan.cronet.util;

import android.support.annotation.NonNull;

import com.dianping.networklog.Logan;
import com.google.gson.Gson;
import com.meituan.cronet.config.CronetConfig2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CronetLog {

    /**
     * Handed to PatchProxy at the top of every method here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * One Gson instance shared by all callers; Gson is thread-safe, so concurrent logging can
     * reuse it.
     */
    private static final Gson gson = new Gson();

    public static void logWarn(Object... message) {
        if (PatchProxy.isSupport(new Object[]{message}, null,
                changeQuickRedirect, true, "a77f595642a7ea2ffbf2bfce2f44c98a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, null,
                    changeQuickRedirect, true, "a77f595642a7ea2ffbf2bfce2f44c98a");
            return;
        }
        if (message == null) {
            return;
        }
        final String logMessage = buildLogMessage(message).toString();
        // Logan gets every non-null warning whether or not debug mode is on; only the console copy
        // depends on isDebug.
        Logan.w(logMessage, 3);
        logDebug(logMessage);
    }

    public static void logDebug(Object... message) {
        if (PatchProxy.isSupport(new Object[]{message}, null,
                changeQuickRedirect, true, "de624ec7f50369dbd5be91aaf05ff626", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, null,
                    changeQuickRedirect, true, "de624ec7f50369dbd5be91aaf05ff626");
            return;
        }
        if (CronetConfig2.isDebug() && message != null) {
            System.out.println(buildLogMessage(message));
        }
    }

    @NonNull
    public static StringBuilder buildLogMessage(Object... message) {
        if (PatchProxy.isSupport(new Object[]{message}, null,
                changeQuickRedirect, true, "f005ed6fa6310185708e9ee88cdb1fe5", 4611686018427387904L)) {
            return (StringBuilder) PatchProxy.accessDispatch(new Object[]{message}, null,
                    changeQuickRedirect, true, "f005ed6fa6310185708e9ee88cdb1fe5");
        }
        // Parts are appended with no separator after the fixed prefix, e.g. ("code=", 5, null)
        // gives "Cronet>>> code=5null".
        StringBuilder stringBuilder = new StringBuilder("Cronet>>> ");
        if (message == null) {
            return stringBuilder;
        }
        for (Object object : message) {
            if (object == null) {
                stringBuilder.append("null");
            } else if (!(object instanceof Comparable)) {
                try {
                    stringBuilder.append(gson.toJson(object));
                } catch (Throwable throwable) {
                    stringBuilder.append(object);
                }
            } else {
                stringBuilder.append(object);
            }
        }
        return stringBuilder;
    }

}
