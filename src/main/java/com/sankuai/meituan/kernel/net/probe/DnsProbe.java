/*
 * Runs one DNS lookup through a native resolver and wraps the outcome in a DnsProbeResult. A
 * caller builds a DnsProbe with a host, a timeout and either an explicit server or a Context, then
 * calls query(). query() picks at most one IPv4 and one IPv6 server, passes them with the host and
 * timeout to the native dnsQuery, and parses the JSON string it returns. Nothing is sent when the
 * host is empty or ProbeConfig reports probing disabled.
 */
package com.sankuai.meituan.kernel.net.probe;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.probe.config.ProbeConfig;
import com.sankuai.meituan.kernel.net.probe.entity.DnsProbeResult;
import com.sankuai.meituan.kernel.net.probe.utils.DnsServerUtils;
import com.sankuai.meituan.kernel.net.probe.utils.NetAddressUtils;

import java.util.ArrayList;
import java.util.List;

public class DnsProbe {

    /**
     * Checked at the top of each method: when PatchProxy.isSupport reports a replacement for the
     * call, accessDispatch runs that instead and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Explicit DNS server address; when empty, query() asks DnsServerUtils for the device's
     * servers using context.
     */
    private String server;
    private String host;
    private long timeout;
    private Context context;

    /**
     * Uses the device's DNS servers: it delegates with an empty server so query() takes the
     * system-server branch, then keeps context for that lookup.
     */
    public DnsProbe(String domain, long timeout, Context context) {
        this(domain, "", timeout);
        if (PatchProxy.isSupport(new Object[]{domain, new Long(timeout), context}, this, changeQuickRedirect, false, "e6b8ca670c44ffecb5817f58f4a9a22b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{domain, new Long(timeout), context}, this, changeQuickRedirect, false, "e6b8ca670c44ffecb5817f58f4a9a22b");
        } else {
            this.context = context;
        }
    }

    public DnsProbe(String domain, String server, long timeout) {
        if (PatchProxy.isSupport(new Object[]{domain, server, new Long(timeout)}, this, changeQuickRedirect, false, "1c33dd5d2b0e113f8b997f1d1788a399", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{domain, server, new Long(timeout)}, this, changeQuickRedirect, false, "1c33dd5d2b0e113f8b997f1d1788a399");
        } else {
            this.host = domain;
            this.server = server;
            // A zero or negative timeout becomes 3000, so callers such as NetProbe can pass 0 when
            // no settings exist.
            this.timeout = timeout <= 0 ? 3000L : timeout;
        }
    }

    public DnsProbeResult query() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "743369d6979d7dd6598d9d391174e887", 4611686018427387904L)) {
            return (DnsProbeResult) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "743369d6979d7dd6598d9d391174e887");
        }
        // The empty-host check runs before the config check, so a null or empty host yields
        // UNREACHABLE even when probing is disabled.
        if (TextUtils.isEmpty(host)) {
            return DnsProbeResult.UNREACHABLE;
        }

        if (!ProbeConfig.isEnabled()) {
            return DnsProbeResult.UNKNOWN;
        }

        // Holds the DNS server addresses consulted, not the lookup answers; it is attached to the
        // parsed result at the end.
        List<String> resolvedIpList = new ArrayList<>();
        String ipv4Server = "";
        String ipv6Server = "";

        if (!TextUtils.isEmpty(server)) {
            resolvedIpList.add(server);
            NetAddressUtils.AddressType addressType = NetAddressUtils.getAddressType(server);
            // An explicit server that is neither IPv4 nor IPv6 still goes into the list, but both
            // server strings stay empty for the native call.
            switch (addressType) {
                case IPv4:
                    ipv4Server = server;
                    break;
                case IPv6:
                    ipv6Server = server;
                    break;
                default:
                    break;
            }
        } else {

            List<String> systemServers = DnsServerUtils.getDnsServers(context);
            if (systemServers.size() > 0) {
                resolvedIpList.addAll(systemServers);

                // Keeps only the first IPv4 and first IPv6 entry: system servers [v6 A, v4 B, v4
                // C] give ipv4Server B and ipv6Server A, while all three stay in resolvedIpList.
                for (String s : systemServers) {
                    if (ipv4Server.isEmpty() &&
                            NetAddressUtils.getAddressType(s) == NetAddressUtils.AddressType.IPv4) {
                        ipv4Server = s;
                    }
                    if (ipv6Server.isEmpty() &&
                            NetAddressUtils.getAddressType(s) == NetAddressUtils.AddressType.IPv6) {
                        ipv6Server = s;
                    }
                }
            }
        }

        String result = dnsQuery(host, ipv4Server, ipv6Server, timeout);
        // Null or empty native output is treated as failure and mapped to an error result carrying
        // the host.
        if (TextUtils.isEmpty(result)) {
            return DnsProbeResult.createError(host);
        }

        DnsProbeResult dnsProbeResult = DnsProbeResult.fromJson(result);
        dnsProbeResult.setResolvedIpList(resolvedIpList);
        return dnsProbeResult;
    }

    private static native String dnsQuery(String domain, String ipv4Server, String ipv6Server,
                                          long timeout);
}
