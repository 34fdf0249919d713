/*
 * Holds one lazily created shared instance with a listener list, and forwards attach and detach
 * events for a ReactViewGroup to each listener in the order they were added. Listeners are
 * registered and unregistered individually, and clearList drops them all at once.
 */
package com.facebook.react.views.view;

import java.util.ArrayList;
import java.util.List;

/**
 * View相关事件的管理类，包括view的attached和detached事件等
 */
public class ViewEventManager {
    /**
     * 事件监听器list
     */
    private List<ViewEventListener> listenerList;

    /**
     * Created on the first getInstance call and never reset in this class.
     */
    private static ViewEventManager viewEventManager;

    private ViewEventManager() {
        listenerList = new ArrayList<>();
    }

    public static ViewEventManager getInstance() {
        if (viewEventManager == null) {
            viewEventManager = new ViewEventManager();
        }
        return viewEventManager;
    }

    public void addViewEventListener(ViewEventListener viewEventListener) {
        // Duplicates are not checked, so a listener added twice is called twice per event and
        // needs two removals.
        listenerList.add(viewEventListener);
    }

    public void removeViewEventListener(ViewEventListener viewEventListener) {
        // List.remove drops only the first entry that matches by equals, and ignores a listener
        // that was never added.
        listenerList.remove(viewEventListener);
    }

    /**
     * 清除所有listener
     */
    public void clearList() {
        listenerList.clear();
    }

    /**
     * reactView触发attached事件
     */
    public void dispatchViewAttachedEvent(ReactViewGroup viewGroup) {
        if (listenerList.size() >= 1) {
            for (ViewEventListener listener : listenerList) {
                // Adding or removing listeners from inside this callback makes the ArrayList
                // iterator throw ConcurrentModificationException.
                listener.onViewAttachedToWindow(viewGroup);
            }
        }
    }

    /**
     * reactView触发detach事件
     */
    public void dispatchViewDetachedEvent(ReactViewGroup viewGroup) {
        if (listenerList.size() >= 1) {
            for (ViewEventListener listener : listenerList) {
                // Follows the same order and iteration rule as the attach dispatch.
                listener.onViewDetachedToWindow(viewGroup);
            }
        }
    }

    /**
     * view的事件监听器
     */
    public interface ViewEventListener {

        /**
         * attach事件
         */
        void onViewAttachedToWindow(ReactViewGroup viewGroup);

        /**
         * detach事件
         */
        void onViewDetachedToWindow(ReactViewGroup viewGroup);
    }
}
