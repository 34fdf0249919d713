/*
 * Keeps one shared instance that holds the Context and config passed to init and hands custom
 * traffic records to registered listeners. Its static methods send single metrics over HTTP.
 * reportWithSubType checks the package name, host URL and type from LaunchMonitor's metrics
 * manager. It then builds a JSON payload with device and app fields plus tags from the stored
 * launch state, and hands the text to postJson, which POSTs it on the calling thread. debugLog
 * prints progress only when LaunchMonitor reports debug mode.
 */
package com.meituan.metrics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.hurl.UrlConnectionWrapper;
import com.meituan.metrics.traffic.listener.TrafficListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetricsReporter {

    /**
     * 接入方打开的调试开关（渠道为 undefined 的包）。
     */
    public static volatile boolean debug;

    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * same context, config and listener list.
     */
    private static final MetricsReporter INSTANCE = new MetricsReporter();

    private volatile Context context;
    private volatile com.meituan.metrics.config.MetricsConfig config;
    /**
     * A copy-on-write list lets reportTraffic iterate over a snapshot while another thread
     * registers a listener, without locking.
     */
    private final List<TrafficListener> trafficListeners = new CopyOnWriteArrayList<>();

    public static MetricsReporter getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        MetricsReporter.debug = debug;
    }

    /**
     * 接入方在 Application 创建时调用一次；之后各监控从这里取 Context 和开关。
     */
    public synchronized void init(Context context, com.meituan.metrics.config.MetricsConfig config) {
        // Null arguments return early and leave any earlier context and config untouched; a later
        // valid call replaces both.
        if (context == null || config == null) {
            return;
        }
        // Keeping the application context, when there is one, stops the long-lived singleton from
        // holding on to the caller's own context.
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext != null ? applicationContext : context;
        this.config = config;
    }

    public Context getContext() {
        return context;
    }

    public com.meituan.metrics.config.MetricsConfig getConfig() {
        return config;
    }

    public void registerTrafficListener(TrafficListener listener) {
        // Duplicates are rejected by equals, so registering the same listener twice still gives
        // one callback per record.
        if (listener != null && !trafficListeners.contains(listener)) {
            trafficListeners.add(listener);
        }
    }

    /**
     * 接入方自己统计的一次流量（如播放器、直播），交给每个流量监听。
     */
    public void reportTraffic(TrafficRecord record) {
        if (record == null) {
            return;
        }
        // Listeners run in registration order on the caller's thread, each given SOURCE_CUSTOM; an
        // exception from one stops the rest for that record.
        for (TrafficListener listener : trafficListeners) {
            listener.onTrafficRecorded(record, TrafficRecord.SOURCE_CUSTOM);
        }
    }

    /**
     * Starts true; nothing here sets it back once disableRealTimeMetrics has run.
     */
    private volatile boolean realTimeMetricsEnabled = true;

    /**
     * 调试时关掉实时指标上报。
     */
    public void disableRealTimeMetrics() {
        realTimeMetricsEnabled = false;
    }

    /**
     * 立即报一次实时指标；这里没有指标服务，只在调试模式下写日志。
     */
    public void report() {
        if (realTimeMetricsEnabled) {
            debugLog("realtime metrics report");
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    private static void debugLog(String message) {
        // When PatchProxy.isSupport returns true, accessDispatch handles the call and the body is
        // skipped; the other static methods below open with the same guard.
        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, true, "c2c5e6d1cca62c87f4c21609891efe64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, true, "c2c5e6d1cca62c87f4c21609891efe64");
        } else if (LaunchMonitor.getInstance().isDebug()) {
            System.out.println("LD Report:\t\t" + message);
        }
    }

    /**
     * Passing an empty subType means the sent log carries no sub_type key.
     */
    public static void report(String type, double value, Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{type, new Double(value), map}, null, changeQuickRedirect, true, "4f08399e33a0e085aca892eda1787d3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, new Double(value), map}, null, changeQuickRedirect, true, "4f08399e33a0e085aca892eda1787d3a");
        } else {
            reportWithSubType(type, "", value, map);
        }
    }

    public static void reportWithSubType(String type, String subType, double value, Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{type, subType, new Double(value), map}, null, changeQuickRedirect, true, "e1d9391298c573aa2c922e195f8fd833", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, subType, new Double(value), map}, null, changeQuickRedirect, true, "e1d9391298c573aa2c922e195f8fd833");
            return;
        }
        // The checks below run in order, and each one that fails logs a reason and returns, so
        // nothing is sent without a package name, host URL and type; for example, an empty host
        // URL with a valid package logs "empty url" and stops.
        MetricsConfig metricsManager = LaunchMonitor.getInstance().getMetricsManager();
        String packageName = metricsManager.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            debugLog("package is empty");
            return;
        }
        String hostUrl = LaunchMonitor.getInstance().getMetricsManager().getHostUrl();
        if (TextUtils.isEmpty(hostUrl)) {
            debugLog("empty url");
            return;
        }
        if (TextUtils.isEmpty(type)) {
            debugLog("undef type");
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            payload.put("category_type", "fe_perf");
            payload.put("value", value);
            JSONObject env = new JSONObject();
            // These defaults are what gets sent for any field not read before a failure in the
            // block below.
            String appVersion = "";
            String uuid = "";
            String userId = "";
            String exceptionStr = "";
            String reason = "";
            int lastPid;
            int pid;
            // A failure while reading the stored state keeps what was read so far and marks both pids as -1
            try {
                LaunchMonitor.Status status = LaunchMonitor.getInstance().getStatus();
                SharedPreferences preferences = metricsManager.getStore().getPreferences();
                // Missing uuid or user id keys are sent as "ld_str_default", while a missing app
                // version is sent as an empty string.
                uuid = preferences.getString("uuid", "ld_str_default");
                SharedPreferences preferences2 = metricsManager.getStore().getPreferences();
                userId = preferences2.getString("user_id", "ld_str_default");
                appVersion = metricsManager.getStore().getPreferences().getString("app_version", "");
                exceptionStr = status.exceptionStr;
                reason = status.reason;
                lastPid = status.lastPid;
                try {
                    // A failure here only sets pid to -1, keeping lastPid and every string already
                    // read.
                    pid = android.os.Process.myPid();
                } catch (Throwable unused) {
                    pid = -1;
                }
            } catch (Throwable unused) {
                lastPid = -1;
                pid = -1;
            }
            String appToken = LaunchMonitor.getInstance().getMetricsManager().getAppToken();
            env.put("os", "Android");
            if (packageName == null) {
                packageName = "";
            }
            env.put("app", packageName);
            env.put("osVersion", Build.VERSION.RELEASE);
            env.put("deviceProvider", Build.BRAND);
            env.put("appVersion", appVersion);
            if (uuid == null) {
                uuid = "";
            }
            env.put("babelid", uuid);
            if (userId == null) {
                userId = "";
            }
            env.put("userId", userId);
            if (appToken == null) {
                appToken = "";
            }
            env.put("token", appToken);
            payload.put("env", env);
            JSONArray logs = new JSONArray();
            JSONObject log = new JSONObject();
            log.put("ts", System.currentTimeMillis());
            log.put("type", type);
            if (!TextUtils.isEmpty(subType)) {
                log.put("sub_type", subType);
            }
            log.put("value", value);
            JSONObject tags = new JSONObject();
            // With a null map the log gets no tags object at all, so pid, lastPid, date, launch_id
            // and uptime are left out too.
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    tags.put(entry.getKey(), entry.getValue());
                }
                // These keys are written after the caller's entries, so a caller key such as "pid"
                // is overwritten by the real value.
                tags.put("lastPid", lastPid);
                tags.put("pid", pid);
                tags.put("date", DateUtil.today());
                tags.put("launch_id", LaunchMonitor.getInstance().getLaunchId());
                // A failure in this block drops only the tags not yet added; the tags object is
                // still attached and the log is still sent.
                try {
                    tags.put("uptimeMillis", SystemClock.uptimeMillis());
                    // Only the mobile.launch.exception type carries the exception string, the
                    // reason and the dump of stored preferences.
                    if (type != null && "mobile.launch.exception".equals(type)) {
                        if (!TextUtils.isEmpty(exceptionStr)) {
                            tags.put("exception_str", exceptionStr);
                        }
                        if (!TextUtils.isEmpty(reason)) {
                            tags.put("reason", reason);
                        }
                        // The stat tag holds the text of every stored preference except
                        // exception_str, which already goes out in its own tag when not empty.
                        Map<String, ?> all = metricsManager.getStore().getPreferences().getAll();
                        all.remove("exception_str");
                        tags.put("stat", all.toString());
                    }
                } catch (Throwable unused) {
                }
                log.put("tags", tags);
            }
            logs.put(0, log);
            payload.put("logs", logs);
            payload.put("category", "met_metrics_mobile");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        debugLog("Report " + payload);
        // The post blocks the calling thread until the server answers or the connection fails.
        postJson(hostUrl, payload.toString());
    }

    private static void postJson(String url, String body) {
        if (PatchProxy.isSupport(new Object[]{url, body}, null, changeQuickRedirect, true, "b5e61d40c98115f22f55488a413908b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, body}, null, changeQuickRedirect, true, "b5e61d40c98115f22f55488a413908b9");
            return;
        }
        DataOutputStream dataOutputStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            // The opened connection goes through UrlConnectionWrapper.wrap and is cast back, so a
            // result that is not an HttpURLConnection throws ClassCastException, which the catches
            // below do not handle.
            httpURLConnection = (HttpURLConnection) UrlConnectionWrapper.wrap(new URL(url).openConnection());
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
            httpURLConnection.connect();
            dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
            dataOutputStream.write(body.getBytes("UTF-8"));
            dataOutputStream.flush();
            // Only status 200 is logged as success; any other code, including other 2xx codes, is
            // logged as a failure, and the response body is never read.
            if (httpURLConnection.getResponseCode() == 200) {
                debugLog("report success");
            } else {
                debugLog("report failed");
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // A failed close skips the disconnect
            try {
                if (dataOutputStream != null) {
                    dataOutputStream.close();
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            } catch (IOException unused) {
            }
        }
    }
}
