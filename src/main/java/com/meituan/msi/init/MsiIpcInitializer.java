/*
 * Sets up MSI inter-process communication once per process: it hands the package name to IpcUtils,
 * then starts IPCManager with a config whose only non-empty callback registers a service named
 * after the package and served by the MSIIPCMainContentProvider authority. Later calls return
 * early once the flag is set.
 */
package com.meituan.msi.init;

import android.content.Context;

import com.android.meituan.multiprocess.IPCManager;
import com.android.meituan.multiprocess.IPCServiceMapper;
import com.android.meituan.multiprocess.init.IPCInitConfig;
import com.android.meituan.multiprocess.init.TypeTransferMapper;
import com.meituan.msi.util.ipc.IpcUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MsiIpcInitializer {

    private volatile static boolean initialized = false;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initialize(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "");
            return;
        }
        // The flag is set only after IPCManager.init returns, so if setup throws, a later call
        // tries again.
        if (initialized) {
            return;
        }
        String packageName = context.getPackageName();
        IpcUtils.init(packageName + "");
        // Logging, type transfers and service managers are left empty; only addService does work.
        IPCManager.init(context, new IPCInitConfig() {
            @Override
            public void setLog(IPCServiceMapper logger) {

            }

            @Override
            public void onAddTypeTransfer(TypeTransferMapper typeTransferMapper) {

            }

            @Override
            public void addService(IPCServiceMapper ipcServiceMapper) {
                if (PatchProxy.isSupport(new Object[]{ipcServiceMapper}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{ipcServiceMapper}, this, changeQuickRedirect, false, "");
                    return;
                }
                // The authority string is the package name followed by
                // ".MSIIPCMainContentProvider", matching the provider class in this package.
                ipcServiceMapper.register(packageName + "", String.format("content://%s.MSIIPCMainContentProvider", packageName));
            }

            @Override
            public void addServiceManager(IPCServiceMapper ipcServiceMapper) {

            }
        });
        initialized = true;
    }
}
