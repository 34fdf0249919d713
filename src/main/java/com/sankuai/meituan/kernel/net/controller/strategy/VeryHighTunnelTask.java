/*
 * Runnable that drains the VeryHigh tunnels for the stored Context when run;
 * VeryHighTunnelStrategy schedules it once after the tunnel alive time.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 定时释放VeryHigh通道
 */
public final class VeryHighTunnelTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held so that the delayed run can reach RxForkHttpService for the same Context the tunnels
     * were opened with.
     */
    private final Context context;

    public VeryHighTunnelTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a2a551cb1c3ba863a80f325cac3fb672", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a2a551cb1c3ba863a80f325cac3fb672");
        } else {
            VeryHighTunnelStrategy.releaseVeryHighTunnel(context);
        }
    }
}
