/*
 * Collects time-to-first-byte values from short connections and periodically turns them into
 * quality levels for a listener. addSample filters each value, adds it to the all-samples window
 * and, for types 2 and 3, to a per-type window. checkAndReport then uses window size, elapsed
 * time, resets and the count of new samples to decide whether to publish a type 2 ShortLinkSample.
 * After a report it can ask PingManager for an active probe. One lazily created instance holds the
 * windows and counters, and the fields have no locking.
 */
package com.dianping.nvnetwork.shark.monitor.shortlink;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.nvnetwork.shark.monitor.NetMonitorConfig;
import com.dianping.nvnetwork.shark.monitor.NetworkMonitor;
import com.dianping.nvnetwork.shark.monitor.QualityLevel;
import com.dianping.nvnetwork.shark.monitor.RttSample;
import com.dianping.nvnetwork.shark.monitor.SampleWindow;
import com.dianping.nvnetwork.shark.monitor.SharkNetMonitor;
import com.dianping.nvnetwork.shark.monitor.util.MonitorClock;

import dianping.com.nvlinker.AppInfo2;

/**
 * 短连接网络状态监测
 */

public class ShortLinkQualityMonitor {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile ShortLinkQualityMonitor instance;

    private SampleWindow allSamples;
    /**
     * 类型为 2 的短连接样本
     */
    private SampleWindow typeTwoSamples;
    /**
     * 类型为 3 的短连接样本
     */
    private SampleWindow typeThreeSamples;
    /**
     * 最近一次重置样本的时间
     */
    private long lastResetTime;
    /**
     * 最近一次上报质量的时间
     */
    private long lastReportTime;
    /**
     * Samples added since the last report or reset; exceeding the minimum count forces a report.
     */
    private int sampleCount;

    /**
     * reportQuality calls this without a null check, so setListener must run before enough samples
     * arrive to trigger a report.
     */
    private NetworkMonitor listener;

    public ShortLinkQualityMonitor() {
        allSamples = new SampleWindow();
        typeTwoSamples = new SampleWindow();
        typeThreeSamples = new SampleWindow();
    }

    public static ShortLinkQualityMonitor getInstance() {
        if (instance == null) {
            synchronized (ShortLinkQualityMonitor.class) {
                if (instance == null) {
                    instance = new ShortLinkQualityMonitor();
                }
            }
        }
        return instance;
    }

    public void setListener(@NonNull NetworkMonitor listener) {
        this.listener = listener;
    }

    public void addSample(String host, double ttfb) {
        // Values outside (0, 120000] leave the windows and the counter untouched, e.g. 0 or
        // 150000.
        if (ttfb <= 0 || ttfb > 120000) {
            // 收入的样本数据有问题，忽略本次统计
            return;
        }
        RttSample sample = new RttSample(host, ttfb);
        allSamples.add(sample, 32);
        // Types other than 2 and 3 only enter allSamples.
        if (sample.getType() == 2) {
            typeTwoSamples.add(sample, 16);
        } else if (sample.getType() == 3) {
            typeThreeSamples.add(sample, 16);
        }
        sampleCount++;
        // Evaluated on every accepted sample, so the caller's thread runs the computation and the
        // listener.
        checkAndReport();
    }

    public void reset() {
        allSamples.clear();
        typeTwoSamples.clear();
        typeThreeSamples.clear();
        // Because this time is now later than lastReportTime, the next sample that brings the
        // window back to 8 triggers a report.
        lastResetTime = MonitorClock.now();
        sampleCount = 0;
    }

    private void checkAndReport() {
        if (shouldReport()) {
            reportQuality();
        }
    }

    /**
     * Needs at least 8 samples, then reports if the interval has passed since the last report, a
     * reset came after it, or more than minCount new samples arrived. Without V2, or with a
     * non-positive configured value, minCount is half the window, e.g. 20 samples gives 10, so the
     * 11th new sample triggers.
     */
    private boolean shouldReport() {

        if (allSamples.size() < 8) {
            return false;
        }

        int interval = NetMonitorConfig.getInstance().getRecomputeInterval();
        if (interval <= 0) {
            interval = 10000;
        }

        int minCount = 0;
        if (NetMonitorConfig.getInstance().isEnableV2()) {
            minCount = NetMonitorConfig.getInstance().getRecomputeTtfbCountMin();
        }

        if (minCount <= 0) {
            minCount = allSamples.size() >> 1;
        }
        long current = MonitorClock.now();
        return current - lastReportTime > interval ||
                lastResetTime - lastReportTime > 0 ||
                sampleCount > minCount;
    }

