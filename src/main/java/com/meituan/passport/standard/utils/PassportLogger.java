/*
 * Writes warning-level log lines through Logan under one shared tag. Each line starts with
 * "Passport-standard" and joins the method, message and detail with commas.
 */
package com.meituan.passport.standard.utils;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PassportLogger {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String[] tags = {"Passport-standard"};

    public static void log(String method, String message, String detail) {
        if (PatchProxy.isSupport(new Object[]{method, message, detail}, null, changeQuickRedirect, true, "dfed1c0adc8f47dc6185b3173ebec0a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{method, message, detail}, null, changeQuickRedirect, true, "dfed1c0adc8f47dc6185b3173ebec0a2");
            return;
        }

        // For example, log("A", "b", "c") writes "Passport-standard, A, b, c", and any null part
        // appears as the text "null".
        Logan.w("Passport-standard, " + method + ", " + message + ", " + detail, 57, tags);
    }
}
