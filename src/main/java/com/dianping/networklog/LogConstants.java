/*
 * Holds a package debug flag, which is fixed at false.
 */
package com.dianping.networklog;

import com.meituan.robust.ChangeQuickRedirect;

public final class LogConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Boolean DEBUG_ENABLED = Boolean.valueOf(false);
}
