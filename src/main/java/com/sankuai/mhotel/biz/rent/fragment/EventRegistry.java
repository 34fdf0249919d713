package com.sankuai.mhotel.biz.rent.fragment;

import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 筛选、搜索、换公寓的事件登记处：订单列表登记后，筛选页、搜索页、订单管理页通过它把条件发给列表
 * （弱引用，列表销毁后自然失效）。各列表按自己的列表类型决定是否响应。
 */
public class EventRegistry {
    private static final EventRegistry INSTANCE = new EventRegistry();

    private final List<WeakReference<Object>> listeners = new ArrayList<>();

    private EventRegistry() {
    }

    public static EventRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object listener) {
        for (Object registered : getListeners(Object.class)) {
            if (registered == listener) {
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * 已登记且仍存活的该类型监听者
     */
    public synchronized <T> List<T> getListeners(Class<T> type) {
        List<T> result = new ArrayList<>();
        Iterator<WeakReference<Object>> it = listeners.iterator();
        while (it.hasNext()) {
            Object listener = it.next().get();
            if (listener == null || (listener instanceof Fragment && ((Fragment) listener).isRemoving())) {
                it.remove();
            } else if (type.isInstance(listener)) {
                result.add(type.cast(listener));
            }
        }
        return result;
    }
}
