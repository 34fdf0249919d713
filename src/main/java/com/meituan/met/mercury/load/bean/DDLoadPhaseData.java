/*
 * Turns one DDDMonitorData record of raw timestamps into durations for a single load: the total
 * load time, one entry per request and per download task, and sums of each duration across those
 * entries. fromMonitorData is the only place that fills these fields; toString and toJson then
 * render the result for logging or upload. Each method first checks the static changeQuickRedirect
 * hook through PatchProxy.isSupport and, if it accepts, returns PatchProxy.accessDispatch's result
 * instead of running its own body.
 */
package com.meituan.met.mercury.load.bean;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.meituan.met.mercury.load.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

@Keep
public class DDLoadPhaseData {
    public static final String SOURCE_NET = "net";
    public static final String SOURCE_PRESET = "preset";
    public static final String SOURCE_CACHE = "cache";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * loadEnd minus loadStart of the source record, e.g. 1500 - 1200 = 300; no other step adds to
     * it.
     */
    public long loadTime;
    /**
     * Stays null when the source record's request list is null or empty, so readers must
     * null-check it; downloadTaskData below follows the same rule for the download task list.
     */
    public RequestData requestData;
    public DownloadTaskData downloadTaskData;
    
    /**
     * Request phase of a load: the two long fields are sums over details, which holds one entry
     * per raw request in the raw list's order.
     */
    public static class RequestData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long requestEnqueuedTime;
        public long requestTime;
        public List<Details> details;
    
