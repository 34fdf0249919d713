/*
 * Keeps one shared bit state recording which connection limits are active and, whenever a limit is
 * switched on or off, picks a per-queue concurrency table from the short-link config and pushes it
 * to CronetInnerService. Flag 8 marks the availability (queue) limit and flag 32 marks the rate
 * limit. When both are set the pushed table is the per-queue minimum of the primary and tertiary
 * tables, and when neither is set the secondary table is pushed. Every public enable or disable
 * method changes state and dispatches inside synchronized(this), and dispatchCounts narrows the
 * chosen table to queues whose queueCounts entry passes the flag test for the dispatch type.
 * Static helpers also derive a network quality level from config and srtt, and set or reset Babel
 * log report intervals per tier.
 */
package com.sankuai.meituan.kernel.net.controller.strategy;

import com.dianping.nvnetwork.shark.monitor.QualityLevel;
import com.dianping.nvnetwork.shark.monitor.QualityNotifier;
import com.meituan.android.common.babel.Babel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.cronet.CronetInnerService;
import com.sankuai.meituan.kernel.net.controller.BitMaskUtils;
import com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig;
import com.sankuai.meituan.kernel.net.utils.NetLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 连接限额的管理中心
 */
public class ConnectionLimitManager {

    /**
     * Patch hook checked at the top of each method; when PatchProxy.isSupport accepts it,
     * PatchProxy.accessDispatch runs instead and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly built manager.
     */
    private static volatile ConnectionLimitManager instance;

    /**
     * Bit set of active limits, where 8 is the availability limit and 32 is the rate limit; it
     * starts at 0 and after construction is only changed inside synchronized(this) blocks.
     */
    private int state; // 网络状况标志位

