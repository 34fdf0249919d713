/*
 * Runs an on-device testability bridge built from shared static state. Any `init` overload creates
 * the single instance, whose constructor starts a background `HandlerThread` and posts message 1
 * to open a websocket server on the device IP at the first free port. After that, `report` wraps
 * event data in a JSON message 2 on the same handler, which pushes it to websocket clients and
 * then POSTs it to the proxy report URL; message 3 sends an action string to
 * `HandlerRuleDispatcher`. `setProxyHost` sets the URL prefix that uploads need and runs a
 * connectivity probe whose outcome is logged through `LogReporter`.
 */
package com.meituan.android.testability;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.testability.UI.ViewUtil;
import com.meituan.android.testability.debugconfig.schedule.HandlerCallback;
import com.meituan.android.testability.debugconfig.schedule.HandlerRuleDispatcher;
import com.meituan.android.testability.lifecycle.LifeCycleMonitor2;
import com.meituan.android.testability.log.LogReporter;
import com.meituan.android.testability.mrn.ReportBundleConfig;
import com.meituan.android.testability.okhttp.TestabilityHttpClient;
import com.meituan.android.testability.utils.DeviceInfoProvider;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 功能入口类
 * <p>
 * 功能：初始化、注册事件处理器、上报数据
 */

public class Testability {
    /**
     * Prefix put in front of every report URL; `setProxyHost` makes sure it ends in "/", and while
     * it is empty `requestDataAsync` uploads nothing.
     */
    private static String PROXYHOST;
    private static String TAG = "Testability";
    /**
     * Starting port for the websocket server; `getWsPort` moves it past occupied ports and keeps
     * the chosen value, which `getWebSocket` then reports.
     */
    private static int WS_PORT = 16782;
    /**
     * Bound to the `WSThread` looper, so messages 1, 2 and 3 are handled one at a time on that
     * thread in the order they were posted.
     */
    private static Handler webSocketHandler;
    private static TestabilityWebSocketServer server;
    private static Context context;
    private static String REPORT_URL = "https://mock-proxy.example/api/report/testability?os=android";

    /**
     * When false, `report` still forwards "urlscheme" events and drops all other types.
     */
    private static Boolean TESTABILITY_INFO_REPORT = true;

    private HandlerThread webSocketThread;
    /**
     * Holds only the most recently registered handler, while `actionHandlers` keeps every
     * registration.
     */
    private static com.meituan.android.testability.debugconfig.handlers.DebugHandler actionHandler;
    private static ArrayList<com.meituan.android.testability.debugconfig.handlers.DebugHandler> actionHandlers = new ArrayList<>();
    private static Testability instance;
    private static DeviceInfoProvider testabilityConfig;
    /**
     * Volatile because `report` reads it from any thread without taking the class lock.
     */
    private static volatile boolean isInit = false;
    private static String CURRENT_PAGE = "";
    private static String CURRENT_URLSCHEME = "";

    /**
     * `initHandler` must run before the post below, because it creates `webSocketHandler`; the
     * server itself is then built later on `WSThread`, not inside this constructor.
     */
    public Testability() {
        initHandler();
        Message message = Message.obtain();
        message.what = 1;
        webSocketHandler.sendMessage(message);
    }

    public static Testability getInstance() {
        return instance;
    }

    /**
     * @return 测试反馈配置项
     */
    public static DeviceInfoProvider getTestabilityConfig() {
        return testabilityConfig;
    }

    /**
     * init testability
     *
     * @param context          context
     * @param testabilityConfig testabilityConfig
     */
    @Deprecated
    public static void init(Context context, DeviceInfoProvider testabilityConfig) {
        // Double-checked locking: once `instance` is set, every later call to any `init` overload
        // does nothing, so only the first call's arguments take effect.
        if (instance == null) {
            synchronized (Testability.class) {
                if (instance == null) {
                    instance = new Testability();
                    isInit = true;
                    // Prefers the application context so no activity is held in a static field; if
                    // it is null, the given context is kept.
                    if (context.getApplicationContext() != null) {
                        context = context.getApplicationContext();
                    }
                    Testability.context = context;
                    Testability.testabilityConfig = testabilityConfig;
                    LogReporter.init(context);
                }
            }
        }
    }


    /**
     * init testability，默认不需要上报当前页面实时截图
     *
     * @param activity activity
     */
    public static void init(@NonNull Activity activity) {
        // Delegates with no device-info provider and with screenshot capture turned off.
        Testability.init(activity, null, false);
    }



