/*
 * Records when one meta-info task is created, started and finished, and reports its costs and
 * outcome as a sampled event. `create` returns an instance only when
 * `LoadConfig.enableRunnableTrace` is on and null otherwise, so callers must null-check. The calls
 * go in order: `start` stamps creation, `markStarted` stamps the start and source, and
 * `markFinished` stamps the end and outcome and then reports at once. A "request" type adds its
 * outcome fields to the report, while any other type sends only the shared timing fields.
 */
package com.meituan.android.mercury.msc.adaptor.report;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.mercury.msc.adaptor.core.CoreError;
import com.meituan.met.mercury.load.core.LoadConfig;
import com.meituan.met.mercury.load.report.LoadReporter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class MSCMetaInfoRunnableTrace {

    @Retention(RetentionPolicy.SOURCE)
    public @interface TaskType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface From {
    }

    private String type;
    private boolean forceUpdate;
    private String appId;
    private int errorCode;
    private String errorMessage;
    private boolean success;
    private int from;
    /**
     * Epoch milliseconds; a field stays 0 if its mark call was never made.
     */
    private long createTime;
    private long startTime;
    private long endTime;

    private Random random;

    public MSCMetaInfoRunnableTrace(String appId, @TaskType String type, boolean forceUpdate) {
        random = new Random();
        this.appId = appId;
        this.type = type;
        this.forceUpdate = forceUpdate;
    }

    @Nullable
    public static MSCMetaInfoRunnableTrace create(String appId, @TaskType String type, boolean forceUpdate) {
        if (LoadConfig.enableRunnableTrace) {
            return new MSCMetaInfoRunnableTrace(appId, type, forceUpdate);
        }
        return null;
    }

    public void start() {
        createTime = System.currentTimeMillis();
    }

    public void markStarted(@From int from) {
        startTime = System.currentTimeMillis();
        this.from = from;
    }

    /**
     * Error fields are filled only from a non-null error; otherwise they keep 0 and null, and
     * errStr is left out of the report.
     */
    public void markFinished(boolean success, @Nullable CoreError error) {
        endTime = System.currentTimeMillis();
        this.success = success;
        if (error != null) {
            errorCode = error.getErrorCode();
            errorMessage = error.getMessage();
        }
        report();
    }

    private void report() {
        Map<String, Object> map = new HashMap<>();

        String eventName;
        if ("request".equals(type)) {
            eventName = "MSCMetaInfoRequest";
            map.put("from", from);
            map.put("error_code", errorCode);
            map.put("success", success ? 1 : 0);
            map.put("force_update", forceUpdate ? 1 : 0);
            if (!TextUtils.isEmpty(errorMessage)) {
                map.put("errStr", errorMessage);
            }
        } else {
            eventName = "MSCMetaInfoCallback";
        }

        // The rate is looked up per event name, so request and callback traces can sample
        // differently; a rate of 20 reports about one trace in five and sends $sr as 0.2.
        double sampleRate = LoadConfig.getSampleRate(eventName);
        if (shouldSample(sampleRate)) {
            map.put("$sr", sampleRate / 100);
            map.put("appId", appId);
            // With createTime 1000, startTime 1300 and endTime 1800, queuedCost is 300, workCost
            // is 500 and the reported duration is 800.
            map.put("queuedCost", startTime - createTime);
            map.put("workCost", endTime - startTime);
            LoadReporter.getInstance().report(eventName, endTime - createTime, map);
        }
    }

    // sampleRate is a percentage (0-100)
    private boolean shouldSample(double sampleRate) {
        // `nextDouble` lies in [0, 1), so a rate of 0 never samples and a rate of 100 or more
        // always samples.
        return 100 * random.nextDouble() < sampleRate;
    }
}
