package com.meituan.doraemon.debugpanel.net;

import java.util.Map;

/**
 * 调试面板记下的一次小程序网络请求：发起时间、请求与响应
 */
public class NetCacheInfo {
    public String time;
    public Map request;
    public Map response;

    public NetCacheInfo(String time, Map request, Map response) {
        this.time = time;
        this.request = request;
        this.response = response;
    }
}
