/*
 * Carries the result of a Horn cache read back into LogManager. onChanged passes the stored
 * manager's caller callback, the flag and the payload to applyConfig. applyConfig updates the
 * config and then notifies the caller. LogManager.fetchConfig creates one of these for each fetch.
 */
package com.sankuai.meituan.mtlive.core.log;

import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LogHornCallback implements HornCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final LogManager.LogConfigCallback callback;
    private final LogManager manager;

    public LogHornCallback(LogManager logManager, LogManager.LogConfigCallback logConfigCallback) {
        this.manager = logManager;
        this.callback = logConfigCallback;
    }

    @Override
    public void onChanged(boolean z, String str) {
        // Boxed arguments feed the PatchProxy check. On dispatch, applyConfig is not run, so the
        // caller's callback is not invoked from here.
        Object[] objArr = {new Byte(z ? (byte) 1 : 0), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9ee69d462ccc13dba095370f040eff17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9ee69d462ccc13dba095370f040eff17");
        } else {
            this.manager.applyConfig(this.callback, z, str);
        }
    }
}
