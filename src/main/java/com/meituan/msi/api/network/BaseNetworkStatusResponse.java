/*
 * Data object holding network type, connection and VPN flags, and quality metrics, where -1 and
 * "none" serve as unfilled defaults.
 */
package com.meituan.msi.api.network;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class BaseNetworkStatusResponse {
    /**
     * 网络类型
     */
    public String networkType = "none";
    /**
     * 网络是否已连接
     */
    public boolean isConnected;
    /**
     * 是否连接VPN
     */
    public boolean isVPNConnected;
    public int networkQuality = -1;
    public double tcpRTT = -1;
    public double httpRTT = -1;
    public double throughRTT = -1;
}
