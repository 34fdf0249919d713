package com.facebook.react.log;

public final class ReactLoggerCenter {
    private static volatile ReactLoggerCenter sCenter;

    private ILogger mLogger;

    private ReactLoggerCenter() {
    }

    public static final ReactLoggerCenter getCenter() {
        // Double-checked locking; the volatile field makes a fully constructed instance visible to
        // other threads.
        if (sCenter == null) {
            synchronized (ReactLoggerCenter.class) {
                if (sCenter == null) {
                    sCenter = new ReactLoggerCenter();
                }
            }
        }
        return sCenter;
    }

    public final ILogger getLogger() {
        // Setting the logger to null makes the next call create a fresh DefaultLogger.
        if (mLogger == null) {
            mLogger = new DefaultLogger();
        }
        return mLogger;
    }

    public final void setLogger(ILogger logger) {
        mLogger = logger;
    }
}
