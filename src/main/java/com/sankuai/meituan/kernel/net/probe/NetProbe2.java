/*
 * Watches each reported request's response code and time to first byte, keeps running streaks of
 * successes and failures, and decides when to launch a DNS-plus-ping probe on a background thread.
 * A probe starts once if there is no quality result yet. In a weak network it starts on good
 * requests after a backoff interval that grows each time a probe finds the network still weak.
 * Otherwise it starts on slow requests after a fixed interval, or on the second consecutive
 * failure. The static probing flag and lock keep decisions single-threaded and skip requests while
 * a probe runs; each probe updates NetQualityState, reports the result and resets or advances the
 * timers.
 */
package com.sankuai.meituan.kernel.net.probe;

import com.meituan.metrics.traffic.report.TrafficReporter;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.kernel.net.probe.config.ProbeConfig;
import com.sankuai.meituan.kernel.net.probe.config.ProbeConfig.ProbeSettings;
import com.sankuai.meituan.kernel.net.probe.entity.DnsProbeResult;
import com.sankuai.meituan.kernel.net.probe.entity.PingProbeResult;
import com.sankuai.meituan.kernel.net.probe.utils.NetAddressUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 执行网络探测的封装，用来做探测频率的控制
 */
public class NetProbe2 implements TrafficReporter.RequestListener {

    /**
     * Static, so the pool, the probing flag and the lock are shared by every NetProbe2 instance.
     */
    private static final Executor executor = Jarvis.newCachedThreadPool("net-probe");
    private static volatile boolean probing = false;
    private static final Lock probeLock = new ReentrantLock();
    /**
     * Extra seconds added to leaveWeaknetInterval, picked by intervalIndex (0 to 5), so leaving
     * weak-net is rechecked less often the longer it lasts.
     */
    private static final Integer[] intervalSteps = new Integer[]{0, 60, 120, 180, 300, 480};

    /**
     * Streak counters: each success zeroes failures and each failure zeroes successes, so only one
     * is non-zero after any counted request.
     */
    private AtomicInteger successCount;
    private AtomicInteger failureCount;
    /**
     * Millisecond timestamps of the last probe per mode; 0 means the interval check passes at
     * once.
     */
    private volatile long lastProbeTime;
    private volatile long lastWeakProbeTime;
    private volatile int intervalIndex;

    private NetProbe prober;
    private ProbeLogger logger;

    public NetProbe2(NetProbe prober, ProbeLogger logger) {
        successCount = new AtomicInteger(0);
        failureCount = new AtomicInteger(0);
        lastProbeTime = 0;
        lastWeakProbeTime = 0;
        intervalIndex = 0;

        this.prober = prober;
        this.logger = logger;
    }

