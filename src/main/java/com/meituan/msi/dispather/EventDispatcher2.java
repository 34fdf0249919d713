package com.meituan.msi.dispather;

import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.util.GsonHelper;

/**
 * API 实现发事件用的派发器。几组同义的方法名都落到下面四个方法上。
 */
public interface EventDispatcher2 {

    void dispatchEvent(BroadcastEvent event);

    void dispatchEvent(String eventName, Object data);

    /**
     * @param json 已序列化的事件数据
     */
    void send(String eventName, String json);

    void dispatchEvent(String scope, String eventName, Object data);

    default void dispatch(BroadcastEvent event) {
        dispatchEvent(event);
    }

    default void send(BroadcastEvent event) {
        dispatchEvent(event);
    }

    default void broadcast(BroadcastEvent event) {
        dispatchEvent(event);
    }

    default void dispatch(String eventName, Object data) {
        dispatchEvent(eventName, data);
    }

    default void sendEvent(String eventName, Object data) {
        dispatchEvent(eventName, data);
    }

    default void dispatch(String scope, String eventName, Object data) {
        dispatchEvent(scope, eventName, data);
    }
}
