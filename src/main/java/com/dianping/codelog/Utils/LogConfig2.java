/*
 * Holds fixed logging settings: logging is always on, an upload address is given only when
 * reporting, plus two level labels and deprecated file limits reached through one lazily built
 * instance.
 */
package com.dianping.codelog.Utils;

public class LogConfig2 {

    private LogConfig2() {
    }

    public static LogConfig2 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    //判断是否开启
    public static boolean isEnabled() {
        return true;
    }

    public static String getReportUrl(boolean isReport) {
        if (isReport) {
            return "https://log-collector.example/broker-service/applog";
        }
        return "";
    }

    public static String getErrorLevel() {
        return "error";
    }

    public static String getNormalLevel() {
        return "normal";
    }

    @Deprecated
    public long getPerFileSize() {
        // Splits the total limit evenly, so 409600 / 2 gives 204800 per file.
        return getMaxFileSize() / getFileCount();
    }

    @Deprecated
    public long getMaxFileSize() {
        return 100 * 4 * 1024;
    }

    @Deprecated
    public int getFileCount() {
        return 2;
    }

    /**
     * The nested holder delays building the instance until it is first accessed, normally through
     * getInstance.
     */
    public static final class SingletonHolder {
        public static final LogConfig2 INSTANCE = new LogConfig2();
    }
}
