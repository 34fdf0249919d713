/*
 * Process-wide static store for the Application, the NetInfo and the debug flag, filled by init
 * and read from anywhere, including by NetLabConfig's constructor.
 */
package com.sankuai.meituan.kernel.net.base;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;

public class NetContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Application application;
    private static boolean debug;
    private static NetInfo info;

    /**
     * Returns null until init has run.
     */
    public static Application getApplication() {
        return application;
    }

    public static void init(Application application2, NetInfo netInfo, boolean z) {
        application = application2;
        info = netInfo;
        debug = z;
    }

    public static NetInfo getInfo() {
        NetInfo netInfo = info;
        // A null info, whether init has not run or was given null, yields the shared
        // NetInfo.EMPTY, so this getter never returns null.
        return netInfo == null ? NetInfo.EMPTY : netInfo;
    }

    public static boolean isDebug() {
        return debug;
    }
}
