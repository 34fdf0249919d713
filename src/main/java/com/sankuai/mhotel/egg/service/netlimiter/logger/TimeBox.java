/*
 * Sliding-window counter. Each record stores the current time, drops timestamps beyond the size
 * cap or outside the window, and raises the peak if the remaining count is higher. The peak lasts
 * until resetPeak, and the public methods share the instance lock.
 */
package com.sankuai.mhotel.egg.service.netlimiter.logger;

import com.sankuai.mhotel.egg.utils.TimeUtils;

import java.util.LinkedList;

public class TimeBox{

    private long timeRange;
    private LinkedList<Long> timestamps;
    private int peakQps;
    private int maxSize;

    public TimeBox(long timeRange, int size) {
        timestamps = new LinkedList<>();
        peakQps = 0;
        this.timeRange = timeRange;
        maxSize = size;
    }

    public synchronized void record() {
        long currentTimestamp = TimeUtils.currentTimeMillis();
        long expireTime = currentTimestamp - timeRange;
        timestamps.add(currentTimestamp);
        // The new timestamp is now, which is not before expireTime, so the eviction loop stops at
        // it at the latest.
        evictBefore(expireTime);
        int count = timestamps.size();
        if (count > peakQps) {
            peakQps = count;
        }
    }

    public synchronized int getPeak() {
        return peakQps;
    }

    public synchronized void resetPeak() {
        peakQps = 0;
    }

    private void evictBefore(long before) {
        int currentSize = this.timestamps.size();
        // 如果元素数量超过最大值，则移除最早的元素
        if (currentSize > this.maxSize) {
            // Removes the oldest entries first; e.g. with a cap of 800 and 801 stored, one is
            // removed.
            this.timestamps.subList(0, currentSize - this.maxSize).clear();
        }

        // 移除早于指定时间的元素
        while (this.timestamps.peekFirst() < before) {
            this.timestamps.removeFirst();
        }
    }
}
