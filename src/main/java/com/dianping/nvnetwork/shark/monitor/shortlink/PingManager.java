/*
 * Actively probes a host by opening TCP connections to port 443 and turns the averaged round-trip
 * time into a short-link quality level. start runs the first round once. scheduleDelayed builds a
 * probe task and hands it to the shared MonitorScheduler. Each finished task publishes a type 1
 * ShortLinkSample to the listener and, when its stopped flag is set, schedules the next round
 * against the configured default host. lastPingTime and lastStatus are written by the task and
 * read when scheduling, which links one round to the next.
 */
package com.dianping.nvnetwork.shark.monitor.shortlink;

import android.util.Log;

import com.dianping.nvnetwork.shark.monitor.AbstractNetTask;
import com.dianping.nvnetwork.shark.monitor.MonitorScheduler;
import com.dianping.nvnetwork.shark.monitor.NetMonitorConfig;
import com.dianping.nvnetwork.shark.monitor.NetworkMonitor;
import com.dianping.nvnetwork.shark.monitor.QualityLevel;
import com.dianping.nvnetwork.shark.monitor.tcp.TcpPinger;
import com.dianping.nvnetwork.shark.monitor.tcp.TcpPingRequest;
import com.dianping.nvnetwork.shark.monitor.tcp.TcpPingResult;
import com.dianping.nvnetwork.shark.monitor.util.MonitorClock;
import com.dianping.nvnetwork.shark.monitor.util.MonitorLog;

import dianping.com.nvlinker.AppInfo2;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 对短连接做网络质量的主动探测
 */

public class PingManager {
    /**
     * Used only by computeTimeout as the delay before the next round; which one applies depends on
     * whether the last round was BAD.
     */
    private double goodThreshold;
    private double badThreshold;
    /**
     * Used in the probe as half of the per-connection timeout; the number of connections per round
     * comes from config instead.
     */
    private int pingCount;

    /**
     * Most recently scheduled round; volatile because schedule may read and replace it from any
     * calling thread.
     */
    private volatile ScheduledFuture scheduledPing;
    /**
     * Zero until a round finishes, so the first interval computed in scheduleDelayed is negative
     * and clamps to zero once the clock is past httpPingMinDuration.
     */
    private volatile long lastPingTime = 0;
    private QualityLevel lastStatus = QualityLevel.UNKNOWN;
    private NetworkMonitor qualityListener;
    private AtomicBoolean started = new AtomicBoolean();

    public PingManager(int pingCount, double goodThreshold, double badThreshold, NetworkMonitor listener) {
        this.pingCount = pingCount;
        this.goodThreshold = goodThreshold;
        this.badThreshold = badThreshold;
        this.qualityListener = listener;
    }

    public void start(String host) {
        // compareAndSet lets only the first call start probing; later calls are ignored even with
        // another host, and nothing here resets the flag.
        if (started.compareAndSet(false, true)) {
            scheduleDelayed(host, 0);
        }
    }

    /**
     * Delay before the next round: the bad threshold after a BAD round, otherwise the good one,
     * truncated to int and never below httpPingMinDuration, e.g. good 3000.7 with a minimum of
     * 5000 gives 5000.
     */
    private int computeTimeout() {
        return Math.max((int) (lastStatus == QualityLevel.BAD?badThreshold:goodThreshold),
                NetMonitorConfig.getInstance().httpPingMinDuration);
    }


