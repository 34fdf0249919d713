/*
 * Runs a sampled reporting path for background-termination exception data on Android 11 (API 30)
 * and later. init stores the configuration and creates a single-thread scheduler, and start must
 * follow it. start checks the configuration, the SDK level, the enabled flag and a random sample
 * before it initializes BgExceptionManager. report needs init to have run, because it uses the
 * scheduler that init creates. report queues each JSON record, which after one second goes to an
 * optional callback and is then logged through Babel as a map of optional fields.
 */
package com.meituan.metrics;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.common.BgExceptionManager;
import com.meituan.metrics.common.BgExpStateManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class BackgroundExceptionMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One eagerly created instance, shared through getInstance; its config and scheduler fields
     * start null until init.
     */
    private static final BackgroundExceptionMonitor INSTANCE = new BackgroundExceptionMonitor();
    private BgExpConfig config;
    private ScheduledExecutorService scheduler;
    private boolean started;

    public interface BgExpConfig {
        int getMaxCount();

        int getSampleRatio();

        boolean isEnabled();
    }

    public interface ReportCallback {
        void onReport(JSONObject data);
    }

    public static BackgroundExceptionMonitor getInstance() {
        return INSTANCE;
    }

    public void init(BgExpConfig bgExpConfig) {
        Object[] objArr = {bgExpConfig};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch redirect is installed and supports this call, the call is dispatched to it
        // and the body below is skipped; the same guard opens every patched method here.
        if (PatchProxy.isSupport(objArr, this, redirect, false, "17acb96920988996ab77033685325a20", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "17acb96920988996ab77033685325a20");
            return;
        }
        this.config = bgExpConfig;
        // One named single thread runs every delayed report, so reports are handled one at a time
        // in the order they were queued.
        this.scheduler = Jarvis.newSingleThreadScheduledExecutor("metricx-delay-task");
    }

    public void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "8291143c49a895215912b8b44ac571e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "8291143c49a895215912b8b44ac571e2");
        } else if (this.config == null) {
            XLog.d("Metrics.BgExp", "callback is null, return!");
        } else if (Build.VERSION.SDK_INT < 30) {
            XLog.d("Metrics.BgExp", "< android R, return.");
        } else if (!this.config.isEnabled()) {
            XLog.d("Metrics.BgExp", "not enable, return.");
        } else if (!shouldReport()) {
            // A run that falls outside the sample also deletes the state file kept by
            // BgExpStateManager before returning.
            BgExpStateManager.getInstance().deleteStateFile();
            XLog.d("Metrics.BgExp", "not need report, return");
        } else {
            XLog.d("Metrics.BgExp", "start background exception monitor");
            BgExceptionManager.getInstance().init();
            this.started = true;
        }
    }

    /**
     * Reads straight from the stored config, so init must have been called with a non-null config
     * first.
     */
    public int getMaxCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "9b1c4f198fa8221b202fa5a3adbca145", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, redirect, false, "9b1c4f198fa8221b202fa5a3adbca145")).intValue();
        }
        return this.config.getMaxCount();
    }

    private boolean shouldReport() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "b97648533f4e4adf65ec24c43f71fa10", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "b97648533f4e4adf65ec24c43f71fa10")).booleanValue();
        }
        // nextInt(100) yields 0 to 99, so a ratio of 30 passes for 30 of the 100 values, about 30
        // percent; a ratio of 0 never passes and 100 or more always does.
        return new Random().nextInt(100) < this.config.getSampleRatio();
    }

    public void report(JSONObject data, ReportCallback callback) {
        Object[] objArr = {data, callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "50446d7a0edac80e48b55b68610423af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "50446d7a0edac80e48b55b68610423af");
        } else {
            // The task runs once on the scheduler thread about one second after this call, and
            // report returns at once.
            this.scheduler.schedule(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, redirect, false, "51a17421925e04746af686dc1889eb87", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, redirect, false, "51a17421925e04746af686dc1889eb87");
                        return;
                    }
                    try {
                        // The callback is optional and runs before the Babel log on the same
                        // thread; null only skips this step.
                        if (callback != null) {
                            callback.onReport(data);
                        }
                        // data must be non-null here, because its JSON text feeds the Gson
                        // conversion below.
                        String json = data.toString();
                        Log.Builder builder = new Log.Builder("");
                        builder.tag("backgroud_termination_exception");
                        builder.lv4LocalStatus(true);
                        // Gson turns the record's JSON text back into a Map<String, Object> so its
                        // fields can be passed as the log's optional values.
                        builder.optional((Map) new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {
                            public ChangeQuickRedirect changeQuickRedirect;
                        }.getType()));
                        builder.generalChannelStatus(true);
                        Babel.log(builder.build());
                        XLog.df("Metrics.BgExp", "report success: %s", json);
                    } catch (Throwable th) {
                        XLog.d("Metrics.BgExp", "report exception " + th.getMessage());
                    }
                }
            }, 1, TimeUnit.SECONDS);
        }
    }
}
