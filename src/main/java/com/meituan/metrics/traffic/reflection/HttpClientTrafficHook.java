// Stand-in for the metrics SDK's Apache HttpClient traffic hook (no traffic counting here): installs nothing.
package com.meituan.metrics.traffic.reflection;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Stand-in for the metrics SDK's traffic hook on Apache HttpClient: no traffic is counted here, so installing
 * adds nothing to the client.
 */
public class HttpClientTrafficHook {

    public static void install(DefaultHttpClient client) {
    }
}
