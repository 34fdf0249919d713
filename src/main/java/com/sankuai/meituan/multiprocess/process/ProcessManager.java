package com.sankuai.meituan.multiprocess.process;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.sankuai.meituan.multiprocess.Logger;
import com.sankuai.meituan.multiprocess.MultiProcessEnv;
import com.sankuai.meituan.multiprocess.ipc.IpcConnection;
import com.sankuai.meituan.multiprocess.ipc.RequestHandler;

/**
 * The name the callers use for the process manager; BaseProcessManager holds its state and rules, and its
 * single instance is a ProcessManager.
 */
public class ProcessManager extends BaseProcessManager {

    public static ProcessManager getInstance() {
        return (ProcessManager) BaseProcessManager.getInstance();
    }

    /**
     * A sub process is any process of the app whose name is known and is not the package name
     * (the main process): the mini-app processes and the app's other named processes.
     */
    public static boolean isSubProcess(Context context) {
        if (context == null) {
            Logger.error("MCProcessManager", "isSubProcess：context == null");
            return false;
        }
        String processName = null;
        try {
            processName = getProcessNameByPid(context, Process.myPid());
        } catch (Throwable e) {
            Logger.logException("BinderFail", e);
        }
        return !TextUtils.isEmpty(processName) && !processName.equals(context.getPackageName());
    }

    /**
     * The suffix of this process (":main", ":miniappN" or ""), as getCurrentProcess.
     */
    public static String getCurrentProcessName() {
        return getCurrentProcessName(MultiProcessEnv.getContext());
    }

    /**
     * The default connection to the other end, as getIpcConnection.
     */
    public IpcConnection getIpcClient() {
        return getIpcConnection();
    }

    /**
     * Handlers of sync requests run in the service's primary chain, which answers sendSync.
     */
    public void addSyncHandler(RequestHandler handler) {
        addIpcCallback(handler);
    }

    /**
     * Handlers of async requests run in the service's secondary chain, on its worker.
     */
    public void addAsyncHandler(RequestHandler handler) {
        addSecondaryIpcCallback(handler);
    }

    public void addDiagnoseEventHandler(RequestHandler handler) {
        addSecondaryIpcCallback(handler);
    }
}
