package com.sankuai.meituan.multiprocess.ipc;

import com.sankuai.meituan.multiprocess.IPCResult;

/**
 * Local callback of an async request; IPCCallbackWrapper hands it the answer.
 */
public interface IPCCallback {
    void success(IPCResult result);

    void fail(IPCResult result);
}
