/*
 * Process-wide reporter that posts JSON status, action and category records to a fixed HTTP
 * endpoint. init must run first: it creates the single instance with double-checked locking, fills
 * the shared envInfo map once with device, app and SDK details, and sends a starting status.
 * getInstance returns null until then. Each report builds a fresh map that embeds envInfo under
 * "env" along with the reporter name. send serializes that map and posts it asynchronously through
 * TestabilityHttpClient, logging failures and closing the body of any response.
 */
package com.meituan.android.testability.log;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.base.CommonParams;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.testability.Testability;
import com.meituan.android.testability.okhttp.TestabilityHttpClient;
import com.meituan.android.testability.utils.DeviceInfoProvider;
import com.meituan.android.testability.utils.TestabilityLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public final class LogReporter {
    /**
     * Same dispatch hook as in LifeCycleMonitor2: when PatchProxy.isSupport accepts a call, its
     * arguments go to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getLogTag() {
        return logTag;
    }

    private static String logTag = "LogReporter";

    /**
     * Volatile, so the unlocked first check in init and getInstance on other threads see a fully
     * built reporter. Null until init runs.
     */
    private static volatile LogReporter instance;

    /**
     * Static but assigned in the constructor, so every new LogReporter replaces it. envInfo keeps
     * whichever value buildEnv read.
     */
    private static UUID sessionId;

    public LogReporter(){
        sessionId = UUID.randomUUID();
    }

    /**
     * Filled once by buildEnv and placed by reference in every report. Its timestamp is the time
     * buildEnv ran, not the time a report is sent.
     */
    private static HashMap<String, Object> envInfo = new HashMap<>();

    private static String reportUrl = "http://logs.example/client/es/log/testability-sdk";
    
    private static String reporterName = "ANDROIDAPP";

    public static String launchType = "launch";
    public static String qrcodeType = "qrcode";
    public static String websocketType = "websocket";

    /**
     * Values for testability_status. starting is sent by init and by LifeCycleMonitor2 after a
     * long background stop, and running is attached to every action report.
     */
    public static String startingStatus = "starting";
    public static String quitingStatus = "quiting";
    public static String runningStatus = "running";

    public static void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "63f2474e6b8d5946b2d28aae9cb9d72b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "63f2474e6b8d5946b2d28aae9cb9d72b");
            return;
        }

        // Checked again inside the lock so two threads that both pass the first check still create
        // only one reporter.
        if (instance == null) {
            synchronized (LogReporter.class){
                if (instance == null) {
                    // Constructed before buildEnv so the session id it generates is the one stored
                    // in envInfo. The instance is published only after envInfo is filled, so
                    // reports sent through getInstance carry a complete env.
                    LogReporter reporter = new LogReporter();
                    buildEnv(context);
                    instance = reporter;
                    instance.reportStatus(startingStatus);
                }
            }
        }
    }

    public static LogReporter getInstance(){
        return instance;
    }

    /**
     * Collects the device, app and SDK details sent with every report.
     * @param context
     */
    private static void buildEnv(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "8619c08dfe979a46be49abc150d40cd2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "8619c08dfe979a46be49abc150d40cd2");
            return;
        }

        HashMap<String,Object> deviceInfo = new HashMap<>();
        deviceInfo.put("deviceName", Build.MANUFACTURER);
        deviceInfo.put("deviceType", Build.MODEL);
        deviceInfo.put("os", "Android");
        deviceInfo.put("osVersion", Build.VERSION.RELEASE);
        
        HashMap<String,Object> appInfo = new HashMap<>();
        appInfo.put("appName", context.getApplicationContext().getPackageName());
        appInfo.put("appVersion", DeviceInfoProvider.getAppVersion(context));
        appInfo.put("buildVersion", AppUtil.getBuildVersion(context));
        appInfo.put("processName", DeviceInfoProvider.getProcessName(context));
        appInfo.put("buildNumber", getBuildNumber());

        HashMap<String,Object> testabilityInfo = new HashMap<>();
        testabilityInfo.put("sdkVersion", DeviceInfoProvider.getSdkVersion(context));
        // Joins the device IP and Testability.getPort() with a colon.
        testabilityInfo.put("ipPort", DeviceInfoProvider.getIp(context) + ":" + Testability.getPort());

        // sessionId was set by the constructor that init ran just before this call.
        envInfo.put("identifier", sessionId);
        envInfo.put("device", deviceInfo);
        envInfo.put("app", appInfo);
        envInfo.put("testability", testabilityInfo);
        envInfo.put("timestamp", System.currentTimeMillis());
    }

    /**
     * Returns the second dot-separated part of the channel name. For example, "abc.1234.x" gives
     * "1234", while a channel with no dot or an empty or null channel gives null.
     */
    private static String getBuildNumber() {
        String buildNumber = null;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8e93a557aa3d62b998788845c437eda4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8e93a557aa3d62b998788845c437eda4");
        } else {
            String channel = CommonParams.getChannelName();
            if (!TextUtils.isEmpty(channel) ){
                // The dot is escaped because split takes a regular expression, in which a bare dot
                // matches any character.
                String[] temp = channel.split("\\.");
                if (temp == null)  return null;
                if (temp.length > 1) buildNumber = temp[1];
            }
            return buildNumber;
        }
    }

    /**
     * Wraps one action in an "action" object with action as source, element as type and
     * elementparams as params, plus result and message. The status field is always running.
     */
    public void reportAction(String action, String element, JSONObject elementparams, String result, String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{action, element, elementparams, result, errorMsg}, this, changeQuickRedirect, false, "bfc95f6a752087a3b42ca19aafb9aa6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{action, element, elementparams, result, errorMsg}, this, changeQuickRedirect, false, "bfc95f6a752087a3b42ca19aafb9aa6c");
            return;
        }

        HashMap<String,Object> data = new HashMap<>();

        HashMap<String,Object> actionInfo = new HashMap<>();
        actionInfo.put("source", action);
        actionInfo.put("type", element);
        actionInfo.put("params", elementparams);

        actionInfo.put("result", result);
        actionInfo.put("message", errorMsg);

        data.put("env", envInfo);
        data.put("action", actionInfo);
        data.put("reporter", reporterName);

        data.put("testability_status", runningStatus);

        send(data);
    }

    /**
     * Sends only env, reporter and the given status, with no action or category.
     */
    public void reportStatus(String status){
        if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, "c7ad59f194c452fdc26e4756fb0d842e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, "c7ad59f194c452fdc26e4756fb0d842e");
            return;
        }

        HashMap<String,Object> data = new HashMap<>();
        data.put("env", envInfo);
        data.put("reporter", reporterName);
        data.put("testability_status", status);

        send(data);
    }

    /**
     * Sends customInfo under info together with the category. Unlike the other reports, this one
     * has no testability_status.
     */
    public void reportCategory(String category, HashMap<String, Object> customInfo) {
        if (PatchProxy.isSupport(new Object[]{category, customInfo}, this, changeQuickRedirect, false, "05fcadc8d3d628a0eb9e123c2c5cc614", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{category, customInfo}, this, changeQuickRedirect, false, "05fcadc8d3d628a0eb9e123c2c5cc614");
            return;
        }

        HashMap<String, Object> data = new HashMap<>();
        data.put("category", category);
        data.put("env", envInfo);
        data.put("reporter", reporterName);

        data.put("info", customInfo);
        send(data);
    }

    /**
     * Serializes data with Android's JSONObject, which turns nested maps into JSON objects and
     * java.* values such as the UUID into strings. It then enqueues a POST and returns at once,
     * and the callbacks run later on the HTTP client's threads.
     */
    public static void send(HashMap<String, Object> data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, "a4f97e65820968210e8ac588303f503a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, "a4f97e65820968210e8ac588303f503a");
            return;
        }

        JSONObject dict = new JSONObject(data);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody request = RequestBody.create(mediaType, dict.toString());
        Request finalRequest = new Request.Builder().url(reportUrl).post(request).build();
        TestabilityHttpClient.getClient().newCall(finalRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (PatchProxy.isSupport(new Object[]{call, e}, this, changeQuickRedirect, false, "9d4ce127d01750ab6e41d4f420e1f5ff", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{call, e}, this, changeQuickRedirect, false, "9d4ce127d01750ab6e41d4f420e1f5ff");
                    return;
                }
                // Failures are only logged, and the record is neither retried nor kept.
                TestabilityLog.logError(LogReporter.getLogTag(), "Send to es failed." + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, "681e713d9d19965ed7992b630f96db49", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, "681e713d9d19965ed7992b630f96db49");
                    return;
                }
                // The body is closed without being read so OkHttp can release the connection. The
                // HTTP status code is not inspected.
                response.body().close();
            }
        });
    }

}
