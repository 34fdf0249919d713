// Stand-in for the elsa native log bridge (the native elsa libraries are not loaded here): it keeps the log
// settings.
package com.meituan.elsa.utils;

public class NativeLogManager {

    private static int logLevel;
    private static boolean offline;

    private NativeLogManager() {
    }

    public static void initLog() {
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setIsOffline(boolean isOffline) {
        offline = isOffline;
    }
}
