/*
 * Closes one fixed tunnel when run; the router schedules it after a delay and cancels and
 * reschedules the same object to postpone the close.
 */
package com.dianping.nvnetwork.shark;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TunnelCloseTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final Tunnel tunnel;

    public TunnelCloseTask(Tunnel tunnel) {
        this.tunnel = tunnel;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2e647dbb021ee5ac0e8adde7eb5f8d1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2e647dbb021ee5ac0e8adde7eb5f8d1d");
            return;
        }
        // Goes through the router's null-tolerant helper, so a null tunnel is ignored.
        SharkTunnelRouter.closeTunnel(tunnel);
    }
}