    public ConnectionLimitManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1ae6ef09bee5cda72a287e83757bc747", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1ae6ef09bee5cda72a287e83757bc747");
        } else {
            this.state = 0;
        }
    }

    public static ConnectionLimitManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e69becb4bf54cca50f1949b263c2824b", 4611686018427387904L)) {
            return (ConnectionLimitManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e69becb4bf54cca50f1949b263c2824b");
        }
        // The first null check avoids taking the class lock on every call, and the second check
        // under the lock stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (ConnectionLimitManager.class) {
                if (instance == null) {
                    instance = new ConnectionLimitManager();
                }
            }
        }
        return instance;
    }

    /**
     * 启用Rate限额
     */
    public void enableRateLimit() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3f7c0ce948dff08cff42c53aa33a2020", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3f7c0ce948dff08cff42c53aa33a2020");
        } else {
            // The flag update and the dispatch share one lock so a concurrent enable or disable
            // cannot push a table that disagrees with the state it just read.
            synchronized (this) {
                this.state = BitMaskUtils.combineFlags(this.state, 32);
                // Both limits active means the stricter value per queue wins, which is why the
                // merged table is used; with only the rate flag set the tertiary table is pushed
                // unchanged.
                if (BitMaskUtils.hasFlags(this.state, 8)) {
                    dispatchCounts(32, mergeMinCounts());
                } else {
                    dispatchCounts(32, getTertiaryCounts());
                }
            }
        }
    }

    /**
     * 取消Rate限额
     */
    public void disableRateLimit() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c7f012f4cad5bbd08a86908003857478", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c7f012f4cad5bbd08a86908003857478");
        } else {
            synchronized (this) {
                this.state = BitMaskUtils.removeFlags(this.state, 32);
                // With the rate flag gone, a still-active availability limit falls back to the
                // primary table, and with no limit left the secondary table is pushed under type
                // 32.
                if (BitMaskUtils.hasFlags(this.state, 8)) {
                    dispatchCounts(32, getPrimaryCounts());
                } else {
                    refreshCounts(32);
                }
            }
        }
    }

    /**
     * 下发某状态下的连接限额
     *
     * @param type
     */
    private void dispatchCounts(int type, Map<String, Integer> queueTypeCountMap) {
        Object[] objArr = {Integer.valueOf(type), queueTypeCountMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6e726f2ac3ac874846e339fab84b5ce7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6e726f2ac3ac874846e339fab84b5ce7");
            return;
        }
        Map<String, Integer> dispatchQueueMap;
        // A null or empty table pushes nothing and logs nothing; a non-empty table whose entries
        // are all filtered out is still passed to updateConfig as an empty map.
        if (queueTypeCountMap != null && !queueTypeCountMap.isEmpty()) {
            dispatchQueueMap = new HashMap<>();
            for (String queueType : queueTypeCountMap.keySet()) {
                // The queueCounts value for a queue acts as a flag mask that decides which
                // dispatch types may update it: a queue whose configured value passes hasFlags for
                // type 32 is included in rate dispatches, while one that fails is left at whatever
                // Cronet already has.
                if (BitMaskUtils.hasFlags(getQueueCount(queueType), type)) {
                    Integer queueCount = queueTypeCountMap.get(queueType);
                    // A queue present as a key but mapped to null is skipped rather than pushing a
                    // null count.
                    if (queueCount != null) {
                        dispatchQueueMap.put(queueType, queueCount);
                    }
                }
            }
            NetLog.debug("short_link:updateConcurrentCount:" + type + ",queueTypeCountMap:" + dispatchQueueMap);
            CronetInnerService service = CronetInnerService.getInstance();
            // When no Cronet service instance is available the update is dropped, although the
            // debug log above has already been written.
            if (service != null) {
                service.updateConfig(dispatchQueueMap);
            }
        }
    }

    /**
     * 获取某个queue对应的count
     *
     * @param queueName
     * @return
     */
    private int getQueueCount(String queueName) {
        Object[] objArr = {queueName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fff7fa30ae8a16d5d6953b557b83806e", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fff7fa30ae8a16d5d6953b557b83806e")).intValue();
        }
        // Any missing piece (no config, no queueCounts map, or no entry for the queue) yields 0,
        // so that queue's flag test is made against 0.
        NetTunnelConfig.ShortLinkConfig config = NetTunnelConfig.getShortLinkConfig();
        if (config == null) {
            return 0;
        }
        Map<String, Integer> countMap = config.queueCounts;
        if (countMap == null || countMap.isEmpty()) {
            return 0;
        }
        Integer count = countMap.get(queueName);
        if (count == null) {
            return 0;
        }
        return count.intValue();
    }

    /**
     * 启用次限额
     */
    public void enableSecondaryLimit() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1b1f9af47738ff1c32df6278a592209b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1b1f9af47738ff1c32df6278a592209b");
        } else {
            synchronized (this) {
                // Pushes the secondary table under type 64 without touching state, so later enable
                // or disable calls decide their tables as if this call never happened.
                refreshCounts(64);
            }
        }
    }

    /**
     * 启用可用性限额
     */
    public void enableQueueLimit() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "498399aaedcb5d2ec5559e779251e597", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "498399aaedcb5d2ec5559e779251e597");
        } else {
            synchronized (this) {
                // Setting flag 8 before the check keeps state correct for later calls; if the rate
                // flag is already set, the per-queue minimum of both tables is pushed, otherwise
                // only the primary table.
                this.state = BitMaskUtils.combineFlags(this.state, 8);
                if (BitMaskUtils.hasFlags(this.state, 32)) {
                    dispatchCounts(8, mergeMinCounts());
                } else {
                    dispatchCounts(8, getPrimaryCounts());
                }
            }
        }
    }

    /**
     * 取min合并当前的eqa和rate的限额表
     *
     * @return
     */
    private Map<String, Integer> mergeMinCounts() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "32682bf9ae0087171b593abe1cdab46b", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "32682bf9ae0087171b593abe1cdab46b");
        }
        // Only queues that appear as keys in the rate table are produced: a queue missing from the
        // primary table keeps its rate value, and a queue found only in the primary table is
        // dropped. For example, rate {a:4, b:6} and primary {a:2, c:1} give {a:2, b:6}.
        Map<String, Integer> rateCounts = getTertiaryCounts();
        Map<String, Integer> eqaCounts = getPrimaryCounts();
        Map<String, Integer> dispatchCounts = new HashMap<>();
        if (rateCounts != null && eqaCounts != null) {
            for (String queueName : rateCounts.keySet()) {
                Integer rateCount = rateCounts.get(queueName);
                Integer eqaCount = eqaCounts.get(queueName);
                int intEqaCount = Integer.MAX_VALUE;
                // A null count on either side becomes Integer.MAX_VALUE so Math.min picks the
                // other side; if both are null the queue is pushed with Integer.MAX_VALUE.
                int intRateCount = rateCount == null ? Integer.MAX_VALUE : rateCount.intValue();
                if (eqaCount != null) {
                    intEqaCount = eqaCount.intValue();
                }
                dispatchCounts.put(queueName, Math.min(intEqaCount, intRateCount));
            }
            return dispatchCounts;
        }
        return dispatchCounts;
    }

    /**
     * 下发次限额表
     *
     * @param flag 下发时使用的标志位
     */
    private void refreshCounts(int flag) {
        Object[] objArr = {Integer.valueOf(flag)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7d57d07fe2328ff24450d1b3a067fea0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7d57d07fe2328ff24450d1b3a067fea0");
        } else {
            // The given flag, not 64, becomes the dispatch type, so the secondary table only
            // reaches queues that pass the flag test for the caller's limit.
            dispatchCounts(flag, getSecondaryCounts());
        }
    }

    /**
     * key:线程池name
     * value:该线程池并发度
     */
    private Map<String, Integer> getPrimaryCounts() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "88b66e2e9cd96477ea7e5ec57f8a1011", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "88b66e2e9cd96477ea7e5ec57f8a1011");
        }
        // Returns the config's own map object when present, not a copy, and a fresh empty HashMap
        // when the config or its field is null, so callers never see null here.
        Map<String, Integer> primaryCounts = null;
        if (NetTunnelConfig.getShortLinkConfig() != null) {
            primaryCounts = NetTunnelConfig.getShortLinkConfig().primaryCounts;
        }
        return primaryCounts == null ? new HashMap<String, Integer>() : primaryCounts;
    }

    /**
     * key:线程池name
     * value:该线程池并发度
     */
    private Map<String, Integer> getSecondaryCounts() {
        Map<String, Integer> secondaryCounts = null;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3195caea544940a59822e9eca424ba2f", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3195caea544940a59822e9eca424ba2f");
        }
        if (NetTunnelConfig.getShortLinkConfig() != null) {
            // Same lookup rule as getPrimaryCounts, applied to the secondaryCounts field.
            secondaryCounts = NetTunnelConfig.getShortLinkConfig().secondaryCounts;
        }
        return secondaryCounts == null ? new HashMap<String, Integer>() : secondaryCounts;
    }

    /**
     * key:线程池name
     * value:该线程池并发度
     */
    private Map<String, Integer> getTertiaryCounts() {
        Map<String, Integer> tertiaryCounts = null;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0b0b5264ea2ffd219957579c63dc79ad", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0b0b5264ea2ffd219957579c63dc79ad");
        }
        if (NetTunnelConfig.getShortLinkConfig() != null) {
            // Same lookup rule as getPrimaryCounts, applied to the tertiaryCounts field that the
            // rate limit uses.
            tertiaryCounts = NetTunnelConfig.getShortLinkConfig().tertiaryCounts;
        }
        return tertiaryCounts == null ? new HashMap<String, Integer>() : tertiaryCounts;
    }

    /**
     * 关闭可用性限额（根据rate是否工作回退）
     * <p>
     * rate仍启用时下发rate限额表，全部关闭时下发次限额表（secondaryCounts）。
     */
    public void disableQueueLimit() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "97f4b145a70e450cd6bf15dffc4cf946", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "97f4b145a70e450cd6bf15dffc4cf946");
        } else {
            synchronized (this) {
                this.state = BitMaskUtils.removeFlags(this.state, 8);
                if (BitMaskUtils.hasFlags(this.state, 32)) {
                    // Dispatch uses type 8 here, so the tertiary table reaches only queues that
                    // pass the flag test for 8.
                    dispatchCounts(8, getTertiaryCounts());
                } else if (this.state == 0) {
                    refreshCounts(8);
                }
            }
        }
    }

    /**
     * 获取网络状态
     *
     * @return
     */
    public static QualityLevel getNetworkStatus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "bc21c752f953c13ad8f96f98414a8fcf", 4611686018427387904L)) {
            return (QualityLevel) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "bc21c752f953c13ad8f96f98414a8fcf");
        }
        // Short link disabled or config absent both give UNKNOWN before networkType is read.
        if (!NetTunnelConfig.isShortLinkEnabled()) {
            return QualityLevel.UNKNOWN;
        }
        NetTunnelConfig.ShortLinkConfig config = NetTunnelConfig.getShortLinkConfig();
        if (config == null) {
            return QualityLevel.UNKNOWN;
        }
        // networkType 2 uses the srtt-based tunnel level, 1 uses QualityNotifier's level, and 3
        // reports BAD if either source says BAD; any other type, or type 3 with neither source
        // BAD, ends in UNKNOWN.
        if (config.networkType == 2) {
            //短连接通道状况
            return getTunnelStatus();
        } else if (config.networkType == 1) {
            //eqa机制
            return QualityNotifier.getInstance().getQualityLevel();
        } else if (config.networkType == 3) {
            //任一为差即为差
            QualityLevel level = QualityNotifier.getInstance().getQualityLevel();
            QualityLevel tunnelLevel = getTunnelStatus();
            if (level == QualityLevel.BAD || tunnelLevel == QualityLevel.BAD) {
                return QualityLevel.BAD;
            }
        }
        return QualityLevel.UNKNOWN;
    }

    /**
     * 获取短连接通道的网络状况
     *
     * @return
     */
    private static QualityLevel getTunnelStatus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "54c7e13f7e3e42c2eb5d0fdaa8bf7054", 4611686018427387904L)) {
            return (QualityLevel) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "54c7e13f7e3e42c2eb5d0fdaa8bf7054");
        }
        if (!NetTunnelConfig.isShortLinkEnabled()) {
            return QualityLevel.UNKNOWN;
        }
        NetTunnelConfig.ShortLinkConfig config = NetTunnelConfig.getShortLinkConfig();
        if (config == null) {
            return QualityLevel.UNKNOWN;
        }
        // The srtt is truncated to whole milliseconds; a value of 0 or below is taken as no sample
        // and gives UNKNOWN.
        long srttMs = (long) QualityNotifier.getInstance().getSrtt();
        if (srttMs <= 0) {
            return QualityLevel.UNKNOWN;
        } else if (srttMs < config.goodThreshold) {
            return QualityLevel.GOOD;
        } else if (srttMs < config.badThreshold) {
            return QualityLevel.BAD;
        } else {
            return QualityLevel.MODERATE;
        }
    }

    /**
     * 进行端侧的日志管控
     *
     * @param babelTier  档位
     * @param keepTiming 是否持续管控下去
     */
    public static void startBabelControl(int babelTier, boolean keepTiming) {
        Object[] objArr = {Integer.valueOf(babelTier), Byte.valueOf(keepTiming ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cbd6c0884be25f9def9cd1182baafc8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cbd6c0884be25f9def9cd1182baafc8d");
        } else if (!NetTunnelConfig.isBabelControlEnabled()) {
        } else {
            // Each interval is applied only when the tier yields a positive value; 0 or a negative
            // value leaves Babel's current interval in place.
            long baseNrtInterval = NetTunnelConfig.getNrtIntervalByTier(babelTier);
            if (baseNrtInterval > 0) {
                Babel.setNrtLogReportIntervalNew(baseNrtInterval);
            }
            long baseRtInterval = NetTunnelConfig.getRtIntervalByTier(babelTier);
            if (baseRtInterval > 0) {
                Babel.setRtLogReportIntervalNew(baseRtInterval);
            }
            // keepTiming only appears in this log line and does not change which intervals are
            // set.
            NetLog.info("babel_control:startControl,持续管控：" + keepTiming
                    + ",nrtInterval:" + baseNrtInterval + ",rtInterval:" + baseRtInterval);
        }
    }

    /**
     * Babel停止端侧的日志管控
     */
    public static void stopBabelControl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8aeb54c638a71cbc9d93eb627669a48d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8aeb54c638a71cbc9d93eb627669a48d");
        } else if (!NetTunnelConfig.isBabelControlEnabled()) {
        } else {
            // Both the non-real-time and the real-time intervals are reset, undoing either setting
            // made by startBabelControl; nothing is reset when babel control is disabled.
            Babel.resetNrtLogReportIntervalNew();
            Babel.resetRtLogReportIntervalNew();
            NetLog.debug("babel_control:stopControl");
        }
    }
}
