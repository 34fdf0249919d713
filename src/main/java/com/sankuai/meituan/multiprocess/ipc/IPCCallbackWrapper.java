/*
 * Receives binder replies for a local IPCCallback, turning the shared-memory data back into a
 * bundle before success is handed on and logging the time that read took.
 */
package com.sankuai.meituan.multiprocess.ipc;

import android.os.RemoteException;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.sankuai.meituan.multiprocess.BundleTransfer;
import com.sankuai.meituan.multiprocess.IIPCCallback;
import com.sankuai.meituan.multiprocess.IPCResult;
import com.sankuai.meituan.multiprocess.Logger2;

public class IPCCallbackWrapper extends IIPCCallback.Stub {

    private IPCCallback callback;

    public IPCCallbackWrapper(@NonNull IPCCallback callback) {
        this.callback = callback;
    }

    @Override
    public void success(IPCResult result) throws RemoteException {
        long start = SystemClock.elapsedRealtime();
        // Undoes the writeToSharedMemory that the service side applies to the result data before
        // it calls success.
        result.setData(BundleTransfer.readFromSharedMemory(result.getData()));
        Logger2.info("IPCCallbackWrapper", "receiver cost:" + (SystemClock.elapsedRealtime() - start));
        callback.success(result);
    }

    @Override
    public void fail(IPCResult result) throws RemoteException {
        callback.success(result);
    }
}
