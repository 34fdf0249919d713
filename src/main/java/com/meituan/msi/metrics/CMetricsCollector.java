/*
 * Collects per-API call timings for a container and reports them by lifecycle stage, doing so only
 * while a stage provider is set and a grayscale switch is on. recordStage groups each call's start
 * and end times under a key of scope followed by apiName. collectApiStageStatistic drains the
 * calls that ended in a given window into totals and per-API items. buildStageReport merges a
 * saved trace record into a result's details before the report is built. Page and container
 * creation start a 12-second timer that clears everything, and onDestroy drops the shared state
 * before reporting on a worker thread.
 */
package com.meituan.msi.metrics;

import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.PageInfo2;
import com.meituan.msi.lifecycle.LifecycleCallback;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.provider.IContainerStageProvider;
import com.meituan.msi.util.GrayscaleManager;
import com.meituan.msi.util.ThreadUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 容器不同生命周期阶段api调用统计图表次数/平均耗时
 */
public class CMetricsCollector extends ApiMetricsTracker implements LifecycleCallback {

    /**
     * Only checked for null here; a null provider turns off recording, collection, clearing and
     * cleanup scheduling.
     */
    private IContainerStageProvider containerStageProvider;
    //api调用统计
    private ApiStageStatisticData stageStatistic;
    //用来处理apiList的中间缓存容器，增加统计处理效率
    private Map<String, ApiStageStatisticData.ApiStageStatisticItem> apiItemMap;
    //延迟清理任务
    private ScheduledFuture cleanupFuture;

    public CMetricsCollector() {
        stageStatistic = new ApiStageStatisticData();
        apiItemMap = new HashMap<>();
        // A null future means no cleanup is pending, which scheduleCleanup relies on.
        cleanupFuture = null;
    }

    public void setContainerStageProvider(IContainerStageProvider containerStageProvider) {
        this.containerStageProvider = containerStageProvider;
    }

    // 未设置容器阶段提供者或灰度未开启时不做统计
    private boolean isStageDisabled() {
        // The grayscale switch is read on every call, so turning it off stops collection without
        // resetting the data already held.
        return containerStageProvider == null || !GrayscaleManager.isGrayscale("1237400_90217584_FFPEnd");
    }

    /**
     * 合并api调用的trace信息并返回统计数据
     */
    @Override
    public String buildStageReport(ApiContext apiContext, JSONObject jsResultJson, JSONObject msiReportBean) throws JSONException {
        // Returns null unless both objects are present, a traceId exists and the result has a
        // details object.
        if (jsResultJson != null && msiReportBean != null && msiReportBean.get("traceId") != null) {
            JSONObject msiApiTraceJsonObject = jsResultJson.optJSONObject("details");
            if (msiApiTraceJsonObject == null) {
                return null;
            }
            mergeTraceRecord(msiReportBean, msiApiTraceJsonObject);
            // When no trace record set arcType, the report is labelled "old".
            if (!msiReportBean.has("arcType")) {
                msiReportBean.put("arcType", "old");
            }
            return calculateReportData(msiApiTraceJsonObject).toString();
        }
        return null;
    }

