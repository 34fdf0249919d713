/*
 * Sends storage-upload metrics through the monitoring library. init stores the application context
 * once. reportPv goes through a BaseMonitor that is built lazily and then reused, while
 * reportUpload and reportAuth each build, tag and send a fresh MetricMonitor. All of these share
 * the static context, appId and unionId, so init must run first; otherwise the monitors are handed
 * a null context.
 */
package com.meituan.android.mss.monitor;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dianping.monitor.PageViewReporter;
import com.dianping.monitor.impl.BaseMonitor;
import com.dianping.monitor.impl.MetricMonitor;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.android.mss.utils.UrlEncoder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dianping.com.nvlinker.AppInfo2;

import java.net.URL;
import java.util.Collections;

public class MssMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only by init; it holds the application context, so no Activity is kept alive by the
     * static field.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    /**
     * Created on the first getMonitor call and reused by every later reportPv.
     */
    private static PageViewReporter monitor;
    /**
     * Public so callers can preset them; getMonitor fills them from AppInfo2 only when unionId is
     * empty or appId is not positive.
     */
    public static String unionId;
    public static int appId;

    /**
     * The first call builds the monitor and later calls return the same instance, so the debug
     * flag, appId and context are captured only at that first call.
     */
    private static PageViewReporter getMonitor() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "97d0cba62b6c3f4dc20ad04eebf977d4", 4611686018427387904L)) {
            return (PageViewReporter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "97d0cba62b6c3f4dc20ad04eebf977d4");
        }
        if (monitor == null) {
            // Debug mode can only be switched on here, never off.
            if (MssLog.isDebugEnabled()) {
                BaseMonitor.DEBUG = true;
            }
            // Preset values win: an appId of 0 triggers the lookup, while 10 is kept.
            if (appId <= 0) {
                appId = AppInfo2.getAppId();
            }
            if (UrlEncoder.isEmpty(unionId)) {
                unionId = AppInfo2.getUnionId();
            }
            monitor = new BaseMonitor(context, appId) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public String getUnionid() {
                    // Reads the static field on every call, so a later change to unionId reaches
                    // the monitor.
                    return MssMonitor.unionId;
                }

                @Override
                public String getCommand(String url) {
                    if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "773e5b8cb76da65f0ee0d9116f42f8f7", 4611686018427387904L)) {
                        return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "773e5b8cb76da65f0ee0d9116f42f8f7");
                    }
                    try {
                        URL url1 = new URL(url);
                        return url1.getHost() + url1.getPath();
                    } catch (Exception ignore) {
                        return "";
                    }
                }
            };
        }
        return monitor;
    }

    public static void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "e6064251ffed8efbcf120bbe35b3292b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "e6064251ffed8efbcf120bbe35b3292b");
            return;
        }

        // The first non-null context wins, and later init calls are ignored.
        if (MssMonitor.context == null) {
            MssMonitor.context = context.getApplicationContext();
        }
    }

    public static void reportPv(String region, int netCode, int time, int size, int responseTime) {
        if (PatchProxy.isSupport(new Object[]{region, netCode, time, size, responseTime}, null, changeQuickRedirect, true, "27c59287cf9afebef012989787df4239", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{region, netCode, time, size, responseTime}, null, changeQuickRedirect, true, "27c59287cf9afebef012989787df4239");
            return;
        }

        // Passes the region with the network code, time, size and response time, sampled at
        // MssCoreConfig.monitorSamplingRate; the other arguments are fixed at zero or empty.
        getMonitor().pv4(0, region, 0,
                0, netCode, time, size, responseTime,
                "", "", com.meituan.android.mss.MssCoreConfig.monitorSamplingRate);
    }

    public static void reportUpload(String region, String type, String code, long size, long responseTime) {
        if (PatchProxy.isSupport(new Object[]{region, type, code, new Long(size), new Long(responseTime)}, null, changeQuickRedirect, true, "9130f06b8a62af97cec26c7989c655f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{region, type, code, new Long(size), new Long(responseTime)}, null, changeQuickRedirect, true, "9130f06b8a62af97cec26c7989c655f1");
            return;
        }
        // Delegates with ifStatic false, so the report is tagged NativeTunnel.
        reportUpload(region, type, code, size, responseTime, false);
    }

    public static void reportUpload(String region, String type, String code, long size, long responseTime, boolean ifStatic) {
        if (PatchProxy.isSupport(new Object[]{region, type, code, new Long(size), new Long(responseTime), new Byte(ifStatic ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "f4272c14a50a8fd578aecccdfc954c13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{region, type, code, new Long(size), new Long(responseTime), new Byte(ifStatic ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "f4272c14a50a8fd578aecccdfc954c13");
            return;
        }

        // A new MetricMonitor for each call keeps one report's tags from mixing into another's.
        MetricMonitor monitor = new MetricMonitor(387, context);
        monitor.addTag("appId", String.valueOf(appId));
        monitor.addTag("bizId", region);
        monitor.addTag("uploadType", type);
        monitor.addTag("code", code);
        monitor.addTag("networkTunnel", ifStatic ? "StaticTunnel" : "NativeTunnel");
        // Values are sent as float, which is exact only up to 16,777,216; a size of 16,777,217 is
        // sent as 16,777,216.
        monitor.addValues("s3_upload_file_size", Collections.singletonList((float) size));
        monitor.addValues("s3_upload_response_time", Collections.singletonList((float) responseTime));
        monitor.send();
    }

    public static void reportAuth(String region, String type, long responseTime) {
        if (PatchProxy.isSupport(new Object[]{region, type, new Long(responseTime)}, null, changeQuickRedirect, true, "e04c43cc439b41a09a15795dd5623a4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{region, type, new Long(responseTime)}, null, changeQuickRedirect, true, "e04c43cc439b41a09a15795dd5623a4d");
            return;
        }
        // Uses the same metric id as reportUpload but with an authMode tag and a single auth-time
        // value.
        MetricMonitor monitor = new MetricMonitor(387, context);
        monitor.addTag("appId", String.valueOf(appId));
        monitor.addTag("bizId", region);
        monitor.addTag("authMode", type);
        monitor.addValues("s3_get_auth_time", Collections.singletonList((float) responseTime));
        monitor.send();
    }
}
