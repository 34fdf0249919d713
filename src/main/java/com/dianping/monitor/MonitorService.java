package com.dianping.monitor;

/**
 * 监控服务：一次请求的结果（pv4）。
 */
public interface MonitorService {
    void pv4(long timestamp, String command, int network, int tunnel, int code, int requestBytes, int responseBytes,
             int responseTime, String ip, String extra, int sampleRate);
}
