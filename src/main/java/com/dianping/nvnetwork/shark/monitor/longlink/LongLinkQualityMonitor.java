/*
 * Collects round-trip and throughput samples for the long link in SampleWindow buffers and turns
 * them into a LongLinkEvent graded with a QualityLevel for the registered NetworkMonitor. Each add
 * method filters the value, stores it, bumps a counter and calls flushIfDue. flushIfDue asks
 * shouldEvaluate whether enough time, a reset or enough TCP samples have built up before evaluate
 * runs. evaluate reads the windows, grades the TCP RTT values against two configured threshold
 * pairs, notifies the listener and zeroes the counters but keeps the samples. setListener must be
 * called before the first evaluation, because evaluate calls the listener without a null check.
 */
package com.dianping.nvnetwork.shark.monitor.longlink;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.dianping.nvnetwork.shark.monitor.NetMonitorConfig;
import com.dianping.nvnetwork.shark.monitor.NetworkMonitor;
import com.dianping.nvnetwork.shark.monitor.QualityLevel;
import com.dianping.nvnetwork.shark.monitor.RttSample;
import com.dianping.nvnetwork.shark.monitor.SampleWindow;
import com.dianping.nvnetwork.shark.monitor.SharkNetMonitor;
import com.dianping.nvnetwork.shark.monitor.util.MonitorClock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dianping.com.nvlinker.AppInfo2;

