package com.meituan.metrics.traffic.reflection;

import com.squareup.okhttp.OkHttpClient;

/**
 * Instruments an OkHttp 2 client for the traffic monitor. The traffic report goes to the metrics
 * server, which is not here, so the client is left as it is.
 */
public class OkHttp2Instrumentation {

    public static void instrument(OkHttpClient client) {
    }
}
