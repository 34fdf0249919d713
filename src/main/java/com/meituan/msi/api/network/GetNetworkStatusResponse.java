/*
 * Network status response that also carries the network name.
 */
package com.meituan.msi.api.network;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class GetNetworkStatusResponse extends BaseNetworkStatusResponse {
    /**
     * 网络名称
     */
    public String networkName = "";

}