    @Override
    public void onRequest(Map<String, Object> map, JSONObject json) {
        long now = System.currentTimeMillis();
        // Requests without a response code count toward neither streak and never trigger a probe.
        if (map == null || !map.containsKey("net_response_code")) {
            return;
        }

        // The value must be a non-null Integer, otherwise the cast or unboxing throws.
        int responseCode = (Integer) map.get("net_response_code");
        String url = (String) map.get("host");

        boolean isSuccess = isSuccessCode(responseCode);

        if (isSuccess) {
            successCount.incrementAndGet();
            failureCount.set(0);
        } else {
            failureCount.incrementAndGet();
            successCount.set(0);
        }

        // Cheap check before the lock so requests during a running probe return early.
        if (probing) {
            return;
        }
        // tryLock rather than lock, so a request thread that loses the race skips the decision
        // instead of blocking.
        if (!probeLock.tryLock()) {
            return;
        }
        // Every early return after a successful tryLock must unlock first.
        if (ProbeConfig.getSettings() == null) {
            probeLock.unlock();
            return;
        }

        final ProbeSettings settings = ProbeConfig.getSettings();
        boolean isWeakNet = NetQualityState.isWeakNet();
        if (NetQualityState.getLastUpdateTime() <= 0 && ProbeConfig.isInitialProbeEnabled()) {
            //尚未有探测结果时，先做一次探测
            startProbe(null);
        } else if (isSuccess && json != null && json.has("net_ttfb_time")) {
            try {
                double realRtt = json.getDouble("net_ttfb_time");
                // Settings are in seconds; e.g. leaveWeaknetInterval 30 at intervalIndex 2 gives
                // (30 + 120) * 1000 = 150000 ms.
                long leaveInterval = (settings.leaveWeaknetInterval + intervalSteps[intervalIndex]) * 1000L;
                // The successCount % 4 test lets a streak of 4, 8, 12 successes trigger a probe
                // even when the request itself was slow.
                if (isWeakNet && now - lastWeakProbeTime >= leaveInterval &&
                        (realRtt < settings.goodHttpRtt || successCount.get() % 4 == 0)) {
                    //当前弱网，满足探测间隔，且请求耗时良好或连续成功次数为4的倍数时探测
                    lastWeakProbeTime = System.currentTimeMillis();
                    startProbe(url);
                }
                long enterInterval = settings.enterWeaknetInterval * 1000L;
                if (!isWeakNet && now - lastProbeTime >= enterInterval && realRtt >= settings.weakHttpRtt) {
                    //非弱网，超过探测间隔且请求耗时较差时探测
                    lastProbeTime = System.currentTimeMillis();
                    startProbe(url);
                }
            } catch (JSONException e) {
                logger.log(e.getMessage());
            }
        } else if (!isSuccess && !isWeakNet && (failureCount.get() / 2 == 1 && failureCount.get() % 2 == 0)) {
            // True only when failureCount is exactly 2 (3 / 2 is 1 but 3 % 2 is 1), so the second
            // consecutive failure probes and later ones do not until a success resets the count.
            lastProbeTime = System.currentTimeMillis();
            startProbe(url);
        }

        probeLock.unlock();
    }

