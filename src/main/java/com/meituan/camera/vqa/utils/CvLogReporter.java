/*
 * Sends camera quality data through one shared instance to three outlets. Per-frame records go to
 * CvLogMonitor together with the current FrameBuffer. Warnings go to Logan on a Jarvis executor
 * thread. Numeric scores go to an object built per call from appId and context, along with cached
 * common tags. init(context) must run before any score report, because reportScore and
 * reportScores return silently while context is null. setAlgorithm and report share this object's
 * lock, so a record is never reported while the FrameBuffer is being replaced.
 */
package com.meituan.camera.vqa.utils;

import android.content.Context;

import com.dianping.monitor.impl.l;
import com.dianping.monitor.impl.m;
import com.dianping.monitor.EnvironmentInfoAlias;
import com.dianping.networklog.Logan;
import com.dianping.nvnetwork.NVGlobal;
import com.meituan.android.edfu.cvlog.monitor.CvLogMonitor;
import com.meituan.android.edfu.edfucamera.argorithm.FrameBuffer;
import com.meituan.camera.vqa.QualityMetric;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CvLogReporter {
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile CvLogReporter instance;
    /**
     * The constructor sets this to 10. init replaces it with NVGlobal's id when NVGlobal is
     * initialized and the id is positive, and setAppId overrides it in any case.
     */
    private int appId;
    private Context context;

    private static final String TAG = "b";

    /**
     * Read and written only under this object's lock. report drops a record while this is null.
     */
    private FrameBuffer algorithm;

    /**
     * True only during the monitor call inside report, and setAlgorithm ignores its argument while
     * it is set. Both methods lock this object, so only a call made on the same thread from within
     * that monitor call can see it true.
     */
    private boolean reporting;

    /**
     * Static, so all instances share it. getCommonTags builds it on first use, and once it is
     * non-null it is returned as is.
     */
    public static volatile Map<String, String> commonTags;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Checks without the lock and then again inside it, so threads racing on the first call still
     * create only one reporter here.
     */
    public static CvLogReporter getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "08fe9fe3c1c16ec9cdc78b4e6d6084d4", 4611686018427387904L)) {
            return (CvLogReporter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "08fe9fe3c1c16ec9cdc78b4e6d6084d4");
        }
        if (instance == null) {
            synchronized (CvLogReporter.class) {
                if (instance == null) {
                    instance = new CvLogReporter();
                }
            }
        }
        return instance;
    }

    public CvLogReporter() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6c2e5d89dd30ded0c61bf94d30ea8ed4", 4611686018427387904L)) {
            this.appId = 10;
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6c2e5d89dd30ded0c61bf94d30ea8ed4");
        }
    }

    /**
     * Stores context for later reports. appId keeps its value unless NVGlobal is initialized with
     * an id above zero, so an id of 0 keeps the default 10.
     */
    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "27d0f1e16e0c7b8add547836d32a60e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "27d0f1e16e0c7b8add547836d32a60e8");
            return;
        }
        this.context = context;
        if (NVGlobal.isInit() && NVGlobal.appId() > 0) {
            this.appId = NVGlobal.appId();
        }
    }

    /**
     * While reporting is set, the new FrameBuffer is dropped rather than waited for.
     */
    public synchronized void setAlgorithm(FrameBuffer algorithm) {
        if (!this.reporting) {
            this.algorithm = algorithm;
        }
    }

    public void report(CvLogRecord record) {
        if (PatchProxy.isSupport(new Object[]{record}, this, changeQuickRedirect, false, "7f7c78be471f6707c8708ebefe0b6582", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{record}, this, changeQuickRedirect, false, "7f7c78be471f6707c8708ebefe0b6582");
            return;
        }

        // The lock keeps algorithm from changing mid-call. With no algorithm set, the record is
        // dropped without notice.
        synchronized (this) {
            if (algorithm != null) {
                this.reporting = true;
                CvLogMonitor.getInstance(context).report(algorithm, record);
                this.reporting = false;
            }
        }
    }

    public void logWarning(final String msg, final String tag) {
        if (PatchProxy.isSupport(new Object[]{msg, tag}, this, changeQuickRedirect, false, "1845e8038ed02127ec342e6ed9ed23b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg, tag}, this, changeQuickRedirect, false, "1845e8038ed02127ec342e6ed9ed23b1");
        } else {
            // Logging runs on a Jarvis executor, so the caller returns at once and the write
            // happens later on another thread.
            Jarvis.obtainExecutor().execute(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8bd626e295c25c41769f9c3d09030b0d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8bd626e295c25c41769f9c3d09030b0d");
                    } else {
                        // Prefixes the message, so msg "blur" is written as "VQA_blur" under the
                        // given tag.
                        Logan.w(tag, 3, new String[]{"VQA_" + msg});
                    }
                }
            });
        }
    }

    /**
     * Takes effect on the next score report, because each report reads appId when it builds its
     * monitor.
     */
    public void setAppId(int appId) {
        this.appId = appId;
    }

    /**
     * Sends one key and score with the common tags. Unlike reportScores, the score is passed
     * unscaled.
     */
    public void reportScore(String key, float score) {
        if (PatchProxy.isSupport(new Object[]{key, new Float(score)}, this, changeQuickRedirect, false, "5bf2241e386eecbca1c764995394788e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, new Float(score)}, this, changeQuickRedirect, false, "5bf2241e386eecbca1c764995394788e");
            return;
        }

        // Without init there is no context, so the score is dropped without any log.
        if (context == null) {
            return;
        }

        try {
            m monitor = new m(appId, context);
            // 分数评测
            Map<String, Float> floats = new HashMap<>();
            floats.put(key, score);
            reportFloats(monitor, floats);
            // tags
            Map<String, String> tags = new HashMap<>();
            tags.putAll(getCommonTags(context));
            reportStrings(monitor, tags);
            // a() is called only after both the score and the tags have been added to the monitor.
            monitor.a();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportScores(Map<QualityMetric, Float> metrics) {
        if (PatchProxy.isSupport(new Object[]{metrics}, this, changeQuickRedirect, false, "083813b0acb2606d3cf62d76e2b58dfc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{metrics}, this, changeQuickRedirect, false, "083813b0acb2606d3cf62d76e2b58dfc");
            return;
        }

        // A null map or a missing context drops the call. An empty map still sends the tags.
        if (context == null || metrics == null) {
            return;
        }

        try {
            m monitor = new m(appId, context);
            // 分数评测
            Map<String, Float> floats = new HashMap<>();
            for (Map.Entry<QualityMetric, Float> entry : metrics.entrySet()) {
                // A null key, or a null value in a scaled case, throws during the switch or
                // unboxing. The catch below then skips the whole report, including a().
                switch (entry.getKey()) {
                    case Blockness:
                    case Noiseness:
                        // Blockness and Noiseness are multiplied by 1000, so 0.0035 becomes 3.5.
                        floats.put(entry.getKey().name(), entry.getValue() * 1000.0f);
                        break;
                    case Colorfulness:
                    case Sharpness:
                    case Blackness:
                    case Whiteness:
                        // These four are multiplied by 100, so a Sharpness of 0.42 becomes 42.0.
                        floats.put(entry.getKey().name(), entry.getValue() * 100.0f);
                        break;
                    default:
                        // Any other metric is passed through unchanged, keyed by its enum name
                        // like the rest.
                        floats.put(entry.getKey().name(), entry.getValue());
                        break;
                }
            }
            reportFloats(monitor, floats);
            // tags
            Map<String, String> tags = new HashMap<>();
            tags.putAll(getCommonTags(context));
            reportStrings(monitor, tags);
            monitor.a();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds each entry under its key as a one-element list. A null monitor, a null map or an empty
     * map adds nothing.
     */
    private void reportFloats(l monitor, Map<String, Float> floats) {
        if (PatchProxy.isSupport(new Object[]{monitor, floats}, this, changeQuickRedirect, false, "3e650c83945b4fb2e5b077d258242add", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{monitor, floats}, this, changeQuickRedirect, false, "3e650c83945b4fb2e5b077d258242add");
            return;
        }

        if (monitor != null && floats != null && floats.size() > 0) {
            for (Map.Entry<String, Float> entry : floats.entrySet()) {
                monitor.a(entry.getKey(), Collections.singletonList(entry.getValue()));
            }
        }
    }

    /**
     * Adds each tag as a key-value pair. Null or empty input adds nothing.
     */
    private void reportStrings(l monitor, Map<String, String> strings) {
        if (PatchProxy.isSupport(new Object[]{monitor, strings}, this, changeQuickRedirect, false, "25833444dcc883574978e8716b716e9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{monitor, strings}, this, changeQuickRedirect, false, "25833444dcc883574978e8716b716e9f");
            return;
        }

        if (monitor != null && strings != null && strings.size() > 0) {
            for (Map.Entry<String, String> entry : strings.entrySet()) {
                monitor.a(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Builds the tags on the first call and caches them in commonTags, so later calls return the
     * same map and ignore their context argument.
     */
    private Map<String, String> getCommonTags(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7bf1b900b944c6675f76ee292e3a90af", 4611686018427387904L)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7bf1b900b944c6675f76ee292e3a90af");
        } if (commonTags != null) {
            return commonTags;
        }
        Map<String, String> tags = new HashMap<>();
        // PLATFORM is fixed to Android, while APP_VERSION takes its value from the context of the
        // first caller that builds the map.
        tags.put("APP_VERSION", EnvironmentInfoAlias.b(context));
        tags.put("PLATFORM", "Android");
        commonTags = tags;
        return tags;
    }
}
