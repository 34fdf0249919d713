package com.sankuai.meituan.multiprocess;

import com.sankuai.meituan.multiprocess.ipc.IPCEventHandler;

/**
 * 进程间通信事件提供者接口
 */
public interface ProcessEventProvider {
    /**
     * 获取默认的主进程事件Handler
     * @return 主进程事件Handler对象
     */
    IPCEventHandler getDefaultMainProcessEventHandler();
}
