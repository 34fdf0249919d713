/*
 * Lets callers obtain an NVNetworkService either from a NetParams configuration or by a name.
 */
package com.sankuai.meituan.kernel.net.singleton;

import com.dianping.nvnetwork.NVNetworkService;
import com.sankuai.meituan.kernel.net.NetParams;

public interface NVNetworkServiceProvider {
    NVNetworkService getServiceByConfig(NetParams netParams);

    NVNetworkService getServiceByName(String name);
}
