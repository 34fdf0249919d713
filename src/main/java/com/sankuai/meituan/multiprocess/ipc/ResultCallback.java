/*
 * Hook receiving an IPCResult with its IIPCCallback, returning a boolean.
 */
package com.sankuai.meituan.multiprocess.ipc;

import com.sankuai.meituan.multiprocess.IIPCCallback;
import com.sankuai.meituan.multiprocess.IPCResult;

public interface ResultCallback {

    boolean onResult(IIPCCallback callback, IPCResult result);

}
