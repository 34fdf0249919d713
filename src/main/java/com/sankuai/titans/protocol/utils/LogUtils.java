/*
 * Turns a Throwable into text for logging and returns a placeholder string for null.
 */
package com.sankuai.titans.protocol.utils;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.UnknownHostException;

public class LogUtils {
    public static String getStackTraceString(Throwable tr) {
        if (PatchProxy.isSupport(new Object[]{tr},null,changeQuickRedirect,true,"3fd2c515389cb786ba1ffaaf23524088",4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{tr},null,changeQuickRedirect,true,"3fd2c515389cb786ba1ffaaf23524088");
        }
        if (tr == null) {
            return "tr is null!";
        }
        // A host-lookup failure is shown by its message alone, with no stack trace. That message
        // may itself be null.
        if (tr instanceof UnknownHostException) {
            return tr.getMessage();
        }
        return Log.getStackTraceString(tr);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
