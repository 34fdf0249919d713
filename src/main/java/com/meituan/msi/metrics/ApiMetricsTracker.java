/*
 * Records stage timestamps for each traced API call and later sends them in one batch to the
 * prism-report-knb channel under the msi.api.execute tag. A record keyed by traceId is opened only
 * when a request reaches the msi_invoke_msi_native_start stage, and later stages of that request
 * add timestamps to it. traceMsiNativeCallback links a callback eventId to its traceId, and
 * traceContainerInvoke consumes that link to stamp the container end time. reportAndClear turns
 * every open record into one log and empties both maps. Both maps are ConcurrentHashMap instances,
 * and recordStage and buildStageReport from the interface are left to subclasses.
 */
package com.meituan.msi.metrics;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.msi.log.MsiLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * API 指标追踪器。
 * 负责追踪 API 的调用时序。
 */
public abstract class ApiMetricsTracker extends IPageLifecycleCallback implements ApiTraceListener {
    
    /**
     * 追踪数据存储
     * Key: traceId, Value: TraceRecord
     */
    public Map<String, TraceRecord> traceRecords;
    
    /**
     * Native 回调追踪的映射
     * Key: eventId (callbackId), Value: traceId
     */
    public Map<String, String> nativeTraceIds;
    
    /**
     * 构造函数
     * 初始化追踪数据结构
     */
    public ApiMetricsTracker() {
        // ConcurrentHashMap rejects null keys and values, which is why each method checks its ids
        // for emptiness before touching these maps.
        this.traceRecords = new ConcurrentHashMap<>();
        this.nativeTraceIds = new ConcurrentHashMap<>();
    }

    /**
     * 记录原生回调完成时间
     *
     * @param eventId 回调事件ID
     * @param traceId 追踪ID
     */
    @Override
    public void traceMsiNativeCallback(String eventId, String traceId) {
        // Both ids are required, because either would be a key or value in the concurrent maps.
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(traceId)) {
            return;
        }

