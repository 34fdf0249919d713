/*
 * Result object for the local IP query; its defaults are what the caller gets when no wlan0 IPv4
 * address is found.
 */
package com.meituan.msi.api.network;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetLocalIPAddressResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String localip = "0.0.0.0";
    public String netmask = "255.255.255.255";

    public GetLocalIPAddressResponse() {
    }
}
