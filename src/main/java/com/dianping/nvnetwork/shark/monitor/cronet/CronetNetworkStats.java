/*
 * Keeps two NetTimingData records, one for the native engine and one for the main engine, and a
 * boolean on each update picks which one is written. Each record has its own lock object, so
 * updates to one engine do not wait on the other. updateRtt and updateNetStatus write fields only
 * when MediaNetStatusManager reports support. updateRtt also asks that manager to recompute
 * quality, with flags that say which fields changed. A single shared instance is obtained through
 * getInstance.
 */
package com.dianping.nvnetwork.shark.monitor.cronet;

import com.dianping.nvnetwork.shark.monitor.NetTimingData;
import com.dianping.nvnetwork.shark.monitor.media.MediaNetStatusManager;
import com.dianping.nvnetwork.shark.monitor.util.MonitorLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CronetNetworkStats {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile CronetNetworkStats instance;
    private Object lockMain;
    private Object lockNative;
    private NetTimingData mainStats;
    private NetTimingData nativeStats;

    public CronetNetworkStats() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aa69602a33a85946d41a6f1e75b96660", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aa69602a33a85946d41a6f1e75b96660");
            return;
        }
        this.lockMain = new Object();
        this.lockNative = new Object();
        this.mainStats = new NetTimingData();
        this.nativeStats = new NetTimingData();
    }

    public static CronetNetworkStats getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5bfcc798f3b688c4d1615cac983de56d", 4611686018427387904L)) {
            return (CronetNetworkStats) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5bfcc798f3b688c4d1615cac983de56d");
        }
        if (instance == null) {
            synchronized (CronetNetworkStats.class) {
                // Checked again inside the class lock so that two racing first callers create only
                // one instance.
                if (instance == null) {
                    instance = new CronetNetworkStats();
                }
            }
        }
        return instance;
    }

    public NetTimingData getNativeStats() {
        NetTimingData netTimingData;
        // Returns the live record rather than a copy, so later updates show through the returned
        // reference; the lock only orders the read.
        synchronized (this.lockNative) {
            netTimingData = this.nativeStats;
        }
        return netTimingData;
    }

    public NetTimingData getMainStats() {
        NetTimingData netTimingData;
        synchronized (this.lockMain) {
            netTimingData = this.mainStats;
        }
        return netTimingData;
    }

    public void updateRtt(int i, int i2, int i3, boolean z) {
        int i4 = i2;
        Object[] objArr = {new Integer(i), new Integer(i4), new Integer(i3), new Byte(z ? 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bca8bc516a2c9ac1770d9bd20e52d3e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bca8bc516a2c9ac1770d9bd20e52d3e7");
        } else if (!MediaNetStatusManager.getInstance().isSupported()) {
        } else {
            MonitorLog.log("updateCronetTransportRtt: " + i4 + ";httpRtt:  " + i + ";throughput\uff1a " + i3 + " nativeEngine: " + z);
            // z picks both the lock and the record: true means nativeStats under lockNative, false
            // means mainStats under lockMain.
            synchronized (z ? this.lockNative : this.lockMain) {
                NetTimingData netTimingData = z ? this.nativeStats : this.mainStats;
                boolean z2 = false;
                // Each of the three fields is compared before it is written, so calculateQuality
                // learns which ones changed. For example, with stored status 80 and a call where
                // i2 is 80, i is 120 and differs from source, and i3 matches, the flags passed are
                // (true, false, false) for source, status and sourceV2.
                if (netTimingData.getStatus() != i4) {
                    netTimingData.setStatus(i4);
                    z2 = true;
                }
                boolean z3 = netTimingData.getSource() != i;
                if (z3) {
                    netTimingData.setSource(i);
                }
                boolean z4 = netTimingData.getSourceV2() != i3;
                if (z4) {
                    netTimingData.setSourceV2(i3);
                }
                MediaNetStatusManager.getInstance().calculateQuality(z3, z2, z4, netTimingData);
            }
        }
    }

    public synchronized void updateNetStatus(int i, double d, boolean z) {
        Object[] objArr = {new Integer(i), new Double(d), new Byte(z ? 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5f68537fd124c55d9f39f3177d3e9794", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5f68537fd124c55d9f39f3177d3e9794");
        } else if (!MediaNetStatusManager.getInstance().isSupported()) {
        } else {
            MonitorLog.log("updateCronetNetStatus: " + i + " " + d + ":  " + d + " nativeEngine: " + z);
            synchronized (z ? this.lockNative : this.lockMain) {
                NetTimingData netTimingData = z ? this.nativeStats : this.mainStats;
                // Time and rtt are overwritten unconditionally, and no quality recomputation
                // follows, unlike updateRtt.
                netTimingData.setTime(i);
                netTimingData.setRtt(d);
            }
        }
    }
}
