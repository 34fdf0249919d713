package com.meituan.doraemon.process.ipc;

import com.sankuai.meituan.multiprocess.IPCResult;
import com.sankuai.meituan.multiprocess.ipc.IPCBaseService;
import com.sankuai.meituan.multiprocess.ipc.IRemoteCallback;

/**
 * 主进程处理跨进程消息的处理器，不处理的 action 返回 null
 */
public interface IIPCEventHandler {

    IPCResult process(IPCBaseService.WorkerInfo record, IRemoteCallback iRemoteCallback);
}
