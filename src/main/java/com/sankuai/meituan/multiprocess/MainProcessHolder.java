package com.sankuai.meituan.multiprocess;

import android.app.Activity;

/**
 * Holds the process activity provider set at init: the main process page and the five child
 * process pages, in the order of the ":miniapp1" to ":miniapp5" processes.
 */
public class MainProcessHolder {
    private static ProcessActivityProvider activityProvider;

    public static void setActivityProvider(ProcessActivityProvider provider) {
        activityProvider = provider;
    }

    /**
     * Null until MultiProcessInitializer has set the provider.
     */
    public static ProcessActivityProvider getInstance() {
        return activityProvider;
    }

    public static Class<? extends Activity> getProcessUI1() {
        return activityProvider.getChildProcessActivity()[0];
    }

    public static Class<? extends Activity> getProcessUI2() {
        return activityProvider.getChildProcessActivity()[1];
    }

    public static Class<? extends Activity> getProcessUI3() {
        return activityProvider.getChildProcessActivity()[2];
    }

    public static Class<? extends Activity> getProcessUI4() {
        return activityProvider.getChildProcessActivity()[3];
    }

    public static Class<? extends Activity> getProcessUI5() {
        return activityProvider.getChildProcessActivity()[4];
    }
}
