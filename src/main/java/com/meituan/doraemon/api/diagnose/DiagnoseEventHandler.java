/*
 * Receives diagnostic events sent over IPC from another process and replays them into the local
 * DiagnoseReporter singleton, choosing the reporter call by the action string on the WorkerInfo.
 * DiagnoseNetworkCallback sends DIAGNOSE_NETWORK_START and DIAGNOSE_NETWORK_END with the same
 * Bundle keys read here, so key names on both sides must stay in step.
 */
package com.meituan.doraemon.api.diagnose;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.hotel.android.hplus.diagnoseTool.DiagnoseBase;
import com.meituan.hotel.android.hplus.diagnoseTool.DiagnoseReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.multiprocess.IPCResult;
import com.sankuai.meituan.multiprocess.ipc.IPCBaseService;
import com.sankuai.meituan.multiprocess.ipc.RequestHandler;
import com.sankuai.meituan.multiprocess.ipc.ResultCallback;

import org.json.JSONObject;

public class DiagnoseEventHandler implements RequestHandler {

    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public IPCResult process(IPCBaseService.WorkerInfo workerInfo, ResultCallback resultCallback) {
        // When changeQuickRedirect supports this call, it is dispatched there and the body below
        // is skipped; the same guard opens every method and runnable in these files.
        if (PatchProxy.isSupport(new Object[]{workerInfo, resultCallback}, this, changeQuickRedirect, false, "ff8457490d95e7bfab7502eae79bb6b7", 4611686018427387904L)) {
            return (IPCResult) PatchProxy.accessDispatch(new Object[]{workerInfo, resultCallback}, this, changeQuickRedirect, false, "ff8457490d95e7bfab7502eae79bb6b7");
        }
        if (null == workerInfo) {
            return null;
        }
        // Actions are tested by separate ifs, not else-if, but each action string can match only
        // one branch; every branch except DIAGNOSE_FCP ignores the event when no message is
        // attached.
        if (TextUtils.equals(workerInfo.getAction(), "DIAGNOSE_START") && null != workerInfo.getMsg()) {
            Bundle bundle = workerInfo.getMsg().getData();
            String h5Url = bundle.getString("url");
            DiagnoseReporter.getInstance().reportEvent(h5Url);
        }
        if (TextUtils.equals(workerInfo.getAction(), "DIAGNOSE_NETWORK_START") && null != workerInfo.getMsg()) {
            Bundle bundle = workerInfo.getMsg().getData();
            String jsonObject = bundle.getString("jsonObject");
            String type = bundle.getString("type");
            try {
                // A malformed or null JSON string throws here and the event is dropped without any
                // report.
                JSONObject data = new JSONObject(jsonObject);
                DiagnoseReporter.getInstance().buildJson(data, type);
            } catch(Exception e) {
            }
        }
        if (TextUtils.equals(workerInfo.getAction(), "DIAGNOSE_NETWORK_END") && null != workerInfo.getMsg()) {
            Bundle bundle = workerInfo.getMsg().getData();
            String h5Url = bundle.getString("url");
            boolean fail = bundle.getBoolean("fail");
            DiagnoseReporter.getInstance().reportBoolean(h5Url, fail);
        }
        if (TextUtils.equals(workerInfo.getAction(), "DIAGNOSE_FCP")) {
            DiagnoseReporter.getInstance().flush();
        }
        if (TextUtils.equals(workerInfo.getAction(), "DIAGNOSE_FMP") && null != workerInfo.getMsg()) {
            Bundle bundle = workerInfo.getMsg().getData();
            long fmpTreeNode = bundle.getLong("fmpTreeNode");
            // The fmpTime value goes into the shared static DiagnoseBase.ratio before
            // reportDuration is called.
            DiagnoseBase.ratio = bundle.getDouble("fmpTime");
            DiagnoseReporter.getInstance().reportDuration(fmpTreeNode);
        }
        // Every path returns null, including the early return for a null workerInfo.
        return null;
    }
}
