/*
 * Collects timing samples in memory and sends averages and counts to ElsaStatistics when report is
 * called. Model detection times are summed per model-type string, and render times per integer
 * filter type, each in a TimeCount sum and count pair. setRenderData times go into one running
 * total plus a call counter. setStatistics must be called before report, because report uses the
 * statistics field for every value. Nothing is cleared after reporting, so a later report also
 * covers earlier samples.
 */
package com.meituan.elsa.effect.resource;

import com.meituan.elsa.statistics.ElsaStatistics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 性能信息统计类， 主要提供模型检测、特效渲染耗时信息的统计
 */
public class PerformanceStats {
    /******** SDK efficiency ********/
    private ElsaStatistics statistics;
    /**
     * Each entry is created with count 1, so report never divides by zero.
     */
    private Map<String, TimeCount> modelStats;
    private Map<Integer, TimeCount> filterStats;
    /**
     * Incremented per recordSetRenderTime call; it is the divisor for the single setRenderData
     * average.
     */
    private int callCount;
    private long totalRenderTime;
    public static ChangeQuickRedirect changeQuickRedirect;

    /********  SDK efficiency End********/

    public PerformanceStats() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "7881ef455118c9b013454e2a57c1e4f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "7881ef455118c9b013454e2a57c1e4f4");
            return;
        }
        // callCount starts at 0, so the setRenderData divisor is the number of recorded calls
        // (at least 1). Three calls totalling 30 report 30 / 3 = 10, using long division.
        callCount = 0;
        totalRenderTime = 0;
        modelStats = new HashMap<>();
        filterStats = new HashMap<>();
    }

    /**
     * 统计相关初始化
     */
    public void setStatistics(ElsaStatistics statistics) {
        this.statistics = statistics;
    }

    /**
     * 记录单次setRenderData耗时
     */
    public void recordSetRenderTime(long ts) {
        // Unlike recordModelTime, this method is not synchronized.
        if (PatchProxy.isSupport(new Object[]{ts}, this, changeQuickRedirect, false,
                "5917083f8fed1065987cb9d8e06316bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ts}, this, changeQuickRedirect, false,
                    "5917083f8fed1065987cb9d8e06316bd");
            return;
        }
        callCount++;
        totalRenderTime += ts;
    }

    /**
     * 记录单次模型检测耗时
     */
    public synchronized void recordModelTime(String modelType, float spendTime) {
        if (PatchProxy.isSupport(new Object[]{modelType, spendTime}, this, changeQuickRedirect, false,
                "caa636bdc9a9848745ecaa3650342911", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{modelType, spendTime}, this, changeQuickRedirect, false,
                    "caa636bdc9a9848745ecaa3650342911");
            return;
        }
        // The first sample creates the entry; later ones add to it. Samples of 4 and 6 for one
        // model type give sum 10 and count 2.
        if (!modelStats.containsKey(modelType)) {
            TimeCount tc = new TimeCount();
            tc.sum = spendTime;
            tc.count = 1;
            modelStats.put(modelType, tc);
        } else {
            TimeCount tc = modelStats.get(modelType);
            tc.count ++;
            tc.sum += spendTime;
        }
    }

    /**
     * 记录单次渲染耗时
     */
    public void recordFilterTime(int type, float spendTime) {
        if (PatchProxy.isSupport(new Object[]{type, spendTime}, this, changeQuickRedirect, false,
                "b0160c42eda645c6c9d7308c1108f18a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, spendTime}, this, changeQuickRedirect, false,
                    "b0160c42eda645c6c9d7308c1108f18a");
            return;
        }
        // Same accumulation as recordModelTime, keyed by the boxed int type and without
        // synchronization.
        if (!filterStats.containsKey(type)) {
            TimeCount tc = new TimeCount();
            tc.sum = spendTime;
            tc.count = 1;
            filterStats.put(type, tc);
        } else {
            TimeCount tc = filterStats.get(type);
            tc.count ++;
            tc.sum += spendTime;
        }
    }

    /**
     * Elsa SDK性能信息上报
     */
    public void report() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "0798c97858f5031544699730f8e3df52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "0798c97858f5031544699730f8e3df52");
            return;
        }
        for (Map.Entry<String, TimeCount> entry : modelStats.entrySet()) {
            Map<String, String> info = new HashMap<>();
            info.put("MODEL_TYPE", entry.getKey());
            TimeCount tc = entry.getValue();
            // Float division, so sum 10 over count 2 reports 5.0, and sum 7 over 2 reports 3.5.
            float averageTime = tc.sum / tc.count;
            statistics.reportCostWithParams("elsa_distributedata_average_time", averageTime, info);
            // The sample count itself is sent as the reported value, under the same MODEL_TYPE
            // key.
            statistics.reportCostWithParams("elsa_detect_count", tc.count, info);
        }

        for (Map.Entry<Integer, TimeCount> entry : filterStats.entrySet()) {
            Map<String, String> info = new HashMap<>();
            // The int filter type is sent as its decimal string.
            info.put("FILTER_ID", String.valueOf(entry.getKey()));
            TimeCount tc = entry.getValue();
            float averageTime = tc.sum / tc.count;
            statistics.reportCostWithParams("elsa_render_average_time", averageTime, info);
            statistics.reportCostWithParams("elsa_render_count", tc.count, info);
        }

        // Long division drops the fraction: a total of 31 over 3 calls reports 10. With no calls,
        // the divisor is 1 and 0 is reported.
        statistics.reportCostValue("elsa_setrenderdata_average_time", totalRenderTime/Math.max(callCount, 1));
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its PerformanceStats. sum
     * holds total time and count the number of samples.
     */
    public class TimeCount {
        public float sum;
        public int count;
        public ChangeQuickRedirect changeQuickRedirect;
    }
}
