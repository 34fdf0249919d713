/*
 * Wraps metric reporting: one lazily created, process-wide BaseMonitor built from NVGlobal state,
 * plus a reportPv entry that sends one pv4 record stamped with the current time. The monitor turns
 * each URL into a command made of its host and path. reportPv skips all work before NVGlobal is
 * initialized and swallows any exception.
 */
package com.meituan.android.risk.mapi.monitor.report;

import com.dianping.monitor.MonitorService;
import com.dianping.monitor.impl.BaseMonitor;
import com.dianping.nvnetwork.NVGlobal;
import com.google.gson.JsonObject;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 封装指标上报
 */
public class MonitorReporter {

    private static String unionId = "";
    private static String tag = "";

    /**
     * Volatile so that the double-checked creation in getMonitor publishes a fully built instance
     * to other threads.
     */
    private static volatile MonitorService monitor;

    public static String toCommand(String url) {
        String hostPath = toHostPath(url);
        return hostPath;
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
                                return MonitorReporter.toCommand(url);
                            }
                        };
                    }
                }
            }
            return monitor;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * For a URL with host h and path /p/q the result is h/p/q, so query and fragment are dropped;
     * a malformed URL yields an empty string.
     */
    private static String toHostPath(String url) {
        try {
            URL url1 = new URL(url);
            return url1.getHost() + url1.getPath();
        } catch (MalformedURLException e) {
            return "";
        }
    }

    /**
     * 上报指标 监控SDK调用方请使用ReportSampler中的上报方法
     */
    public static void reportPv(String monitor, int value, int result, JsonObject scannerInfo, int reserved1) {
        try {
            // Before NVGlobal is initialized the record is dropped, not queued.
            if (NVGlobal.isInit()) {
                String scannerInfoStr = null;
                if (scannerInfo != null) {
                    scannerInfoStr = scannerInfo.toString();
                }
                MonitorReporter.getMonitor().pv4(System.currentTimeMillis(), monitor, 0, 8, value, 10, 10, result, null, scannerInfoStr, reserved1);
            }
        } catch (Exception e) {
            // do nothing
        }
    }
}
