package com.meituan.msi.dispather;

import com.meituan.msi.bean.BroadcastEvent;

/**
 * 事件派发器（a 系列方法即 EventDispatcher2 的四个方法）
 */
public interface d_2 extends EventDispatcher2 {

    void a(BroadcastEvent event);

    void a(String eventName, Object data);

    void a(String eventName, String json);

    void a(String scope, String eventName, Object data);

    @Override
    default void dispatchEvent(BroadcastEvent event) {
        a(event);
    }

    @Override
    default void dispatchEvent(String eventName, Object data) {
        a(eventName, data);
    }

    @Override
    default void send(String eventName, String json) {
        a(eventName, json);
    }

    @Override
    default void dispatchEvent(String scope, String eventName, Object data) {
        a(scope, eventName, data);
    }
}
