/*
 * Collects timing and outcome data for one resource load and reports it as metrics through
 * LoadReporter. Request-level callbacks append RequestData entries to the shared monitorData and
 * stamp the most recent one. Task-level callbacks keep a separate DDDMonitorData per resource in
 * monitorDataMap, keyed by name, version and optional product type, and stamp the most recent
 * DownloadTaskMonitorData in it. onResourceReady and buildMonitorData then choose the matching
 * record, copy in download details and derive the total costs. The static notify* helpers look up
 * the listener attached to a request or task and turn loader events into these callbacks, passing
 * load source codes "0", "1" or "2".
 */
package com.meituan.met.mercury.load.report;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.met.mercury.load.bean.DDDMonitorData;
import com.meituan.met.mercury.load.bean.DDLoadPhaseData;
import com.meituan.met.mercury.load.bean.ResourceNameVersion;
import com.meituan.met.mercury.load.core.ActivityState;
import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.LoadCallback;
import com.meituan.met.mercury.load.core.LoadConfig2;
import com.meituan.met.mercury.load.core.LoadException;
import com.meituan.met.mercury.load.repository.BaseLoadRequest;
import com.meituan.met.mercury.load.repository.task.LoadTask;
import com.meituan.met.mercury.load.utils.BundleUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Request callbacks read and change the same monitorData and its ArrayList entries without
 * locking. Only monitorDataMap is a concurrent structure.
 */
public class LoadMonitorReporter implements LoadCallback {

    /**
     * Each method first asks PatchProxy whether it supports a redirect through this static field.
     * When it does, the dispatched call's result is used and the method body below does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared request-level record. Every request callback stamps the last RequestData in it.
     * onTaskCreated, onResourcesLoaded and buildMonitorData work on copy() results of it rather
     * than on the field itself.
     */
    private DDDMonitorData monitorData;
    /**
     * Per-resource records keyed by buildKey. A key gets its entry on the first onTaskCreated for
     * that name and version, and all later task callbacks for that key look it up here.
     */
    private ConcurrentHashMap<String, DDDMonitorData> monitorDataMap;
    /**
     * Load parameters used only by buildKey, to look up a product type for a resource name.
     */
    private DDLoadParams params;

    /**
     * Read once from LoadConfig2 when the instance is built, so a later change to the global flag
     * does not affect this instance. It controls whether source names and load-phase data are
     * recorded.
     */
    private boolean loadPhaseEnabled;
    /**
     * Also read once at construction. When true, keys from buildKey may carry a third product-type
     * part.
     */
    private boolean productTypeEnabled;

