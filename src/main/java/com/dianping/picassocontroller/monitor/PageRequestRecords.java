package com.dianping.picassocontroller.monitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 一个页面的请求记录：每个请求 key 的起止时间与状态，以及页面的首个请求。
 */
public class PageRequestRecords {
    public final Map<String, RequestRecord> requestRecords = new ConcurrentHashMap<>();
    public String primaryUrl;

    public static class RequestRecord {
        public long startTimeMillis = -1;
        public long endTimeMillis = -1;
        public String state;
    }
}
