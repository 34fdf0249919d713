/*
 * Grades audio/video network quality from timing data and keeps the latest grades in two volatile
 * fields shared by one process-wide instance. calculateMediaNetStatus buckets a single TCP RTT
 * into tcpStatus using four thresholds, and calculateQuality combines RTT and throughput from a
 * NetTimingData into a weighted score that it buckets into qualityStatus. getNetInfo copies the
 * current CronetNetworkStats figures into a new MediaNetInfo. calculateMediaNetStatus and
 * getNetInfo first check isSupported, whose answer is fixed by the first call. Thresholds and
 * weights are read again from NetMonitorConfig on every call.
 */
package com.dianping.nvnetwork.shark.monitor.media;

import com.dianping.nvnetwork.shark.monitor.NetMonitorConfig;
import com.dianping.nvnetwork.shark.monitor.NetTimingData;
import com.dianping.nvnetwork.shark.monitor.QualityLevel;
import com.dianping.nvnetwork.shark.monitor.cronet.CronetNetworkStats;
import com.dianping.nvnetwork.shark.monitor.util.MonitorLog;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/*
	音视频网络状态管理类
*/
public class MediaNetStatusManager {

    public MediaNetStatusManager() {
        // -1 means the support flag has not been read yet, 1 means supported and 0 means not
        // supported.
        supportState = new AtomicInteger(-1);
        tcpStatus = NetQualityLevel.UnKnown;
        qualityStatus = NetQualityLevel.UnKnown;
    }

    /**
     * Double-checked locking; it relies on instance being volatile so other threads never see a
     * half-built object.
     */
    public static MediaNetStatusManager getInstance() {
        if (instance == null) {
            synchronized (MediaNetStatusManager.class) {
                if (instance == null) {
                    instance = new MediaNetStatusManager();
                }
            }
        }
        return instance;
    }

    public boolean isSupported() {
        // compareAndSet only succeeds while the state is still -1, so the config is read once and
        // later config changes are not picked up.
        supportState.compareAndSet(-1, NetMonitorConfig.getInstance().isMediaEnabled() ? 1 : 0);
        return supportState.get() == 1;
    }

    /**
     * In netStatus, getStatus holds the TCP RTT, getSource the HTTP RTT and getSourceV2 the
     * throughput; values of zero or below count as absent. A metric is good when RTT <= its
     * threshold or throughput > its threshold.
     */
    public void calculateQuality(boolean httpEnabled, boolean tcpEnabled, boolean throughputEnabled, NetTimingData netStatus) {
        int rttTp = -1;
        int rtt = -1;
        int throughputTp = -1;
        int throughput = -1;
        boolean http_rtt_good = false;
        boolean throughput_good = false;
        // The TCP RTT and the HTTP RTT share one slot; the HTTP RTT wins when both are present.
        if (tcpEnabled && netStatus.getStatus() > 0) {
            rtt = netStatus.getStatus();
            rttTp = (int) NetMonitorConfig.getInstance().mediaCrnTcpRttTp;
            if (rtt <= NetMonitorConfig.getInstance().mediaCrnTcpRttTp) {
                http_rtt_good = true;
            }
        }
        if (httpEnabled && netStatus.getSource() > 0) {
            rtt = netStatus.getSource();
            rttTp = (int) NetMonitorConfig.getInstance().mediaCrnHttpRttTp;
            // Resets the flag so a good TCP RTT cannot stand in for a bad HTTP RTT.
            http_rtt_good = false;
            if (rtt <= NetMonitorConfig.getInstance().mediaCrnHttpRttTp) {
                http_rtt_good = true;
            }
        }
        if (throughputEnabled && netStatus.getSourceV2() > 0) {
            throughput = netStatus.getSourceV2();
            throughputTp = (int) NetMonitorConfig.getInstance().mediaCrnThroughputTp;
            if (throughput > NetMonitorConfig.getInstance().mediaCrnThroughputTp) {
                throughput_good = true;
            }
        }

        if (rtt < 0 && throughput < 0) {
            return;
        }
        // Guards the two divisions in the score below.
        if (rtt == 0 || throughputTp == 0) {
            return;
        }

        // When only one metric is bad, it gets weight 100 and the other gets 0; when both are bad,
        // the configured weights apply. Example: RTT 600 against threshold 300 with no throughput
        // gives a score of 100 * 300 / 600 = 50.
        if ((rtt >= 0 && !http_rtt_good) || (throughput >= 0 && !throughput_good)) {
            double good_rtt_rate = 0;
            double good_through_rate = 0;
            if (throughput >= 0 && !throughput_good) {
                if (!http_rtt_good && rtt >= 0) {
                    good_rtt_rate = NetMonitorConfig.getInstance().mediaCrnRttWeight;
                }
            } else {
                good_rtt_rate = 100;
            }

            if (rtt >= 0 && !http_rtt_good) {
                if (!throughput_good && throughput >= 0) {
                    good_through_rate = NetMonitorConfig.getInstance().mediaCrnThroughputWeight;
                }
            } else {
                good_through_rate = 100;
            }

            // A larger RTT lowers the score, while a larger throughput raises it.
            double score = good_rtt_rate * rttTp / rtt + good_through_rate * throughput / throughputTp;
            if (score >= getScoreGoodThreshold()) {
                qualityStatus = NetQualityLevel.GOOD;
            } else if (score >= getScoreModerateThreshold()) {
                qualityStatus = NetQualityLevel.MODERATE;
            } else if (score >= getScorePoorThreshold()) {
                qualityStatus = NetQualityLevel.POOR;
            } else if (score >= getScoreBadThreshold()) {
                qualityStatus = NetQualityLevel.BAD;
            } else {
                qualityStatus = NetQualityLevel.VeryBAD;
            }
        } else {
            // Reached when every present metric is good.
            qualityStatus = NetQualityLevel.GOOD;
        }
    }

