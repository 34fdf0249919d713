package com.sankuai.meituan.mtliveqos;

import android.content.Context;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.sankuai.meituan.mtliveqos.common.HornListener;
import com.sankuai.meituan.mtliveqos.common.QosReporter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 直播/点播各配置项的 Horn 注册与缓存。每个 key 只向 Horn 注册一次，收到的配置转给该 key 的全部监听，
 * 并记下最近一次的值。
 */
public class QosHornManager {

    /** 延迟提供应用 Context */
    public interface ContextGetter {
        Context getContext();
    }

    private static volatile ContextGetter contextGetter;
    private static volatile QosReporter reporter;
    private static final Map<String, String> values = new ConcurrentHashMap<>();
    private static final Map<String, java.util.List<HornListener>> listeners = new ConcurrentHashMap<>();

    public static void init(ContextGetter getter) {
        contextGetter = getter;
    }

    public static Context getContext() {
        ContextGetter getter = contextGetter;
        return getter == null ? null : getter.getContext();
    }

    public static QosReporter getReporter() {
        return reporter;
    }

    /** 设置上报方，其 isDebug 决定是否输出调试日志 */
    public static void setReporter(QosReporter qosReporter) {
        reporter = qosReporter;
    }

    /**
     * 注册 key 的配置监听；首次注册时向 Horn 订阅，缓存里已有值时立即回调一次。
     */
    public static void register(final String key, HornListener listener) {
        if (key == null || listener == null) {
            return;
        }
        boolean first;
        java.util.List<HornListener> list;
        synchronized (listeners) {
            list = listeners.get(key);
            first = list == null;
            if (first) {
                list = new java.util.concurrent.CopyOnWriteArrayList<>();
                listeners.put(key, list);
            }
            list.add(listener);
        }
        String cached = values.get(key);
        if (cached != null) {
            listener.onConfigChanged(true, cached);
        }
        if (first) {
            Horn.register(key, new HornCallback() {
                @Override
                public void onChanged(boolean enable, String result) {
                    if (enable && result != null) {
                        values.put(key, result);
                    }
                    java.util.List<HornListener> current = listeners.get(key);
                    if (current != null) {
                        for (HornListener l : current) {
                            l.onConfigChanged(enable, result);
                        }
                    }
                }
            });
        }
    }

    /**
     * 取一次 key 的配置：先用缓存回调，没有缓存时读 Horn 本地缓存。
     */
    public static void fetchHornConfig(String key, HornListener listener) {
        if (key == null || listener == null) {
            return;
        }
        String value = getValue(key);
        listener.onConfigChanged(value != null, value);
    }

    /**
     * key 最近一次的配置；没有收到过时读 Horn 本地缓存。
     */
    public static String getValue(String key) {
        String value = values.get(key);
        if (value == null) {
            value = Horn.accessCache(key);
            if (value != null) {
                values.put(key, value);
            }
        }
        return value;
    }
}