public class LongLinkQualityMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile LongLinkQualityMonitor instance;
    private NetworkMonitor listener;
    /**
     * Time of the last evaluate, taken from the event. It starts at 0, so the first elapsed-time
     * check compares the clock value itself against the interval.
     */
    private long lastFlushTime;
    private SampleWindow httpWindow;
    /**
     * Number of accepted TCP samples since the last evaluation or reset; it is the only counter
     * that shouldEvaluate compares.
     */
    private int requestCount;
    /**
     * Set by reset; when it is later than lastFlushTime, the next due check is forced to evaluate.
     */
    private long resetTime;
    private SampleWindow tcpRtt2Window;
    private SampleWindow tcpRttWindow;
    /**
     * Receives every accepted TCP sample regardless of type; its size gates evaluation and, by
     * default, sets the count threshold.
     */
    private SampleWindow tcpWindow;
    private SampleWindow throughputWindow;
    private int httpCount;
    private int offlineCount;

    public LongLinkQualityMonitor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b8d27c4f32f6a918b28e03d7ade63d7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b8d27c4f32f6a918b28e03d7ade63d7d");
            return;
        }
        this.httpWindow = new SampleWindow();
        this.tcpWindow = new SampleWindow();
        this.tcpRttWindow = new SampleWindow();
        this.tcpRtt2Window = new SampleWindow();
        this.throughputWindow = new SampleWindow();
    }

    public static LongLinkQualityMonitor getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8fe30cb6345b5ba50b3a42e77e0f23a5", 4611686018427387904L)) {
            return (LongLinkQualityMonitor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8fe30cb6345b5ba50b3a42e77e0f23a5");
        }
        if (instance == null) {
            synchronized (LongLinkQualityMonitor.class) {
                if (instance == null) {
                    instance = new LongLinkQualityMonitor();
                }
            }
        }
        return instance;
    }

    public void setListener(@NonNull NetworkMonitor networkMonitor) {
        this.listener = networkMonitor;
    }

    public void addTcpRtt(String str, double d) {
        Object[] objArr = {str, new Double(d)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e80fe1104a823472fe070e9f1d4d4d14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e80fe1104a823472fe070e9f1d4d4d14");
        } else if (d <= 0.0d || d > 180000.0d) {
        } else {
            RttSample rttSample = new RttSample(str, d);
            this.tcpWindow.add(rttSample, 16);
            // The type that RttSample derives from str also routes the sample to a second window:
            // type 1 to tcpRttWindow, type 4 to tcpRtt2Window, and any other type to tcpWindow
            // only.
            if (rttSample.getType() == 1) {
                this.tcpRttWindow.add(rttSample, 16);
            } else if (rttSample.getType() == 4) {
                this.tcpRtt2Window.add(rttSample, 16);
            }
            this.requestCount++;
            flushIfDue();
        }
    }

    public void addHttpRtt(double d) {
        Object[] objArr = {new Double(d)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d0c0c32602d356ea53e181b79c0a54b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d0c0c32602d356ea53e181b79c0a54b7");
        } else if (d <= 0.0d || d > 180000.0d) {
        } else {
            this.httpWindow.add(new RttSample(d), 16);
            this.httpCount++;
            flushIfDue();
        }
    }

    public void addThroughput(double d) {
        Object[] objArr = {new Double(d)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5d6a566d81f8b3ba460ca76a224a5cb4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5d6a566d81f8b3ba460ca76a224a5cb4");
        } else if (d <= 0.0d) {
        } else {
            this.throughputWindow.add(new RttSample(d), 16);
            this.offlineCount++;
            flushIfDue();
        }
    }

    public void reset() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8dd60fb8ffd01f4f96a9e2f7fd20c385", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8dd60fb8ffd01f4f96a9e2f7fd20c385");
            return;
        }
        // Clearing tcpWindow blocks evaluation until four new TCP samples arrive. After that,
        // resetTime being later than lastFlushTime forces an immediate evaluate.
        this.tcpWindow.clear();
        this.tcpRttWindow.clear();
        this.tcpRtt2Window.clear();
        this.httpWindow.clear();
        this.throughputWindow.clear();
        this.resetTime = MonitorClock.now();
        this.requestCount = 0;
        this.httpCount = 0;
        this.offlineCount = 0;
    }

    private void flushIfDue() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f97342deb2a0a4c6857fa930b47cc709", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f97342deb2a0a4c6857fa930b47cc709");
        } else if (!shouldEvaluate()) {
        } else {
            evaluate();
        }
    }

    private boolean shouldEvaluate() {
        int i;
        int i2;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8499ea16940494d657050d934c08b086", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8499ea16940494d657050d934c08b086")).booleanValue();
        } else if (this.tcpWindow.size() < 4) {
            return false;
        } else {
            int recomputeInterval = NetMonitorConfig.getInstance().getRecomputeInterval();
            // A non-positive configured interval falls back to 10000 in MonitorClock's units.
            if (recomputeInterval <= 0) {
                recomputeInterval = 10000;
            }
            if (NetMonitorConfig.getInstance().isEnableV2()) {
                i = NetMonitorConfig.getInstance().getRecomputeCountMin();
            } else {
                i = 0;
            }
            // The count threshold is the configured minimum only when V2 is on and that minimum is
            // positive; otherwise it is half the current tcpWindow size. For example, 10 samples
            // give a threshold of 5, so a sixth TCP sample since the last flush triggers evaluate.
            if (i > 0) {
                i2 = i;
            } else {
                i2 = this.tcpWindow.size() >> 1;
            }
            long now = MonitorClock.now();
            long j = this.lastFlushTime;
            // Any one condition is enough: the interval has elapsed, a reset came after the last
            // flush, or the count exceeds the threshold (strictly greater).
            return now - j > ((long) recomputeInterval) || this.resetTime - j > 0 || this.requestCount > i2;
        }
    }

    private void evaluate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "86412cff5e131fdb96248c595cdaf4e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "86412cff5e131fdb96248c595cdaf4e6");
            return;
        }
        // The event supplies the time and network id used for every window compute call below.
        LongLinkEvent longLinkEvent = new LongLinkEvent(2);
        long time = longLinkEvent.getTime();
        int networkId = longLinkEvent.getNetworkId();
        QualityLevel qualityLevel = QualityLevel.UNKNOWN;
        QualityLevel qualityLevelV2;
        if (MonitorClock.isOnline()) {
            // tcpRtt is computed from the whole tcpWindow. When V2 is on, tcpRtt2 is computed with
            // the configured percentile in place of the time argument, or copies tcpRtt if that
            // percentile is not positive.
            longLinkEvent.tcpRtt = this.tcpWindow.compute(time, networkId);
            if (NetMonitorConfig.getInstance().isEnableV2()) {
                if (NetMonitorConfig.getInstance().getPercentile() > 0) {
                    longLinkEvent.tcpRtt2 = this.tcpWindow.compute(NetMonitorConfig.getInstance().getPercentile(), networkId);
                } else {
                    longLinkEvent.tcpRtt2 = longLinkEvent.tcpRtt;
                }
            }
            // The type-specific windows are computed only when they hold at least four samples;
            // otherwise those event fields keep whatever value LongLinkEvent starts them with.
            if (this.tcpRttWindow.size() >= 4) {
                longLinkEvent.tcpRttWindowed = this.tcpRttWindow.compute(time, networkId);
            }
            if (this.tcpRtt2Window.size() >= 4) {
                longLinkEvent.tcpRtt2Windowed = this.tcpRtt2Window.compute(time, networkId);
            }
            longLinkEvent.httpRttWindowed = this.httpWindow.compute(time, networkId);
            longLinkEvent.throughputWindowed = this.throughputWindow.compute(time, networkId);
            // status grades tcpRtt through getTcpStatus, and statusV2 grades tcpRtt2 through
            // getHttpStatus.
            qualityLevel = getTcpStatus(longLinkEvent);
            qualityLevelV2 = getHttpStatus(longLinkEvent);
        } else {
            // When the clock reports offline, no window is read, and the event carries OFFLINE
            // with statusV2 UNKNOWN.
            qualityLevel = QualityLevel.OFFLINE;
            qualityLevelV2 = QualityLevel.UNKNOWN;
        }
        Log.d("NetDataProcess", "\u89e6\u53d1\u957f\u8fde\u8d28\u91cf\u8bc4\u4f30, networkId = " + longLinkEvent.getNetworkId() + ", TcpRTT = " + longLinkEvent.getTcpRtt() + ", TcpRTT2 = " + longLinkEvent.tcpRtt2 + ", HttpRTT = " + longLinkEvent.getHttpRtt() + ", ThroughPut = " + longLinkEvent.getThroughput() + ", status = " + qualityLevel + ", statusV2 = " + qualityLevelV2);
        longLinkEvent.status = qualityLevel;
        longLinkEvent.statusV2 = qualityLevelV2;
        this.listener.onLongLinkEvent(longLinkEvent);
        // lastFlushTime takes the event time and the counters restart at zero; unlike in reset,
        // the windows are left as they are.
        this.lastFlushTime = time;
        this.httpCount = 0;
        this.requestCount = 0;
        this.offlineCount = 0;
        // With passive ping V2 enabled, the configured ping duration is pushed to the shared
        // SharkNetMonitor's LongLinkMonitor. A missing context or monitor skips this step
        // silently.
        if (NetMonitorConfig.getInstance().pingPassiveV2Enable) {
            Context context = AppInfo2.getContext();
            if (context != null) {
                LongLinkMonitor longLinkMonitor = SharkNetMonitor.getInstance(context).getLongLinkMonitor();
                if (longLinkMonitor != null) {
                    longLinkMonitor.updateTcpPingDuration(NetMonitorConfig.getInstance().tcpPingPassivePingDuration);
                }
            }
        }
    }

    /**
     * Grades tcpRtt: below 1 is UNKNOWN, below the second threshold is GOOD, below the first is
     * MODERATE, and anything else is BAD. With thresholds of 300 and 800, 250 is GOOD, 500 is
     * MODERATE and 900 is BAD. If the second threshold is not below the first, MODERATE is never
     * returned.
     */
    private QualityLevel getTcpStatus(@NonNull LongLinkEvent longLinkEvent) {
        Object[] objArr = {longLinkEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eefbfbc250e5cd98502be570cdc13fb0", 4611686018427387904L) ? (QualityLevel) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eefbfbc250e5cd98502be570cdc13fb0") : longLinkEvent.tcpRtt < 1.0d ? QualityLevel.UNKNOWN : longLinkEvent.tcpRtt < ((double) NetMonitorConfig.getInstance().getThresholdTimeSecond()) ? QualityLevel.GOOD : longLinkEvent.tcpRtt < ((double) NetMonitorConfig.getInstance().getThresholdTimeFirst()) ? QualityLevel.MODERATE : QualityLevel.BAD;
    }

    /**
     * Applies the same ladder as getTcpStatus to tcpRtt2, against the V2 second and first
     * thresholds; a value under 1 gives UNKNOWN.
     */
    private QualityLevel getHttpStatus(@NonNull LongLinkEvent longLinkEvent) {
        Object[] objArr = {longLinkEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7752ac9a093f2deb7ef3a301c5490db7", 4611686018427387904L) ? (QualityLevel) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7752ac9a093f2deb7ef3a301c5490db7") : longLinkEvent.tcpRtt2 < 1.0d ? QualityLevel.UNKNOWN : longLinkEvent.tcpRtt2 < ((double) NetMonitorConfig.getInstance().getThresholdTimeV2Second()) ? QualityLevel.GOOD : longLinkEvent.tcpRtt2 < ((double) NetMonitorConfig.getInstance().getThresholdTimeV2First()) ? QualityLevel.MODERATE : QualityLevel.BAD;
    }
}
