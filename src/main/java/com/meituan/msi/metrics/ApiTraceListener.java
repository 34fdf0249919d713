/*
 * Defines the stage-tracing contract and shares its data types. STAGE_NAMES lists the stages from
 * the last, the front-end callback end, back to the first, the MSI front-end start, and
 * ApiMetricsTracker.calculateReportData emits keys in that order. TraceRecord is the per-trace
 * state that the tracker fills and reports.
 */
package com.meituan.msi.metrics;

import com.meituan.msi.bean.ApiContext;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态阶段耗时上报接口
 */
public interface ApiTraceListener {

    /**
     * 阶段名称列表
     */
     List<String> STAGE_NAMES = Arrays.asList(
            "msi_callback_msi_fe_end",
            "msi_callback_msi_fe_start",
            "msi_callback_container_fe_start",
             "msi_invoke_container_native_end",
             "msi_invoke_msi_native_end",
             "msi_invoke_sdk_end",
             "msi_invoke_sdk_start",
             "msi_invoke_msi_native_start",
             "msi_invoke_container_native_start",
             "msi_invoke_container_fe_end",
             "msi_invoke_container_fe_start",
             "msi_invoke_msi_fe_start"
    );

    /**
     * 记录当前阶段，具体怎么记录由实现类决定
     */
    void recordStage(ApiContext apiContext, JSONObject trace, JSONObject baseInfo);

    /**
     * 构建阶段信息，具体怎么构建由实现类决定
     */
    String buildStageReport(ApiContext context, JSONObject trace, JSONObject baseInfo) throws JSONException;

    /**
     * 记录原生回调完成时间戳
     *
     * @param callbackId 回调ID
     * @param traceId 追踪ID
     */
    void traceMsiNativeCallback(String callbackId, String traceId);

    /**
     * 追踪记录的数据结构
     */
     class TraceRecord {
        // 基础API信息
        public String apiName;
        public String scope;
        public String source;
        public String traceId;
        /**
         * Stays 0 unless the request's trace object supplied a $sr value; it is reported as the
         * $sr tag.
         */
        public float sampleRate;

        // ARC相关信息
        public String arcType = "old";
        /**
         * These defaults hold only until ApiMetricsTracker replaces them with the request's values
         * when the record is opened.
         */
        public String referrer = "";
        public String containerStage = "";

        // 时间戳记录
        public JSONObject timestamps = new JSONObject();
        /**
         * Boolean, so it can stay null; it is filled from the request but not included in the tags
         * built for the report.
         */
        public Boolean syncApi;
    }
}
