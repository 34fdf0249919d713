// Stand-in for the arbiter instrumentation-hook library (not served here): the log entries gathered during one execStartActivity, handed to its listener when the call ends.
package com.sankuai.meituan.arbiter.hook;

import java.util.HashMap;
import java.util.Map;

public class LogCollector {

    public interface LogListener {
        void onExecStartActivityFinish(Map<String, Object> params);
    }

    private static final LogCollector INSTANCE = new LogCollector();

    private final ThreadLocal<Map<String, Object>> current = new ThreadLocal<>();
    private volatile LogListener logListener;

    public static LogCollector instance() {
        return INSTANCE;
    }

    public void setLogListener(LogListener listener) {
        this.logListener = listener;
    }

    public void addLogForExecStartActivity(String key, Object value) {
        Map<String, Object> params = current.get();
        if (params == null) {
            params = new HashMap<>();
            current.set(params);
        }
        params.put(key, value);
    }

    /**
     * Ends the current call: error (null when it went well) joins the entries, and the listener
     * gets them.
     */
    void finishExecStartActivity(Throwable error) {
        Map<String, Object> params = current.get();
        current.remove();
        if (params == null) {
            return;
        }
        if (error != null) {
            params.put("error", error);
        }
        LogListener listener = logListener;
        if (listener != null) {
            listener.onExecStartActivityFinish(params);
        }
    }
}
