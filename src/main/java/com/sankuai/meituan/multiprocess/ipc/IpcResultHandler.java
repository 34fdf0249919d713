/*
 * Declares one contract for acting on an IPC result alongside its callback.
 */
package com.sankuai.meituan.multiprocess.ipc;

import com.sankuai.meituan.multiprocess.IIPCCallback;
import com.sankuai.meituan.multiprocess.IPCResult;

/**
 * ipc回调处理接口
 */
public interface IpcResultHandler {

    /**
     * Gets the callback and its result as a pair and returns a boolean outcome.
     */
    boolean handleResult(IIPCCallback callback, IPCResult result);

}
