/*
 * Collects the device's DNS server addresses as text. getDnsServers first reads the net.dns1 to
 * net.dns4 system properties below API 26. If that yields nothing on API 21 or higher, it asks
 * ConnectivityManager for the DNS servers in the LinkProperties of the active network, then of all
 * connected networks. getLinkDnsServers turns the addresses into strings, and hasDefaultRoute
 * decides which group of networks wins. Nothing is kept between calls apart from the static
 * changeQuickRedirect field checked at the top of each method.
 */
package com.sankuai.meituan.kernel.net.probe.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.RouteInfo;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DnsServerUtils {
    private static final String TAG = "";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The result may be empty, for example below API 21 with no properties set, or with a null
     * context. On API 28 the property step is skipped, servers stays the empty ArrayList, and the
     * result comes from getNetworkDnsServers. The property path returns an unmodifiable list and
     * the network path a mutable one, so callers must not add to the result.
     */
    public static List<String> getDnsServers(Context context) {
        // When PatchProxy.isSupport accepts the call for changeQuickRedirect, the result comes
        // from accessDispatch and the rest of the body is skipped. The same check opens most
        // methods in these files.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "");
        }
        List<String> servers = new ArrayList<String>();
        // From API 26 the net.dns properties are not read at all.
        if (Build.VERSION.SDK_INT < 26) {
            servers = getSystemDnsServers();
        }
        if (!servers.isEmpty()) {
            return servers;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            servers = getNetworkDnsServers(context);
        }
        return servers;
    }

    // Reads the net.dns* system properties through the hidden SystemProperties class.
    private static List<String> getSystemDnsServers() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "");
        }
        ArrayList<String> servers = new ArrayList<>();
        // Any reflection failure, such as a missing class, a missing method or an invoke error, is
        // logged, and the entries collected before it are kept.
        try {
            Class<?> spClass = Class.forName("android.os.SystemProperties");
            Method method = spClass.getMethod("get", new Class[]{String.class});
            for (String paramStr : Arrays.asList(new String[]{"net.dns1", "net.dns2", "net.dns3", "net.dns4"})) {
                // SystemProperties.get is static, so invoke ignores the class object passed as
                // receiver. Empty or null values are dropped, so the list holds at most four
                // entries in property order.
                String value = (String) method.invoke(spClass, new Object[]{paramStr});
                if (!TextUtils.isEmpty(value)) {
                    servers.add(value);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "failed to get properties from SystemProperties", e);
        }
        return Collections.unmodifiableList(servers);
    }

    // Prefers the active network; otherwise prefers networks that have a default route.
    @RequiresApi(api = 21)
    private static List<String> getNetworkDnsServers(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "");
        }
        ArrayList<String> servers = new ArrayList<>();
        if (context == null) {
            return servers;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService("connectivity");
        if (manager == null) {
            return servers;
        }
        // getActiveNetwork exists only from API 23. On API 21 and 22 the method goes straight to
        // scanning every network.
        if (Build.VERSION.SDK_INT >= 23) {
            Network activeNetwork = manager.getActiveNetwork();
            NetworkInfo activeNetworkInfo = manager.getNetworkInfo(activeNetwork);
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                servers.addAll(getLinkDnsServers(manager.getLinkProperties(activeNetwork)));
            }
        }
        if (!servers.isEmpty()) {
            return servers;
        }
        List<String> servers1 = new ArrayList<>();
        List<String> servers2 = new ArrayList<>();
        // Only connected or connecting networks count. If one network has a default route and
        // another has none, their servers land in servers2 and servers1 respectively, and only
        // servers2 is returned. servers1 is used only when no default-route network supplied any
        // server.
        for (Network network : manager.getAllNetworks()) {
            NetworkInfo networkInfo = manager.getNetworkInfo(network);
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                LinkProperties linkProperties = manager.getLinkProperties(network);
                if (hasDefaultRoute(linkProperties)) {
                    servers2.addAll(getLinkDnsServers(linkProperties));
                } else {
                    servers1.addAll(getLinkDnsServers(linkProperties));
                }
            }
        }
        if (!servers2.isEmpty()) {
            return servers2;
        }
        return servers1;
    }

    /**
     * Keeps IPv4 and IPv6 DNS addresses as text and skips any other address type. A null
     * LinkProperties gives an empty list.
     */
    private static List<String> getLinkDnsServers(LinkProperties linkProperties) {
        if (PatchProxy.isSupport(new Object[]{linkProperties}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{linkProperties}, null, changeQuickRedirect, true, "");
        }
        List<String> servers = new ArrayList<>();
        if (linkProperties == null) {
            return servers;
        }
        for (InetAddress inetAddress : linkProperties.getDnsServers()) {
            if (inetAddress instanceof Inet6Address) {
                try {
                    // The IPv6 address is rebuilt from its raw bytes with no host name and no
                    // interface, so getHostAddress yields the bare literal without a scope suffix.
                    // A failure drops only that address.
                    servers.add(Inet6Address.getByAddress((String) null, inetAddress.getAddress(), (NetworkInterface) null).getHostAddress());
                } catch (UnknownHostException e) {
                    Log.e(TAG, "failed to get Inet6Address", e);
                }
            } else if (inetAddress instanceof Inet4Address) {
                servers.add(inetAddress.getHostAddress());
            }
        }
        return servers;
    }

    /**
     * Returns true at the first default route. A link with no routes gives false.
     */
    private static boolean hasDefaultRoute(LinkProperties linkProperties) {
        if (PatchProxy.isSupport(new Object[]{linkProperties}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{linkProperties}, null, changeQuickRedirect, true, "")).booleanValue();
        }
        for (RouteInfo routeInfo : linkProperties.getRoutes()) {
            if (routeInfo.isDefaultRoute()) {
                return true;
            }
        }
        return false;
    }
}
