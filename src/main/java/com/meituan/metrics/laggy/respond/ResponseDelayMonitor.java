/*
 * Measures how long a page takes to respond on the native, MRN and JS paths and logs each duration
 * through Babel. Each start call builds a PageResponseMetric, stores it in pendingResponses under
 * an integer token derived from its start time, and schedules a timeout message carrying that
 * token. The matching end call rebuilds the same token, cancels the timeout, removes the metric
 * and reports it. Whichever of the end call, the forced JS ending or the timeout removes an entry
 * first reports it, so a stored entry is reported at most once. Until enterPage sets pageEnabled,
 * every start call returns early.
 */
package com.meituan.metrics.laggy.respond;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.CatchException;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.MetricsReporter;
import com.meituan.metrics.config.MetricsConfig2;
import com.meituan.metrics.config.MetricsRemoteConfigV2;
import com.meituan.metrics.laggy.respond.model.MrnInfo;
import com.meituan.metrics.laggy.respond.model.PageResponseMetric;
import com.meituan.metrics.sampler.MetricsSampler;
import com.meituan.metrics.sampler.MetricsSamplerManager;
import com.meituan.metrics.util.PageInfoUtil;
import com.meituan.metrics.util.thread.ThreadManager;
import com.meituan.metrics.view.event.TouchDispatcher;
import com.meituan.metrics.view.event.TouchTracker;
import com.meituan.metrics.view.event.ViewEventCollector;
import com.meituan.metrics.window.callback.WindowCallbackManager;
import com.meituan.metrics.window.callback.WindowEventListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 响应延迟监测，检测页面响应耗时
 */

public final class ResponseDelayMonitor extends BaseResponseMonitor implements MetricsSampler {

    //默认关闭，配置开启
    private static boolean enabled = false;
    /**
     * Log tag used by every XLog call here, including the one in the nested handler.
     */
    public static String tag = "Response";

    //默认超时时长 3000ms
    private static int timeout = 3000;

    /**
     * Eager singleton: creating it builds the timeout handler on the ThreadManager looper and
     * registers the monitor with the sampler manager.
     */
    private static final ResponseDelayMonitor INSTANCE = new ResponseDelayMonitor();

    private String pageName;
    /**
     * Gate for all start calls; it stays false until enterPage, or the first touch on an unnamed
     * page, resolves the page and remote config enables it.
     */
    private boolean pageEnabled;
    /**
     * Read only through getPageObject; when it is null or its referent is collected, metrics get a
     * null page object.
     */
    private WeakReference<Object> pageRef;
    /**
     * Held weakly so the monitor does not keep an activity alive; every reader handles both a null
     * reference and a collected activity.
     */
    private WeakReference<Activity> activityRef;

    /**
     * In-flight metrics keyed by toKey tokens. A concurrent map because end calls remove entries
     * on the caller's thread while timeouts remove them on the handler thread.
     */
    private Map<Integer, PageResponseMetric> pendingResponses;
    /**
     * MRN details keyed by sequence, written by onMrnInfo and read by startMrnResponse; only clear
     * removes entries.
     */
    private Map<Integer, MrnInfo> mrnInfos;
    private Map<Integer, MrnInfo> extraInfos;

    private Handler timeoutHandler;
    private CatchException exceptionReporter;

    /**
     * handleMessage only sees timeout messages, because the Runnables that reportResponse posts to
     * the same handler run through their callbacks. msg.what holds the token set in
     * scheduleTimeout.
     */
    public static class TimeoutHandler extends Handler {

        private TimeoutHandler(Looper lp) {
            super(lp);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            XLog.d(tag, "ResponseTimeoutHandler", msg.what);
            ResponseDelayMonitor.getInstance().reportTimeout(msg.what);
        }
    }

    //region get

    public static ResponseDelayMonitor getInstance() {
        return INSTANCE;
    }

    //endregion

    //region public api

