/*
 * Entry points for network diagnostics that do nothing unless the environment is in debug mode. In
 * a sub-process they forward the event over IPC as DIAGNOSE_NETWORK_START or DIAGNOSE_NETWORK_END,
 * which DiagnoseEventHandler turns into reporter calls; in the main process they call
 * DiagnoseReporter directly.
 */
package com.meituan.doraemon.api.diagnose;

import android.os.Bundle;

import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.hotel.android.hplus.diagnoseTool.DiagnoseReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.multiprocess.process.ProcessManager;

import org.json.JSONObject;

public class DiagnoseNetworkCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String networkStart(JSONObject data, String dataSrcType, String h5Url, String type) {
        if (PatchProxy.isSupport(new Object[]{data, dataSrcType, h5Url, type}, null, changeQuickRedirect, true, "158a22767c3ffcbfcaabcb90d8cb44cd", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data, dataSrcType, h5Url, type}, null, changeQuickRedirect, true, "158a22767c3ffcbfcaabcb90d8cb44cd");
        }
        // Returned unchanged when debug mode is off.
        String json = "";
        APIEnviroment env = APIEnviroment.getInstance();
        if (env.isDebug()) {
            if (ProcessManager.isSubProcess(env.getAppContext())) {
                Bundle bundle = new Bundle();
                // Keys jsonObject and type match what DiagnoseEventHandler reads; data must be
                // non-null here or toString throws.
                bundle.putString("jsonObject", data.toString());
                bundle.putString("type", type);
                ProcessManager.getInstance().getIpcClient().send("DIAGNOSE_NETWORK_START", dataSrcType, h5Url, bundle);
                // The sub-process builds its own return value with formatJson, while buildJson
                // runs on the receiving side; the main-process branch takes its result from
                // buildJson itself.
                json = DiagnoseReporter.getInstance().formatJson(data, type);
            } else {
                json = DiagnoseReporter.getInstance().buildJson(data, type);
            }
        }
        return json;
    }

    /**
     * Same routing as networkStart without a return value; url travels under the url key the
     * handler reads, while h5Url and src only go to send.
     */
    public static void networkEnd(String url, String src, String h5Url, boolean fail) {
        if (PatchProxy.isSupport(new Object[]{url, src, h5Url, new Byte(fail ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "c326f1d471a843faf600ea5e80248870", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, src, h5Url, new Byte(fail ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "c326f1d471a843faf600ea5e80248870");
            return;
        }
        APIEnviroment env = APIEnviroment.getInstance();
        if (env.isDebug()) {
            if (ProcessManager.isSubProcess(env.getAppContext())) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putBoolean("fail", fail);
                ProcessManager.getInstance().getIpcClient().send("DIAGNOSE_NETWORK_END", src, h5Url, bundle);
            } else {
                DiagnoseReporter.getInstance().reportBoolean(url, fail);
            }
        }
    }
}
