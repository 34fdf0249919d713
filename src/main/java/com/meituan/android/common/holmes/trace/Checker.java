/*
 * Spots traced methods that fire too often and adds their ids to a blacklist kept in preferences,
 * so later entries for them are dropped. add buffers entries in a pool and counts same-timestamp
 * repeats inline. When the pool fills, or enough time passes, add hands a snapshot to one
 * background thread for a repeat scan. The stored list is reused across runs only when its saved
 * hash matches the current one. register replaces the volatile set instead of changing it, so
 * readers see either the old set or the new one.
 */
package com.meituan.android.common.holmes.trace;

import android.os.Process;
import android.text.TextUtils;

import com.meituan.android.common.holmes.Holmes;
import com.meituan.android.common.holmes.HolmesPreferences;
import com.meituan.android.common.holmes.bean.TraceLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Trace数据校验器
 */
public class Checker {
    /**
     * True while a background scan runs; add then drops or keeps data instead of scheduling
     * another scan.
     */
    private AtomicBoolean checking; //是否是运行状态，校验的过程是异步的
    private ExecutorService singleThreadExecutor;
    private static final int POOL_SIZE = 1000; //检测池大小
    private static final int BLACK_LIST_MAX_SIZE = 1500; //最大监测值
    /**
     * Pool age, in the units of TraceLog.time, after which a partial pool of at least 15 entries
     * is scanned.
     */
    private static final int CHECK_TIME_MIN_INTERVAL = 375;
    private volatile Set<String> blackSet;
    private long lastTime; //上一条数据的时间
    private long startTime; //校验第一条数据的时间
    private List<TraceLog> checkPool; //校验池子
    /**
     * Per-method counts for entries that share the timestamp held in lastTime; cleared when the
     * timestamp changes.
     */
    private Map<String, Integer> oneSecondCount;
    // 需要忽略处理的线程
    private static final String[] FILTER_THREAD = {"Timer-", "daemon", "tunnel_in", "tunnel_send", "shark_sdk", "statistic", "analyse", "ping"};
    // 缓存当前线程是否为过滤线程
    private ThreadLocal<Boolean> threadChecker;

    public Checker() {
        checking = new AtomicBoolean(false);
        singleThreadExecutor = Executors.newSingleThreadExecutor();
        threadChecker = new ThreadLocal<>();
        oneSecondCount = new HashMap<>();
        checkPool = new ArrayList<>(POOL_SIZE);
        initBlackList();
    }

    /**
     * The stored list is kept only when both hashes are non-empty and equal. Otherwise an empty
     * set is used and written back, replacing any stored list.
     */
    private void initBlackList() {
        String robustApkHash = HolmesPreferences.getInstance().getRobustApkHash();
        String currentHash = Holmes.getRobustApkHash();
        if (TextUtils.isEmpty(currentHash) || TextUtils.isEmpty(robustApkHash) || !TextUtils.equals(robustApkHash, currentHash)) {
            blackSet = new HashSet<>();
            HolmesPreferences.getInstance().setBlackList(blackSet);
        } else {
            blackSet = HolmesPreferences.getInstance().getBlackList();
            if (null == blackSet) {
                blackSet = new HashSet<>();
            }
        }
    }

    /**
     * 校验Trace数据
     *
     * @param traceLog
     */
    public void add(final TraceLog traceLog) {
        //超过了黑名单最大值就不再校验
        if (blackSet != null && blackSet.size() > BLACK_LIST_MAX_SIZE) {
            return;
        }

        String methodNumber = traceLog.methodNumber;
        //如果方法在黑名单则不处理
        if (checkMethod(methodNumber)) {
            return;
        }

        long currentSecond = traceLog.time;
        int checkPoolSize = checkPool.size();
        if (0 == checkPoolSize) {
            // startTime marks the first entry of the current pool and moves only when the pool is
            // empty again.
            startTime = currentSecond; //当前时间
        }

        checkPool.add(traceLog);
        fastCheck(methodNumber, currentSecond); //快速检测

        checkPoolSize = checkPool.size();

        //数量大于等于一个检测周期
        if (checkPoolSize >= POOL_SIZE) {
            //正在检测则先回收数据
            if (checking.get()) {
                checkPool.clear();
            } else {
                identifyInternal(50, 25L); //间隔不超过25的重复达到50次的方法加入黑名单
            }
        } else if (currentSecond - startTime > CHECK_TIME_MIN_INTERVAL && checkPoolSize >= 15) {
            //正在检测则忽略一部分数据继续积攒
            if (checking.get()) {
                // Returning keeps the partial pool, so these entries are scanned later along with
                // newer ones.
                return;
            }
            identifyInternal(15, null); //重复达到15次的方法加入黑名单
        }
    }

