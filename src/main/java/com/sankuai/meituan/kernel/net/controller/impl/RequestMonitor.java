/*
 * Tracks how many network requests are in flight per category and keeps time-keyed copies of those
 * counts, so the load seen while one request ran can be summarised after it finishes. Callers
 * reach the shared instance through getInstance and report onRequestStart, onRequestSent and
 * onRequestFinish. Each call re-derives the category with classifyCategory from the url, the
 * channel name and TunnelConfig, then updates the count maps while holding a lock on the map being
 * changed. Requests on the shark or cronet channels join activeCounts at send instead of at start,
 * and both kinds are taken out again at finish, where the end time and a TrafficSnapshot are
 * normally recorded too. getPeakSummary then takes the snapshots between the request's start and
 * end, picks the one with the largest total and adds an estimate of how many requests started in
 * that span.
 */
package com.sankuai.meituan.kernel.net.controller.impl;

import android.text.TextUtils;

import com.meituan.crashreporter.CrashReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.request.Request2;
import com.sankuai.meituan.common.net.request.RequestListenerFacade;
import com.sankuai.meituan.kernel.net.tunnel.TunnelConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 请求监控器。
 *
 * 按"大类"（api / img / conf / file / pre_file / report / other）统计在途请求数，
 * 每次计数变化时按当前时间记录一条快照，用于计算单个请求开始至结束期间的峰值。
 */
public class RequestMonitor {
    /**
     * PatchProxy consults this at the top of every method below; when it reports a replacement,
     * the call is forwarded through accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so the double-checked creation in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile RequestMonitor instance;

    //分类计数器
    public Map<String, Long> activeCounts;//各大类在途请求数
    public Map<String, Long> tunnelCounts;//隧道通道按大类的计数
    public Map<String, Long> pendingCounts;//隧道通道按通道名的 pending 计数（发送后至结束前）

    /**
     * Never reset; TrafficSnapshot stores its current value, and computeTotalCount subtracts two
     * such stored values.
     */
    private AtomicLong sequence;// 请求开始次数累计
    /**
     * Entries here and in endTimes are removed only by getSnapshotsInWindow, so a request whose
     * summary is never asked for keeps both entries.
     */
    public Map<String, Long> startTimes;//requestId → 开始时间（毫秒）
    public Map<String, Long> endTimes;//requestId → 结束时间（毫秒）
    /**
     * Sorted by millisecond key so subMap can cut out the span of one request, and trimmed
     * oldest-first to TunnelConfig.getSnapshotLimit().
     */
    private NavigableMap<Long, TrafficSnapshot> snapshots;// 时间（毫秒）→ 计数快照

