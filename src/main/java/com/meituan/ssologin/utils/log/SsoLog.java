/*
 * Static entry point for logging: each log call is forwarded unchanged to the single SsoLogger
 * instance, after the usual PatchProxy check.
 */
package com.meituan.ssologin.utils.log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SsoLog {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static SsoLogger logger;

    static {
        // Runs when SsoLog is first initialized, which also creates the SsoLogger singleton, its
        // writer and its thread pool.
        logger = SsoLogger.getInstance();
    }

    public static void log(Object source, String format, Object... formatArgs) {
        Object[] args = {source, format, formatArgs};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "f6f5e51ec0b438f7d38d846d5ad4ddb9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "f6f5e51ec0b438f7d38d846d5ad4ddb9");
        } else {
            logger.log(source, format, formatArgs);
        }
    }
}
