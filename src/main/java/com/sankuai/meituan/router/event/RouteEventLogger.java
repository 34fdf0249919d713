/*
 * Turns each route jump into a LogEvent and delivers it to the registered EventListener2 after
 * debug logging. reportRouteEvent takes one of two paths. Without a RouteConfig, it builds the
 * event from the requested and final intents. With one, it builds a RouterJumpEvent, shows it to
 * the callback, and copies it into a LogEvent with a JSON extra. sendEvent then either hands the
 * event to LogCollector under "log_event", which the listener registered in the constructor reads
 * back, or attaches it to an ArbiterLoadingActivity intent so that handleResultEvent can finish it
 * later.
 */
package com.sankuai.meituan.router.event;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sankuai.meituan.arbiter.hook.DebugLogUtil;
import com.sankuai.meituan.arbiter.hook.LogCollector;
import com.sankuai.meituan.router.ArbiterLoadingActivity;
import com.sankuai.meituan.router.RouterIntentUtils;
import com.sankuai.meituan.router.config.RouteConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Router 路由日志分发
 *
 * 数据出口：
 * 1. 本地调试日志输出
 * 2. EventListener2 对象
 */
public class RouteEventLogger {

    /**
     * Set to true in the constructor; reportRouteEvent and handleResultEvent do nothing while it
     * is false.
     */
    private boolean enabled;

    // 路由跳转事件回调
    private RouteEventCallback callback;

    /**
     * Sole receiver of finished events; while null, notifyListener only writes the debug log.
     */
    private EventListener2 listener;

    /**
     * Serializes the extras map in reportRouteInfo into LogEvent.extra.
     */
    private Gson gson;

    public static RouteEventLogger getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Only InstanceHolder calls this private constructor, so the LogCollector listener is
     * registered once.
     */
    private RouteEventLogger() {
        enabled = true;
        gson = new Gson();
        LogCollector.instance().setLogListener(new LogCollector.LogListener() {
            @Override
            public void onExecStartActivityFinish(Map<String, Object> params) {
                if (params == null || params.size() == 0) {
                    return;
                }
                Object event = params.get("log_event");
                Object error = params.get("error");
                // Only a LogEvent under "log_event" is reported; any other object there is
                // ignored.
                if (event instanceof LogEvent) {
                    LogEvent logEvent = (LogEvent)event;
                    // An error in the params overrides the earlier status: the event becomes a
                    // failure with code 1 and the error's text.
                    if (error != null) {
                        logEvent.status = 0;
                        logEvent.setError(1, error.toString());
                    }
                    notifyListener(logEvent);
                }
            }
        });
    }

    public void setListener(EventListener2 listener) {
        this.listener = listener;
    }

    /**
     * context resolves class names, activity is the source page, intent is the request and
     * finalIntent is what will actually start; a non-empty errorDetail marks the jump as failed.
     */
    public void reportRouteEvent(Context context,
                                 Context activity,
                                 Intent intent,
                                 Intent finalIntent,
                                 RouteConfig routeConfig,
                                 String errorDetail) {
        if (!enabled) {
            return;
        }

        if (routeConfig == null) {
            reportIntentEvent(context, activity, intent, finalIntent, errorDetail);
            return;
        }

        // The callback, when set, sees the RouterJumpEvent before it is converted and sent.
        RouterJumpEvent event = buildRouteEvent(context, activity, finalIntent, routeConfig);
        if (callback != null) {
            callback.onRouteEvent(event);
        }

        reportRouteInfo(event, finalIntent, errorDetail);
    }

    private RouterJumpEvent buildRouteEvent(Context context,
                                            Context activity,
                                            Intent finalIntent,
                                            RouteConfig routeConfig) {
        RouterJumpEvent event = new RouterJumpEvent();
        // Later stored in the extras as the string "1" or "0".
        event.dataFrom = routeConfig.isFromOnline ? 1 : 0;
        event.originActivity = RouterIntentUtils.getActivityClassName(activity);
        event.originUri = RouterIntentUtils.getActivityDataUri(activity);
        event.targetFinalActivity = RouterIntentUtils.resolveTargetClassName(context, finalIntent, true);
        event.targetFinalUri = RouterIntentUtils.getIntentDataUri(finalIntent);
        RouteConfig.Config_Activity config_activity = routeConfig.activity;
        // Without an activity section, the src and target fields stay unset, and so do the
        // matching extras.
        if (config_activity != null) {
            event.srcUri = config_activity.srcUri;
            event.srcActivity = config_activity.src;
            event.targetUri = resolveTargetUri(config_activity);
            event.targetActivity = config_activity.targetActivity;
        }
        event.params = routeConfig.params;

        return event;
    }

    // 非 Router 路由路径集中上报
    private void reportIntentEvent(Context context,
                                   Context activity,
                                   Intent intent,
                                   Intent finalIntent,
                                   String errorDetail) {
        LogEvent logEvent = new LogEvent();
        logEvent.sourceActivity = RouterIntentUtils.getActivityClassName(activity);
        logEvent.sourceUri = RouterIntentUtils.getActivityDataUri(activity);
        // On this path, the request side comes from the original intent; reportRouteInfo takes it
        // from the route config's src instead.
        logEvent.requestActivity = RouterIntentUtils.resolveTargetClassName(context, intent, false);
        logEvent.requestUri = RouterIntentUtils.getIntentDataUri(intent);
        logEvent.finalActivity = RouterIntentUtils.resolveTargetClassName(context, finalIntent, true);
        logEvent.finalUri = RouterIntentUtils.getIntentDataUri(finalIntent);
        sendEvent(logEvent, finalIntent, errorDetail);
    }