    private ApiTraceListener.TraceRecord mergeTraceRecord(JSONObject msiReportBean, JSONObject msiApiTraceJsonObject) throws JSONException {
        // The record is looked up by traceId; a missing traceId is passed on as an empty string.
        ApiTraceListener.TraceRecord traceRecord = removeTraceRecord(msiReportBean.optString("traceId"));
        if (traceRecord != null && traceRecord.timestamps != null) {
            JSONObject timestamps = traceRecord.timestamps;
            Iterator<String> keys = timestamps.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Trace timestamps overwrite any details entries that have the same key.
                msiApiTraceJsonObject.put(key, timestamps.get(key));
            }
            // 添加容器生命周期、是否是老流程
            msiReportBean.put("containerStage", traceRecord.containerStage);
            msiReportBean.put("arcType", traceRecord.arcType);
        }
        return traceRecord;
    }


    /**
     * 记录一次api调用的起止时间，按scope+apiName归类
     */
    @Override
    public synchronized void recordStage(ApiContext apiContext, JSONObject jsResultJson, JSONObject msiReportBean) {
        MsiLog.log("CMetrics msi process api Data");
        if (isStageDisabled()) {
            return;
        }
        if (apiItemMap == null || stageStatistic == null) {
            return;
        }
        // Each flush marker is appended as its own item and is never put in the map, so repeated
        // flushes add repeated markers.
        if (msiReportBean.has("isJSCAPIDataFlushed")) {
            final ApiStageStatisticData.ApiStageStatisticItem item = new ApiStageStatisticData.ApiStageStatisticItem();
            item.isJSCAPIDataFlushed = true;
            stageStatistic.apiDetails.add(item);
        } else {
            String scope = msiReportBean.optString("scope");
            String apiName = msiReportBean.optString("apiName");
            // The key is the scope string followed directly by the apiName, so calls with the same
            // pair share one item.
            String mapKey = scope + apiName;
            ApiStageStatisticData.ApiStageStatisticItem item = apiItemMap.get(mapKey);
            if (item == null) {
                item = new ApiStageStatisticData.ApiStageStatisticItem();
                item.scope = scope;
                item.name = apiName;
                // The sync flag is taken from the first report only; later calls for the same key
                // keep it.
                item.isSyncApi = msiReportBean.optBoolean("isSync");

                stageStatistic.apiDetails.add(item);
                apiItemMap.put(mapKey, item);
            }
            ApiStageStatisticData.ApiTimestamp timestamp = new ApiStageStatisticData.ApiTimestamp();
            // A missing start or end is read as 0.
            timestamp.startTime = msiReportBean.optLong("start");
            timestamp.endTime = msiReportBean.optLong("end");
            item.apiTimestamps.add(timestamp);
        }
    }


    public synchronized ApiStageStatisticData collectApiStageStatistic(boolean isSync, long startTime, long endTime) {
        if (isStageDisabled()) {
            return null;
        }
        MsiLog.log("CMetrics msi getApiStageStatisticData start");
        if (stageStatistic == null || stageStatistic.apiDetails == null) {
            return new ApiStageStatisticData();
        }
        ApiStageStatisticData result = new ApiStageStatisticData();
        for (final Iterator iter = stageStatistic.apiDetails.iterator();
             iter.hasNext(); ) {
            ApiStageStatisticData.ApiStageStatisticItem item = (ApiStageStatisticData.ApiStageStatisticItem) iter.next();
            // The first flush marker sets the result flag, is removed, and ends the loop, so items
            // after it wait for a later call.
            if (item.isJSCAPIDataFlushed && !result.isJSCAPIDataFlushed) {
                result.isJSCAPIDataFlushed = true;
                iter.remove();
                break;
            }
            // Items with no sync flag, or a flag that differs from isSync, are skipped; with
            // isSync true, an item whose flag is false is left untouched.
            if (item.isSyncApi == null || (item.isSyncApi ^ isSync)) {
                continue;
            }
            List<ApiStageStatisticData.ApiTimestamp> toBeRemovedList = new ArrayList<>();
            //记录指定生命周期时间段的某个api的调用信息
            ApiStageStatisticData.ApiStageStatisticItem stageApiItem = null;
            for (ApiStageStatisticData.ApiTimestamp timestamp : item.apiTimestamps) {
                // Both window ends are inclusive, by end time: with a window of 100 to 200, a call
                // from 150 to 200 counts as 50 ms, while one ending at 201 stays for later.
                if (timestamp.endTime >= startTime && timestamp.endTime <= endTime) {
                    if (stageApiItem == null) {
                        stageApiItem = new ApiStageStatisticData.ApiStageStatisticItem();
                        stageApiItem.scope = item.scope;
                        stageApiItem.name = item.name;
                        stageApiItem.isSyncApi = item.isSyncApi;

                        stageApiItem.totalCount = 0;
                        stageApiItem.totalDuration = 0;
                    }
                    long duration = timestamp.endTime - timestamp.startTime;
                    // A call that ends before it starts is not counted and not removed, so it
                    // stays in the item's list.
                    if (duration < 0) {
                        // 异常值不参与统计
                        continue;
                    }
                    result.totalCount++;
                    result.totalDuration += duration;

                    stageApiItem.totalCount++;
                    stageApiItem.totalDuration += duration;

                    toBeRemovedList.add(timestamp);
                }
            }
            //对已统计的数据清理
            item.apiTimestamps.removeAll(toBeRemovedList);
            // The item created above is added only when it counted at least one call, so a window
            // holding only negative durations adds nothing.
            if (stageApiItem != null && stageApiItem.totalCount > 0) {
                result.apiDetails.add(stageApiItem);
            }
            // 如果该api的apiTimestamps都删除了，把对应key从集合中删除
            if (item.apiTimestamps.isEmpty()) {
                iter.remove();
                // Dropping the map entry lets the next call with this key start a new item.
                apiItemMap.remove(item.scope + item.name);
            }
        }
        MsiLog.log("CMetrics msi getApiStageStatisticData end");
        return result;
    }


    public synchronized void clearAllData() {
        if (isStageDisabled()) {
            return;
        }
        MsiLog.log("CMetrics msi clearAllCMetricsData");
        if (apiItemMap != null) {
            apiItemMap.clear();
        }
        // Both are checked for null because onDestroy clears these fields.
        if (stageStatistic != null && stageStatistic.apiDetails != null) {
            stageStatistic.apiDetails.clear();
        }
    }

    private void scheduleCleanup() {
        // An existing timer is kept, so onCreate cannot restart one already pending.
        if (cleanupFuture == null) {
            cleanupFuture = ThreadUtils2.schedule(new Runnable() {
                @Override
                public void run() {
                    MsiLog.log("CMetrics msi execute scheduleCleanup with clearAllCMetricsData");
                    clearAllData();
                }
            }, 12L, TimeUnit.SECONDS);
        }
    }

    private void cancelCleanup() {
        if (cleanupFuture != null && !cleanupFuture.isDone()) {
            // Passing false does not interrupt a cleanup already running. A pending task is
            // dropped, and a held task is forgotten either way.
            cleanupFuture.cancel(false);
        }
        // The future is forgotten even if it already finished, so the next schedule starts fresh.
        cleanupFuture = null;
    }

    @Override
    public void onPageCreate(int position, PageInfo2 pageInfo) {
        super.onPageCreate(position, pageInfo);
        MsiLog.log("CMetrics msi onPageCreate scheduleCleanup");
        if (isStageDisabled()) {
            return;
        }
        // Cancelling first restarts the 12-second timer on each page creation, so data is cleared
        // 12 seconds after the latest page.
        cancelCleanup();
        scheduleCleanup();
    }

    @Override
    public void onCreate() {
        MsiLog.log("CMetrics msi onCreate scheduleCleanup");
        if (isStageDisabled()) {
            return;
        }
        scheduleCleanup();
    }

    @Override
    public void onDestroy() {
        // After these are nulled, recordStage returns early and collectApiStageStatistic returns
        // an empty result.
        stageStatistic = null;
        apiItemMap = null;
        ThreadUtils2.execute(new Runnable() {
            @Override
            public void run() {
                reportAndClear();
                // The timer is cancelled on the worker thread after reporting.
                cancelCleanup();
            }
        });
    }

    /**
     * Pause and resume do not affect stage collection or the cleanup timer.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

}
