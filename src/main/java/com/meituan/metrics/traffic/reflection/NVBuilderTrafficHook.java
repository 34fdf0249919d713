package com.meituan.metrics.traffic.reflection;

import com.dianping.nvnetwork.NVDefaultNetworkService;

/**
 * Hooks the traffic monitor into an NV network service builder. The traffic report goes to the
 * metrics server, which is not here, so the builder is left as it is.
 */
public class NVBuilderTrafficHook {

    public static void inject(NVDefaultNetworkService.Builder builder) {
    }
}
