/*
 * Contract that each handler chain entry implements; the callback carries asynchronous replies.
 */
package com.sankuai.meituan.multiprocess.ipc;

import com.sankuai.meituan.multiprocess.IPCResult;

public interface RequestHandler {
    IPCResult process(IPCBaseService.WorkerInfo request, ResultCallback callback);
}
