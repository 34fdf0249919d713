package com.sankuai.mhotel.biz.task.fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 任务页选中门店变化的分发：TaskFragment 选了门店后通知所有登记过的监听者（含它自己），
 * 按优先级从高到低。只弱引用监听者，页面销毁后自然不再收到。
 */
public final class PoiChangeManager {

    private static final PoiChangeManager INSTANCE = new PoiChangeManager();

    private final List<WeakReference<PoiChangeListener>> listeners = new ArrayList<>();

    private PoiChangeManager() {
    }

    public static PoiChangeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(PoiChangeListener listener) {
        for (WeakReference<PoiChangeListener> ref : listeners) {
            if (ref.get() == listener) {
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
    }

    public void notifyPoiChanged(long poiId, long partnerId) {
        List<PoiChangeListener> alive = new ArrayList<>();
        synchronized (this) {
            for (Iterator<WeakReference<PoiChangeListener>> it = listeners.iterator(); it.hasNext(); ) {
                PoiChangeListener listener = it.next().get();
                if (listener == null) {
                    it.remove();
                } else {
                    alive.add(listener);
                }
            }
        }
        Collections.sort(alive, (a, b) -> Integer.compare(b.getPriority(), a.getPriority()));
        for (PoiChangeListener listener : alive) {
            listener.onPoiChanged(poiId, partnerId);
        }
    }
}