    public ResponseDelayMonitor() {
        pageName = "";
        pendingResponses = new ConcurrentHashMap<>();
        mrnInfos = new ConcurrentHashMap<>();
        extraInfos = new ConcurrentHashMap<>();
        // Timeouts fire on this looper's thread, and every report is built and logged there too.
        timeoutHandler = new TimeoutHandler(ThreadManager.getInstance().getLooper());
        exceptionReporter = new CatchException("ResponseDelayMonitor", 1, 60 * 1000L);
        MetricsSamplerManager.getInstance().register(this);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * A new timeout applies to timeouts scheduled afterwards and to the duration reportTimeout
     * writes; messages already queued keep their old delay.
     */
    public static void configure(boolean enable, int timeout) {
        ResponseDelayMonitor.enabled = enable;
        ResponseDelayMonitor.timeout = timeout;
    }

    @Override
    public void onPageEnter(Activity activity, int pageType) {
        if (!enabled) {
            return;
        }
        enterPage(activity);
    }

    public void enterPage(Activity activity) {

        pageName = PageInfoUtil.getPageName(activity, activity.getClass().getName());

        // With no name yet, measurement stays off and a window listener resolves the name on a
        // touch; the check inside the listener stops later touches from overwriting a name once it
        // is set.
        if (TextUtils.isEmpty(pageName)) {
            pageEnabled = false;
            WindowCallbackManager.getInstance().addListener(activity, new WindowEventListener() {

                @Override
                public void onDispatchTouchEvent(@Nullable Activity activity, MotionEvent ev) {
                    if (TextUtils.isEmpty(pageName)) {
                        pageName = PageInfoUtil.getTouchPageName(activity, activity.getClass().getName());
                        pageEnabled = MetricsConfig2.getInstance().isResponseEnabled(pageName);

                        XLog.d(tag, "dispatchTouchEvent", pageName, pageEnabled);
                    }
                }

            });
        } else {
            pageEnabled = MetricsConfig2.getInstance().isResponseEnabled(pageName);
            XLog.d(tag, "enterPage", pageName, pageEnabled);
        }

        // The activity is saved whether or not the page is enabled, so later metrics and reports
        // use the most recently entered activity.
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void startNativeResponse(int sequence, long time) {
        if (!pageEnabled) {
            return;
        }

        int token = toKey(time, 6);

        PageResponseMetric metric = new PageResponseMetric(time, pageName, "native",
                activityRef != null ? activityRef.get() : null, getPageObject(), "response", "native");

        attachPageInfo(metric);
        pendingResponses.put(token, metric);
        scheduleTimeout(token);
    }

    @Override
    public void endNativeResponse(int sequence, long time) {

        // The end is matched by timestamp, not by sequence, so callers must pass the same time
        // they gave startNativeResponse; any other value finds no entry.
        int token = toKey(time, 6);

        cancelTimeout(token);

        // If the timeout already fired and removed the entry, this returns null and nothing is
        // reported twice.
        PageResponseMetric metric = pendingResponses.remove(token);

        if (metric == null) {
            return;
        }

        // Elapsed time is taken against the uptime clock, so the start time must come from
        // SystemClock.uptimeMillis for the duration to be meaningful.
        metric.responseTime = SystemClock.uptimeMillis() - metric.startTime;
        reportResponse(metric);
    }

    @Override
    public void onMrnInfo(int sequence, MrnInfo jsInfo) {

        if (!enabled) {
            return;
        }

        mrnInfos.put(sequence, jsInfo);
    }

    @Override
    public void startMrnResponse(int sequence, long time) {

        if (!pageEnabled) {
            return;
        }

        // Type 3 keeps MRN tokens apart from native (6) and JS (5) tokens built from the same
        // timestamp.
        int token = toKey(time, 3);

        PageResponseMetric metric = new PageResponseMetric(time, pageName, "mrn",
                activityRef != null ? activityRef.get() : null, getPageObject(), "response", "js");

        MrnInfo jsInfo = mrnInfos.get(sequence);

        // attachPageInfo may replace reportedExtras, so it runs before the mrn_* fields are added;
        // in the other order those fields would be lost whenever page extras exist.
        attachPageInfo(metric);

        if (jsInfo != null) {

            if (metric.reportedExtras == null) {
                metric.reportedExtras = new HashMap<>();
            }

            metric.reportedExtras.put("mrn_name", jsInfo.getName());
            metric.reportedExtras.put("mrn_biz", jsInfo.getBiz());
            metric.reportedExtras.put("mrn_component", jsInfo.getComponent());
            metric.reportedExtras.put("mrn_bundle_version", jsInfo.getBundleVersion());
        }

        pendingResponses.put(token, metric);
        scheduleTimeout(token);
    }

    @Override
    public void endMrnResponse(int sequence, long time) {

        int token = toKey(time, 3);
        cancelTimeout(token);

        PageResponseMetric metric = pendingResponses.remove(token);

        if (metric == null) {
            return;
        }

        metric.responseTime = SystemClock.uptimeMillis() - metric.startTime;
        reportResponse(metric);
    }

    @Override
    public void startJsResponse(String pageName, long time) {
        if (!pageEnabled) {
            return;
        }

        int token = toKey(time, 5);

        PageResponseMetric metric = new PageResponseMetric(time, this.pageName, pageName,
                activityRef != null ? activityRef.get() : null, getPageObject(), "response", "js");

        // Marks the metric as a JS response; forceEndPendingJs ends only entries with this flag
        // set.
        metric.reported = true;

        attachPageInfo(metric);
        pendingResponses.put(token, metric);
        scheduleTimeout(token);
    }

    @Override

    public void endJsResponse(long timestamp, long time, Map<String, Object> keyValValues) {

        // Long.MAX_VALUE is a sentinel meaning end every pending JS response at once, rather than
        // the one matched by its start timestamp.
        if (timestamp == Long.MAX_VALUE) {
            forceEndPendingJs(time, keyValValues);
            return;
        }

        int token = toKey(timestamp, 5);

        cancelTimeout(token);

        PageResponseMetric metric = pendingResponses.remove(token);

        if (metric == null) {
            return;
        }

        if (keyValValues != null) {
            if (metric.reportedExtras == null) {
                metric.reportedExtras = new HashMap<>();
            }
            // Caller values are merged over the page extras, so a key present in both takes the
            // caller's value.
            metric.reportedExtras.putAll(keyValValues);
        }

        // Unlike the native and MRN paths, the caller supplies the end time, so both times must
        // come from the same clock.
        metric.responseTime = time - metric.startTime;
        reportResponse(metric);
    }

    private void forceEndPendingJs(long time, Map<String, Object> keyValValues) {

        // The ConcurrentHashMap iterator is weakly consistent and supports remove, so entries can
        // be removed during the walk while other threads change the map.
        Iterator<Map.Entry<Integer, PageResponseMetric>> iterator = pendingResponses.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<Integer, PageResponseMetric> entry = iterator.next();
            PageResponseMetric metric = entry.getValue();

            if (!metric.reported) {
                continue;
            }

            //强制结束未完成的 JS 响应
            iterator.remove();

            // Recomputes the token from startTime to cancel the timeout; it matches the stored key
            // only when startTime holds the timestamp given to startJsResponse.
            int token = toKey(metric.startTime, 5);
            cancelTimeout(token);

            if (metric.reportedExtras == null) {
                metric.reportedExtras = new HashMap<>();
            }
            if (keyValValues != null) {
                metric.reportedExtras.putAll(keyValValues);
            }
            // Flags the report so forced endings can be told apart from normal ones.
            metric.reportedExtras.put("mscForceEnd", true);

            metric.responseTime = time - metric.startTime;
            reportResponse(metric);
        }
    }

    //endregion

    //region private api

    private void reportTimeout(int token) {
        // Returns quietly when an end call already removed the entry. Otherwise the duration
        // reported is the configured timeout, 3000 ms by default, not the real elapsed time.
        PageResponseMetric metric = pendingResponses.remove(token);

        if (metric == null) {
            return;
        }

        metric.responseTime = timeout;
        reportResponse(metric);
    }

    private void reportResponse(final PageResponseMetric metric) {

        if (metric == null || !metric.isValid()) {
            return;
        }

        timeoutHandler.post(new Runnable() {
            @Override
            public void run() {

                MetricsReporter.getInstance().getResponseListener().onResponse(metric);

                Map<String, Object> optionalMap;

                try {
                    // The copy keeps the logged map separate from the metric's map. If copying
                    // throws, the error is reported with the metric's details and an empty map is
                    // used, so the duration is still logged.
                    optionalMap = metric.reportedExtras == null ? new HashMap<>() : new HashMap<>(metric
                            .reportedExtras);
                } catch (Throwable throwable) {
                    reportException(throwable, metric);
                    optionalMap = null;
                }

                if (optionalMap == null) {
                    optionalMap = new HashMap<>();
                }

                // These fields are put after the copy, so they override extras keys with the same
                // names.
                optionalMap.put("techStack", metric.techStack);
                optionalMap.put("pageName", metric.pageName);
                optionalMap.put("gatherSource", metric.gatherSource);
                optionalMap.put("pageBundle", metric.pageBundle);
                optionalMap.put("pageNickname", metric.pageNickname);
                optionalMap.put("renderType", metric.renderType);

                Map<String, Object> mapWithTime = PageInfoUtil.getPageTimeInfo(activityRef != null ?
                        activityRef.get() : null);
                if (mapWithTime != null) {
                    optionalMap.putAll(mapWithTime);
                }

                // Touch details are added only when config enables them; touchType is move or
                // click, taken from the tracker's moved flag.
                if (MetricsConfig2.getInstance().isTouchInfoEnabled()) {

                    JSONObject viewEventInfo = ViewEventCollector.getInstance().buildResponseJson();
                    if (viewEventInfo != null && viewEventInfo.length() > 0) {
                        optionalMap.put("touchInfo", viewEventInfo);
                        TouchTracker tracker = TouchDispatcher.getInstance().getTracker();
                        if (tracker != null) {
                            optionalMap.put("touchType", tracker.moved ? "move" : "click");
                        }

                        XLog.d(tag, "responseViewJson", viewEventInfo);
                    }

                    MetricsRemoteConfigV2 remoteConfig = MetricsConfig2.getInstance().getRemoteConfigV2();

                    if (remoteConfig != null && remoteConfig.responseConfig != null) {
                        // Adds the value getResponsePageSR returns for this page, only when remote
                        // response config exists.
                        optionalMap.put("$sr", remoteConfig.getResponsePageSR(metric.pageName));

                    }
                }

                // The logged value is responseTime, in milliseconds on every path that sets it
                // here.
                Log.Builder builder = new Log.Builder("")
                        .value(metric.responseTime)
                        .tag("metricx.response.duration")
                        .reportChannel("m0").lv4LocalStatus(true);

                builder.optional(optionalMap);

                Babel.log(builder.build());

                if (MetricsReporter.debug) {
                    MetricsReporter.getInstance().getResponseCollector().collect(metric);
                }
            }
        });
    }

    public void reportException(Throwable throwable, PageResponseMetric metric) {
        HashMap<String, String> extra = new HashMap<>();

        extra.put("pageName", metric.pageName);
        extra.put("techStack", metric.techStack);
        extra.put("responseTime", String.valueOf(metric.responseTime));
        extra.put("gatherSource", metric.gatherSource);
        extra.put("pageBundle", metric.pageBundle);
        extra.put("pageNickname", metric.pageNickname);

        exceptionReporter.reportException(throwable, extra);
    }

    public void clear() {
        // Queued timeout messages stay queued; when one fires later, reportTimeout finds no entry
        // and returns.
        pendingResponses.clear();
        mrnInfos.clear();
        extraInfos.clear();
    }

    //endregion

    //region util method

    private void scheduleTimeout(final int token) {

        // obtain sets this handler as the message target; the token in what lets cancelTimeout
        // find the message by value.
        Message message = Message.obtain(timeoutHandler);
        message.what = token;
        timeoutHandler.sendMessageDelayed(message, timeout);
    }

    private void cancelTimeout(final int token) {
        // removeMessages drops every queued message with this what, so two pending responses
        // sharing a token both lose their timeout.
        timeoutHandler.removeMessages(token);
    }


    private void attachPageInfo(PageResponseMetric metric) {
        Map<String, Object> timeMap = PageInfoUtil.getPageExtras(activityRef != null ?
                activityRef.get() : null, getPageObject(), "response");

        // A null or empty map leaves reportedExtras as it was.
        if (timeMap != null && timeMap.size() > 0) {
            metric.reportedExtras = timeMap;
        }
    }


    private Object getPageObject() {
        return pageRef == null ? null : pageRef.get();
    }


    /**
     * Keeps the low 30 bits of time and adds 1024 shifted left by type. For time 1,000,000, type 6
     * gives a gap of 65,536 and a key of 1,065,536; type 5 gives 1,032,768 and type 3 gives
     * 1,008,192. The largest key, (2^30 − 1) + 65,536, still fits in an int.
     */
    private int toKey(long time, int type) {
        final int gap = 1024 << type;
        final int bitmask = (1 << 30) - 1;
        return (int) (time & bitmask) + gap;
    }

    //endregion

}
