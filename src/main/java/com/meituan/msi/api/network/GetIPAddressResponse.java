package com.meituan.msi.api.network;

import com.meituan.msi.annotations.MsiSupport;

/**
 * getIPAddress 的返回
 */
@MsiSupport
public class GetIPAddressResponse {
    public String ip;
    public String localip;
    public String netmask;
}
