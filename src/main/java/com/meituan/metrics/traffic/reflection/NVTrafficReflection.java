package com.meituan.metrics.traffic.reflection;

import com.dianping.nvnetwork.NVDefaultNetworkService;

/**
 * Hooks the traffic monitor into a network service being built. The traffic report goes to the
 * metrics server, which is not here, so nothing is added to the builder.
 */
public class NVTrafficReflection {

    public static void inject(NVDefaultNetworkService.Builder builder) {
    }
}
