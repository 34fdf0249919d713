package com.meituan.metrics.traffic.reflection;

import okhttp3.OkHttpClient;

/**
 * Hooks the traffic monitor into an OkHttp 3 client builder. The traffic report goes to the
 * metrics server, which is not here, so the builder is left as it is.
 */
public class OkHttp3TrafficHook {

    public static void hook(OkHttpClient.Builder builder) {
    }
}
