/*
 * Gates and sends reports of background termination exceptions through one shared instance. init
 * stores the MonitorConfig and creates a single-thread scheduled executor. startMonitor then
 * checks the config, the Android API level, the enabled flag and a random sample before it starts
 * BackgroundMonitor. scheduleReport and getMaxCount use config and executor directly, so they rely
 * on init having run first. Each scheduled report runs one second later on the executor thread,
 * passes the JSON to an optional callback and then logs it through Babel.
 */
package com.meituan.metrics;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.common.BackgroundMonitor;
import com.meituan.metrics.common.ExceptionDataCollector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class BackgroundExceptionReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final BackgroundExceptionReporter instance = new BackgroundExceptionReporter();
    /**
     * Set only by init; startMonitor, getMaxCount and shouldReport all read it.
     */
    private MonitorConfig config;
    /**
     * One worker thread, so scheduled reports run one at a time rather than concurrently.
     */
    private ScheduledExecutorService executor;

    /**
     * Supplies the monitoring settings. shouldReport treats the sample rate as a percentage from 0
     * to 100.
     */
    public interface MonitorConfig {
        int getMaxCount();

        int getSampleRate();

        boolean isEnabled();
    }

    public interface ReportCallback {
        void onReport(JSONObject data);
    }

    public static BackgroundExceptionReporter getInstance() {
        return instance;
    }

    /**
     * Calling init again replaces the config and assigns a newly created executor.
     */
    public void init(MonitorConfig config2) {
        Object[] objArr = {config2};
        ChangeQuickRedirect changeQuickRedirect = BackgroundExceptionReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "17acb96920988996ab77033685325a20", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "17acb96920988996ab77033685325a20");
            return;
        }
        this.config = config2;
        this.executor = Jarvis.newSingleThreadScheduledExecutor("metricx-delay-task");
    }

    public void startMonitor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BackgroundExceptionReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8291143c49a895215912b8b44ac571e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8291143c49a895215912b8b44ac571e2");
        } else if (this.config == null) {
            XLog.d("Metrics.BgExp", "callback is null, return!");
        } else if (Build.VERSION.SDK_INT < 30) {
            XLog.d("Metrics.BgExp", "< android R, return.");
        } else if (!this.config.isEnabled()) {
            XLog.d("Metrics.BgExp", "not enable, return.");
        } else if (!shouldReport()) {
            ExceptionDataCollector.getInstance().onSampledOut();
            XLog.d("Metrics.BgExp", "not need report, return");
        } else {
            XLog.d("Metrics.BgExp", "start background exception monitor");
            BackgroundMonitor.getInstance().start();
        }
    }

    public int getMaxCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BackgroundExceptionReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9b1c4f198fa8221b202fa5a3adbca145", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9b1c4f198fa8221b202fa5a3adbca145")).intValue();
        }
        // Throws if init has not set the config.
        return this.config.getMaxCount();
    }

    public void scheduleReport(JSONObject json, ReportCallback callback) {
        Object[] objArr = {json, callback};
        ChangeQuickRedirect changeQuickRedirect = BackgroundExceptionReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "50446d7a0edac80e48b55b68610423af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "50446d7a0edac80e48b55b68610423af");
        } else {
            // The task is delayed by one second, so the caller's thread never does the callback,
            // parsing or logging work itself.
            this.executor.schedule(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "51a17421925e04746af686dc1889eb87", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "51a17421925e04746af686dc1889eb87");
                        return;
                    }
                    try {
                        // The callback runs before json.toString(), so any change it makes to the
                        // same JSONObject appears in the logged data.
                        if (callback != null) {
                            callback.onReport(json);
                        }
                        String jsonData = json.toString();
                        // Gson turns the JSON text into a Map<String, Object> for the log's
                        // optional fields; JSON numbers become Doubles under Gson's default
                        // mapping.
                        Map optional = (Map) new Gson().fromJson(jsonData, new TypeToken<Map<String, Object>>() {
                            public ChangeQuickRedirect changeQuickRedirect;
                        }.getType());
                        Log.Builder builder = new Log.Builder("");
                        builder.tag("backgroud_termination_exception");
                        builder.lv4LocalStatus(true);
                        builder.optional(optional);
                        builder.generalChannelStatus(true);
                        Babel.log(builder.build());
                        XLog.df("Metrics.BgExp", "report success: %s", jsonData);
                    } catch (Throwable e) {
                        XLog.d("Metrics.BgExp", "report exception " + e.getMessage());
                    }
                }
            }, 1, TimeUnit.SECONDS);
        }
    }

    private boolean shouldReport() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BackgroundExceptionReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b97648533f4e4adf65ec24c43f71fa10", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b97648533f4e4adf65ec24c43f71fa10")).booleanValue();
        }
        // nextInt(100) yields 0 to 99. With a sample rate of 30, draws 0 through 29 pass, so about
        // 30% of runs report. A rate of 0 or below never reports, and a rate of 100 or more always
        // does.
        if (new Random().nextInt(100) < this.config.getSampleRate()) {
            return true;
        }
        return false;
    }
}
