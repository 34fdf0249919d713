/*
 * Holds a list of listeners and tells each one when the login state changes; adding, removing and
 * notifying all lock on that same list.
 */
package com.sankuai.mhotel.egg.service.usercenter.observer;

import java.util.ArrayList;

/**
 * 用户登录状态改变通知器（登录成功，退出登录）
 */

public class UserChangeNotifier {

    private ArrayList<UserChangeListener> listeners;

    public UserChangeNotifier() {
        listeners = new ArrayList<>();
    }


    public void addListener(UserChangeListener listener) {
        synchronized (listeners) {
            // A listener already in the list is not added twice, so it is called once per change.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }


    public void removeListener(UserChangeListener listener) {
        if (null != listener) {
            synchronized (listeners) {
                int index = listeners.indexOf(listener);
                if (-1 != index) {
                    listeners.remove(index);
                }
            }
        }
    }


    public void notifyChanged(boolean isLogin) {
        // Callbacks run while the lock is held, in the order the listeners were added.
        synchronized (listeners) {
            for (UserChangeListener listener : listeners) {
                listener.onChanged(isLogin);
            }
        }
    }
}
