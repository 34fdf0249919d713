/*
 * Content provider for the MSI inter-process channel that reports its process name from IpcUtils;
 * MsiIpcInitializer registers an authority of the package name plus ".MSIIPCMainContentProvider"
 * for it.
 */
package com.meituan.msi.init;

import com.android.meituan.multiprocess.IPCBaseContentProvider;
import com.meituan.msi.util.ipc.IpcUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MSIIPCMainContentProvider extends IPCBaseContentProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getProcessName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        return IpcUtils.getProcessName();
    }
}