    /**
     * 快速检测，同一时间内10次直接加入黑名单
     *
     * @param methodNumber  方法摘要
     * @param currentSecond 当前时间
     */
    private void fastCheck(String methodNumber, long currentSecond) {
        // An entry is counted only when its time equals the previous entry's time. In a run of
        // entries all at time 5 for method m, the first sets lastTime without counting, and the
        // eleventh reaches count 10 and registers m.
        if (lastTime != 0 && lastTime != currentSecond) {
            oneSecondCount.clear();
        }

        if (lastTime == currentSecond) {
            Integer count = oneSecondCount.get(methodNumber);
            if (count == null) {
                count = 0;
            }
            count++;
            if (count >= 10) {
                register(methodNumber);
            }
            oneSecondCount.put(methodNumber, count);
        }
        lastTime = currentSecond;
    }

    /**
     * 判断当前线程状态
     *
     * @param threadName
     * @return
     */
    public boolean checkThread(String threadName) {
        // After the first call with a non-empty name, the result is cached per thread and later
        // arguments are ignored. An empty name returns false and caches nothing.
        Boolean res = threadChecker.get();
        if (null != res) {
            return res;
        } else if (TextUtils.isEmpty(threadName)) {
            return false;
        }

        for (String name : FILTER_THREAD) {
            if (threadName.startsWith(name)) {
                threadChecker.set(true);
                return true;
            }
        }
        threadChecker.set(false);
        return false;
    }

    /**
     * 判断该方法是否在黑名单中
     *
     * @param methodNumber
     * @return
     */
    public boolean checkMethod(String methodNumber) {
        return blackSet != null && blackSet.contains(methodNumber);
    }

    /**
     * 获取黑名单列表
     *
     * @return
     */
    public Set<String> getBlackSet() {
        // Reads the persisted list, which register rewrites on every addition, not the in-memory
        // field.
        Set<String> set = HolmesPreferences.getInstance().getBlackList();
        if (null == set) {
            return null;
        }
        return set;
    }

    /**
     * @param repeat           重复次数指标
     * @param timeWindowSecond 时间窗口
     */
    private void identifyInternal(final int repeat, final Long timeWindowSecond) {
        // Copies and clears the pool on the caller's thread, so add can keep filling it while the
        // copy is scanned. After shutDown the copy is simply discarded.
        final List<TraceLog> checkList = new ArrayList<>(checkPool);
        checkPool.clear();
        if (singleThreadExecutor.isShutdown()) {
            return;
        }
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                // If checking is already true, this snapshot is dropped rather than scanned.
                if (checking.compareAndSet(false, true)) {
                    int size = checkList.size();
                    List<String> methodNames = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        TraceLog trace = checkList.get(i);
                        if (trace == null || trace.methodNumber == null) {
                            continue;
                        }
                        //方法在黑名单不处理
                        if (checkMethod(trace.methodNumber)) {
                            continue;
                        }
                        //另外防止对同一个方法多次处理
                        if (methodNames.contains(trace.methodNumber)) {
                            continue;
                        }
                        methodNames.add(trace.methodNumber);
                        //查询列表中的该方法次数
                        int count = 0;
                        long lastTime = trace.time;
                        // The first occurrence is not counted, so count means later repeats. With
                        // repeat 15 and no window, the sixteenth entry of a method registers it.
                        for (int j = i + 1; j < size; j++) {
                            TraceLog traceSub = checkList.get(j);
                            if (traceSub == null || traceSub.methodNumber == null) {
                                continue;
                            }
                            if (trace.methodNumber.equals(traceSub.methodNumber)) {
                                if (null == timeWindowSecond) {
                                    count++;
                                    if (count >= repeat) {
                                        register(trace.methodNumber);
                                        break;
                                    }
                                } else {
                                    long nowTime = traceSub.time;
                                    // A repeat counts only if it falls within the window of the
                                    // previous occurrence. With window 25 and times 0, 10, 40 and
                                    // 50, the entries at 10 and 50 count (gaps 10 and 10) but 40
                                    // does not (gap 30), giving count 2.
                                    if (nowTime - lastTime <= timeWindowSecond) {
                                        count++;
                                    }
                                    if (count >= repeat) {
                                        register(trace.methodNumber);
                                        break;
                                    }
                                    lastTime = nowTime;
                                }
                            }
                        }
                    }
                    // Clearing the flag lets the next full pool be scanned instead of discarded.
                    checking.set(false);
                }
            }
        });
    }

    /**
     * shutDown
     */
    public void shutDown() {
        // Queued scans still run; later identifyInternal calls see isShutdown and skip.
        singleThreadExecutor.shutdown();
    }

    /**
     * 加入黑名单
     *
     * @param methodNumber
     */
    private synchronized void register(String methodNumber) {
        // Copy-on-write under the lock. The caller's thread and the scan thread can both register,
        // and each adds to a fresh copy. The current hash is saved with the list so initBlackList
        // keeps it on the next start.
        Set<String> blackSetCopy = new HashSet<>(blackSet);
        blackSetCopy.add(methodNumber);
        blackSet = blackSetCopy;
        HolmesPreferences.getInstance().setBlackList(blackSetCopy);
        HolmesPreferences.getInstance().setRobustApkHash(Holmes.getRobustApkHash());
    }
}
