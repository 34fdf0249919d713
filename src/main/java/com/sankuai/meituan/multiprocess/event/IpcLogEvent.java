/*
 * Request handler that prints the incoming worker info through Logger2 and gives no result back;
 * the callback is never used.
 */
package com.sankuai.meituan.multiprocess.event;

import com.sankuai.meituan.multiprocess.IPCResult;
import com.sankuai.meituan.multiprocess.Logger2;
import com.sankuai.meituan.multiprocess.ipc.IPCBaseService;
import com.sankuai.meituan.multiprocess.ipc.RequestHandler;
import com.sankuai.meituan.multiprocess.ipc.ResultCallback;

public class IpcLogEvent implements RequestHandler {
    @Override
    public IPCResult process(IPCBaseService.WorkerInfo params, ResultCallback callback) {
        if (params == null) {
            return null;
        }
        // The printed text is whatever WorkerInfo's toString produces.
        Logger2.print(params.toString());
        return null;
    }
}
