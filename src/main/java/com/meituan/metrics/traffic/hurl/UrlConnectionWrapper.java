package com.meituan.metrics.traffic.hurl;

import java.net.URLConnection;

public class UrlConnectionWrapper {

    /**
     * 给 URLConnection 挂上流量统计；统计由网络库的拦截器完成，这里原样返回连接。
     */
    public static URLConnection wrap(URLConnection connection) {
        return connection;
    }
}
