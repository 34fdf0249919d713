package com.meituan.doraemon.router;

/**
 * 事件分发前的预处理器
 */
public interface IEventHandle {

    void process(MCEventRouter.RouterEventRecord event);
}
