/*
 * Adapts the network library's SharkListener callback to FirstLaunchStrategy by passing each
 * reported URL and latency to applyTunnelForLatency. The strategy's guards decide whether a report
 * changes concurrency.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import com.dianping.nvnetwork.shark.SharkListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TunnelLatencyListener implements SharkListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final FirstLaunchStrategy owner;

    public TunnelLatencyListener(FirstLaunchStrategy owner) {
        this.owner = owner;
    }

    @Override
    public void onLatencyReported(String url, long latency) {
        if (PatchProxy.isSupport(new Object[]{url, new Long(latency)}, this, changeQuickRedirect, false, "c917a4fc51eb521f03bdd402a70f07de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, new Long(latency)}, this, changeQuickRedirect, false, "c917a4fc51eb521f03bdd402a70f07de");
            return;
        }
        // Every report is forwarded without filtering, because the owner ignores non-positive,
        // repeated and post-home-page latencies itself.
        owner.applyTunnelForLatency(url, latency);
    }
}