        @Override
        public String toString() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "001a31d9583c29a9d263cf9ff302d520",
                    4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                        "001a31d9583c29a9d263cf9ff302d520");
            }
            // details is printed through List.toString, which calls each Details.toString in turn.
            return "RequestData{" +
                    "requestEnqueuedTime=" + requestEnqueuedTime +
                    ", requestTime=" + requestTime +
                    ", details=" + details +
                    '}';
        }
    
        public static class Details {
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * requestStart minus requestEnqueued of one raw request, i.e. time spent waiting
             * before the request began.
             */
            public long requestEnqueuedTime;
            /**
             * requestEnd minus requestStart of the same raw request.
             */
            public long requestTime;
            public String source;
    
            @Override
            public String toString() {
                Object[] args = new Object[0];
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "79cff48e9f3e1ab28e6ba6f3048e7b13",
                        4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                            "79cff48e9f3e1ab28e6ba6f3048e7b13");
                }
                return "Details{" +
                        "source='" + source + '\'' +
                        ", requestEnqueuedTime=" + requestEnqueuedTime +
                        ", requestTime=" + requestTime +
                        '}';
            }
        }
    }
    
    /**
     * Download phase of a load: every long field here is the sum of the matching field over
     * details.
     */
    public static class DownloadTaskData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long downloadEnqueuedTime;
        public long downloadTime;
        /**
         * Sum of each task's downloadMD5Cost; originMD5Check below is the sum of each task's
         * finalMD5Cost.
         */
        public long downloadMD5Check;
        /**
         * Sum of per-task unzip or patch time; tasks of other types add 0.
         */
        public long processingTime;
        public long originMD5Check;
        public List<Details> details;
    
        @Override
        public String toString() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "dbd29eba57bb2caeaf287a24b8733e15",
                    4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                        "dbd29eba57bb2caeaf287a24b8733e15");
            }
            return "DownloadTaskData{" +
                    "downloadEnqueuedTime=" + downloadEnqueuedTime +
                    ", downloadTime=" + downloadTime +
                    ", downloadMD5Check=" + downloadMD5Check +
                    ", processingTime=" + processingTime +
                    ", originMD5Check=" + originMD5Check +
                    ", details=" + details +
                    '}';
        }
    
        public static class Details {
            public static ChangeQuickRedirect changeQuickRedirect;
            public String downloadType;
            public long downloadEnqueuedTime;
            public long downloadTime;
            public long downloadMD5Check;
            /**
             * Unzip time for br and xzip types, patch time for diff types, and 0 for any other or
             * null type.
             */
            public long processingTime;
            public long originMD5Check;
            /**
             * Copied unchanged from the raw task's downloadedLength; bundleSize is copied from the
             * raw bundleSize.
             */
            public long downloadSize;
            public long bundleSize;
    
            @Override
            public String toString() {
                Object[] args = new Object[0];
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ade7b5ed6d3ec3fff41b0c08ee864d68",
                        4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                            "ade7b5ed6d3ec3fff41b0c08ee864d68");
                }
                return "Details{" +
                        "downloadType='" + downloadType + '\'' +
                        ", downloadEnqueuedTime=" + downloadEnqueuedTime +
                        ", downloadTime=" + downloadTime +
                        ", downloadMD5Check=" + downloadMD5Check +
                        ", processingTime=" + processingTime +
                        ", originMD5Check=" + originMD5Check +
                        ", downloadSize=" + downloadSize +
                        ", bundleSize=" + bundleSize +
                        '}';
            }
        }
    }
    
    /**
     * Returns null only for null input; any other record yields an object whose loadTime is set
     * and whose request and download parts are set only when their raw lists hold entries.
     */
    @Nullable
    public static DDLoadPhaseData fromMonitorData(DDDMonitorData monitorData) {
        Object[] args = {monitorData};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "9e3fb804dcd2dac883a9d26721dbcf98",
                4611686018427387904L)) {
            return (DDLoadPhaseData) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "9e3fb804dcd2dac883a9d26721dbcf98");
        }
        if (monitorData == null) {
            return null;
        }
        DDLoadPhaseData data = new DDLoadPhaseData();
        data.loadTime = monitorData.loadEnd - monitorData.loadStart;
    
        /* 请求信息统计 */
        if (monitorData.requestData != null && !monitorData.requestData.isEmpty()) {
            // Reached only when the raw request list is non-null and non-empty, so an empty list
            // leaves data.requestData null rather than a zero-filled object.
            long requestTotalTime = 0;
            long requestEnqueuedTotalTime = 0;
            RequestData requestData = new RequestData();
            // Loops over a copy of the raw list, so the source list itself is not iterated here.
            List<DDDMonitorData.RequestData> rawRequestData = new ArrayList<>(monitorData.requestData);
            requestData.details = new ArrayList<>(rawRequestData.size());
            for (DDDMonitorData.RequestData rawData : rawRequestData) {
                RequestData.Details details = new RequestData.Details();
                // With requestEnqueued 100, requestStart 130 and requestEnd 180, requestTime is 50
                // and requestEnqueuedTime is 30.
                details.requestTime = rawData.requestEnd - rawData.requestStart;
                details.requestEnqueuedTime = rawData.requestStart - rawData.requestEnqueued;
                details.source = rawData.source;
                // Running totals: two requests of 50 and 70 give requestData.requestTime 120.
                requestTotalTime += details.requestTime;
                requestEnqueuedTotalTime += details.requestEnqueuedTime;
                requestData.details.add(details);
            }
            requestData.requestTime = requestTotalTime;
            requestData.requestEnqueuedTime = requestEnqueuedTotalTime;
            data.requestData = requestData;
        }
        /* 请求信息统计 */
    
        /* 下载信息统计 */
        if (monitorData.downloadTaskData != null && !monitorData.downloadTaskData.isEmpty()) {
            long downloadTotalTime = 0;
            long downloadEnqueuedTotalTime = 0;
            long originMD5CheckTotalTime = 0;
            long downloadMD5CheckTotalTime = 0;
            long downloadProcessingTotalTime = 0;
            DownloadTaskData downloadData = new DownloadTaskData();
            // As with requests, the loop runs over a copy of the raw task list.
            List<DDDMonitorData.DownloadTaskMonitorData> rawTaskList = new ArrayList<>(monitorData.downloadTaskData);
            downloadData.details = new ArrayList<>(rawTaskList.size());
            for (DDDMonitorData.DownloadTaskMonitorData item : rawTaskList) {
                DownloadTaskData.Details details = new DownloadTaskData.Details();
                // With downloadTaskEnqueued 200, downloadTaskStart 260, downloadFileStart 270 and
                // downloadFileEnd 400, the queue wait is 60 and downloadTime is 130.
                details.downloadEnqueuedTime = item.downloadTaskStart - item.downloadTaskEnqueued;
                details.downloadTime = item.downloadFileEnd - item.downloadFileStart;
                details.downloadMD5Check = item.downloadMD5Cost;
                details.originMD5Check = item.finalMD5Cost;
                details.downloadType = item.taskType;
                details.downloadSize = item.downloadedLength;
                details.bundleSize = item.bundleSize;
                // A switch on a null String throws NullPointerException, so a null taskType
                // becomes "" and falls to default.
                switch (item.taskType == null ? "" : item.taskType) {
                    case "br":
                    case "xzip":
                    case "preloadBr":
                    case "preloadXzip":
                        // Compressed types measure processing as unzipEnd - unzipStart, e.g. 520 -
                        // 400 = 120.
                        details.processingTime = item.unzipEnd - item.unzipStart;
                        break;
                    case "diff":
                    case "preloadDiff":
                        // Diff types measure processing as patchEnd - patchStart instead.
                        details.processingTime = item.patchEnd - item.patchStart;
                        break;
                    // Unknown types keep processingTime at its default 0, so they add nothing to
                    // the processing total.
                    default:
                        break;
                
                }
                // Each task adds to all five totals, which are copied into downloadData once the
                // loop ends.
                downloadTotalTime += details.downloadTime;
                downloadEnqueuedTotalTime += details.downloadEnqueuedTime;
                originMD5CheckTotalTime += details.originMD5Check;
                downloadMD5CheckTotalTime += details.downloadMD5Check;
                downloadProcessingTotalTime += details.processingTime;
                downloadData.details.add(details);
            }
            downloadData.downloadEnqueuedTime = downloadEnqueuedTotalTime;
            downloadData.downloadTime = downloadTotalTime;
            downloadData.downloadMD5Check = downloadMD5CheckTotalTime;
            downloadData.processingTime = downloadProcessingTotalTime;
            downloadData.originMD5Check = originMD5CheckTotalTime;
            data.downloadTaskData = downloadData;
        }
        /* 下载信息统计 */
    
        return data;
    }
    
    @Override
    public String toString() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a3708e1266f6d0a84fcb5a7510cf4696",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "a3708e1266f6d0a84fcb5a7510cf4696");
        }
        // Nested parts print as null when fromMonitorData left them unset.
        return "DDLoadPhaseData{" +
                "loadTime=" + loadTime +
                ", requestData=" + requestData +
                ", downloadTaskData=" + downloadTaskData +
                '}';
    }
    
    public String toJson() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9ce9d890e6b52bf6c0b3ca000b65871d",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "9ce9d890e6b52bf6c0b3ca000b65871d");
        }
        // Any exception from JsonUtils.toJson is returned as its toString text, so callers always
        // get a string and never an exception.
        try {
            return JsonUtils.toJson(this);
        } catch (Exception e) {
            return e.toString();
        }
    }
}