    public void calculateMediaNetStatus(int rtt, final QualityLevel mNetType) {
        if (!isSupported()) {
            return;
        }
        // OFFLINE and UNKNOWN set the status even when rtt is negative, while a negative rtt on
        // any other network type leaves the previous status unchanged.
        if (mNetType == QualityLevel.OFFLINE) {
            tcpStatus = NetQualityLevel.OFFLINE;
            return;
        } else if (mNetType == QualityLevel.UNKNOWN) {
            tcpStatus = NetQualityLevel.UnKnown;
            return;
        }

        if (rtt < 0) {
            return;
        }

        // Index 3 holds the smallest bound. Example: with the list [800, 500, 300, 150] and an rtt
        // of 250, the value is not below 150 but is below 300, so the status becomes MODERATE.
        if (rtt < getTcpRttGoodThreshold()) {
            tcpStatus = NetQualityLevel.GOOD;
        } else if (rtt < getTcpRttModerateThreshold()) {
            tcpStatus = NetQualityLevel.MODERATE;
        } else if (rtt < getTcpRttPoorThreshold()) {
            tcpStatus = NetQualityLevel.POOR;
        } else if (rtt < getTcpRttBadThreshold()) {
            tcpStatus = NetQualityLevel.BAD;
        } else {
            tcpStatus = NetQualityLevel.VeryBAD;
        }

        MonitorLog.log("calculateMediaNetStatus: " + tcpStatus + "tcpRtt:" + rtt);
    }

    /**
     * Returns an empty MediaNetInfo when media support is off or no stats are available; a true
     * flag reads the native stats and a false flag reads the main stats.
     */
    public MediaNetInfo getNetInfo(boolean useMainNetStats) {
        MediaNetInfo netTimingData = new MediaNetInfo();
        if (!isSupported()) {
            return netTimingData;
        }

        NetTimingData netData = null;

        if (useMainNetStats) {
            netData = CronetNetworkStats.getInstance().getNativeStats();
        } else {
            netData = CronetNetworkStats.getInstance().getMainStats();
        }

        if (netData == null) {
            return netTimingData;
        }

        netTimingData.setStatus(netData.getStatus());
        netTimingData.setSource(netData.getSource());
        netTimingData.setSourceV2(netData.getSourceV2());
        netTimingData.setTime(netData.getTime());
        netTimingData.setRtt(netData.getRtt());
        return netTimingData;
    }

    /**
     * Returns -1 when the list is absent or has fewer than four entries. Index 0 is the BAD bound
     * and index 3 is the GOOD bound; for example, with [20, 40, 60, 80] a score of 50 is POOR.
     */
    private int getQualityThreshold(int index) {
        List<Integer> thresholdList = NetMonitorConfig.getInstance().mediaCrnScoreThresholdList;
        if (thresholdList == null || thresholdList.size() < 4 || index >= thresholdList.size()) {
            return -1;
        }
        return thresholdList.get(index);
    }

    private int getScoreGoodThreshold() {
        return getQualityThreshold(3);
    }

    private int getScoreModerateThreshold() {
        return getQualityThreshold(2);
    }

    private int getScorePoorThreshold() {
        return getQualityThreshold(1);
    }

    private int getScoreBadThreshold() {
        return getQualityThreshold(0);
    }

    /**
     * Uses the same layout and the same -1 fallback as getQualityThreshold, but callers compare
     * with a strict less-than on RTT.
     */
    private int getTcpRttThreshold(int index) {
        List<Integer> rttTpList = NetMonitorConfig.getInstance().mediaTcpRttTpList;
        if (rttTpList == null || rttTpList.size() < 4 || index >= rttTpList.size()) {
            return -1;
        }
        return rttTpList.get(index);
    }

    private int getTcpRttGoodThreshold() {
        return getTcpRttThreshold(3);
    }

    private int getTcpRttModerateThreshold() {
        return getTcpRttThreshold(2);
    }

    private int getTcpRttPoorThreshold() {
        return getTcpRttThreshold(1);
    }

    private int getTcpRttBadThreshold() {
        return getTcpRttThreshold(0);
    }

    private static volatile MediaNetStatusManager instance;
    private AtomicInteger supportState;
    private volatile NetQualityLevel tcpStatus;
    private volatile NetQualityLevel qualityStatus;
}