    private void reportQuality() {

        // Type 2 separates these reports from the type 1 samples PingManager publishes.
        ShortLinkSample sample = new ShortLinkSample(2);
        long occurTime = sample.getOccurTime();
        int networkId = sample.getNetworkId();
        QualityLevel ttfbQuality = QualityLevel.UNKNOWN;
        QualityLevel ttfb2Quality = QualityLevel.UNKNOWN;

        // Without a network only status becomes OFFLINE; status2 stays UNKNOWN and the ttfb fields
        // keep their zero defaults.
        if (MonitorClock.isNetworkAvailable()) {
            sample.ttfb = allSamples.computeTtfb(occurTime, networkId);
            if (NetMonitorConfig.getInstance().isEnableV2()) {
                // With V2 on, ttfb2 is computed from the configured percentile when it is
                // positive, else copied from ttfb; with V2 off it stays 0, which rateSecondByte
                // rates UNKNOWN.
                if (NetMonitorConfig.getInstance().getPercentile() > 0) {
                    sample.ttfb2 = allSamples.computeTtfb(NetMonitorConfig.getInstance().getPercentile(), networkId);
                } else {
                    sample.ttfb2 = sample.ttfb;
                }
            }
            // Per-type values are filled only once that window holds 8 samples; otherwise they
            // stay 0.
            if (typeTwoSamples.size() >= 8) {
                sample.typeTwoTtfb = typeTwoSamples.computeTtfb(occurTime, networkId);
            }
            if (typeThreeSamples.size() >= 8) {
                sample.typeThreeTtfb = typeThreeSamples.computeTtfb(occurTime, networkId);
            }
            ttfbQuality = rateFirstByte(sample);
            ttfb2Quality = rateSecondByte(sample);
        } else {
            ttfbQuality = QualityLevel.OFFLINE;
        }

        Log.d("NetDataProcess", "触发短连质量评估, networkId = " + sample.getNetworkId() + ", TTFB = " +  sample.getTtfb()
                + ", TTFB2 = " + sample.ttfb2 + ", status = " + ttfbQuality);

        sample.status = ttfbQuality;
        sample.status2 = ttfb2Quality;
        listener.onEvent(sample);
        // Restarting sampleCount makes the minimum-count trigger count only samples after this
        // report.
        lastReportTime = occurTime;
        sampleCount = 0;


        // When enabled, each report also requests a probe of the default host, delayed by at least
        // httpPingPassivePingDuration; a missing context, monitor or host skips it.
        if (NetMonitorConfig.getInstance().pingPassiveV2Enable) {
            Context context = AppInfo2.getContext();
            if (context != null) {
                PingManager pingManager = SharkNetMonitor.getInstance(context).getShortLinkMonitor();
                String host = NetMonitorConfig.getInstance().getDefaultHttpPingHost();
                if (pingManager != null && !TextUtils.isEmpty(host)) {
                    pingManager.schedule(host, NetMonitorConfig.getInstance().httpPingPassivePingDuration);
                }
            }
        }
    }

    /**
     * Below 1 is UNKNOWN, below the Second threshold GOOD, below the First MODERATE, else BAD;
     * with Second 300 and First 800, ttfb 500 gives MODERATE.
     */
    private QualityLevel rateFirstByte(@NonNull ShortLinkSample sample) {
        QualityLevel ttfbQuality;
        if (sample.ttfb < 1.0) {
            ttfbQuality = QualityLevel.UNKNOWN;
        } else if (sample.ttfb < NetMonitorConfig.getInstance().getTtfbThresholdTimeSecond()) {
            ttfbQuality = QualityLevel.GOOD;
        } else if ( sample.ttfb < NetMonitorConfig.getInstance().getTtfbThresholdTimeFirst()) {
            ttfbQuality = QualityLevel.MODERATE;
        } else {
            ttfbQuality = QualityLevel.BAD;
        }
        return ttfbQuality;
    }

    /**
     * Same ladder applied to ttfb2 with the V2 thresholds.
     */
    private QualityLevel rateSecondByte(@NonNull ShortLinkSample sample) {
        QualityLevel ttfbQuality;
        if (sample.ttfb2 < 1.0) {
            ttfbQuality = QualityLevel.UNKNOWN;
        } else if (sample.ttfb2 < NetMonitorConfig.getInstance().getTtfbThresholdTimeV2Second()) {
            ttfbQuality = QualityLevel.GOOD;
        } else if ( sample.ttfb2 < NetMonitorConfig.getInstance().getTtfbThresholdTimeV2First()) {
            ttfbQuality = QualityLevel.MODERATE;
        } else {
            ttfbQuality = QualityLevel.BAD;
        }
        return ttfbQuality;
    }

}
