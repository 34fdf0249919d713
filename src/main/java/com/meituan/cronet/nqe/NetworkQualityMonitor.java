/*
 * Keeps the latest network quality estimates reported by the network stack and passes every update
 * to CronetNetworkStats. One instance is shared, reached through getInstance via the nested
 * holder. createListener builds the callback that does the work: with main true it also stores
 * HTTP RTT, transport RTT, throughput and connection type under the class lock for the getters,
 * and with main false it only forwards them. registerListener installs a main callback on the
 * adaptor, and createForwardingListener wraps a non-main one with this object's executor.
 */
package com.meituan.cronet.nqe;

import J.N;

import com.dianping.nvnetwork.shark.monitor.cronet.CronetNetworkStats;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.Executor;

import org.chromium.meituan.net.meituan.MTRequestMetricsReportAdaptor;

public class NetworkQualityMonitor {
    /**
     * Each of these four fields is read and written only while holding the
     * NetworkQualityMonitor.class lock, and after construction only a main callback writes them.
     */
    private int effectiveConnectionType;
    private int httpRtt;
    private int transportRtt;
    private int throughputKbps;
    public static ChangeQuickRedirect changeQuickRedirect;
    private Executor executor;

    public void registerListener() {
        // When PatchProxy.isSupport returns true, the body is skipped and the call goes to
        // PatchProxy.accessDispatch instead; most methods in these files open with this same
        // check.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c54ffc86716cce35cce30d1f71308f57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c54ffc86716cce35cce30d1f71308f57");
        } else {
            MTRequestMetricsReportAdaptor.NqeCallback listener = createListener(true);
            N.MMR4B28u();
            // A static field holds the callback, so calling this again replaces the earlier
            // callback instead of adding another.
            MTRequestMetricsReportAdaptor.nqeCallback = listener;
        }
    }

    /**
     * The instance is built when this class is first initialised, which Java does once and
     * thread-safely, so getInstance needs no lock of its own.
     */
    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final NetworkQualityMonitor instance = new NetworkQualityMonitor();

        public static NetworkQualityMonitor getInstance() {
            return instance;
        }
    }

    private NetworkQualityMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8484cb0177d12ef5e719422b5ba3a0f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8484cb0177d12ef5e719422b5ba3a0f6");
        } else {
            executor = Jarvis.newSingleThreadScheduledExecutor("cronet—nqe-thread");
            // Until the first main update arrives, the getters return 0 for connection type and -1
            // for each metric.
            effectiveConnectionType = 0;
            httpRtt = -1;
            transportRtt = -1;
            throughputKbps = -1;
        }
    }

    public static NetworkQualityMonitor getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "18f70de70152997912b9bdb313c4e14e", 4611686018427387904L)) {
            return (NetworkQualityMonitor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "18f70de70152997912b9bdb313c4e14e");
        }
        return NetworkQualityMonitor.SingletonHolder.getInstance();
    }

    /**
     * Both forms pass main on to CronetNetworkStats; for example, a non-main callback given
     * httpRtt 80 forwards 80 with main false but leaves getHttpRtt unchanged.
     */
    private MTRequestMetricsReportAdaptor.NqeCallback createListener(final boolean main) {
        if (PatchProxy.isSupport(new Object[]{new Byte(main ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0f63eb5f8c8bac08d0146ecd444b264e", 4611686018427387904L)) {
            return (MTRequestMetricsReportAdaptor.NqeCallback) PatchProxy.accessDispatch(new Object[]{new Byte(main ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0f63eb5f8c8bac08d0146ecd444b264e");
        }
        return new MTRequestMetricsReportAdaptor.NqeCallback() {
            @Override
            public void nqeInfoUpdate(final int httpRtt, final int transportRtt,
                                      final int throughKbps) {
                if (PatchProxy.isSupport(new Object[]{httpRtt, transportRtt, throughKbps}, this, changeQuickRedirect, false, "e9a122e4ceef6b54f3b07c893587e3c6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{httpRtt, transportRtt, throughKbps}, this, changeQuickRedirect, false, "e9a122e4ceef6b54f3b07c893587e3c6");
                    return;
                }
                if (main) {

                    // The three values are written in one locked block, but each getter locks
                    // separately, so two getter calls in a row can return values from different
                    // updates.
                    synchronized (NetworkQualityMonitor.class) {
                        NetworkQualityMonitor.this.httpRtt = httpRtt;
                        NetworkQualityMonitor.this.transportRtt = transportRtt;
                        NetworkQualityMonitor.this.throughputKbps = throughKbps;
                    }
                }
                CronetNetworkStats.getInstance().updateRtt(httpRtt, transportRtt, throughKbps, main);
            }

            @Override
            public void nqeStatusUpdate(int effectiveConnectionType) {
                if (PatchProxy.isSupport(new Object[]{effectiveConnectionType}, this, changeQuickRedirect, false, "2c1f6287d691071c4215722697cb279c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{effectiveConnectionType}, this, changeQuickRedirect, false, "2c1f6287d691071c4215722697cb279c");
                    return;
                }
                if (main) {
                    synchronized (NetworkQualityMonitor.class) {
                        NetworkQualityMonitor.this.effectiveConnectionType = effectiveConnectionType;
                    }
                }
                // The timestamp is taken when this callback runs.
                CronetNetworkStats.getInstance().updateNetStatus(effectiveConnectionType, System.currentTimeMillis(), main);
            }
        };
    }


    public Executor getExecutor() {
        return executor;
    }

    /**
     * Each call returns a new listener that shares the single executor built in the constructor;
     * nothing here attaches it.
     */
    public NqeForwardingListener createForwardingListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0df6de70eb4f1efa94d8bf4530c9ca1c", 4611686018427387904L)) {
            return (NqeForwardingListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0df6de70eb4f1efa94d8bf4530c9ca1c");
        }
        return new NqeForwardingListener(getExecutor(), createListener(false));
    }

    public int getEffectiveConnectionType() {
        synchronized (NetworkQualityMonitor.class) {
            return effectiveConnectionType;
        }
    }

    public int getHttpRtt() {
        synchronized (NetworkQualityMonitor.class) {
            return httpRtt;
        }
    }

    public int getTransportRtt() {
        synchronized (NetworkQualityMonitor.class) {
            return transportRtt;
        }
    }

    public int getThroughputKbps() {
        synchronized (NetworkQualityMonitor.class) {
            return throughputKbps;
        }
    }

}
