package com.dianping.util.logger;

import com.dianping.util.Log;

import java.util.Locale;

/**
 * Records MAPI side costs (deserialization and the like) under their mapitech:// command, in the
 * debug log.
 */
public class MapiLogger {
    private static final String TAG = "MapiLogger";
    private static volatile MapiLogger instance;

    public static MapiLogger instance() {
        if (instance == null) {
            synchronized (MapiLogger.class) {
                if (instance == null) {
                    instance = new MapiLogger();
                }
            }
        }
        return instance;
    }

    /**
     * One call of command, taking duration ms and ending with code (200 success, 400 parse failure, 401 error in the
     * handler).
     */
    public void api(String command, int duration, int code) {
        Log.d(TAG, String.format(Locale.getDefault(), "%s code=%d cost=%dms", command, code, duration));
    }
}
