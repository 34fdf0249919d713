/*
 * Turns a throwable's full stack trace into a String by printing it into an in-memory byte stream,
 * and returns null for a null throwable. A static redirect hook can take over the call before any
 * of that runs.
 */
package com.dianping.util.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class ExceptionUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String throwable2string(Throwable e) {
        Object[] args = new Object[]{e};
        // When PatchProxy accepts the redirect held in changeQuickRedirect, its dispatched result
        // is returned in place of the local body.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "379710a70b7f129b62da92ec6c3d313f", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "379710a70b7f129b62da92ec6c3d313f");
        } else if (e == null) {
            return null;
        } else {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            try {
                e.printStackTrace(new PrintStream(byteArrayOutputStream));
            } catch (Throwable printError) {
                printError.printStackTrace();
            } finally {
                try {
                    byteArrayOutputStream.close();
                } catch (Throwable closeError) {
                    closeError.printStackTrace();
                }

            }

            // Closing a ByteArrayOutputStream has no effect, so the printed bytes are still
            // readable here; they are decoded with the platform default charset.
            return byteArrayOutputStream.toString();
        }
    }
}