        try {
            // 查找对应的追踪记录
            TraceRecord record = traceRecords.get(traceId);
            // Only a trace that has already been opened gets a mapping; for an unknown traceId the
            // eventId is not stored, so traceContainerInvoke later finds nothing for it.
            if (record != null) {
                // 建立映射关系
                nativeTraceIds.put(eventId, traceId);

                // 记录 Native 回调完成时间
                record.timestamps.put("msi_invoke_msi_native_end", System.currentTimeMillis());
            }
        } catch (Exception e) {
            MsiLog.log("traceMsiNativeCallback error for traceId: " + traceId + ", error: " + e.getMessage());
        }
    }
    
    /**
     * 记录 MSI 请求的指定阶段
     * 
     * @param apiRequest API 请求
     * @param stage 阶段名称
     */
    public void traceMsiRequestInvoke(ApiRequest apiRequest, String stage) {
        // apiRequest must be non-null, since this read happens before the try block.
        String traceId = apiRequest.getTraceId();
        if (TextUtils.isEmpty(traceId)) {
            return;
        }

        try {
            TraceRecord record = traceRecords.get(traceId);
            
            // 如果是 msi_native_start 且没有记录，则创建新记录
            if (record == null && "msi_invoke_msi_native_start".equals(stage)) {
                record = new TraceRecord();

                // 填充基础信息
                record.apiName = apiRequest.getName();
                record.scope = apiRequest.getScope();
                record.source = apiRequest.getSource();
                record.traceId = apiRequest.getTraceId();
                record.arcType = apiRequest.getArcType();
                record.referrer = apiRequest.getReferrer();
                record.containerStage = apiRequest.getContainerStage();
                record.syncApi = apiRequest.isSyncApi();

                JsonObject traceObj = apiRequest.getTraceObj();
                // The front-end start times and the container native start are copied only when
                // the request carries a trace object; without one, sampleRate stays at its default
                // of 0.
                if (traceObj != null) {
                    // 从traceObj中解析出采样率（如果有的话）
                    JsonElement sr = traceObj.get("$sr");
                    if (sr != null) {
                        record.sampleRate = sr.getAsFloat();
                    }
                    // 从traceObj中解析，复制前端时间戳
                    if (traceObj.has("msi_invoke_msi_fe_start")) {
                        record.timestamps.put("msi_invoke_msi_fe_start", traceObj.get("msi_invoke_msi_fe_start").getAsLong());
                    }
                    if (traceObj.has("msi_invoke_container_fe_start")) {
                        record.timestamps.put("msi_invoke_container_fe_start", traceObj.get("msi_invoke_container_fe_start").getAsLong());
                    }
                    // container_native_start 取自请求的native开始时间
                    record.timestamps.put("msi_invoke_container_native_start", apiRequest.getNativeStartTime());
                }

                traceRecords.put(traceId, record);
            }
            
            // 记录当前阶段时间
            if (record != null && record.timestamps != null) {
                // Writing a stage again replaces its earlier timestamp, so only the last time for
                // each stage is kept.
                record.timestamps.put(stage, System.currentTimeMillis());
            }
            
        } catch (Exception e) {
            MsiLog.log("traceMsiRequestInvoke error for traceId: " + traceId + ", error: " + e.getMessage());
        }
    }
    
    /**
     * 记录容器 Native 回调完成时间
     * 
     * @param eventId 事件ID
     */
    public void traceContainerInvoke(String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        
        try {
            // 通过 eventId 查找对应的追踪记录
            String traceId = nativeTraceIds.remove(eventId);
            if (!TextUtils.isEmpty(traceId)) {
                TraceRecord record = traceRecords.get(traceId);
                if (record != null) {
                    long containerNativeEndTime = System.currentTimeMillis();
                    
                    if (record.timestamps != null) {
                        record.timestamps.put("msi_invoke_container_native_end", containerNativeEndTime);
                    }
                }
            }
            
        } catch (Exception e) {
            MsiLog.log("traceContainerInvoke error : " + e.getMessage());
        }
    }
    
    /**
     * 移除并返回追踪记录
     */
    public TraceRecord removeTraceRecord(String traceId) {
        // An empty id returns null before reaching remove, which would throw on a null key.
        if (TextUtils.isEmpty(traceId)) {
            return null;
        }
        return traceRecords.remove(traceId);
    }
    
    /**
     * 按阶段顺序构建上报数据
     * 只包含第一个有效阶段（时间戳 > 0）及之后的阶段，缺失的阶段记为0
     * 
     * @param timestamps 时间戳数据
     * @return 上报数据
     */
    public JSONObject calculateReportData(JSONObject timestamps) {
        // Stages are walked in STAGE_NAMES order, and missing stages read as -1 through optLong.
        // For example, given only msi_invoke_msi_native_start=1000 and
        // msi_invoke_msi_fe_start=900, the output starts at native_start and holds
        // {native_start:1000, container_native_start:0, container_fe_end:0, container_fe_start:0,
        // msi_fe_start:900}. With no stage above 0, the result is empty.
        JSONObject reportData = new JSONObject();
        
        try {
            boolean hasStartedReporting = false;
            
            // 按照定义的阶段顺序处理
            for (String stageName : STAGE_NAMES) {
                // 检查当前阶段是否有时间戳
                long currentTimestamp = timestamps.optLong(stageName, -1L);
                
                // 如果还没有开始上报，需要等到第一个有效阶段（时间戳 > 0）
                if (!hasStartedReporting) {
                    if (currentTimestamp > 0) {
                        // 找到第一个有效阶段，开始上报
                        hasStartedReporting = true;
                    } else {
                        // 第一个有效阶段之前，不包含在上报数据中
                        continue;
                    }
                }
                
                // 已经开始上报后的处理
                long value = 0;
                if (currentTimestamp > 0) {
                    // 阶段有效
                    value = currentTimestamp;
                } else {
                    // 缺失的阶段，设置为0
                    value = 0;
                }
                
                // 使用阶段名称作为key
                reportData.put(stageName, value);
            }
        } catch (Exception e) {
            MsiLog.log("calculateReportData error: " + e.getMessage());
        }
        
        return reportData;
    }
    
    /**
     * 发送报表并清理资源
     */
    public void reportAndClear() {
        // With no open records there is nothing to send and nothing to clear.
        if (traceRecords.isEmpty()) {
            return;
        }
        
        List<Log> logBuilderList = new ArrayList<>();
        
        // The iterator of a ConcurrentHashMap key set tolerates removal during the loop; remove
        // returns null if another thread already took the record, hence the skip.
        for (String traceId : traceRecords.keySet()) {
            TraceRecord traceData = traceRecords.remove(traceId);
            if (traceData == null) continue;
            
            try {
                // 构建上报数据
                JSONObject reportData = calculateReportData(traceData.timestamps);
                
                // A record with no valid stage yields empty data and is not reported.
                if (reportData.length() > 0) {
                    // The log message is empty; the tags come from the record's fields and the
                    // details hold the stage timestamp JSON.
                    Log logRT = new Log.Builder(null)
                            .tag("msi.api.execute")
                            .optional(buildReportTags(traceData))
                            .reportChannel("prism-report-knb")
                            .details(reportData.toString())
                            .build();
                    logBuilderList.add(logRT);
                }
                
            } catch (Exception e) {
                MsiLog.log("onDestroy process traceData error for traceId: " + traceData.traceId + ", error: " + e.getMessage());
            }
        }
        
        // 批量上报
        if (!logBuilderList.isEmpty()) {
            try {
                // All records go out in one logRT call, so one failure here loses the whole batch
                // but is only logged.
                Babel.logRT(logBuilderList);
            } catch (Exception e) {
                MsiLog.log("onDestroy report error: " + e.getMessage());
            }
        }
        
        // 清理数据
        traceRecords.clear();
        nativeTraceIds.clear();
    }
    
    /**
     * 构建上报标签
     */
    private Map<String, Object> buildReportTags(TraceRecord traceData) {
        // The source field is sent under "env" and the referrer under "bundle_name"; $sr is 0 when
        // the request's trace object had none.
        Map<String, Object> tags = new HashMap<>();
        tags.put("apiName", traceData.apiName);
        tags.put("env", traceData.source);
        tags.put("$sr", traceData.sampleRate);
        tags.put("scope", traceData.scope);
        tags.put("traceId", traceData.traceId);
        tags.put("arcType", traceData.arcType);
        tags.put("bundle_name", traceData.referrer);
        tags.put("report_source", "native");
        tags.put("containerStage", traceData.containerStage);
        
        return tags;
    }
}