    private AbstractNetTask createPingTask(final String host) {
        return new AbstractNetTask() {
            @Override
            public void run() {
                QualityLevel status;
                long pingTime = 0;
                try {
                    int count = NetMonitorConfig.getInstance().getPingCount();
                    // Returning here skips publishing and rescheduling, so a non-positive count
                    // ends the probing chain.
                    if (count <= 0) {
                        return;
                    }
                    int timeout = pingCount * 2;
                    long totalRtt = 0;
                    for( int i = 0; i < count; i++) {
                        TcpPinger pinger = new TcpPinger();
                        TcpPingRequest request = new TcpPingRequest();
                        request.host(host).timeout(timeout).port(443);
                        TcpPingResult result = pinger.ping(request, i);
                        // A failed connection is charged the full timeout, which pushes the total
                        // toward the offline limit; only successes are reported.
                        long rtt = timeout;
                        if (result.isSuccess()) {
                            rtt = result.getRtt();
                        }
                        totalRtt += rtt;
                        if (result.isSuccess()) {
                            reportRtt(host, 443, rtt);
                        }
                    }

                    Log.d("PingManager", "触发短连主动Ping totalTime: " + totalRtt);
                    // Trace with count 3 and timeout 20: rtts 5, 10 and a failure sum to 35 < 60,
                    // so the average is 35/3 = 11, which is compared with the tp threshold. If
                    // every connection fails, the total equals timeout*count, so the round is
                    // OFFLINE and the raw total becomes pingTime.
                    if (totalRtt < timeout*count) {
                        pingTime = (int)(totalRtt / count);
                        if (pingTime < timeout) {
                            int tp = NetMonitorConfig.getInstance().getHttpPingTpSecond();
                            if (pingTime > tp) {
                                status = QualityLevel.MODERATE;
                            } else {
                                status = QualityLevel.GOOD;
                            }
                        } else {
                            status = QualityLevel.BAD;
                        }
                    } else {
                        status = QualityLevel.OFFLINE;
                        pingTime = totalRtt;
                    }

                } catch (Exception e) {
                    MonitorLog.error("PingManager", "some exception happen when trying to ping " + host, e);
                    // An exception still publishes an UNKNOWN sample and still reaches the
                    // rescheduling step below.
                    status = QualityLevel.UNKNOWN;
                }

                // 执行完成，安排下一次 Ping
                lastPingTime = MonitorClock.now();
                // computeTimeout reads lastStatus, so it must be set before the next round is
                // scheduled.
                lastStatus = status;
                if (qualityListener != null) {
                    qualityListener.onEvent(new ShortLinkSample(1, status, pingTime));
                }


                try {
                    // stopped was copied from the config enabled flag when this task was built;
                    // the next round probes the default host after at least computeTimeout ms.
                    if (stopped) {
                        scheduleDelayed(NetMonitorConfig.getInstance().getDefaultHttpPingHost(), computeTimeout());
                    }
                } catch (Throwable e) {
                    // A failure here is only logged, so no further round is queued.
                    MonitorLog.logThrowable("PingManager", e);
                }

                Log.d("PingManager", "触发短连质量评估, host = " + host + ", status = " + status);
            }
        };
    }

    private void reportRtt(String host, int port, long time) {
        // Reports only when ping reporting is on and a monitor service exists; the rtt is narrowed
        // to int.
        if (NetMonitorConfig.getInstance().isPingReport() && AppInfo2.getMonitorService() != null) {
            AppInfo2.getMonitorService().pv4(0L, "NetMonitor_Ping_Rtt", 0, 1, port, 0, 0, (int)time, host, "");
        }
    }

    /**
     * Cancels a still-pending round without interrupting a running one, then queues a fresh task.
     * The delay is whatever remains of httpPingMinDuration since the last round, floored at zero
     * and raised to minDelay: with a minimum of 5000, a last round 2000 ms ago and minDelay 1000,
     * it is max(1000, 3000) = 3000.
     */
    private void scheduleDelayed(String host, int minDelay) {
        ScheduledFuture future = scheduledPing;
        if (future != null && !future.isCancelled() && !future.isDone()) {
            future.cancel(false);
        }
        AbstractNetTask task = createPingTask(host);
        task.stopped = NetMonitorConfig.getInstance().isEnabled();
        long interval = NetMonitorConfig.getInstance().httpPingMinDuration - (MonitorClock.now() - lastPingTime);
        if (interval < 0) {
            interval = 0;
        }
        interval = Math.max(minDelay, interval);
        scheduledPing = MonitorScheduler.getInstance().schedule(task, interval, TimeUnit.MILLISECONDS);
    }

    /**
     * ShortLinkQualityMonitor calls this after each report; unlike start, it ignores the started
     * flag and replaces any pending round.
     */
    public void schedule(String host, int minDelay) {
        scheduleDelayed(host, minDelay);
    }

}