    /**
     * init testability
     *
     * @param activity activity
     * @param isCapture 是否需要上报当前页面实时截图
     */
    public static void init(@NonNull Activity activity, Boolean isCapture) {
        Testability.init(activity, null, isCapture);
    }

    /**
     * init testability
     *
     * @param activity activity
     * @param bundleListString bundlelist
     * @param shouldUpdateToCurrentActivity 是否初始化 bundle 配置
     * @param isCapture 是否需要上报当前页面实时截图
     * @param isOpenKnb 是否开启 knb
     * @param shouldInitViewUtil 未使用
     */
    public static void init(@NonNull Activity activity, String bundleListString, Boolean isCapture, Boolean shouldUpdateToCurrentActivity, Boolean isOpenKnb, Boolean shouldInitViewUtil) {
        // Unlike the other overloads, this one builds its own `DeviceInfoProvider`, reports the
        // starting status, and can also load a bundle list and turn on the knb flags.
        if (instance == null) {
            synchronized (Testability.class) {
                if (instance == null) {
                    instance = new Testability();
                    isInit = true;
                    // If the application context is null, `context` keeps its previous value,
                    // which is null on the first initialisation.
                    if (activity.getApplicationContext() != null) {
                        context = activity.getApplicationContext();
                    }
                    testabilityConfig = new DeviceInfoProvider();
                    LogReporter.init(context);

                    LogReporter testabilityReporter = LogReporter.getInstance();
                    if (testabilityReporter != null) {
                        testabilityReporter.reportStatus(LogReporter.startingStatus);
                    }
                    // Lifecycle monitoring is registered on the application, so it covers every
                    // activity of the app, not just the one passed in.
                    activity.getApplication().registerActivityLifecycleCallbacks(new LifeCycleMonitor2(isCapture));

                    if (shouldUpdateToCurrentActivity) {
                        ReportBundleConfig.init(bundleListString);
                    }

                    if (isOpenKnb) {
                        KnbFlags.setEnabled(true);
                        KnbFlags.setDebugMode(true);
                    }

                    ViewUtil.getInstance(activity);

                }
            }
        }

    }



    /**
     * @param activity activity
     * @param testabilityConfig 设备信息提供者
     * @param isCapture 是否需要上报当前页面实时的截图
     */
    public static void init(@NonNull Activity activity, DeviceInfoProvider testabilityConfig, Boolean isCapture) {
        if (instance == null) {
            synchronized (Testability.class) {
                if (instance == null) {
                    instance = new Testability();
                    isInit = true;
                    if (activity.getApplicationContext() != null) {
                        context = activity.getApplicationContext();
                    }
                    Testability.testabilityConfig = testabilityConfig;
                    com.meituan.android.testability.log.LogReporter.init(context);

                    activity.getApplication().registerActivityLifecycleCallbacks(new com.meituan.android.testability.lifecycle.LifeCycleMonitor2(isCapture));
                }
            }
        }
    }

    /**
     * 注册事件处理器
     *
     * @param actionHandler    事件处理器
     */
    public static void register(com.meituan.android.testability.debugconfig.handlers.DebugHandler actionHandler) {
        // No duplicate check is made: registering the same handler twice adds it to the list
        // twice.
        Testability.actionHandler = actionHandler;
        actionHandlers.add(actionHandler);
    }


