/*
 * Reports the device's IPv4 address and netmask on the wlan0 interface through the ApiContext.
 * getLocalIPAddress walks the system's network interfaces and stops at the first one that is up
 * and named wlan0. It fills a GetLocalIPAddressResponse from that interface's IPv4 addresses,
 * turning each prefix length into a dotted mask with prefixLengthToNetmask. The result goes to
 * onSuccess whether or not a match was found, and any exception goes to onError with code 500
 * instead.
 */
package com.meituan.msi.api.network;

import android.support.annotation.VisibleForTesting;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.log.LogHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class GetLocalIPAddressAPI implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "getLocalIPAddress", response = GetLocalIPAddressResponse.class)
    public void getLocalIPAddress(ApiContext request) {
        Object[] args = {request};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If PatchProxy reports a replacement for this method, the call is dispatched there and
        // the body below never runs.
        if (PatchProxy.isSupport(args, this, redirect, false, "4b94752af0cb1fc21d343ddd54a49da8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4b94752af0cb1fc21d343ddd54a49da8");
            return;
        }
        GetLocalIPAddressResponse getLocalIPAddressResponse = new GetLocalIPAddressResponse();
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces != null) {
                while (networkInterfaces.hasMoreElements()) {
                    NetworkInterface nextElement = networkInterfaces.nextElement();
                    // Only an interface that is up and named exactly wlan0 is considered; all
                    // others are skipped.
                    if (nextElement != null && nextElement.isUp() && "wlan0".equals(nextElement.getName())) {
                        for (InterfaceAddress interfaceAddress : nextElement.getInterfaceAddresses()) {
                            InetAddress address = interfaceAddress.getAddress();
                            if (address instanceof Inet4Address) {
                                // Every IPv4 address on the interface is written in turn, so the
                                // last one listed wins.
                                getLocalIPAddressResponse.localip = address.getHostAddress();
                                getLocalIPAddressResponse.netmask = prefixLengthToNetmask(interfaceAddress.getNetworkPrefixLength());
                            } else {
                                LogHelper.log("getLocalIPAddress not v4: " + address.getHostAddress());
                            }
                        }
                        // Stops scanning after the first matching interface, even if it had no
                        // IPv4 address.
                        break;
                    }
                }
            }
            // Also reached when nothing matched, in which case the response keeps its default
            // values.
            request.onSuccess(getLocalIPAddressResponse);
        } catch (Exception exception) {
            LogHelper.log("getLocalIPAddress error: " + LogHelper.getStackTrace(exception));
            request.onError(500, exception.getMessage());
        }
    }

    @VisibleForTesting
    public String prefixLengthToNetmask(int prefixLen) {
        Object[] args = {new Integer(prefixLen)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "14d2d1d910e3e6b9a73ea7c3740cb318", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "14d2d1d910e3e6b9a73ea7c3740cb318");
        } else if (prefixLen < 0 || prefixLen > 32) {
            LogHelper.log("getLocalIPAddress invalid prefix length: " + prefixLen);
            return "255.255.255.255";
        } else {
            // Zero needs its own case because Java masks shift counts to five bits, so -1 << 32
            // would stay -1; e.g. prefix 24 gives -1 << 8, which is 0xFFFFFF00.
            int netmaskIntValue = prefixLen == 0 ? 0 : -1 << (32 - prefixLen);
            // Each byte is taken by shifting and masking with 255, so sign extension from >> does
            // no harm; 0xFFFFFF00 prints as 255.255.255.0.
            return ((netmaskIntValue >> 24) & 255) + "." + ((netmaskIntValue >> 16) & 255) + "." + ((netmaskIntValue >> 8) & 255) + "." + (netmaskIntValue & 255);
        }
    }
}
