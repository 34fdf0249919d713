package com.meituan.metrics.traffic.hurl;

import java.net.URLConnection;

/**
 * HttpURLConnection 的流量统计入口；本构建不统计 HttpURLConnection 的流量，连接原样返回
 */
public class HurlConnectionWrapper {

    public static URLConnection wrap(URLConnection connection) {
        return connection;
    }
}