    public RequestMonitor() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RequestMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f842f87e0bc79bed194fec4d7fd73f9b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f842f87e0bc79bed194fec4d7fd73f9b");
            return;
        }
        // ConcurrentHashMap allows unlocked reads, while each read-modify-write below still locks
        // the map itself so its get and put act as one step.
        activeCounts = new ConcurrentHashMap<>();  //存放各大类分类在途数量
        tunnelCounts = new ConcurrentHashMap<>();

        pendingCounts = new ConcurrentHashMap<>();

        sequence = new AtomicLong(); //初始化递增序号原子计数器

        // 初始化时间戳缓存Map
        startTimes = new ConcurrentHashMap<>();
        endTimes = new ConcurrentHashMap<>();
        // A skip-list map gives the concurrent, sorted access that subMap and pollFirstEntry need.
        snapshots = new ConcurrentSkipListMap<>();

        //默认创建7个分类
        activeCounts.put("api", 0L);
        activeCounts.put("img", 0L);
        activeCounts.put("conf", 0L);
        activeCounts.put("file", 0L);
        activeCounts.put("pre_file", 0l);
        activeCounts.put("report", 0L);
        activeCounts.put("other", 0L);

        //隧道通道预置的大类
        tunnelCounts.put("api", 0L);
        tunnelCounts.put("file", 0L);
        tunnelCounts.put("pre_file", 0L);
    }

    /**
     * Lazily builds the shared monitor with double-checked locking. The unlocked null check keeps
     * later calls lock-free, and the second check inside the class lock stops two first callers
     * from both constructing one.
     */
    public static RequestMonitor getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RequestMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "2caa1f0356ea10906d17ef14769fe01b",
                4611686018427387904L)) {
            return (RequestMonitor) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "2caa1f0356ea10906d17ef14769fe01b");
        }
        if (instance == null) {
            synchronized (RequestMonitor.class) {
                if (instance == null) {
                    instance = new RequestMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * 请求开始回调：隧道通道累加 tunnelCounts；非隧道通道累加对应大类的在途数并记录快照。
     */
    public void onRequestStart(Request2 request2, String sn) {
        Object[] args = {request2, sn};
        ChangeQuickRedirect changeQuickRedirect = RequestMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ed3f9f75c66d34ff11aa1c58770957bc",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ed3f9f75c66d34ff11aa1c58770957bc");
            return;
        }
        if (request2 == null) {
            return;
        }
        String url = request2.getUrl();
        // Nothing is counted for a null request, url or channel name.
        if (url == null || sn == null) {
            return;
        }

        // The category is recomputed from configuration on each callback. Start, sent and finish
        // for one request therefore agree only if TunnelConfig does not change between them.
        String category = classifyCategory(url, sn, request2.getHosts());

        //隧道通道按大类计数
        if (isTunnelChannel(sn)) {
            synchronized (tunnelCounts) {
                Long prevTunnelCount = tunnelCounts.get(category); //tunnelCounts 只预置了 api/file/pre_file，其他大类直接返回
                if (prevTunnelCount == null) {
                    return;
                }
                tunnelCounts.put(category, prevTunnelCount + 1L);
            }
        }

        // 非隧道通道在此计入在途数
        if (!isTunnelChannel(sn)) {
            // Non-tunnel requests enter activeCounts at start, which also records their start time
            // and a snapshot.
            incrementActive(request2, category);
        }
    }

    /**
     * 请求发送回调：隧道通道在此计入在途数，开关开启时同时累加通道 pending 计数。
     */
    public void onRequestSent(Request2 request2, String sn) {
        Object[] args = {request2, sn};
        ChangeQuickRedirect changeQuickRedirect = RequestMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6aa07134c4fc85356c4c4a4352d704aa",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6aa07134c4fc85356c4c4a4352d704aa");
            return;
        }
        if (request2 == null) {
            return;
        }
        String url = request2.getUrl();
        if (url == null || sn == null) {
            return;
        }
        String category = classifyCategory(url, sn, request2.getHosts());
        // For tunnel channels, this is where activeCounts, the start time and the sequence are
        // updated; calls for other channels stop after classifying.
        if (isTunnelChannel(sn)) {
            incrementActive(request2, category);
            // The switch is read here and read again at finish, so the pending increments and
            // decrements pair up only while it stays the same.
            if (TunnelConfig.isChannelPendingCountEnabled()) {
                incrementPending(sn);
            }
        }
    }

    /**
     * 请求结束回调：隧道通道回退 tunnelCounts，开关开启时回退通道 pending 计数；
     * 然后回退对应大类的在途数并记录快照。
     */
    public void onRequestFinish(Request2 request2, String sn) {
        Object[] args = {request2, sn};
        ChangeQuickRedirect changeQuickRedirect = RequestMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c89a536de91bb5d74144b6a3ec8ea7b3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c89a536de91bb5d74144b6a3ec8ea7b3");
            return;
        }
        if (request2 == null) {
            return;
        }
        String url = request2.getUrl();
        // Unlike the start and sent callbacks, this rejects empty strings as well as null.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(sn)) {
            return;
        }
        String category = classifyCategory(url, sn, request2.getHosts());

        if (isTunnelChannel(sn)) {
            synchronized (tunnelCounts) {
                Long count = tunnelCounts.get(category);
                // The count is lowered only from 1 or more, so a finish without a matching start
                // cannot push it negative; a category outside the three preset keys is skipped.
                if (count != null && count >= 1) {
                    tunnelCounts.put(category, count - 1);
                }
            }

            if (TunnelConfig.isChannelPendingCountEnabled()) {
                decrementPending(sn);
            }
        }

        // Tunnel and non-tunnel finishes both continue here, since tunnel requests entered
        // activeCounts at send.
        onRequestComplete(request2, category, sn);
    }

    /**
     * 通道 pending 计数 +1，仅隧道通道。
     */
    private void incrementPending(String sn) {
        Object[] args = {sn};
        ChangeQuickRedirect changeQuickRedirect = RequestMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0da851460e077ae8a3c0ee0a6ce68bdd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0da851460e077ae8a3c0ee0a6ce68bdd");
            return;
        }
        if (!isTunnelChannel(sn)) {
            return;
        }
        // Locking the map makes the get-then-put one step, so two concurrent sends cannot read the
        // same value and lose an increment.
        synchronized (pendingCounts) {
            Long value = pendingCounts.get(sn);
            pendingCounts.put(sn, (value != null ? value + 1 : 1L));
        }
    }

    /**
     * 通道 pending 计数 -1，仅隧道通道，且不低于 0。
     */
    private void decrementPending(String sn) {
        Object[] args = {sn};
        ChangeQuickRedirect changeQuickRedirect = RequestMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "308f46cb07a155d244f4f166d4c46e9b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "308f46cb07a155d244f4f166d4c46e9b");
            return;
        }
        if (!isTunnelChannel(sn)) {
            return;
        }
        synchronized (pendingCounts) {
            Long value = pendingCounts.get(sn);
            // A missing or zero entry is left as is, so the counter stays at zero or above and no
            // key is created on finish.
            if (value != null && value > 0) {
                pendingCounts.put(sn, value - 1);
            }
        }
    }

    /**
     * 当前通道是否为隧道通道（cronet / shark），是则返回 true。
     */
    private boolean isTunnelChannel(String sn) {
        Object[] args = {sn};
        ChangeQuickRedirect changeQuickRedirect = RequestMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "fe2096fa57f8369e45362b274636a09a",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "fe2096fa57f8369e45362b274636a09a");
        }
        if (TextUtils.isEmpty(sn)) {
            return false;
        }
        // Exact, case-sensitive match on the two names; for example "cronet_img" is not treated as
        // a tunnel channel.
        return sn.equals("shark") || sn.equals("cronet");
    }

    /**
     * 请求结束：减少分类计数并记录一条快照。
     */
    private void onRequestComplete(Request2 request2, String category, String sn) {
        Object[] args = {request2, category, sn};
        ChangeQuickRedirect changeQuickRedirect = RequestMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0c2c63c48e76bcf3aebc3e1e70082584",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0c2c63c48e76bcf3aebc3e1e70082584");
            return;
        }
        synchronized (activeCounts) {
            Long count = activeCounts.get(category);
            // Returning here records no end time, so getSnapshotsInWindow later returns null for
            // that request.
            if (count == null) { //未预置的大类直接返回
                return;
            }
            if (count <= 0) { //计数已为 0 时不再递减
                // A snapshot is still recorded at zero so the request gets an end time and can be
                // summarised.
                recordSnapshot(request2, false, sn);
                return;
            }
            activeCounts.put(category, count - 1); //在途数 -1
        }
        // Taken after the lock is released; the decrement is already stored, so the snapshot
        // includes it.
        recordSnapshot(request2, false, sn);
    }

    /**
     * 请求开始：增加分类计数并记录一条快照。
     */
    private void incrementActive(Request2 request2, String category) {
        Object[] args = {request2, category};
        ChangeQuickRedirect changeQuickRedirect = RequestMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "00848a1914dcf6798c4c0afb3b55fab2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "00848a1914dcf6798c4c0afb3b55fab2");
            return;
        }
        synchronized (activeCounts) {
            Long count = activeCounts.get(category);
            if (count == null) {
                count = 0L; //未预置的大类从 0 开始
            }
            activeCounts.put(category, count + 1);
        }
        // sn is passed as null because only finish records are sent to RecentRequestLog.
        recordSnapshot(request2, true, null);
    }

    /**
     * 记录请求的开始或结束时间（结束时若开关开启则登记到最近请求日志），
     * 然后按当前时间保存一条计数快照，超出上限时淘汰最早的一条。
     */
    private void recordSnapshot(Request2 request2, boolean isStart, String sn) {
        Object[] args = {request2, new Byte(isStart ? (byte) 1 : (byte) 0), sn};
        ChangeQuickRedirect changeQuickRedirect = RequestMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6ef05c311cee77a10e8ea300809fe4b1",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6ef05c311cee77a10e8ea300809fe4b1");
            return;
        }
        // Any failure is reported through CrashReporter and swallowed, so the calling callback
        // does not see the exception; the time maps and snapshots may then be only partly updated.
        try {
            long currentTime = System.currentTimeMillis();

            if (isStart) {
                // Incremented before the snapshot below is built, so that snapshot's sequence
                // already includes this start.
                sequence.incrementAndGet();
                // A later start with the same request id overwrites the earlier time.
                startTimes.put(request2.getRequestId(), currentTime);
            } else {
                endTimes.put(request2.getRequestId(), currentTime);

                // A finished request goes to RecentRequestLog only when the net-controller switch
                // is on and a start time is still held. The start entry is left in place for
                // getSnapshotsInWindow.
                if (RequestListenerFacade.isNetControllerEnabled()) {
                    Long startTime = startTimes.get(request2.getRequestId());
                    if (startTime != null) {
                        RecentRequestLog.record(sn, startTime, currentTime, request2);
                    }
                }
            }

            // The constructor copies both maps, so the stored snapshot does not follow later
            // counts; tunnelCounts becomes the snapshot's pendingCounts.
            TrafficSnapshot snapshot = new TrafficSnapshot(activeCounts, tunnelCounts, sequence.get());
            // Keys are milliseconds, so a second snapshot in the same millisecond replaces the
            // first.
            snapshots.put(currentTime, snapshot);

            // Each call adds at most one entry, so removing the single oldest one keeps the map at
            // the limit, as long as the limit stays unchanged.
            if (snapshots.size() > TunnelConfig.getSnapshotLimit()) {
                snapshots.pollFirstEntry();
            }

        } catch (Throwable t) {
            CrashReporter.reportCrashBySide(t, 0, t.getClass().getName(), false);
        }
    }

    /**
     * 获取指定请求开始至结束期间的峰值统计。
     */
    public Map<String, Object> getPeakSummary(Request2 request2) {
        Object[] args = {request2};
        ChangeQuickRedirect changeQuickRedirect = RequestMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e628ee07e0eb1b20a9e29973802c472e",
                4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "e628ee07e0eb1b20a9e29973802c472e");
        }
        // Call this only after onRequestFinish: the window needs both times, and fetching it
        // removes them, so a second call for the same request returns an empty map.
        NavigableMap<Long, TrafficSnapshot> window = getSnapshotsInWindow(request2);
        if (window == null) {
            return Collections.emptyMap();
        }
        // The result is also an empty map when no snapshot in the span has a positive total.
        return toPeakMap(window);
    }

    /**
     * 取窗口内在途总数最大的快照；出错时返回已找到的快照。
     */
    private TrafficSnapshot findPeakSnapshot(NavigableMap<Long, TrafficSnapshot> window) {
        Object[] args = {window};
        ChangeQuickRedirect changeQuickRedirect = RequestMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "31d379e64e097738bd507e40c7df54d8",
                4611686018427387904L)) {
            return (TrafficSnapshot) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "31d379e64e097738bd507e40c7df54d8");
        }
        if (window == null) {
            return null;
        }
        TrafficSnapshot peak = null;
        try {
            if (window.isEmpty()) {
                return null;
            }
            // Starting from 0 with a strict greater-than means a snapshot must total at least 1 to
            // be chosen. Values iterate in ascending time, so the earliest of equal totals wins:
            // for totals 2, 5, 5, 3 the first 5 is returned.
            long maxCount = 0L;
            for (TrafficSnapshot snapshot : window.values()) {// 遍历window找峰值快照
                if (snapshot != null && snapshot.getPeakCount() > maxCount) {
                    maxCount = snapshot.getPeakCount();
                    peak = snapshot;
                }
            }
        } catch (Throwable t) {
            CrashReporter.reportCrashBySide(t, 0, t.getClass().getName(), false);
        }
        return peak;
    }

    /**
     * 组装峰值快照对应的统计字段。
     */
    private Map<String, Object> toPeakMap(NavigableMap<Long, TrafficSnapshot> window) {
        Object[] args = {window};
        ChangeQuickRedirect changeQuickRedirect = RequestMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8de5fe4d8256e03edaec7d895d8753d4",
                4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "8de5fe4d8256e03edaec7d895d8753d4");
        }
        Map<String, Object> peakMap = new HashMap<>();
        if (window == null) {
            return peakMap;
        }
        TrafficSnapshot peakSnapshot = findPeakSnapshot(window);
        if (peakSnapshot != null) {
            // peakCategory and peakCategoryWithPending are the snapshot's own map objects, so
            // changing them alters that snapshot.
            peakMap.put("peakCount", peakSnapshot.getPeakCount());
            peakMap.put("totalCount", computeTotalCount(window));
            peakMap.put("peakCategory", peakSnapshot.getCategoryCounts());
            peakMap.put("peakCategoryWithPending", peakSnapshot.getPendingCounts());
            peakMap.put("peakExcludeHorn", peakSnapshot.isExcludeHorn());
        }
        return peakMap;
    }

    /**
     * 总请求数 = 末快照序号 - 首快照序号 + 首快照在途总数；无法计算时返回 -1。
     */
    private long computeTotalCount(NavigableMap<Long, TrafficSnapshot> window) {
        Object[] args = {window};
        ChangeQuickRedirect changeQuickRedirect = RequestMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e5270762c84a0b7314e68bc0238f26c5",
                4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "e5270762c84a0b7314e68bc0238f26c5");
        }
        try {
            if (window == null) {
                return -1L;
            }
            // On an empty window lastKey throws NoSuchElementException, which the catch reports
            // and turns into -1.
            Long lastKey = window.lastKey();
            Long firstKey = window.firstKey();
            if (lastKey == null || firstKey == null) {
                return -1L;
            }
            TrafficSnapshot lastSnapshot = window.get(lastKey);
            TrafficSnapshot firstSnapshot = window.get(firstKey);
            if (lastSnapshot == null || firstSnapshot == null) {
                return -1L;
            }
            // getTimestamp holds the sequence passed at construction. The difference counts starts
            // recorded after the first snapshot, and the first snapshot's in-flight total adds
            // those already running: sequences 10 and 15 with 3 in flight at first give 15 - 10 +
            // 3 = 8.
            return lastSnapshot.getTimestamp() - firstSnapshot.getTimestamp() + firstSnapshot.getPeakCount();
        } catch (Throwable t) {
            CrashReporter.reportCrashBySide(t, 0, t.getClass().getName(), false);
            return -1L;
        }
    }

    /**
     * 移除请求的开始/结束时间记录，并返回两者之间（含边界）的快照副本；无有效区间时返回 null。
     */
    public NavigableMap<Long, TrafficSnapshot> getSnapshotsInWindow(Request2 request2) {
        Object[] args = {request2};
        ChangeQuickRedirect changeQuickRedirect = RequestMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7b86bc0dffbacd5a8014756ff2107bbd",
                4611686018427387904L)) {
            return (NavigableMap<Long, TrafficSnapshot>) PatchProxy.accessDispatch(args, this, changeQuickRedirect,
                    false, "7b86bc0dffbacd5a8014756ff2107bbd");
        }
        try {
            // Both entries are removed up front, even when null is returned, so each request's
            // window can be fetched only once.
            Long startTime = startTimes.remove(request2.getRequestId());
            Long endTime = endTimes.remove(request2.getRequestId());
            // Equal times, as when start and finish fall in the same millisecond, also give null.
            if (startTime == null || endTime == null || startTime >= endTime) {  //无结果
                return null;
            }

            NavigableMap<Long, TrafficSnapshot> snapshotDuringRequest =
                    snapshots.subMap(startTime, true, endTime, true);
            // subMap is a live view; copying it keeps the result fixed while new snapshots arrive
            // or old ones are trimmed.
            return new ConcurrentSkipListMap<>(snapshotDuringRequest);
        } catch (Throwable t) {
            CrashReporter.reportCrashBySide(t, 0, t.getClass().getName(), false);
            return null;
        }
    }


    /**
     * host 是否包含 keys 中任一 key。keys 为 null/空返回 false。
     */
    private static boolean containsAnyOf(String host, List<String> keys) {
        Object[] args = {host, keys};
        ChangeQuickRedirect changeQuickRedirect = RequestMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "53c8c353fb48c865e353b645d58689b5",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "53c8c353fb48c865e353b645d58689b5");
        }
        return findMatchingKey(host, keys) != null;
    }

    /**
     * host 包含 keys 中某个 key 时返回第一个命中的 key，全部不命中返回 null。
     *
     * @return String 命中的映射项key
     */
    private static String findMatchingKey(String host, List<String> keys) {
        Object[] args = {host, keys};
        ChangeQuickRedirect changeQuickRedirect = RequestMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "2f708fdef92ffd2ee0bb140654bcaa8a",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "2f708fdef92ffd2ee0bb140654bcaa8a");
        }
        if (TextUtils.isEmpty(host) || keys == null || keys.isEmpty()) {
            return null;
        }
        // Plain substring search in list order: host "abcd" with keys ["bc", "ab"] returns "bc".
        for (String k : keys) {
            if (host.contains(k)) {
                return k;
            }
        }
        return null;
    }

    /**
     * 按通道名与 url 匹配配置，返回请求所属大类。
     */
    public static String classifyCategory(String url, String sn, List<String> hosts) {
        Object[] args = {url, sn, hosts};
        ChangeQuickRedirect changeQuickRedirect = RequestMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "db4f812331cebf3bbe38d8fde315ff8b",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "db4f812331cebf3bbe38d8fde315ff8b");
        }
        // Checks run in a fixed order and the first match wins. An empty url or a missing config
        // gives other; channel rules that depend on the host-category switch come next; then the
        // conf, img, file or pre_file, and report host lists; finally shark maps to api when the
        // switch is on.
        if (TextUtils.isEmpty(url)) {
            return "other";
        }

        if (TunnelConfig.getCategoryConfig() == null) {
            return "other";
        }

        // With the switch off, the channel name decides first: a shark request is api even if its
        // url matches a conf or file host.
        if (TunnelConfig.isHostCategoryEnabled() == false) {
            if (!TextUtils.isEmpty(sn)) {
                if (sn.equals("shark")) {
                    return "api";
                }

                // This is a contains test, so any channel name with img in it counts.
                if (sn.contains("img")) {
                    return "img";
                }
            }
        } else {
            HashMap channelCategoryMap = TunnelConfig.getCategoryConfig().hostCategoryMap;
            if (channelCategoryMap != null && !channelCategoryMap.isEmpty()) {
                // 按配置的 host → 大类映射取大类
                String host = findMatchingKey(url, new ArrayList<String>(channelCategoryMap.keySet()));
                if (!TextUtils.isEmpty(host)) {
                    String category = (String) channelCategoryMap.get(host);
                    // An empty mapped category falls through to the later rules instead of being
                    // returned.
                    if (!TextUtils.isEmpty(category)) {
                        return category;
                    }
                }
            }

            //未匹配到分类，但通道名包含 img
            if (!TextUtils.isEmpty(sn) && sn.contains("img")) {
                return "img";
            }
        }

        // conf is tried before img, file and report, so a url matching several lists gets the
        // first of these.
        if (containsAnyOf(url, TunnelConfig.getCategoryConfig().confHosts)) {
            return "conf";
        }
        if (containsAnyOf(url, TunnelConfig.getCategoryConfig().imgHosts)) {
            return "img";
        }

        if (containsAnyOf(url, TunnelConfig.getCategoryConfig().fileHosts)) {
            // file becomes pre_file only when the host-category switch is on and some entry of the
            // request's host list contains "pre_".
            if (hasPreFilePrefix(hosts)) {
                return "pre_file";
            }
            return "file";
        }

        if (containsAnyOf(url, TunnelConfig.getCategoryConfig().reportHosts)) {
            return "report";
        }

        // With the switch on, shark reaches api only after every host list has failed. A shark
        // request whose url matches a conf host is api with the switch off but conf with it on.
        if (TunnelConfig.isHostCategoryEnabled() && !TextUtils.isEmpty(sn) && sn.equals("shark")) {
            return "api";
        }

        return "other";
    }

    /**
     * 开关开启时，hosts 中任一项包含 "pre_" 即视为 pre_file；开关关闭或 hosts 为空返回 false。
     */
    private static boolean hasPreFilePrefix(List<String> hosts) {
        Object[] args = {hosts};
        ChangeQuickRedirect changeQuickRedirect = RequestMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "7443a057e922fe0ade69d4945c3e3e49",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "7443a057e922fe0ade69d4945c3e3e49");
        }
        if (!TunnelConfig.isHostCategoryEnabled()) {
            return false;
        }
        if (hosts == null || hosts.isEmpty()) {
            return false;
        }
        for (String host : hosts) {
            if (TextUtils.isEmpty(host)) {
                continue;
            }
            // Substring test, so "pre_" anywhere in the host counts, not only at its start.
            if (host.contains("pre_")) {
                return true;
            }
        }
        return false;
    }
}
