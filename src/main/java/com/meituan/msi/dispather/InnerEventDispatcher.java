package com.meituan.msi.dispather;

/**
 * 容器侧的事件出口，另带容器内部事件
 */
public interface InnerEventDispatcher extends EventDispatcher {
    /**
     * 容器内部事件（不发给业务 JS）
     */
    void dispatchInner(String eventName, String data);
}
