package com.meituan.msc.jse.bridge;

import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;
import com.meituan.msc.jse.common.annotations.DoNotStrip;

/**
 * JS实例接口
 */
@DoNotStrip
public interface CatalystInstance extends JSInstance, MemoryPressureListener {
    /**
     * 销毁方法
     */
    void destroy();

    /**
     * 获取{@link ReactQueueConfiguration}
     */
    ReactQueueConfiguration getReactQueueConfiguration();

    /**
     * set message tunnel
     */
    void setMessageInterface(IMessageInterface sync);

    /**
     * JS代码环境初始化完毕回调
     */
    void notifyContextReady();

    /**
     * 获取实例名称
     */
    String getName();

    /**
     * inspector 名称
     */
    void changeV8InspectorName(String name);

    /**
     * 获取JS运行时指针
     */
    long getJSRuntimePtr();
}
