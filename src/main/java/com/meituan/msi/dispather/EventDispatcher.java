package com.meituan.msi.dispather;

import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;

/**
 * 容器侧的事件出口：MSI 的事件经它发到 JS
 */
public interface EventDispatcher {
    /**
     * @param eventType 事件类型
     * @param eventName 事件名
     * @param scope     事件所属 scope
     * @param event     事件
     */
    void dispatch(EventType eventType, String eventName, String scope, BroadcastEvent event);
}
