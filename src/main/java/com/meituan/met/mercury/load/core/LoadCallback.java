/*
 * Declares the callbacks a resource load reports through. Request-level events cover a request
 * being issued, its resources loaded, failure with the affected name/version pairs, done and
 * finished. Per-task events follow a LoadTask through creation, preparation, progress, pause,
 * resume, retry, cancel, stop, removal and finish. Implementations also receive the load strategy
 * in use and build monitoring data from a success flag and an exception.
 */
package com.meituan.met.mercury.load.core;

import com.meituan.met.mercury.load.bean.DDDMonitorData;
import com.meituan.met.mercury.load.bean.ResourceNameVersion;
import com.meituan.met.mercury.load.repository.BaseLoadRequest;
import com.meituan.met.mercury.load.repository.task.LoadTask;

import java.util.List;

public interface LoadCallback {
    void setLoadStrategy(DDLoadStrategy loadStrategy);
    void onResourceReady(DDResource resource);
    void onLoadRequest(BaseLoadRequest loadRequest);
    void onResourcesLoaded(BaseLoadRequest loadRequest, List<DDResource> resources);
    void onLoadFailed(BaseLoadRequest loadRequest, List<ResourceNameVersion> nameVersionList, Exception e, String message);
    void onLoadDone(BaseLoadRequest loadRequest, List<ResourceNameVersion> nameVersionList, String from);
    void onTaskCreated(LoadTask loadTask);
    void onTaskFailed(LoadTask loadTask, int errorCode, String msg);
    void onTaskProgress( LoadTask loadTask, long cSize, boolean isSuccess);
    void onRequestFinished(BaseLoadRequest loadRequest);
    void onTaskCancelled(LoadTask loadTask);
    void onTaskFinished(LoadTask loadTask, long resourceSize, boolean isMature );
    void onTaskPrepared(LoadTask loadTask);
    void onTaskPaused(LoadTask loadTask);
    void onTaskResumed(LoadTask loadTask);
    void onTaskRetry(LoadTask loadTask);
    void onTaskStopped(LoadTask loadTask);
    void onTaskRemoved(LoadTask loadTask);
    /**
     * Receives only a success flag and an exception, so any other monitoring context must come
     * from the implementation's own state.
     */
    DDDMonitorData buildMonitorData(boolean success, Exception e);
}
