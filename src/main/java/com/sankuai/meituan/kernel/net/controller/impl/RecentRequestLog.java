/*
 * Keeps one process-wide, time-ordered queue of finished requests. Each entry holds its channel
 * tag, its start and end milliseconds and three values copied from the Request2. Each record call
 * first drops entries at the head whose end time is at or before now minus the window, then
 * appends the new one. The queue therefore only shrinks when something is added. Eviction looks
 * only at the head and stops at the first entry still inside the window, so entries behind a newer
 * head stay until that head goes.
 */
package com.sankuai.meituan.kernel.net.controller.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.request.Request2;
import com.sankuai.meituan.common.net.request.RequestListenerFacade;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 最近请求日志缓存。
 *
 * 由 {@link RequestMonitor} 在请求结束时登记一条 {@link RequestRecord}；
 * 写入时淘汰 endTime 早于保留窗口的旧条目。
 */
public class RecentRequestLog {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One finished request; the three trailing fields are copied out of the request at
     * construction, so later changes to the request do not reach the record.
     */
    public static class RequestRecord {

        public static ChangeQuickRedirect changeQuickRedirect;
        public String tag;
        public long startTime; // 请求开始时 System.currentTimeMillis
        public long endTime;   // 请求结束时 System.currentTimeMillis
        public boolean tunnelFlag;
        public String key;
        public String group;

        /**
         * req must be non-null, since it is dereferenced directly.
         */
        public RequestRecord(String tag, long startTime, long endTime, Request2 req) {
            this.tag = tag;
            this.startTime = startTime;
            this.endTime = endTime;
            this.tunnelFlag = req.isRetryable();
            this.key = req.getBizTag();
            this.group = req.getRequestName();
        }
    }

    /**
     * Unbounded FIFO shared across threads; its head is the oldest appended record, which is the
     * only entry evictBefore inspects.
     */
    private static final ConcurrentLinkedQueue<RequestRecord> records = new ConcurrentLinkedQueue<>();

    /**
     * 先淘汰超出窗口的旧条目，再登记一条请求记录。
     */
    public static void record(String tag, long startTime, long endTime, Request2 req) {
        Object[] args = {tag, new Long(startTime), new Long(endTime), req};
        ChangeQuickRedirect changeQuickRedirect = RecentRequestLog.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "8051acd09ad3c188d2bd8b651974fcf1",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "8051acd09ad3c188d2bd8b651974fcf1");
            return;
        }
        // Eviction runs before the add, so the new record cannot be removed in the same call. The
        // window length is whatever RequestListenerFacade.getMaxPayloadSize() returns, read again
        // on every call.
        evictBefore(RequestListenerFacade.getMaxPayloadSize());
        records.add(new RequestRecord(tag, startTime, endTime, req));
    }

    /**
     * 淘汰 endTime 不晚于当前时间减去 maxAge 毫秒的旧条目。
     */
    private synchronized static void evictBefore(long maxAge) {
        Object[] args = {new Long(maxAge)};
        ChangeQuickRedirect changeQuickRedirect = RecentRequestLog.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "64d5f5201ad83514a0bc6fbb56eaaa84",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "64d5f5201ad83514a0bc6fbb56eaaa84");
            return;
        }
        // Example: with now = 10000 and maxAge = 3000 the threshold is 7000; a head ending at 7000
        // is dropped, and one ending at 7001 stops the loop.
        long threshold = System.currentTimeMillis() - maxAge;
        // Only this synchronized method removes entries, so once isEmpty is false the head cannot
        // disappear before peek reads it.
        while (!records.isEmpty() && records.peek().endTime <= threshold) {
            records.poll();
        }
    }

}
