// Stand-in for the JS engine binding (com.dianping.jscore, not served here): keeps injected globals, runs no script.
package com.dianping.jscore;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * One JS context. The engine itself is not part of this build: execJS runs nothing and returns
 * null, so callers take their "no result" path.
 */
public class JSExecutor {
    private final Map<String, Value> globals = new HashMap<>();
    private boolean destroyed;

    public static JSExecutor create() {
        return new JSExecutor();
    }

    public void injectGlobalJSObject(String name, Value value) {
        if (!destroyed && name != null) {
            globals.put(name, value);
        }
    }

    /**
     * Would evaluate script under the given module name and return its result as text.
     */
    public String execJS(String script, String moduleName) {
        return null;
    }

    public void destroy() {
        destroyed = true;
        globals.clear();
    }

    /**
     * Runs the task on the thread of the JS context that host belongs to; with no engine thread that
     * is the main thread.
     */
    public static void post(Object host, Runnable task) {
        if (task == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
