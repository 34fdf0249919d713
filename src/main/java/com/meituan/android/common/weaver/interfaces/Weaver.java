package com.meituan.android.common.weaver.interfaces;

import android.os.Build;
import android.os.Trace;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 页面性能事件的汇集点：weave 收下事件（保留最近的 200 个），监听按类型登记。
 */
public class Weaver {
    private static final int MAX_EVENTS = 200;
    private static final Weaver INSTANCE = new Weaver();
    private static final Tracer TRACER = new Tracer();

    private final LinkedList<WeaverEvent> events = new LinkedList<>();
    private final Map<Class<?>, List<Object>> listeners = new ConcurrentHashMap<>();

    public static Weaver getWeaver() {
        return INSTANCE;
    }

    public static Tracer getTracer() {
        return TRACER;
    }

    public void weave(WeaverEvent event) {
        if (event == null) {
            return;
        }
        synchronized (events) {
            events.addLast(event);
            while (events.size() > MAX_EVENTS) {
                events.removeFirst();
            }
        }
    }

    public void registerListener(Object listener, Class<?> type) {
        if (listener == null || type == null) {
            return;
        }
        List<Object> list;
        synchronized (listeners) {
            list = listeners.get(type);
            if (list == null) {
                listeners.put(type, list = new CopyOnWriteArrayList<>());
            }
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void unregisterListener(Object listener, Class<?> type) {
        List<Object> list = type == null ? null : listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * 系统 trace 上的打点。
     */
    public static class Tracer {
        public void beginSection(String name) {
            Trace.beginSection(name);
        }

        public void endSection() {
            Trace.endSection();
        }

        public void asyncBeginSection(String name) {
            if (Build.VERSION.SDK_INT >= 29) {
                Trace.beginAsyncSection(name, 0);
            }
        }

        public void asyncEndSection(String name) {
            if (Build.VERSION.SDK_INT >= 29) {
                Trace.endAsyncSection(name, 0);
            }
        }

        public void traceInstant(String name) {
            if (Build.VERSION.SDK_INT >= 29) {
                Trace.setCounter(name, System.currentTimeMillis());
            }
        }
    }
}
