/*
 * Records the figures of one load: start and end values, result code and source, download type and
 * sizes, a list of per-request entries, a list of per-download-task entries, and the load
 * strategy. clone and copy build a copy whose two lists and their entries are new objects, so
 * edits to the copy's lists or entries don't reach the original. toString and toJson turn the
 * record into text. Each method except setFailReason, and each constructor, first calls
 * PatchProxy.isSupport; when that returns true, the PatchProxy.accessDispatch result is used
 * instead of the body.
 */
package com.meituan.met.mercury.load.bean;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 专门负责记录加载过程中的关键 时间点、数据
 */
@Keep
public class DDDMonitorData implements Cloneable {

    /**
     * Static, so all instances share it; it is passed to every PatchProxy check in this outer
     * class, while each nested class has its own field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String source;

    public String curResumedActivityName;
    public String curUriForActivity;

    public long loadStart;
    public long loadEnd;

    /**
     * Result code; setFailReason writes it together with source.
     */
    public int code;

    public String downloadType;

    /**
     * Holds -1 from the constructor until something assigns it, so -1 is distinct from Java's
     * default 0; bundleSize works the same way.
     */
    public long downloadLengthForSuccess;

    public long bundleSize;

    /**
     * May be null; clone keeps a null list as null and copies a non-null list entry by entry.
     */
    public List<RequestData> requestData;

    public long requestCost;

    public List<DownloadTaskMonitorData> downloadTaskData;

    public long downloadTaskCost;

    public DDLoadStrategy loadStrategy;

    /**
     * The message goes into source, replacing whatever source held, so toString and toJson show
     * the failure text under source.
     */
    public void setFailReason(int code, String message) {
        this.code = code;
        source = message;
    }

    @Override public DDDMonitorData clone() throws CloneNotSupportedException {
        DDDMonitorData res;
        // When this check returns true, the dispatched object is returned and none of the list
        // copying below runs.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "746b80c2bd70c425d3febc5eb0f3ad2b", 4611686018427387904L)) {
            return (DDDMonitorData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,

                    false, "746b80c2bd70c425d3febc5eb0f3ad2b");
        }
        // A field-by-field copy: numbers are duplicated, while source, the activity strings,
        // loadStrategy and both list references stay shared with this object until they are
        // replaced below.
        res = (DDDMonitorData) super.clone();
        if (requestData != null) {
            // Null entries are dropped, so a list [a, null, b] comes back as [a', b'] with size 2,
            // not 3.
            List<RequestData> clones = new ArrayList<>(requestData.size());
            for (RequestData requestDatum : requestData) {
                if (null != requestDatum) {
                    clones.add(requestDatum.clone());
                }
            }
            // Only the copy gets the new list; this object's list is left as it was.
            res.requestData = clones;
        }

        // Same handling as requestData: a null list stays null and null entries are skipped.
        if (downloadTaskData != null) {
            List<DownloadTaskMonitorData> clones = new ArrayList<>(downloadTaskData.size());
            for (DownloadTaskMonitorData downloadTaskDatum : downloadTaskData) {
                if (null != downloadTaskDatum) {
                    clones.add(downloadTaskDatum.clone());
                }
            }
            res.downloadTaskData = clones;
        }

