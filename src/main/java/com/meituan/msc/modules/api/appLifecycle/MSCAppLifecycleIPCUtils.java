/*
 * Delivers one app lifecycle event. It wraps url, title and data into params and hands them to the
 * in-process manager. When the current process name contains "mscMiniApp0", it also sends the same
 * event as a parcel over the multiprocess event channel, so managers listening in other processes
 * receive it too.
 */
package com.meituan.msc.modules.api.appLifecycle;

import android.content.Context;

import com.android.meituan.multiprocess.exception.IPCException;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

public class MSCAppLifecycleIPCUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void notifyLifecycle(String url, String title, String data, MSCAppLifecycle lifecycle, String appId,
                                       Context context) {
        if (PatchProxy.isSupport(new Object[]{url, title, data, lifecycle, appId, context}, null,
                changeQuickRedirect, true, "187ae5ea15eaa1e0ee2c784e6a125d6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, title, data, lifecycle, appId, context}, null,
                    changeQuickRedirect, true, "187ae5ea15eaa1e0ee2c784e6a125d6f");
            return;
        }
        try {
            MSCAppLifecycleParams params = new MSCAppLifecycleParams(url, title, data);
            // Local delivery runs first and is not guarded. If an observer throws, the exception
            // reaches the caller and the IPC send below never happens.
            MSCAppLifecycleManager.getInstance().dispatchLifecycle(appId, lifecycle, params);
            // In the mini app process, also forward the event to the other processes
            if (ProcessUtils.getCurrentProcessName().contains("mscMiniApp0")) {
                MSCAppLifecycleIpcEvent ipcEvent = new MSCAppLifecycleIpcEvent();
                MSCAppLifecycleParcel parcel = new MSCAppLifecycleParcel(lifecycle, appId, params);
                // The channel is "msc_" joined to the host package name, so context is only read
                // on this branch.
                ipcEvent.send("msc_" + context.getPackageName(), parcel);
            }
        } catch (IPCException e) {
            e.printStackTrace();
            ErrorReporter.report("MSCAppLifecycleIPCUtils", e);
        }
    }
}
