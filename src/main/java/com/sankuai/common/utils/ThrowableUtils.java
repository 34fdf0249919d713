/*
 * Renders a throwable's full stack trace, including its causes, into a String by printing it to a
 * PrintWriter over an in-memory StringWriter.
 */
package com.sankuai.common.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ThrowableUtils {

    public static String getStackTraceString(Throwable t) {
        if (PatchProxy.isSupport(new Object[]{t}, null, changeQuickRedirect, true, "3290b78059c383ce18c90bc11dcc7692", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{t}, null, changeQuickRedirect, true, "3290b78059c383ce18c90bc11dcc7692");
        }

        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer, true);
        // A null throwable throws NullPointerException here.
        t.printStackTrace(pw);
        // No close is needed: the StringWriter only buffers in memory, and the autoflush writer
        // has already passed everything through.
        return writer.getBuffer().toString();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
