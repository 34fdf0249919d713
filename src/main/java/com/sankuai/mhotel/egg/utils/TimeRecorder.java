package com.sankuai.mhotel.egg.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点用的耗时记录：start(key) 记下开始时刻，getTime(key) 取从开始到现在的毫秒数；未开始的 key 为 0。
 */
public final class TimeRecorder {

    private static final TimeRecorder INSTANCE = new TimeRecorder();

    private final Map<String, Long> startTimes = new HashMap<>();

    private TimeRecorder() {
    }

    public static TimeRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void start(String key) {
        startTimes.put(key, SystemClock.elapsedRealtime());
    }

    public synchronized long getTime(String key) {
        Long start = startTimes.get(key);
        return start == null ? 0L : SystemClock.elapsedRealtime() - start;
    }
}
