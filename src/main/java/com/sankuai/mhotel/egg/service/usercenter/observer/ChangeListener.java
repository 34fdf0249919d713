/*
 * Callback that ChangeNotifier invokes with the current login flag.
 */
package com.sankuai.mhotel.egg.service.usercenter.observer;

/**
 * 简单观察者
 */
public interface ChangeListener {
    void onChanged(boolean changed);
}