    public static void setProxyHost(String hostName) {
        if (!TextUtils.isEmpty(hostName) && !hostName.endsWith("/")) {
            PROXYHOST = hostName + "/";
        } else {
            PROXYHOST = hostName;
        }

        // The probe URL is the proxy prefix followed by the full report URL with
        // type=network_test; success or failure is reported under "mock_server" together with the
        // host.
        String url = PROXYHOST + "https://mock-proxy.example/api/report/testability?os=android&type=network_test";
        Request request = new Request.Builder().url(url).get().build();
        TestabilityHttpClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                com.meituan.android.testability.utils.TestabilityLog.logError(TAG, String.format(PROXYHOST + "has not estabilished!"));
                HashMap<String, Object> info = new HashMap<>();
                info.put("connected", false);
                info.put("mockUrl", PROXYHOST);
                if (com.meituan.android.testability.log.LogReporter.getInstance() != null) {
                    com.meituan.android.testability.log.LogReporter.getInstance().reportCategory("mock_server", info);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is closed to release the connection; the status code is never checked,
                // so any HTTP response counts as connected.
                response.body().close();
                com.meituan.android.testability.utils.TestabilityLog.debug(TAG, String.format("[Success] requesturl: %s", url));
                HashMap<String, Object> info = new HashMap<>();
                info.put("connected", true);
                info.put("mockUrl", PROXYHOST);
                if (com.meituan.android.testability.log.LogReporter.getInstance() != null) {
                    com.meituan.android.testability.log.LogReporter.getInstance().reportCategory("mock_server", info);
                }
            }
        });
    }

    public static Handler getWebSocketHandler() {
        return webSocketHandler;
    }

    public static Context getContext() {
        return context;
    }

    public static void setWebSocketPort(int port) {
        WS_PORT = port;
    }

    public static int getPort() {
        return WS_PORT;
    }

    public static com.meituan.android.testability.debugconfig.handlers.DebugHandler getActionHandler() {
        return actionHandler;
    }


    /**
     * Starts the worker thread, chains a default uncaught-exception handler, and binds
     * `webSocketHandler` to the thread's looper; the constructor calls it once.
     */
    public void initHandler() {
        webSocketThread = new HandlerThread("WSThread Handler");
        webSocketThread.start();

        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Replaces the process-wide default handler but calls the previous one first, so crash
        // handling that was installed earlier still runs.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // Pass to any previous handler first
                if (previousHandler != null) {
                    previousHandler.uncaughtException(t, e);
                }
                com.meituan.android.testability.utils.TestabilityLog.logError(TAG, "-uncaughtException " + e.toString());
            }
        });

        webSocketHandler = new Handler(webSocketThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1: {
                        com.meituan.android.testability.utils.TestabilityLog.debug(TAG, ">>>Start creating websocket server<<<");

                        // Falls back to an empty host string when the device IP is empty.
                        String ip = TextUtils.isEmpty(DeviceInfoProvider.getIp(context)) ? "" : DeviceInfoProvider.getIp(context);
                        com.meituan.android.testability.utils.TestabilityLog.debug(TAG, "localhost: " + ip);

                        InetSocketAddress inetSocketAddress = new InetSocketAddress(ip, getWsPort());
                        server = new TestabilityWebSocketServer(inetSocketAddress);

                        // Address reuse lets the server bind a port that a recently closed socket
                        // still holds.
                        server.setReuseAddr(true);
                        server.start();
                    }
                    break;
                    case 2: {
                        // `msg.obj` is the `JSONObject` built by `report`; it goes to websocket
                        // clients first, and the upload follows only if a proxy host is set.
                        server.sendMessage(msg.obj.toString());
                        requestDataAsync((JSONObject) msg.obj);
                    }
                    break;
                    case 3: {
                        handleAction(msg.obj.toString());
                    }
                    break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Binds a throwaway socket and closes it at once; a port that is already in use makes `bind`
     * throw.
     */
    private void bindPort(String host, int port) throws Exception {
        Socket s = new Socket();
        s.bind(new InetSocketAddress(host, port));
        s.close();
    }

    /**
     * A port counts as free only if binding succeeds on both the wildcard address and the local
     * host address; any exception, including a failed host lookup, means unavailable.
     */
    private boolean isPortAvailable(int port) {
        Socket s = new Socket();
        try {
            bindPort("0.0.0.0", port);
            bindPort(InetAddress.getLocalHost().getHostAddress(), port);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * For example, if 16782 is busy and 16783 is free, `WS_PORT` becomes 16783 and is returned;
     * the loop has no upper bound.
     */
    public int getWsPort() {
        while (!isPortAvailable(WS_PORT)) {
            WS_PORT++;
        }
        com.meituan.android.testability.utils.TestabilityLog.debug(TAG, "Estabilish websocket server listen to " + WS_PORT);
        return WS_PORT;
    }

    /**
     * Uses the current `WS_PORT`, so it matches the real server port only after `getWsPort` has
     * run on `WSThread`.
     */
    public static String getWebSocket() {
        return DeviceInfoProvider.getIp(context) + ":" + WS_PORT;
    }

    private String getReportUrl(String type) {
        if (!TextUtils.isEmpty(PROXYHOST)) {

            if(type!=null){
                return PROXYHOST +  REPORT_URL + "&type=" + type;
            } else{
                return PROXYHOST + REPORT_URL;
            }
        }
        return REPORT_URL;
    }

    /**
     * 将数据异步上报到代理服务器
     */
    public void requestDataAsync(final JSONObject data) {
        // The websocket push for this event has already happened in case 2; only the HTTP upload
        // is skipped here.
        if (TextUtils.isEmpty(PROXYHOST)) {
            com.meituan.android.testability.utils.TestabilityLog.logError(TAG, "PROXYHOST is null");
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString());
        // `optString` returns "" for a missing key rather than null, so "&type=" is still
        // appended, with an empty value.
        String reportUrl = getReportUrl(data.optString("type"));
        Request request = new Request.Builder().url(reportUrl).post(body).build();
        TestabilityHttpClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                com.meituan.android.testability.utils.TestabilityLog.logError(TAG,
                        String.format("[Fail] %s: %s, error: %s", data.optString("type"), data.optJSONObject("info").toString(), e.toString()));

                // The exception text is included in the result so the success-rate report can tell
                // failure causes apart.
                reportSuccessRate(data, "failed, " + e.toString());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.body().close();

                reportSuccessRate(data, "success");
            }
        });
    }


    /**
     * Only "urlscheme" events produce a success-rate record; the record is labelled "mrnbundle"
     * when the event's info contains an "MRNBundle" key.
     */
    private void reportSuccessRate(final JSONObject data, String se) {
        boolean hasMRNBundle = false;

        if (data.optJSONObject("info") != null) {
            hasMRNBundle = data.optJSONObject("info").has("MRNBundle");
        }

        if ("urlscheme".equals(data.optString("type"))) {
            HashMap<String, Object> info = new HashMap<>();
            info.put("type", hasMRNBundle ? "mrnbundle" : "urlscheme");
            info.put("result", se);
            info.put("proxyHost", PROXYHOST);
            com.meituan.android.testability.log.LogReporter.getInstance().reportCategory("report_success_rate", info);
        }
    }



    /**
     * Builds the envelope on the caller's thread and hands it to `WSThread`, so the caller never
     * performs network I/O.
     */
    public static void report(@NonNull String type, @NonNull Map<String, Object> info, @Nullable Map<String, Object> envInfo) {

        if (!isInit) {
            com.meituan.android.testability.utils.TestabilityLog.logError(TAG, "testability is not initialized");
            return;
        }

        // "urlscheme" events get through even when info reporting has been switched off.
        if (getTestabilityInfoReport() || "urlscheme".equals(type)) {

            HashMap<String, Object> finalInfo = new HashMap<>();
            finalInfo.put("type", type);

            finalInfo.put("info", info);
            finalInfo.put("timestamp", System.currentTimeMillis());

            // Always false in the envelope built here, although `envInfo` below may overwrite it.
            finalInfo.put("close_testability_report_android", false);
            finalInfo.put("websocket", getWebSocket());

            try {
                if (envInfo != null && !envInfo.isEmpty()) {
                    // `envInfo` entries are merged at the top level and replace envelope keys of
                    // the same name, such as "type" or "timestamp".
                    finalInfo.putAll(envInfo);
                }
            } catch (Exception e) {
                com.meituan.android.testability.utils.TestabilityLog.logError(TAG, "Set envInfo error, error: " + e);
            }
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = new JSONObject(finalInfo);
            webSocketHandler.sendMessage(msg);

            if ("urlscheme".equals(type)) {
                com.meituan.android.testability.utils.TestabilityLog.debug(TAG, "send to ws, urlscheme: " + info.get("URLScheme"));
            }
        }
    }

    /**
     * 分发处理 action
     */

    public void handleAction(String info) {
        // Each action string is dispatched with a new `HandlerCallback` built with false.
        HandlerRuleDispatcher.dispatch(info, new HandlerCallback(false));
    }

    /**
     * 获取websocket server
     */
    public static TestabilityWebSocketServer getServer() {
        return server;
    }

    public static String getCurrentPage() {
        return CURRENT_PAGE;
    }

    public static String getCurrentUrlscheme() {
        return CURRENT_URLSCHEME;
    }

    public static void setCurrentPage(String currentPage) {
        CURRENT_PAGE = currentPage;
    }

    public static void setCurrentUrlscheme(String currentUrlscheme) {
        CURRENT_URLSCHEME = currentUrlscheme;
    }
    /**
     * Returns the live list, so changes made by callers also change the registered handlers.
     */
    public static ArrayList<com.meituan.android.testability.debugconfig.handlers.DebugHandler> getRegisteredActionHandlers() {
        return actionHandlers;
    }

    public static boolean getInitStatus(){
        return isInit;
    }

    public static Boolean getTestabilityInfoReport() {
        return TESTABILITY_INFO_REPORT;
    }

    public static void setTestabilityInfoReport(Boolean testabilityInfoReport) {
        TESTABILITY_INFO_REPORT = testabilityInfoReport;
    }
}