    // Router 路由事件上报
    private void reportRouteInfo(RouterJumpEvent event, Intent finalIntent, String errorDetail) {
        if (event == null) {
            return;
        }
        LogEvent logEvent = new LogEvent();
        logEvent.sourceActivity = event.originActivity;
        logEvent.sourceUri = event.originUri;
        logEvent.requestActivity = event.srcActivity;
        logEvent.requestUri = event.srcUri;
        logEvent.finalActivity = event.targetFinalActivity;
        logEvent.finalUri = event.targetFinalUri;
        
        Map<String, Object> extras = new HashMap<>();
        extras.put("srcActivity", event.srcActivity);
        extras.put("srcUri", event.srcUri);
        extras.put("targetActivity", event.targetActivity);
        extras.put("targetUri", event.targetUri);
        // Concatenated with "" so that the JSON holds the string "1" or "0", not a number.
        extras.put("dataFrom", "" + event.dataFrom);

        // The "params" key is added only when params is non-empty; Gson by default also drops null
        // entries such as a missing targetUri.
        if (event.params != null && event.params.size() > 0) {
            extras.put("params", event.params);
        }
        logEvent.extra = gson.toJson(extras);
        
        sendEvent(logEvent, finalIntent, errorDetail);
    }

    private void sendEvent(@NonNull LogEvent event,
                           Intent finalIntent,
                           String errorDetail) {

        // A failure is recorded when errorDetail is non-empty, finalIntent is null, or both the
        // final activity and the final URI are empty. errorDetail takes precedence with code 2.
        // For example, an empty errorDetail with a null finalIntent gives code 3.
        if (!TextUtils.isEmpty(errorDetail) ||
                finalIntent == null ||
                (TextUtils.isEmpty(event.finalActivity) && TextUtils.isEmpty(event.finalUri))){

            event.status = 0;
            if (!TextUtils.isEmpty(errorDetail)) {
                event.errorCode = 2;
                event.errorMessage = errorDetail;

            } else {
                event.errorCode = 3;
                event.errorMessage = "finalIntent, finalActivity, targetFinalUri is empty";
            }
            LogCollector.instance().addLogForExecStartActivity("log_event", event);
            return;
        }

        // When the final target is ArbiterLoadingActivity, the event travels inside the intent
        // instead of going to LogCollector. Its status is left unset until handleResultEvent fills
        // it.
        if (TextUtils.equals(ArbiterLoadingActivity.class.getName(), event.finalActivity)) {
            putLogExtra(finalIntent, event);

        } else {
            event.status = 1;
            LogCollector.instance().addLogForExecStartActivity("log_event", event);
        }
    }

    private synchronized void putLogExtra(Intent intent, LogEvent event) {
        if (intent != null) {
            // Sets the class loader used to unmarshal the parcelable LogEvent when
            // handleResultEvent reads it back.
            intent.setExtrasClassLoader(LogEvent.class.getClassLoader());
            intent.putExtra("log_event", event);
        }
    }

    /**
     * Finishes an event that putLogExtra stored in the intent: resultCode becomes the status, the
     * error fields are set, and listeners are notified. It returns quietly when disabled, when the
     * intent is null, or when the intent has no event.
     */
    public void handleResultEvent(Intent intent, int resultCode, int errorCode, String errorMessage) {
        if (!enabled || intent == null) {
            return;
        }

        LogEvent event = intent.getParcelableExtra("log_event");
        if (event == null) {
            return;
        }

        event.status = resultCode;
        event.setError(errorCode, errorMessage);
        notifyListener(event);
    }
    
    private void notifyListener(LogEvent event) {
        // The debug log sees every event, whether or not a listener is set.
        DebugLogUtil.log("event=", event);
        // The jump report reads the endpoints and outcome under these names.
        event.originUri = event.sourceUri;
        event.originPage = event.sourceActivity;
        event.targetUri = event.finalUri;
        event.targetPage = event.finalActivity;
        // Status 1 on success and 0 on failure, or the resultCode passed to handleResultEvent.
        event.jumpRate = event.status;
        if (listener != null) {
            listener.onLogEvent(event);
        }
    }

    /**
     * Merges target with targetUri through RouteConfig.mergeUri only when target is non-empty;
     * uri1 may be null there. It falls back to the raw targetUri when target is empty or the merge
     * returns null. For example, with an empty target and targetUri "a", it returns "a".
     */
    private String resolveTargetUri(RouteConfig.Config_Activity config_activity) {
        String targetUri = config_activity.targetUri;

        Uri uri1 = null;
        if (!TextUtils.isEmpty(targetUri)) {
            uri1 = Uri.parse(targetUri);
        }
        
        Uri uri2 = null;

        String uriStr = config_activity.target;
        if (!TextUtils.isEmpty(uriStr)) {
            uri2 = Uri.parse(uriStr);
        }

        Uri resUri = null;
        if (uri2 != null) {
            resUri = RouteConfig.mergeUri(config_activity.target, uri1, uri2);
        }
        return resUri != null ? resUri.toString() : config_activity.targetUri;
    }
    
    /**
     * The JVM initializes the static field once, on first use of this class, so every getInstance
     * call returns the same object.
     */
    public static class InstanceHolder {
        private static final RouteEventLogger instance = new RouteEventLogger();

        public static RouteEventLogger getInstance() {
            return instance;
        }
    }

}
