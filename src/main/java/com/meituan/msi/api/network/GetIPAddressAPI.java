/*
 * Answers two network queries with the device's IP data, reporting each result or failure through
 * the ApiContext callbacks rather than a return value. Both share one scan for the IPv4 address of
 * the up interface named wlan0. getLocalIPAddress adds a dotted netmask built from that address's
 * prefix length, while getIPAddress uses the scan only when the connection is not mobile.
 */
package com.meituan.msi.api.network;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.NetworkUtils2;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class GetIPAddressAPI implements IMsiApi {
    @MsiApiMethod(name = "getLocalIPAddress", response = GetLocalIPAddressResponse.class)
    public void getLocalIPAddress(final ApiContext context) {
        GetLocalIPAddressResponse response = new GetLocalIPAddressResponse();
        try {
            // A null result, meaning no up wlan0 or no IPv4 on it, still succeeds, leaving the
            // response fields at their defaults.
            InterfaceAddress wifiInterface = getWifiInterfaceAddress();
            if (wifiInterface != null) {
                response.localip = wifiInterface.getAddress().getHostAddress();
                int prefixLength = wifiInterface.getNetworkPrefixLength();
                response.netmask = prefixLengthToNetmask(prefixLength);
            }
            context.onSuccess(response);
        } catch (Exception e) {
            MsiLog.log("getLocalIPAddress error: " + MsiLog.getStackTrace(e));
            // Covers the SocketException from the interface scan as well as any runtime failure
            // while reading the address.
            context.onError(500, e.getMessage(), ApiError.specific(20001));
        }
    }

    @MsiApiMethod(name = "getIPAddress", response = GetIPAddressResponse.class)
    public void getIPAddress(final ApiContext context) {
        Activity activity = context.getActivity();
        if (activity == null) {
            context.onError(500, "context is null", ApiError.common(58999));
            return;
        }
        // Stays empty, yet still reported as success, when no network is connected or wlan0 has no
        // IPv4 address.
        String ip = "";
        if (NetworkUtils2.isNetworkConnected(activity)) {
            if (NetworkUtils2.isMobileConnected(activity)) {
                ip = NetworkUtils2.getIpAddress(true);
            } else {
                try {
                    InterfaceAddress wifiInterface = getWifiInterfaceAddress();
                    if (wifiInterface != null) {
                        ip = wifiInterface.getAddress().getHostAddress();
                    }
                } catch (Exception e) {
                    MsiLog.log("getIPAddress error: " + MsiLog.getStackTrace(e));
                    context.onError(500, e.getMessage(), ApiError.specific(20002));
                    return;
                }
            }
        }
        GetIPAddressResponse response = new GetIPAddressResponse();
        response.ip = ip;
        context.onSuccess(response);
    }

    @VisibleForTesting
    public String prefixLengthToNetmask(int prefixLength) {
        // Out-of-range prefixes fall back to an all-ones mask instead of failing the call.
        if (prefixLength < 0 || prefixLength > 32) {
            MsiLog.log("getLocalIPAddress invalid prefix length: " + prefixLength);
            return "255.255.255.255";
        }
        // Zero is special-cased because Java masks an int shift count to five bits, so shifting by
        // 32 would leave 0xffffffff unchanged. For example, prefix 24 shifts by 8, giving
        // 0xffffff00.
        int netmask = prefixLength == 0 ? 0 : 0xffffffff << (32 - prefixLength);
        // Each octet is masked with 0xff, so the sign bits from the arithmetic shift drop out;
        // 0xffffff00 becomes 255.255.255.0.
        return ((netmask >> 24) & 0xff) + "." + ((netmask >> 16) & 0xff) + "." + ((netmask >> 8) & 0xff) + "." + (netmask & 0xff);
    }

    private InterfaceAddress getWifiInterfaceAddress() throws SocketException {
        Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
        if (networkInterfaces != null) {
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                // The scan stops at the first matching interface, so any later interface is never
                // examined.
                if (networkInterface != null && networkInterface.isUp() && "wlan0".equals(networkInterface.getName())) {
                    InterfaceAddress ipv4Address = null;
                    for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
                        InetAddress address = interfaceAddress.getAddress();
                        if (address instanceof Inet4Address) {
                            // Keeps overwriting, so when wlan0 has several IPv4 addresses the last
                            // one listed wins.
                            ipv4Address = interfaceAddress;

                        } else {
                            MsiLog.log("getWifiAddress not v4: " + address.getHostAddress());
                        }
                    }
                    // May return null when wlan0 carries only non-IPv4 addresses.
                    return ipv4Address;
                }
            }
        }
        return null;
    }
}