    /**
     * Static factory that produces the same object as calling the constructor directly.
     */
    public static LoadMonitorReporter create(DDLoadParams loadParams) {
        Object[] args = {loadParams};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "e2818edf69268b642a807831f0603674", 4611686018427387904L)) {
            return (LoadMonitorReporter) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "e2818edf69268b642a807831f0603674");
        }
        return new LoadMonitorReporter(loadParams);
    }

    /**
     * Starts with an empty shared record and an empty per-resource map. The two feature flags are
     * captured here, before any callback can run.
     */
    public LoadMonitorReporter(DDLoadParams loadParams) {
        Object[] args = {loadParams};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f9bcc6731c2a9a18e363bbfc225c0e3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f9bcc6731c2a9a18e363bbfc225c0e3b");
            return;
        }
        monitorData = new DDDMonitorData();
        monitorDataMap = new ConcurrentHashMap<>();
        loadPhaseEnabled = LoadConfig2.loadPhaseDataEnabled;
        productTypeEnabled = LoadConfig2.productTypeKeyEnabled;

        params = loadParams;
    }


    /**
     * Marks the start of the load and stores the strategy plus the activity name and URI that
     * ActivityState reports at this moment. Records copied from monitorData before this call do
     * not carry these values.
     */
    @Override
    public void setLoadStrategy(DDLoadStrategy strategy) {
        Object[] args = {strategy};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "590471e6981c93eb41e9c4c218d581fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "590471e6981c93eb41e9c4c218d581fd");
            return;
        }
        monitorData.loadStart = System.currentTimeMillis();
        monitorData.loadStrategy = strategy;
        monitorData.curResumedActivityName = ActivityState.getCurResumedActivityName();
        monitorData.curUriForActivity = ActivityState.getCurUriForActivity();
    }

    /**
     * Appends one RequestData entry, stamped with the enqueue time, for each request. Later
     * request callbacks always act on the last entry, so it has to match the request now in
     * progress. The list is created on first use.
     */
    @Override
    public void onLoadRequest(BaseLoadRequest request) {
        Object[] args = {request};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "fc03e584e5e58b67091ea9f99aacb5b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "fc03e584e5e58b67091ea9f99aacb5b9");
            return;
        }
        // A null request records nothing and adds no entry.
        if (request == null) return;
        long requestEnqueued = System.currentTimeMillis();
        DDDMonitorData.RequestData requestData = new DDDMonitorData.RequestData();
        requestData.requestEnqueued = requestEnqueued;
        List<DDDMonitorData.RequestData> requestDataList = monitorData.requestData;
        if (requestDataList == null) {
            requestDataList = new ArrayList<>();
            monitorData.requestData = requestDataList;
        }
        requestDataList.add(requestData);
    }

    /**
     * Reached through notifyRequestStarted. It stamps requestStart on the latest entry with the
     * current time and reports how long the request waited. For example, an entry enqueued at 1000
     * and stamped here at 1040 reports a wait of 40 ms.
     */
    @Override
    public void onRequestFinished(BaseLoadRequest request) {
        Object[] args = {request};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f81012860904d98916f8c9ac39b5c4cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f81012860904d98916f8c9ac39b5c4cc");
            return;
        }
        if (request == null) return;
        long requestFinished = System.currentTimeMillis();
        DDDMonitorData.RequestData findLast = BundleUtils2.getLast(monitorData.requestData);
        // Without an earlier onLoadRequest there is no entry to stamp, so nothing is reported.
        if (findLast == null) return;
        findLast.requestStart = requestFinished;
        reportRequestEnqueued(request, findLast);
    }

    /**
     * Handles resources delivered as DDResource objects. It works on a copy of the shared record,
     * stamps requestEnd on that copy's last RequestData, and attaches the copy to each resource.
     * It then reports one DDDBundleRequest metric per resource with is_from_cache "1", error_code
     * "0" and success "1".
     */
    @Override
    public void onResourcesLoaded(BaseLoadRequest request, List<DDResource> resources) {
        Object[] args = {request, resources};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "77a36404ff0bc7aa374802daad8a5361", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "77a36404ff0bc7aa374802daad8a5361");
            return;
        }
        if (request == null) return;
        long requestEnd = System.currentTimeMillis();
        DDDMonitorData monitorData = this.monitorData.copy();
        // copy() may return null. In that case no resource is tagged and nothing is reported.
        if (monitorData == null) return;
        DDDMonitorData.RequestData findLast = BundleUtils2.getLast(monitorData.requestData);
        if (findLast == null) return;
        if (loadPhaseEnabled) {
            // The source is written only when load-phase data is enabled, because that data is the
            // only place it is read for this path.
            findLast.source = "cache";
        }
        findLast.requestEnd = requestEnd;
        for (DDResource resource : resources) {
            // Null entries are skipped, so the remaining resources still get their monitor data
            // and metric.
            if (resource == null) continue;
            resource.setMonitorData(monitorData);
            if (loadPhaseEnabled) {
                // Built from the same copy that was just attached, so the phase data and the
                // monitor data on a resource agree.
                resource.setLoadPhaseData(DDLoadPhaseData.fromMonitorData(monitorData));
            }
            Map<String, String> tags = null;
            if (LoadConfig2.extraReportEnabled) {
                // Looked up again for each resource. The value is the request's own
                // extraReportParams map, or null when the request has no params.
                tags = getExtraReportParams(request);
            }
            // reportRequest reports nothing unless requestStart and requestEnd are both positive.
            // If onRequestFinished never stamped requestStart, no metric appears here.
            reportRequest(request.getStrategy(), resource.getBusiness(), resource.getName(), resource.getVersion(), findLast,
                    "1", String.valueOf(0), true, "", tags, request.getSrcUrgency());
        }
    }

    /**
     * Stamps the end on the shared record through markRequestEnd first, so reportRequest sees a
     * positive requestEnd. It then reports one successful DDDBundleRequest per name and version,
     * with loadSource as the is_from_cache tag.
     */
    @Override
    public void onLoadDone(BaseLoadRequest request, List<ResourceNameVersion> resources, String loadSource) {
        Object[] args = {request, resources, loadSource};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "af14393721304dae1accffcc4f555fc6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "af14393721304dae1accffcc4f555fc6");
            return;
        }
        markRequestEnd(request);
        DDDMonitorData.RequestData findLast = BundleUtils2.getLast(monitorData.requestData);
        if (findLast == null) return;
        if (loadPhaseEnabled) {
            // Turns the numeric code into a name, for example "1" becomes "cache" and "2" becomes
            // "preset".
            findLast.source = toSourceName(loadSource);
        }
        for (ResourceNameVersion nameVersion : resources) {
            if (nameVersion == null) return;
            Map<String, String> tags = null;
            if (LoadConfig2.extraReportEnabled) {
                tags = getExtraReportParams(request);
            }
            reportRequest(request.getStrategy(), request.getBusiness(), nameVersion.getName(), nameVersion.getVersion(), findLast,
                    loadSource, String.valueOf(0), true, "", tags, request.getSrcUrgency());
        }
    }

    /**
     * Failure counterpart of onLoadDone. It uses the same end stamp and the same per-resource
     * reporting, but with success "0", an error code and the error message.
     */
    @Override
    public void onLoadFailed(BaseLoadRequest request, List<ResourceNameVersion> resources, Exception error, String loadSource) {
        Object[] args = {request, resources, error, loadSource};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "652df6625aa915b935983e2d65ac2939", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "652df6625aa915b935983e2d65ac2939");
            return;
        }
        markRequestEnd(request);
        DDDMonitorData.RequestData findLast = BundleUtils2.getLast(monitorData.requestData);
        if (findLast == null) return;
        if (loadPhaseEnabled) {
            findLast.source = toSourceName(loadSource);
        }
        // A LoadException supplies its own code. For example, one built with code 9 reports
        // error_code "9". Any other exception, or a null error, reports "-1".
        int code = -1;
        if (error instanceof LoadException) {
            code = ((LoadException) error).getCode();
        }
        // A null error gives an empty message, and reportRequest leaves the errStr tag out when
        // the message is empty.
        String errStr = error != null ? error.getMessage() : "";

        for (ResourceNameVersion nameVersion : resources) {
            if (nameVersion == null) return;
            Map<String, String> tags = null;
            if (LoadConfig2.extraReportEnabled) {
                tags = getExtraReportParams(request);
            }
            reportRequest(request.getStrategy(), request.getBusiness(), nameVersion.getName(), nameVersion.getVersion(), findLast,
                    loadSource, String.valueOf(code), false, errStr, tags, request.getSrcUrgency());
        }
    }

    /**
     * Stamps requestEnd on the latest entry of the shared record. Both onLoadDone and onLoadFailed
     * call it before reporting, because reportRequest needs a positive requestEnd.
     */
    public void markRequestEnd(BaseLoadRequest request) {
        Object[] args = {request};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "11f0eab2b96a018411a0056f25b52fb4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "11f0eab2b96a018411a0056f25b52fb4");
            return;
        }
        if (request == null) return;
        long requestEnd = System.currentTimeMillis();
        DDDMonitorData.RequestData findLast = BundleUtils2.getLast(monitorData.requestData);
        if (findLast == null) return;
        findLast.requestEnd = requestEnd;
    }

    /**
     * Returns the extraReportParams map held by the request's params, not a new map. Any tag a
     * caller puts into the result, as reportRequestEnqueued does, is written into that map.
     * Returns null for a null request or a request without params.
     */
    @Nullable
    private Map<String, String> getExtraReportParams(BaseLoadRequest request) {
        Object[] args = {request};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ae6c6d5b9c6dbf0d6a4a91a39610ee36", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ae6c6d5b9c6dbf0d6a4a91a39610ee36");
        }
        if (request == null) return null;
        DDLoadParams loadParams = request.getParams();
        if (loadParams != null) {
            return loadParams.extraReportParams;
        }
        return null;
    }

    /**
     * Gets or creates the per-resource record for the task's name and version, then appends a new
     * download-task entry stamped with the enqueue time. A second task for the same key adds
     * another entry, and later task callbacks stamp only that newest entry.
     */
    @Override
    public void onTaskCreated(LoadTask task) {
        Object[] args = {task};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1d591e266a9d638760c648588ae6bd75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1d591e266a9d638760c648588ae6bd75");
            return;
        }
        if (task == null) return;
        long downloadTaskEnqueued = System.currentTimeMillis();
        // For example, name "home" and version "1.2" give the key "home-1.2". With product types
        // on and a product type "x" for "home", the key is "home-1.2-x".
        String key = buildKey(task.getResourceName(), task.getResourceVersion());
        DDDMonitorData cachedMonitorData = monitorDataMap.get(key);
        if (cachedMonitorData == null) {
            // The new record starts as a copy of the shared request record, so it carries
            // loadStart, strategy and the request entries present at this moment.
            cachedMonitorData = monitorData.copy();
            // If the copy fails, nothing is cached. Every later task callback for this key then
            // finds no record and does nothing.
            if (cachedMonitorData == null) return;
            monitorDataMap.put(key, cachedMonitorData);
        }
        DDDMonitorData.DownloadTaskMonitorData data = new DDDMonitorData.DownloadTaskMonitorData();
        data.downloadTaskEnqueued = downloadTaskEnqueued;
        List<DDDMonitorData.DownloadTaskMonitorData> dataList = cachedMonitorData.downloadTaskData;
        if (dataList == null) {
            dataList = new ArrayList<>();
            cachedMonitorData.downloadTaskData = dataList;
        }
        dataList.add(data);
    }

    /**
     * Stamps downloadTaskStart on the newest task entry with the cancel time and reports the time
     * since that entry was enqueued as DDDBundleDownloadEnqueued. For example, an entry enqueued
     * at 5000 and cancelled at 5120 reports 120 ms.
     */
    @Override
    public void onTaskCancelled(LoadTask task) {
        Object[] args = {task};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "282c05d29312573b1ce55c6f9ff761f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "282c05d29312573b1ce55c6f9ff761f1");
            return;
        }
        if (task == null) return;
        long cancelledTime = System.currentTimeMillis();
        String key = buildKey(task.getResourceName(), task.getResourceVersion());
        DDDMonitorData cachedMonitorData = monitorDataMap.get(key);
        DDDMonitorData.DownloadTaskMonitorData data = getDownloadTaskData(cachedMonitorData);
        // No record or no entry for this key means onTaskCreated was never seen for it, so nothing
        // is reported.
        if (data == null) return;
        data.downloadTaskStart = cancelledTime;
        long duration = cancelledTime - data.downloadTaskEnqueued;
        if (LoadConfig2.extraReportEnabled) {
            // Uses the task's own tag map when it has one, and adds src_urgency to it. Otherwise
            // it uses a fresh map.
            Map<String, String> tags = task.getExtraReportParams();
            if (tags == null) {
                tags = new HashMap<>();
            }
            tags.put("src_urgency", String.valueOf(task.getSrcUrgency().getValue()));
            LoadReporter.getInstance().report(task.getBusiness(), task.getResourceName(), task.getResourceVersion(),
                    "DDDBundleDownloadEnqueued", duration, tags);
        } else {
            // With extra reporting off, the metric is sent without any tags.
            LoadReporter.getInstance().report(task.getBusiness(), task.getResourceName(), task.getResourceVersion(),
                    "DDDBundleDownloadEnqueued", duration, null);
        }
    }

    /**
     * Records downloadFileStart on the newest task entry. Like the other task stamps, it does
     * nothing when the key has no record.
     */
    @Override
    public void onTaskPrepared(LoadTask task) {
        Object[] args = {task};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e523d406e61917fc95a71e3c75dc7c7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e523d406e61917fc95a71e3c75dc7c7a");
            return;
        }
        if (task == null) return;
        long prepareStartTime = System.currentTimeMillis();
        String key = buildKey(task.getResourceName(), task.getResourceVersion());
        DDDMonitorData cachedMonitorData = monitorDataMap.get(key);
        DDDMonitorData.DownloadTaskMonitorData data = getDownloadTaskData(cachedMonitorData);
        if (data == null) return;
        data.downloadFileStart = prepareStartTime;
    }

    /**
     * Stores the end time, the downloaded length, the bundle size and the task type on the newest
     * entry. copyDownloadTaskInfo later copies the last three into the record-level fields.
     */
    @Override
    public void onTaskPaused(LoadTask task) {
        Object[] args = {task};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b77aec7c8b56fc8bf5c0287acf898958", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b77aec7c8b56fc8bf5c0287acf898958");
            return;
        }
        if (task == null) return;
        long pauseTime = System.currentTimeMillis();
        String key = buildKey(task.getResourceName(), task.getResourceVersion());
        DDDMonitorData cachedMonitorData = monitorDataMap.get(key);
        DDDMonitorData.DownloadTaskMonitorData data = getDownloadTaskData(cachedMonitorData);
        if (data == null) return;
        data.downloadFileEnd = pauseTime;
        data.downloadedLength = task.getDownloadedLength();
        data.bundleSize = task.getBundleSize();
        data.taskType = task.getTaskType();
    }

    /**
     * Stores the MD5 cost on the task entry when one exists. The MD5 metric is still reported when
     * no entry exists. Passing true selects the first code of each pair in getDownloadTypeCode,
     * for example "3" for a diff task.
     */
    @Override
    public void onTaskProgress(LoadTask task, long md5Cost, boolean success) {
        Object[] args = {task, new Long(md5Cost), new Byte(success ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "096b8d6fc5ecc424e7d1b1ac1b74ad01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "096b8d6fc5ecc424e7d1b1ac1b74ad01");
            return;
        }
        if (task == null) return;
        String key = buildKey(task.getResourceName(), task.getResourceVersion());
        DDDMonitorData cachedMonitorData = monitorDataMap.get(key);
        DDDMonitorData.DownloadTaskMonitorData data = getDownloadTaskData(cachedMonitorData);
        if (data != null) {
            data.downloadMD5Cost = md5Cost;
        }

        String md5CheckType = getDownloadTypeCode(task.getTaskType(), true);
        reportMd5Check(task.getBusiness(), task.getResourceName(), task.getResourceVersion(),
                md5CheckType, md5Cost, success, task.getExtraReportParams(), task.getSrcUrgency());
    }

    /**
     * Records patchStart on the newest task entry of this resource.
     */
    @Override
    public void onTaskResumed(LoadTask task) {
        Object[] args = {task};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ea5d42fae903ffec8dbd1dda8bdb9de3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ea5d42fae903ffec8dbd1dda8bdb9de3");
            return;
        }
        if (task == null) return;

        long patchStart = System.currentTimeMillis();
        String key = buildKey(task.getResourceName(), task.getResourceVersion());
        DDDMonitorData cachedMonitorData = monitorDataMap.get(key);
        DDDMonitorData.DownloadTaskMonitorData data = getDownloadTaskData(cachedMonitorData);
        if (data == null) return;
        data.patchStart = patchStart;
    }

    /**
     * Records patchEnd on the newest task entry of this resource.
     */
    @Override
    public void onTaskRetry(LoadTask task) {
        Object[] args = {task};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "31ff4d2afe4aeb12675fefe15e83d9dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "31ff4d2afe4aeb12675fefe15e83d9dd");
            return;
        }
        if (task == null) return;
        long patchDone = System.currentTimeMillis();
        String key = buildKey(task.getResourceName(), task.getResourceVersion());
        DDDMonitorData cachedMonitorData = monitorDataMap.get(key);
        DDDMonitorData.DownloadTaskMonitorData data = getDownloadTaskData(cachedMonitorData);
        if (data == null) return;
        data.patchEnd = patchDone;
    }

    /**
     * Records unzipStart on the newest task entry of this resource.
     */
    @Override
    public void onTaskStopped(LoadTask task) {
        Object[] args = {task};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "02ad0389ed96d25bad26b547e353c305", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "02ad0389ed96d25bad26b547e353c305");
            return;
        }
        if (task == null) return;
        long unzipStart = System.currentTimeMillis();
        String key = buildKey(task.getResourceName(), task.getResourceVersion());
        DDDMonitorData cachedMonitorData = monitorDataMap.get(key);
        DDDMonitorData.DownloadTaskMonitorData data = getDownloadTaskData(cachedMonitorData);
        if (data == null) return;
        data.unzipStart = unzipStart;
    }

    /**
     * Records unzipEnd on the newest task entry of this resource.
     */
    @Override
    public void onTaskRemoved(LoadTask task) {
        Object[] args = {task};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f321628a21a74166f058b0073443d2f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f321628a21a74166f058b0073443d2f5");
            return;
        }
        if (task == null) return;
        long unzipDone = System.currentTimeMillis();
        String key = buildKey(task.getResourceName(), task.getResourceVersion());
        DDDMonitorData cachedMonitorData = monitorDataMap.get(key);
        DDDMonitorData.DownloadTaskMonitorData data = getDownloadTaskData(cachedMonitorData);
        if (data == null) return;
        data.unzipEnd = unzipDone;
    }

    /**
     * Stores the final MD5 cost and reports it like onTaskProgress. Passing false selects the
     * second code of each pair, for example "4" for a diff task.
     */
    @Override
    public void onTaskFinished(LoadTask task, long md5Cost, boolean success) {
        Object[] args = {task, new Long(md5Cost), new Byte(success ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1bde71fa9e3af81838ccfd164d79be79", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1bde71fa9e3af81838ccfd164d79be79");
            return;
        }
        if (task == null) return;
        String key = buildKey(task.getResourceName(), task.getResourceVersion());
        DDDMonitorData cachedMonitorData = monitorDataMap.get(key);
        DDDMonitorData.DownloadTaskMonitorData data = getDownloadTaskData(cachedMonitorData);
        if (data != null) {
            data.finalMD5Cost = md5Cost;
        }

        String md5CheckType = getDownloadTypeCode(task.getTaskType(), false);
        reportMd5Check(task.getBusiness(), task.getResourceName(), task.getResourceVersion(),
                md5CheckType, md5Cost, success, task.getExtraReportParams(), task.getSrcUrgency());
    }

    /**
     * Stores the end time, error code, message and task type. Among these callbacks, this is the
     * only place downloadTaskEnd is set, and computeCosts reads it for downloadTaskCost.
     */
    @Override
    public void onTaskFailed(LoadTask task, int code, String message) {
        Object[] args = {task, new Integer(code), message};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a4c2d67d095fd46c0497dde9876cb32f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a4c2d67d095fd46c0497dde9876cb32f");
            return;
        }
        if (task == null) return;
        long failTime = System.currentTimeMillis();
        String key = buildKey(task.getResourceName(), task.getResourceVersion());
        DDDMonitorData cachedMonitorData = monitorDataMap.get(key);
        DDDMonitorData.DownloadTaskMonitorData data = getDownloadTaskData(cachedMonitorData);
        if (data == null) return;
        data.downloadTaskEnd = failTime;
        data.code = code;
        data.message = message;
        data.taskType = task.getTaskType();
    }


    /**
     * Finishes a successful resource. It prefers monitor data already attached to the resource by
     * onResourcesLoaded and falls back to the per-key record from the task callbacks. It then
     * stamps loadEnd and code 0, derives the costs and sets the source.
     */
    @Override
    public void onResourceReady(DDResource resource) {
        Object[] args = {resource};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "651bbc48a8b0b78d58ee9c5a16fd70eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "651bbc48a8b0b78d58ee9c5a16fd70eb");
            return;
        }
        long loadEnd = System.currentTimeMillis();
        if (resource == null) return;
        DDDMonitorData monitorData = resource.getMonitorData();
        String key = buildKey(resource.getName(), resource.getVersion());
        if (monitorData == null) {
            monitorData = monitorDataMap.get(key);
        }
        // A resource with no attached data and no task record gets no monitor data at all.
        if (monitorData == null) return;
        monitorData.loadEnd = loadEnd;
        monitorData.code = 0;
        // Download details are copied before the source is decided, so the preset check below can
        // still override downloadType.
        copyDownloadTaskInfo(monitorData);
        computeCosts(monitorData);


        // Checked in this order, so a resource marked both from-net and preset reports "net". A
        // preset resource not from the network reports "preset", and anything else reports
        // "cached".
        if (resource.isFromNet()) {
            monitorData.source = "net";
        } else if (resource.isPreset()) {
            monitorData.source = "preset";
        } else {
            monitorData.source = "cached";
        }
        if (resource.isPreset()) {
            monitorData.downloadType = "preset";
        }
        // Attaches the record again so a record found only in the map also ends up on the
        // resource.
        resource.setMonitorData(monitorData);

        if (loadPhaseEnabled) {
            resource.setLoadPhaseData(DDLoadPhaseData.fromMonitorData(monitorData));
        }
    }



    /**
     * Produces the record handed back to the caller. For a failure whose LoadException names a
     * resource and version, it uses that resource's task record, or a copy of the shared record,
     * and fills in costs and phase data. Every other case returns a plain copy of the shared
     * record with only loadEnd set.
     */
    @Override
    public DDDMonitorData buildMonitorData(boolean success, Exception error) {
        Object[] args = {new Byte(success ? (byte) 1 : (byte) 0), error};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b41d2d132646ea8be0ffc09e34251065", 4611686018427387904L)) {
            return (DDDMonitorData) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b41d2d132646ea8be0ffc09e34251065");
        }
        long loadEnd = System.currentTimeMillis();
        // Empty for a null error, for errors that are not LoadException, and for a LoadException
        // missing its name or version. Any of these takes the else branch.
        String key = getErrorKey(error);
        if (!success && error != null && !TextUtils.isEmpty(key)) {
            DDDMonitorData monitorData = monitorDataMap.get(key);
            if (monitorData == null) {
                // The fallback copy is not stored in monitorDataMap, so each failing call without
                // a task record builds a new one.
                monitorData = this.monitorData.copy();
                if (monitorData == null) return null;
            }
            monitorData.loadEnd = loadEnd;

            copyDownloadTaskInfo(monitorData);
            computeCosts(monitorData);
            if (loadPhaseEnabled && error instanceof LoadException) {
                ((LoadException) error).attachLoadPhaseData(DDLoadPhaseData.fromMonitorData(monitorData));
            }
            return monitorData;
        } else {
            // May return null if copy() fails. In that case loadEnd is not set.
            DDDMonitorData monitorData = this.monitorData.copy();
            if (monitorData != null) {
                monitorData.loadEnd = loadEnd;
            }

            return monitorData;
        }
    }

    /**
     * Returns the newest download-task entry of a record, or null when the record or its list is
     * missing.
     */
    @Nullable
    private DDDMonitorData.DownloadTaskMonitorData getDownloadTaskData(DDDMonitorData monitorData) {
        Object[] args = {monitorData};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7a42d8e3a4510086ac863242cefab7ba", 4611686018427387904L)) {
            return (DDDMonitorData.DownloadTaskMonitorData) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7a42d8e3a4510086ac863242cefab7ba");
        }
        if (monitorData == null) return null;
        return BundleUtils2.getLast(monitorData.downloadTaskData);
    }

    /**
     * Copies task type, downloaded length and bundle size from the newest task entry into the
     * record-level fields. A record with no task entries is left unchanged.
     */
    private void copyDownloadTaskInfo(DDDMonitorData monitorData) {
        Object[] args = {monitorData};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e024554cfee42938179754941d00c2f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e024554cfee42938179754941d00c2f0");
            return;
        }
        if (monitorData == null) return;
        DDDMonitorData.DownloadTaskMonitorData lastDownloadTaskMonitorData = getDownloadTaskData(monitorData);
        if (lastDownloadTaskMonitorData != null) {
            monitorData.downloadType = lastDownloadTaskMonitorData.taskType;
            monitorData.downloadLengthForSuccess = lastDownloadTaskMonitorData.downloadedLength;
            monitorData.bundleSize = lastDownloadTaskMonitorData.bundleSize;
        }
    }

    /**
     * Both costs span from the first entry's start to the last entry's end, so retries and
     * repeated requests are counted in the total.
     */
    private void computeCosts(DDDMonitorData monitorData) {
        Object[] args = {monitorData};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c1bc7df90238108e44b954adec27b25a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c1bc7df90238108e44b954adec27b25a");
            return;
        }
        if (monitorData == null) return;

        List<DDDMonitorData.RequestData> requestDataList = monitorData.requestData;
        DDDMonitorData.RequestData firstRequest = BundleUtils2.getFirst(requestDataList);
        DDDMonitorData.RequestData lastRequest = BundleUtils2.getLast(requestDataList);
        if (firstRequest != null && lastRequest != null) {
            // For example, a first request enqueued at 1000 and a last request ended at 1300 give
            // a requestCost of 300. With a single entry, first and last are the same object.
            monitorData.requestCost = lastRequest.requestEnd - firstRequest.requestEnqueued;
        }

        List<DDDMonitorData.DownloadTaskMonitorData> downloadTaskMonitorDataList = monitorData.downloadTaskData;
        DDDMonitorData.DownloadTaskMonitorData firstDownloadTaskData = BundleUtils2.getFirst(downloadTaskMonitorDataList);
        DDDMonitorData.DownloadTaskMonitorData lastDownloadTaskData = BundleUtils2.getLast(downloadTaskMonitorDataList);
        if (firstDownloadTaskData != null && lastDownloadTaskData != null) {
            // For example, a first task enqueued at 2000 and a last task failed at 2600 give 600.
            // This is computed only when the list has at least one entry.
            monitorData.downloadTaskCost = lastDownloadTaskData.downloadTaskEnd - firstDownloadTaskData.downloadTaskEnqueued;
        }
    }

    /**
     * Builds the same key that onTaskCreated used, so a failure can be matched to that resource's
     * task record. It returns "" instead of null whenever no key can be formed.
     */
    @NonNull
    private String getErrorKey(Exception error) {
        Object[] args = {error};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "43b34d5ff4c65a76266e17073e4957b7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "43b34d5ff4c65a76266e17073e4957b7");
        }
        if (error == null) return "";
        String name = "";
        String version = "";
        if (error instanceof LoadException) {
            LoadException e = (LoadException) error;
            name = e.getName();
            version = e.getVersion();
        }
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(version)) {
            return buildKey(name, version);
        }
        return "";
    }

    /**
     * Joins name and version with "-". A product type is appended only when the feature is on,
     * params exist and the lookup returns a non-empty value. The same name and version therefore
     * map to one key for the whole life of this instance.
     */
    private String buildKey(String name, String version) {
        Object[] args = {name, version};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "316179a9a21ac65a5176cb1ed6d259ca", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "316179a9a21ac65a5176cb1ed6d259ca");
        }
        if (productTypeEnabled && params != null) {
            String productType = params.getProductType(name);
            if (!TextUtils.isEmpty(productType)) {
                return name + "-" + version + "-" + productType;
            }
        }
        return name + "-" + version;
    }

    // Load source codes: "0" network, "1" cache, "2" preset
    private String toSourceName(String loadSource) {
        Object[] args = {loadSource};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "44f8af2c058dc41be9406ead4349eb6f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "44f8af2c058dc41be9406ead4349eb6f");
        }
        // An empty or null code, or any code other than the three mapped below, gives an empty
        // source name.
        if (TextUtils.isEmpty(loadSource)) {
            return "";
        }
        switch (loadSource) {
            case "0":
                return "net";
            case "1":
                return "cache";
            case "2":
                return "preset";
            default:
                return "";
        }
    }



    /**
     * Each notify helper does nothing for a null request or a request without an event listener.
     * This one routes to onLoadRequest, which opens a new RequestData entry.
     */
    public static void notifyRequestEnqueued(BaseLoadRequest request) {
        Object[] args = {request};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "499a3d6b685973082457fc8d7a32652e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "499a3d6b685973082457fc8d7a32652e");
            return;
        }
        if (request == null) return;
        LoadCallback callback = request.getEventListener();
        if (callback != null) {
            callback.onLoadRequest(request);
        }
    }

    /**
     * Routes to onRequestFinished, which stamps requestStart and reports the queue wait.
     */
    public static void notifyRequestStarted(BaseLoadRequest request) {
        Object[] args = {request};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "9e82b065bb7d63522305449ff15400aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "9e82b065bb7d63522305449ff15400aa");
            return;
        }
        if (request == null) return;
        LoadCallback callback = request.getEventListener();
        if (callback != null) {
            callback.onRequestFinished(request);
        }
    }

    /**
     * A match from cache is reported with source "1", and any other match with "0".
     */
    public static void notifyResourceMatched(BaseLoadRequest request, List<ResourceNameVersion> resources, boolean fromCache) {
        Object[] args = {request, resources, new Byte(fromCache ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "87847a1b736508d3f780e05c9683ca3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "87847a1b736508d3f780e05c9683ca3a");
            return;
        }
        if (request == null) return;
        LoadCallback callback = request.getEventListener();
        if (callback != null) {
            callback.onLoadDone(request, resources, fromCache ? "1" : "0");
        }
    }

    /**
     * Resources here come with source "2". An empty or null list is reported as a failure for
     * every requested resource, using code 9. Otherwise the non-null resources are turned into
     * name and version pairs and reported as done.
     */
    public static void notifyResourcesLoaded(BaseLoadRequest request, List<DDResource> resources) {
        Object[] args = {request, resources};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "2311429a2089e84c588afed85df0becd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "2311429a2089e84c588afed85df0becd");
            return;
        }
        if (request == null) return;
        LoadCallback callback = request.getEventListener();
        if (callback != null) {
            if (BundleUtils2.isEmpty(resources)) {
                callback.onLoadFailed(request, request.getRequestedResourceNameVersion(), new LoadException((short) 9, "had not preset resource"), "2");
            } else {
                List<ResourceNameVersion> nameVersions = new ArrayList<>();
                for (DDResource resource : resources) {
                    if (resource != null) {
                        nameVersions.add(new ResourceNameVersion(resource.getName(), resource.getVersion()));
                    }
                }
                callback.onLoadDone(request, nameVersions, "2");
            }
        }
    }

    /**
     * Converts each missing name into a pair with an empty version and reports them as a failure
     * with source "1" and code 9.
     */
    public static void notifyLocalNotMatched(BaseLoadRequest request, Set<String> notFoundResources) {
        Object[] args = {request, notFoundResources};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "67d3ee38c8a1325a13713f458da39e23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "67d3ee38c8a1325a13713f458da39e23");
            return;
        }
        if (request == null) return;
        LoadCallback callback = request.getEventListener();
        if (callback != null) {
            List<ResourceNameVersion> nameVersions = new ArrayList<>();
            for (String name : notFoundResources) {
                nameVersions.add(new ResourceNameVersion(name, ""));
            }
            callback.onLoadFailed(request, nameVersions, new LoadException((short) 9, "local not matched"), "1");
        }
    }

    /**
     * Same failure report as notifyLocalNotMatched, but it takes ready-made name and version
     * pairs.
     */
    public static void notifyNotMatched(BaseLoadRequest request, List<ResourceNameVersion> notMatchedResources) {
        Object[] args = {request, notMatchedResources};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "ce63cbaa2db11e48b6fe488d85f35179", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "ce63cbaa2db11e48b6fe488d85f35179");
            return;
        }
        if (request == null) return;
        LoadCallback callback = request.getEventListener();
        if (callback != null) {
            callback.onLoadFailed(request, notMatchedResources, new LoadException((short) 9, "local not matched"), "1");
        }
    }

    /**
     * retryNet chooses the source code: true reports "1" and false reports "0".
     */
    public static void notifyResourceError(BaseLoadRequest request, List<ResourceNameVersion> errorResources, Exception error, boolean retryNet) {
        Object[] args = {request, errorResources, error, new Byte(retryNet ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "217f8225d796badaf049f5fd9656034b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "217f8225d796badaf049f5fd9656034b");
            return;
        }
        if (request == null) return;
        LoadCallback callback = request.getEventListener();
        if (callback != null) {
            callback.onLoadFailed(request, errorResources, error, retryNet ? "1" : "0");
        }
    }

    /**
     * Routes to onResourcesLoaded, which attaches monitor data to each resource and reports it.
     */
    public static void notifyResourceSuccess(BaseLoadRequest request, List<DDResource> resources) {
        Object[] args = {request, resources};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "e3cd2c5cdc358323bc9c77781e0f7d43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "e3cd2c5cdc358323bc9c77781e0f7d43");
            return;
        }
        if (request == null) return;
        LoadCallback callback = request.getEventListener();
        if (callback != null) {
            callback.onResourcesLoaded(request, resources);
        }
    }

    /**
     * Uses the task's listener, not a request's, and routes to onTaskCreated so the task gets its
     * per-resource record.
     */
    public static void notifyTaskEnqueued(LoadTask task) {
        Object[] args = {task};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "a404729a9d30b33fc306d4d00d8aac1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "a404729a9d30b33fc306d4d00d8aac1a");
            return;
        }
        if (task == null) return;
        LoadCallback callback = task.getEventListener();
        if (callback != null) {
            callback.onTaskCreated(task);
        }
    }

    /**
     * Reports one DDDBundleRequestEnqueued metric per requested resource. All of them share the
     * same wait, requestStart minus requestEnqueued.
     */
    private void reportRequestEnqueued(@NonNull BaseLoadRequest request, @NonNull DDDMonitorData.RequestData requestData) {
        Object[] args = {request, requestData};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "31d20ee5c9fe4fe799f1a75f99bab4dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "31d20ee5c9fe4fe799f1a75f99bab4dc");
            return;
        }
        // Both stamps must be positive. A missing stamp would otherwise produce a meaningless
        // duration.
        if (requestData.requestEnqueued <= 0 || requestData.requestStart <= 0) return;

        long enqueuedDuration = requestData.requestStart - requestData.requestEnqueued;
        for (ResourceNameVersion nameVersion : request.getRequestedResourceNameVersion()) {
            if (nameVersion == null) continue;
            Map<String, String> tags = null;
            if (LoadConfig2.extraReportEnabled) {
                tags = getExtraReportParams(request);
            }
            // When extra reporting is off, or the request has no params, tags stay null and no
            // src_urgency tag is sent.
            if (tags != null) {
                tags.put("src_urgency", String.valueOf(request.getSrcUrgency().getValue()));
            }
            LoadReporter.getInstance().report(request.getBusiness(), nameVersion.getName(),
                    nameVersion.getVersion(), "DDDBundleRequestEnqueued",
                    enqueuedDuration, tags);
        }
    }

    /**
     * Sends DDDBundleRequest with the time from requestStart to requestEnd. For example, a start
     * of 1040 and an end of 1400 report 360 ms. The mode, source, error code and success flag are
     * sent as tags.
     */
    private void reportRequest(DDLoadStrategy strategy, String bizName, String ddName, String ddVersion,
                               @NonNull DDDMonitorData.RequestData requestData, String fromSource, String errCode,
                               boolean isSuccess, String errStr,
                               Map<String, String> extraReportParams, DDLoadParams.SrcUrgency srcUrgency) {
        Object[] args = {strategy, bizName, ddName, ddVersion, requestData, fromSource, errCode, new Byte(isSuccess ? (byte) 1 : (byte) 0), errStr, extraReportParams, srcUrgency};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "440ad704255c265ea7d66841c4392a02", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "440ad704255c265ea7d66841c4392a02");
            return;
        }
        // Unless both stamps are positive, nothing is sent. Callers rely on this to skip requests
        // that never started or never ended.
        if (requestData.requestStart <= 0 || requestData.requestEnd <= 0) return;
        Map<String, String> tags = new HashMap<>();
        tags.put("mode", strategy.name());
        tags.put("is_from_cache", fromSource);
        tags.put("error_code", errCode);
        tags.put("success", isSuccess ? "1" : "0");
        if (!TextUtils.isEmpty(errStr)) {
            tags.put("errStr", errStr);
        }
        long requestDuration = requestData.requestEnd - requestData.requestStart;
        if (LoadConfig2.extraReportEnabled) {
            // Merging replaces tags with the map that mergeParams returns. This is why src_urgency
            // is added afterwards, so it lands on the map that is actually reported.
            tags = LoadReporter.mergeParams(tags, extraReportParams);
        }
        if (srcUrgency != null) {
            tags.put("src_urgency", String.valueOf(srcUrgency.getValue()));
        }
        LoadReporter.getInstance().report(bizName, ddName, ddVersion, "DDDBundleRequest", requestDuration, tags);
    }

    /**
     * Sends DDDBundleMd5Check with the MD5 cost as the duration. The check type and success flag
     * are sent as tags, and extra params and src_urgency are added the same way as in
     * reportRequest.
     */
    private void reportMd5Check(String bizName, String ddName, String ddVersion, String md5CheckType,
                                long costTimeInMs, boolean isSuccess,
                                Map<String, String> extraReportParams, DDLoadParams.SrcUrgency srcUrgency) {
        Object[] args = {bizName, ddName, ddVersion, md5CheckType, new Long(costTimeInMs), new Byte(isSuccess ? (byte) 1 : (byte) 0), extraReportParams, srcUrgency};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c88e767fbd6883e9dba4713ff9f30737", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c88e767fbd6883e9dba4713ff9f30737");
            return;
        }
        Map<String, String> tags = new HashMap<>();
        tags.put("md5_check_type", md5CheckType);
        tags.put("success", isSuccess ? "1" : "0");
        if (LoadConfig2.extraReportEnabled) {
            tags = LoadReporter.mergeParams(tags, extraReportParams);
        }
        if (srcUrgency != null) {
            tags.put("src_urgency", String.valueOf(srcUrgency.getValue()));
        }
        LoadReporter.getInstance().report(bizName, ddName, ddVersion, "DDDBundleMd5Check", costTimeInMs, tags);
    }

    /**
     * Static, so it can report a visit without a reporter instance. It sends
     * DDDBundleVisitCallback with the given duration and the callback's execution cost as a tag.
     */
    public static void reportVisitCallback(LoadCallback callback, DDLoadStrategy strategy, String bizName, String ddName, String ddVersion,
                                    long duration, long execCostInMs, DDLoadParams params) {
        Object[] args = {callback, strategy, bizName, ddName, ddVersion, new Long(duration), new Long(execCostInMs), params};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "7bdb3a531f493c0023cdf4b5a7842361", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "7bdb3a531f493c0023cdf4b5a7842361");
            return;
        }
        Map<String, String> tags = new HashMap<>();
        tags.put("mode", strategy.name());
        tags.put("callbackExecCost", String.valueOf(execCostInMs));
        if (params != null) {
            if (LoadConfig2.extraReportEnabled) {
                if (!BundleUtils2.isEmptyMap(params.extraReportParams)) {
                    // Extra params are merged from a new HashMap holding their entries, so the
                    // params' own map is not passed to mergeParams.
                    tags = LoadReporter.mergeParams(tags, new HashMap<>(params.extraReportParams));
                }
            }
            if (params.srcUrgency != null) {
                tags.put("src_urgency", String.valueOf(params.srcUrgency.getValue()));
            }
        }
        LoadReporter.getInstance().report(bizName, ddName, ddVersion, "DDDBundleVisitCallback", duration, tags);
    }


    // Maps a download type to the md5_check_type code reported for it
    private static String getDownloadTypeCode(String downloadType, boolean preloadTask) {
        Object[] args = {downloadType, new Byte(preloadTask ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "d14ffcc235a5265a080ec84ffd519a8b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "d14ffcc235a5265a080ec84ffd519a8b");
        }
        // The preload and non-preload forms of a type share one case. The flag then chooses
        // between the pair of codes. For example, "preloadBr" gives "5" from onTaskProgress and
        // "6" from onTaskFinished. "full" gives "0" either way, and any unlisted type gives "-1".
        switch (downloadType) {
            case "full":
            case "preloadFull":
                return "0";
            case "xzip":
            case "preloadXzip":
                return preloadTask ? "1" : "2";
            case "diff":
            case "preloadDiff":
                return preloadTask ? "3" : "4";
            case "br":
            case "preloadBr":
                return preloadTask ? "5" : "6";
            default:
                return "-1";
        }
    }
}
