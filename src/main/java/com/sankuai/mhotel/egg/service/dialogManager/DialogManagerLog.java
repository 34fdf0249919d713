/*
 * Static log entry point for the dialog manager; its empty body discards every tag, action and
 * detail.
 */
package com.sankuai.mhotel.egg.service.dialogManager;

import com.meituan.robust.ChangeQuickRedirect;

public class DialogManagerLog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void log(String tag, String action, String detail) {
    }
}