        return res;
    }


    /**
     * Returns null only when clone throws CloneNotSupportedException, so callers must check for
     * null.
     */
    @Nullable
    public DDDMonitorData copy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "fadc080dc47fc83f5509df638fb479c2", 4611686018427387904L)) {
            return (DDDMonitorData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, "fadc080dc47fc83f5509df638fb479c2");
        }

        try {
            return clone();
        }
        catch (CloneNotSupportedException ignored) {
            return null;
        }
    }

    @Override public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b2c5a0bc250282f6754905a386d2db5b"
                , 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "b2c5a0bc250282f6754905a386d2db5b");
        }

        // Each list is printed through its own toString, so every entry shows as its nested
        // class's text, and a null list prints as null.
        return "DDDMonitorData{" + "loadStart=" + loadStart + ", loadStrategy=" + loadStrategy + ", downloadType='"
                + downloadType + '\'' + ", downloadLengthForSuccess=" + downloadLengthForSuccess + ", bundleSize="
                + bundleSize + ", requestData=" + requestData + ", requestCost=" + requestCost + ", source='"
                + source + '\'' + ", curActName=" + curResumedActivityName + ", curUri=" + curUriForActivity
                + ", downloadTaskData=" + downloadTaskData
                + ", downloadTaskCost=" + downloadTaskCost + ", code=" + code + ", loadEnd=" + loadEnd + '}';
    }


    public String toJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f032a0aa5defe688f8087d1a65cf74e4"
                , 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "f032a0aa5defe688f8087d1a65cf74e4");
        }

        try {
            // Any exception from JsonUtils.toJson is caught and its toString is returned, so both
            // outcomes are Strings and the type alone does not show whether the result is JSON.
            return JsonUtils.toJson(this);
        }
        catch (Exception e) {
            return e.toString();
        }
    }

    /**
     * If the patch check returns true, the constructor returns before the -1 defaults are set,
     * leaving downloadLengthForSuccess and bundleSize at 0.
     */
    public DDDMonitorData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "db0f865605cc49ca11a7ec446c18d8ec"
                , 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "db0f865605cc49ca11a7ec446c18d8ec"
            );
            return;
        }

        downloadLengthForSuccess = -1;
        bundleSize = -1;
    }

    /**
     * One request's figures within a load. toString prints the three long fields but not source.
     */
    @Keep
    public static class RequestData implements Cloneable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String source;
        public long requestEnqueued;
        public long requestStart;
        public long requestEnd;

        @Override public RequestData clone() throws CloneNotSupportedException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    "3fa6e3fa2439e3f6fbfde6762a847f54", 4611686018427387904L)) {
                return (RequestData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        "3fa6e3fa2439e3f6fbfde6762a847f54");
            }
            // A plain field copy is a full copy here, because the only reference field is a
            // String.
            return (RequestData) super.clone();
        }

        @Override public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    "ab72ddbfaa82963e5cc553970a110336", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        "ab72ddbfaa82963e5cc553970a110336");
            }

            return "RequestData{" + "requestEnqueued=" + requestEnqueued + ", requestStart=" + requestStart
                    + ", requestEnd=" + requestEnd + '}';
        }
    }

    /**
     * Timings, sizes, code and message for one download task. clone is a plain field copy that
     * duplicates every number and shares the two String references.
     */
    @Keep
    public static class DownloadTaskMonitorData implements Cloneable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String taskType;
        public long downloadTaskEnqueued;
        public long downloadTaskStart;
        public long downloadFileStart;
        public long downloadFileEnd;
        public long patchStart;
        public long patchEnd;
        public long unzipStart;
        public long unzipEnd;
        public long downloadTaskEnd;
        public long finalMD5Cost;
        public long downloadMD5Cost;
        public long downloadedLength;
        public long bundleSize;
        public int code;
        public String message;

        @Override public DownloadTaskMonitorData clone() throws CloneNotSupportedException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    "a1cde896dfeef0de8feb61ec75855ad5", 4611686018427387904L)) {
                return (DownloadTaskMonitorData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                        false, "a1cde896dfeef0de8feb61ec75855ad5");
            }
            return (DownloadTaskMonitorData) super.clone();
        }

        @Override public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    "a7914b4df6f20cefc9ddc0245b9dfd5d", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        "a7914b4df6f20cefc9ddc0245b9dfd5d");
            }

            return "DownloadTaskMonitorData{" + "taskType=" + taskType + ", downloadTaskEnqueued="
                    + downloadTaskEnqueued + ", downloadTaskStart=" + downloadTaskStart + ", downloadFileStart="
                    + downloadFileStart + ", downloadFileEnd=" + downloadFileEnd + ", patchStart=" + patchStart
                    + ", patchEnd=" + patchEnd + ", unzipStart=" + unzipStart + ", unzipEnd=" + unzipEnd
                    + ", downloadTaskEnd=" + downloadTaskEnd + ", finalMD5Cost=" + finalMD5Cost + ", " +
                    "downloadMD5Cost="
                    + downloadMD5Cost + ", downloadedLength=" + downloadedLength + ", bundleSize=" + bundleSize
                    + ", code=" + code + ", message='" + message + '\'' + '}';
        }

        public DownloadTaskMonitorData() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    "e037cdc8fea048e8f71a1c9d9f1dd57c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        "e037cdc8fea048e8f71a1c9d9f1dd57c");
                return;
            }
            // Both size fields start at -1 unless the patch check returns early, in which case
            // they stay 0.
            downloadedLength = -1;
            bundleSize = -1;
        }
    }
}
