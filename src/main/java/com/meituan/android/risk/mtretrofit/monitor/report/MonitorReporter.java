/*
 * Builds one lazily created monitor service from the network library's global context and app id,
 * and sends PV records through it. The monitor reports the global unionid and turns each request
 * URL into a host-plus-path command via toHostPath. reportPv returns early unless the global state
 * is initialised, serialises the optional host JSON, and passes fixed values for the other pv4
 * fields. Any exception it meets is swallowed.
 */
package com.meituan.android.risk.mtretrofit.monitor.report;

import com.dianping.monitor.MonitorService;
import com.dianping.monitor.impl.BaseMonitor;
import com.dianping.nvnetwork.NVGlobal;
import com.google.gson.JsonObject;

import java.net.MalformedURLException;
import java.net.URL;

public class MonitorReporter {

    /**
     * Volatile, so the double-checked locking in getMonitor hands other threads a fully built
     * instance.
     */
    private static volatile MonitorService monitor;

    private static String cachedUnionid = "";

    private static String cachedCommand = "";

    public static String toHostPath(String url) {
        return extractHostAndPath(url);
    }

    public static MonitorService getMonitor() {
        try {
            if (monitor == null) {
                synchronized (MonitorReporter.class) {
                    if (monitor == null) {
                        monitor = new BaseMonitor(NVGlobal.context(), NVGlobal.appId()) {
                            @Override
                            public String getUnionid() {
                                return NVGlobal.unionid();
                            }

                            @Override
                            public String getCommand(String url) {
                                return toHostPath(url);
                            }

                        };
                    }
                }
            }

            // If construction throws, the stack trace is printed and null is returned; reportPv
            // then fails on the null and its own catch swallows that.
            return monitor;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    private static String extractHostAndPath(String urlString) {
        try {
            URL url = new URL(urlString);
            // A URL with host a.b and path /x/y gives "a.b/x/y", dropping scheme, port and query;
            // malformed input gives "".
            return url.getHost() + url.getPath();
        } catch (MalformedURLException e) {
        }
        return "";
    }

    /**
     * 上报 PV 监控数据，NVGlobal 未初始化时不上报
     */
    public static void reportPv( String reportType, int duration, int requestSize, JsonObject sendHost, int errorCode) {
        try {
            if (!NVGlobal.isInit()) {
                return;
            }
            String sendHost2 = null;
            if (sendHost != null) {
                sendHost2 = sendHost.toString();
            }

            getMonitor().pv4(System.currentTimeMillis(), reportType, 0, 8,
                    duration, 10, 10, requestSize, null, sendHost2, errorCode);
        } catch (Exception e) {
        }

    }
}
