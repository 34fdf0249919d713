/*
 * Keeps a duplicate-free list of listeners and calls each one, in registration order, when
 * notifyListeners runs. All three methods lock the list, so adding, removing and notifying from
 * different threads do not interleave.
 */
package com.sankuai.mhotel.egg.service.usercenter.observer;

import java.util.ArrayList;

/**
 * 实现被观察者, 通过观察器模式监听变化
 */
public class ChangeNotifier {
    private ArrayList<ChangeListener> listeners;

    public ChangeNotifier() {
        listeners = new ArrayList<ChangeListener>();
    }

    public void addListener(ChangeListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(ChangeListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                int findIdx = listeners.indexOf(listener);
                if (findIdx != -1) {
                    listeners.remove(findIdx);
                }
            }
        }
    }

    public void notifyListeners(boolean isLoggedIn) {
        synchronized (listeners) {
            for (ChangeListener listener : listeners) {
                // Runs while the lock is held, so each callback finishes before another thread can
                // change the list.
                listener.onChanged(isLoggedIn);
            }
        }
    }
}