    private void startProbe(final String address) {
        // Set on the calling thread before submitting, so requests arriving before the task starts
        // already see it.
        probing = true;
        // Captured before the async task so runProbe can compare the state from before the probe
        // with the state after it.
        final String oldQuality = NetQualityState.getNetQuality();
        final boolean wasWeekNet = NetQualityState.isWeakNet();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ProbeSettings settings = ProbeConfig.getSettings();
                    if (settings != null) {
                        runProbe(settings, address, oldQuality, wasWeekNet);
                    }
                } finally {
                    // Cleared in finally so a throwing or skipped probe does not block later
                    // probes.
                    probing = false;
                }
            }
        });
    }

    private void runProbe(ProbeSettings settings, String address, String oldQuality, boolean wasWeekNet) {
        logger.log("开始探测");
        String dnsTarget;
        // The request's own host is resolved only when it is a host name and static targets are
        // off; otherwise the configured target is used.
        if (!settings.useStaticTarget && NetAddressUtils.getAddressType(address) == NetAddressUtils.AddressType.HOST) {
            dnsTarget = address;
        } else {
            dnsTarget = settings.dnsProbeTarget;
        }
        DnsProbeResult dnsProbeResult = prober.probeDns(dnsTarget);

        // 使用Dns探测结果的第一个同协议栈ip地址作为ping的目标，也可以直接使用settings里指定的目标
        logger.log("DNS探测结果：" + dnsProbeResult.getDescription());
        String pingTarget = settings.pingProbeTarget;
        if (!settings.useStaticTarget && dnsProbeResult.getIpList() != null && !dnsProbeResult.getIpList().isEmpty()) {
            for (String ip : dnsProbeResult.getIpList()) {
                // An IPv4 address is taken unless getIpStack() is 1, an IPv6 address unless it is
                // 0, and any other address type is skipped; if none qualifies, the configured
                // pingProbeTarget is kept.
                if ((NetAddressUtils.getAddressType(ip) != NetAddressUtils.AddressType.IPv4 || dnsProbeResult.getIpStack() == 1)
                        && (NetAddressUtils.getAddressType(ip) != NetAddressUtils.AddressType.IPv6 || dnsProbeResult.getIpStack() == 0)) {
                    continue;
                }
                pingTarget = ip;
                break;
            }
        }

        PingProbeResult pingProbeResult = prober.probePing(pingTarget);
        logger.log("Ping探测结果：" + pingProbeResult.getDescription());

        NetQualityState.setNetIPStack(dnsProbeResult.getIpStack());
        NetQualityState.update(dnsProbeResult, pingProbeResult, settings.pingProbeLossRate);

        String newQuality = NetQualityState.getNetQuality();
        if (!newQuality.equals(oldQuality)) {
            logger.log("网络质量由" + oldQuality + "变更为" + newQuality);
        }

        reportResult(dnsProbeResult, pingProbeResult);

        boolean isWeakNet = NetQualityState.isWeakNet();
        // Still weak after a weak start advances the backoff, capped at index 5 (480 s).
        if (wasWeekNet && isWeakNet && intervalIndex + 1 < intervalSteps.length) {
            intervalIndex += 1;
        }
        // Leaving weak-net clears the weak timer and backoff, so the next weak period starts at
        // index 0 and may probe immediately.
        if (wasWeekNet && !isWeakNet) {
            lastWeakProbeTime = 0;
            intervalIndex = 0;
        }
        // Entering weak-net clears lastProbeTime so the non-weak interval check passes as soon as
        // the network recovers.
        if (!wasWeekNet && isWeakNet) {
            lastProbeTime = 0;
        }

        logger.log("完成探测");
    }

    private static boolean isSuccessCode(int responseCode) {
        // Besides 1xx, 2xx and 3xx ranges, 450–460 and three negative codes also count as success
        // and do not build a failure streak.
        if ((responseCode >= 100 && responseCode <= 103) ||
                (responseCode / 100 == 2) ||
                (responseCode >= 300 && responseCode <= 307) ||
                (responseCode >= 450 && responseCode <= 460) ||
                responseCode == -513 ||
                responseCode == -596 ||
                responseCode == -597) {
            //这些返回码视为请求成功
            return true;
        } else {
            return false;
        }
    }

    private void reportResult(DnsProbeResult dnsProbeResult, PingProbeResult pingProbeResult) {
        // LinkedHashMap keeps the keys in insertion order in the report.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("netIPStack", NetQualityState.getNetIPStack());
        map.put("netQuality", NetQualityState.getNetQuality());
        map.put("isWeakNet", NetQualityState.isWeakNet());

        Map probeInfo = new LinkedHashMap();
        map.put("probeInfo", probeInfo);
        probeInfo.put("lastUpdateTime", NetQualityState.getLastUpdateTime());
        if (dnsProbeResult != null) {
            probeInfo.put("dns_code", dnsProbeResult.getCode());
            probeInfo.put("dns_target", dnsProbeResult.getTarget());
            probeInfo.put("dns_totalTime", dnsProbeResult.getTotalTime());
            probeInfo.put("dns_server", dnsProbeResult.getServer());
            probeInfo.put("dns_server_list", dnsProbeResult.getServerList());
            probeInfo.put("dns_ipList", dnsProbeResult.getIpList());
        }
        if (pingProbeResult != null) {
            probeInfo.put("ping_code", pingProbeResult.getCode());
            probeInfo.put("ping_target", pingProbeResult.getTarget());
            probeInfo.put("ping_totalTime", pingProbeResult.getTotalTime());
            probeInfo.put("ping_times", pingProbeResult.getTimes());
            probeInfo.put("ping_lossRate", pingProbeResult.getLossRate());
            probeInfo.put("ping_avgTime", pingProbeResult.getAvgTime());
        }
        // Every probe is reported, whether or not the quality changed.
        TrafficReporter.reportNetQuality(map);
    }
}
