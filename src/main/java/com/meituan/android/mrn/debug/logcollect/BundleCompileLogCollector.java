/*
 * Fetches the bundle compiler's logs from the debug server in one synchronous HTTP download,
 * saving them as a zip to the file given at construction. Failures from the transfer go through
 * BaseWorker.onError.
 */
package com.meituan.android.mrn.debug.logcollect;

import android.content.Context;

import com.meituan.android.mrn.debug.BundleDebugServerHostManager;
import com.meituan.android.mrn.utils.NetworkUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

public class BundleCompileLogCollector extends OneTimeCollector {

    /**
     * NAME and FILE_NAME equal the literal key and file name that LogCollectorConfigManager uses
     * to build this collector. Changing one side alone breaks that match.
     */
    public static final String NAME = "compiler-env";
    public static final String FILE_NAME = "compiler-logs.zip";
    public static ChangeQuickRedirect changeQuickRedirect;

    public BundleCompileLogCollector(final Context applicationContext, final File    logFile) {
        super(applicationContext, logFile);
        if (PatchProxy.isSupport(new Object[]{ applicationContext, logFile }, this, BundleCompileLogCollector.changeQuickRedirect, false, "0392528ee3aacac88a55e6f5182fc65a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ applicationContext, logFile }, this, BundleCompileLogCollector.changeQuickRedirect, false, "0392528ee3aacac88a55e6f5182fc65a");
            return;
        }
    }

    @Override
    public void collect() {
        if (PatchProxy.isSupport(new Object[0], this, BundleCompileLogCollector.changeQuickRedirect, false, "cedcb8bd53c705a2a46b01eb9edb485e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, BundleCompileLogCollector.changeQuickRedirect, false, "cedcb8bd53c705a2a46b01eb9edb485e");
            return;
        }
        String url;
        url = String.format("http://%s/download/compiler-logs", BundleDebugServerHostManager.INSTANCE.getDefaultDebugHost());
        try {
            NetworkUtils.downloadFileSync(url, this.getLogFile());
        }
        catch (IOException e) {
            this.onError(e);
        }
    }

}
