/*
 * ActivityListener adapter that forwards each onNetworkChanged callback to the SharkNetMonitor
 * given at construction, passing its two ints and its boolean unchanged. This lets the monitor
 * receive tracker events without implementing the listener itself.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.dianping.nvnetwork.shark.monitor.util.ActivityTracker.ActivityListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TransportRttListener implements ActivityListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SharkNetMonitor target;

    public TransportRttListener(SharkNetMonitor sharkNetMonitor) {
        this.target = sharkNetMonitor;
    }

    @Override // com.dianping.nvnetwork.shark.monitor.util.ActivityTracker.ActivityListener
    public void onNetworkChanged(int i, int i2, boolean z) {
        // The boolean is boxed as Byte 1 or 0 for PatchProxy's argument array, so true travels as
        // 1 and false as 0.
        Object[] objArr = {new Integer(i), new Integer(i2), new Byte(z ? 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "79a2b928fe907011033a7a03bafc8554", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "79a2b928fe907011033a7a03bafc8554");
        } else {
            this.target.onNetworkChanged(i, i2, z);
        }
    }
}
