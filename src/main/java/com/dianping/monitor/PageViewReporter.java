/*
 * Declares the page-view reporting calls a monitor offers on top of the IMonitorService calls it
 * inherits: a command lookup by URL and several pv variants that share the same timing and size
 * fields.
 */
package com.dianping.monitor;

import java.util.HashMap;

import dianping.com.nvlinker.stub.IMonitorService;

/**
 * Implementations also take the monitor service calls of IMonitorService.
 */
public interface PageViewReporter extends IMonitorService {
    String getCommand(String url);

    /**
     * Argument order: timestamp, command, network, tunnel, result code, request bytes, response
     * bytes, response time.
     */
    void pv(long timestamp, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime);

    void pv3(long timestamp, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip);

    /**
     * Same as the overload above, with a sampleRate added at the end.
     */
    void pv3(long timestamp, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, int sampleRate);

    /**
     * The widest variant, adding retry count, extra, region, source, session, tag and header maps,
     * trace id and business.
     */
    void pvCat(long timestamp, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, int retryCount, String ip, String extra, int sampleRate, String region, String source, String session, HashMap<String, String> tags, HashMap<String, String> headers, String traceId, String business);
}
