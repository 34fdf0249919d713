/*
 * Routes warning messages to Logan, unless a PatchProxy redirect takes the call.
 */
package com.dianping.nvnetwork.util;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * これ経由でLoganにログを書くようにする
 */
public class NvLogger {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void warn(String message) {
        if (PatchProxy.isSupport(new Object[]{message},null, changeQuickRedirect, true, "604d360f8d7ba45a0a15e0f2f4070af6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message},null, changeQuickRedirect, true, "604d360f8d7ba45a0a15e0f2f4070af6");
            return;
        }
        // The second argument is a fixed value of 4, passed with every message.
        Logan.w(message, 4);
    }
}
