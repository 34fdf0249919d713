/*
 * Forwards native log strings to registered listeners: notify writes each string to the debug log,
 * then calls every listener in the one shared static list, in the order they were added.
 */
package com.meituan.android.common.locate.megrez.library;

import com.meituan.android.common.locate.megrez.library.utils.MegrezLogUtils;

import java.util.ArrayList;

public class LogInfoProvider {
    private static final String TAG = "LogInfoProvider ";
    private static ArrayList<Listener> listeners;

    public static void addListener(Listener listener) {
        // Duplicates are kept, so a listener added twice is called twice per notify;
        // removeListener drops only its first occurrence.
        listeners.add(listener);
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    // 底层log信息回调
    public static void notify(String nativeLog) {
        MegrezLogUtils.d("notify log from native" + nativeLog);
        for(Listener listener : listeners) {
            listener.onNewInfoGot(nativeLog);
        }
    }

    static {
        listeners = new ArrayList<>();
    }

    public interface Listener {
        void onNewInfoGot(String info);
    }

}
