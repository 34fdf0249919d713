/*
 * Adapts the network stack's quality listener to the NqeCallback interface used by
 * NetworkQualityMonitor. Connection-type changes and computed RTT and throughput estimates go
 * straight to the wrapped callback, while individual RTT samples are dropped.
 */
package com.meituan.cronet.nqe;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.Executor;

import org.chromium.meituan.net.NetworkQualityRttListener;
import org.chromium.meituan.net.meituan.MTRequestMetricsReportAdaptor;

public class NqeForwardingListener extends NetworkQualityRttListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MTRequestMetricsReportAdaptor.NqeCallback listener;

    /**
     * The executor goes to the base listener first, as Java requires; the wrapped callback
     * receives every forwarded update, so it must be non-null for the overrides to work.
     */
    public NqeForwardingListener(Executor executor, MTRequestMetricsReportAdaptor.NqeCallback listener) {
        super(executor);
        if (PatchProxy.isSupport(new Object[]{executor, listener}, this, changeQuickRedirect, false, "1696b830ac30d478225b7510bbe97908", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{executor, listener}, this, changeQuickRedirect, false, "1696b830ac30d478225b7510bbe97908");
        } else {
            this.listener = listener;
        }
    }

    @Override
    public void onEffectiveConnectionTypeChanged(int previousEffectiveConnectionType, int newEffectiveConnectionType) {
        if (PatchProxy.isSupport(new Object[]{previousEffectiveConnectionType, newEffectiveConnectionType}, this, changeQuickRedirect, false, "365106a266d6d6ad806d656914fab960", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{previousEffectiveConnectionType, newEffectiveConnectionType}, this, changeQuickRedirect, false, "365106a266d6d6ad806d656914fab960");
        } else {
            // Only the new type is passed on and the previous one is discarded, so the callback
            // sees only current values.
            listener.nqeStatusUpdate(newEffectiveConnectionType);
        }
    }

    /**
     * Single RTT samples are not forwarded; only the computed estimates below reach the callback.
     */
    @Override
    public void onRttObservation(int rttMs, long whenMs, int source) {
    }

    @Override
    public void onRTTOrThroughputEstimatesComputed(int httpRttMs,
                                                   int transportRttMs, int downstreamThroughputKbps, int networkQuality) {
        if (PatchProxy.isSupport(new Object[]{httpRttMs, transportRttMs, downstreamThroughputKbps, networkQuality}, this, changeQuickRedirect, false, "068a4279b8ceae70b6963d08a5dc11be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{httpRttMs, transportRttMs, downstreamThroughputKbps, networkQuality}, this, changeQuickRedirect, false, "068a4279b8ceae70b6963d08a5dc11be");
        } else {
            // networkQuality is not forwarded; the callback gets only the three numbers, with
            // downstream throughput arriving as throughKbps.
            listener.nqeInfoUpdate(httpRttMs, transportRttMs, downstreamThroughputKbps);
        }
    }
}
