/*
 * Strategy that, when constructed, opens VeryHigh TCP tunnels through RxForkHttpService,
 * optionally schedules their release after the configured alive time using VeryHighTunnelTask, and
 * then removes itself from StrategyManager so each instance activates once. It reports type 0 and
 * ignores page events. releaseVeryHighTunnel drains the VeryHigh tunnels and is the call the
 * scheduled task makes.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import android.content.Context;

import com.dianping.nvnetwork.fork.RxForkHttpService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.common.net.request.RequestHandler;
import com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * VeryHigh Tunnel 激活策略。
 */
public class VeryHighTunnelStrategy implements ControlStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;
    public VeryHighTunnelStrategy(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d0e5c36e45160fcba85ea89b6b2f7be3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d0e5c36e45160fcba85ea89b6b2f7be3");
            return;
        }
        // A configured tunnel count of 0 or below is replaced by 1, so at least one tunnel is
        // always requested.
        int count = NetTunnelConfig.getTunnelCount();
        RxForkHttpService.getInstance(context).addTcpTunnel(RequestHandler.VeryHigh,
                count > 0 ? count : 1);
        long duration = NetTunnelConfig.getTunnelAliveTime();
        // The alive time is in milliseconds; 0 or below schedules no release, so the tunnels stay
        // open until releaseVeryHighTunnel is called elsewhere.
        if (duration > 0) {
            ScheduledExecutorService executorService = Jarvis
                    .newSingleThreadScheduledExecutor("net-controller-veryhightunnel");
            executorService.schedule(new VeryHighTunnelTask(context),
                    duration, TimeUnit.MILLISECONDS);
            // The executor is shut down right after scheduling, so it accepts no further tasks and
            // the single release task is its only job.
            executorService.shutdown();
        }
        //只需要激活一次
        StrategyManager.getInstance().removeStrategy(this);
    }

    @Override
    public int getStrategyType() {
        return 0;
    }

    @Override
    public void onPageEvent(int oldMask, int newMask, StrategyManager.PageInfo2 pageInfo) {
    }

    /**
     * 释放VeryHigh通道
     * @param context
     */
    public static final void releaseVeryHighTunnel(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "59262b0f172f7c2f514a3aef6ca1ec4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "59262b0f172f7c2f514a3aef6ca1ec4b");
        } else {
            RxForkHttpService.getInstance(context).drainTcpTunnel(RequestHandler.VeryHigh);
        }
    }
}
