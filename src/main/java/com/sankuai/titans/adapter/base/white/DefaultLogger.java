/*
 * Sends each ILogger call to Android's Log at the matching level, and is the logger
 * CheckerStrategy returns unless overridden.
 */
package com.sankuai.titans.adapter.base.white;

import android.util.Log;

import java.util.Map;

public class DefaultLogger implements ILogger {
    @Override
    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
    @Override
    public void report(String tag, double score, Map<String, Object> tags) {
        // Report has no level of its own, so it logs at info as the score followed by the map's
        // toString.
        Log.i(tag, score + " " + tags);
    }
}
