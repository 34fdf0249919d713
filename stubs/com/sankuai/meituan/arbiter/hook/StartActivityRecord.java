// Stand-in for the arbiter instrumentation-hook library (not served here): listeners told of every activity start that goes through the hook.
package com.sankuai.meituan.arbiter.hook;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StartActivityRecord {

    public interface StartActivityListener {
        void onStartActivity(Context who, Intent intent);
    }

    private static final List<StartActivityListener> listeners = new CopyOnWriteArrayList<>();

    public static void registerListener(StartActivityListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    static void notifyStart(Context who, Intent intent) {
        for (StartActivityListener listener : listeners) {
            listener.onStartActivity(who, intent);
        }
    }
}
