package com.meituan.metrics.traffic.reflection;

import com.squareup.okhttp.OkHttpClient;

/**
 * Hooks the traffic monitor into an OkHttp 2 client. The traffic report goes to the metrics
 * server, which is not here, so the client is left as it is.
 */
public class OnStatusChangeListener {

    public static void hook(OkHttpClient client) {
    }
}
